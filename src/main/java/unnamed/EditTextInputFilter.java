/*
 * Input filter that passes typed text through EmojiProcessor once loading permits. Otherwise it
 * returns the text unchanged and registers one reusable callback tied to this filter and its
 * TextView.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

public final class EditTextInputFilter implements InputFilter {
    public final TextView textView;
    public EmojiLoadCallback pendingCallback;


    public EditTextInputFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // In the layout editor preview, text is never processed.
        if (textView.isInEditMode()) {
            return source;
        }

        switch (EmojiProcessor.get().getLoadState()) {
            case 0:
            case 3:
                // Register the callback and return the original text unchanged.
                EmojiProcessor.get().registerCallback(getCallback());
                return source;
            case 1:
                // Processed below.
                break;
            default:
                return source;
        }

        // Skips the case where the view's own text is set into an empty field from position 0, and
        // also skips a null source.
        if ((dend == 0 && dstart == 0 && dest.length() == 0
                && source == textView.getText()) || source == null) {
            return source;
        }

        // Only the inserted range is processed; for example, start 2 and end 5 trim source to
        // three characters before the call.
        if (start != 0 || end != source.length()) {
            source = source.subSequence(start, end);
        }
        return EmojiProcessor.get().process(source, 0, source.length());
    }

    /**
     * Creates the callback for this filter on first use and reuses it afterwards.
     */
    private EmojiLoadCallback getCallback() {
        if (pendingCallback == null) {
            pendingCallback = new EmojiLoadCallback(textView, this);
        }

        return pendingCallback;
    }
}
