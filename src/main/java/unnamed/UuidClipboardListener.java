/*
 * On each click, the clipboard's primary clip is replaced by a plain-text clip labelled "UUID",
 * and a short toast confirms the copy.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.set.appsetting.SettingsActivity;

/**
 * Settings' copy button: puts the shown UUID on the clipboard and confirms with a toast.
 */
public final class UuidClipboardListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final TextView uuidText;
    public final ClipboardManager clipboard;

    public UuidClipboardListener(SettingsActivity activity, TextView uuidText, ClipboardManager clipboard) {
        this.activity = activity;
        this.uuidText = uuidText;
        this.clipboard = clipboard;
    }

    @Override
    public void onClick(View view) {
        // The TextView is read at click time, so a UUID shown after this listener was created is
        // still the one copied.
        clipboard.setPrimaryClip(ClipData.newPlainText("UUID", uuidText.getText()));
        Toast.makeText(activity, R.string.settings_uuid_copied, Toast.LENGTH_SHORT).show();
    }
}
