/*
 * Routes each emoji text call through one check on whether EmojiProcessor.instance is set. While
 * it is null, filters and transformation methods pass through unchanged, setEnabled only records
 * the flag, and updateEnabled does nothing. Once it is set, every call goes to the
 * ActiveEmojiHelper built for the view.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

public final class CheckedEmojiTextHelper extends TextViewHelperBase {
   public final ActiveEmojiHelper helper;

   public CheckedEmojiTextHelper(TextView view) {
      this.helper = new ActiveEmojiHelper(view);
   }

   @Override
   public final InputFilter[] wrapFilters(InputFilter[] filters) {
      return !(EmojiProcessor.instance != null) ? filters : this.helper.wrapFilters(filters);
   }

   @Override
   public final boolean isEmojiEnabled() {
      return this.helper.enabled;
   }

   @Override
   public final void setEnabled(boolean enabled) {
      // With no processor the flag is written straight into the helper, so isEmojiEnabled still
      // reports the caller's choice without running the helper's own setEnabled.
      if (!(EmojiProcessor.instance != null)) {
         this.helper.enabled = enabled;
      } else {
         this.helper.setEnabled(enabled);
      }
   }

   @Override
   public final TransformationMethod wrapTransformation(TransformationMethod transformationMethod) {
      return !(EmojiProcessor.instance != null) ? transformationMethod : this.helper.wrapTransformation(transformationMethod);
   }

   @Override
   public final void updateEnabled(boolean enabled) {
      if (!(EmojiProcessor.instance != null)) {
         return;
      }

      this.helper.updateEnabled(enabled);
   }
}
