/*
 * Builds a feedback email from the feedback form and hands it to an email app when the submit
 * button is clicked. The message is assembled in the activity's feedbackMessage field in a fixed
 * order: a category tag from the checked radio button, fixed app details, the launch count from
 * preferences, and then the user's text. The subject depends on a subscriber flag in the same
 * preferences. Both subject and body are URL-encoded into a mailto URI, which is sent with a
 * SENDTO intent.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.set.feedback.FeedbackActivity;

public final class FeedbackSubmitListener implements View.OnClickListener {
  /**
   * The activity owns feedbackMessage and feedbackHelper, and onClick both reads and rewrites
   * them.
   */
  public final FeedbackActivity activity; // captured context
  public final TextInputEditText messageInput; // captured context
  public final RadioButton bugRadio; // captured context
  public final RadioButton otherRadio; // captured context
  public final RadioButton languageRadio; // captured context
  public final RadioButton performanceRadio; // captured context
  public final RadioButton suggestionRadio; // captured context
  public final RadioButton subscriptionRadio; // captured context

  public FeedbackSubmitListener(
      FeedbackActivity activity,
      TextInputEditText messageInput,
      RadioButton bugRadio,
      RadioButton otherRadio,
      RadioButton languageRadio,
      RadioButton performanceRadio,
      RadioButton suggestionRadio,
      RadioButton subscriptionRadio) {
    this.activity = activity;
    this.messageInput = messageInput;
    this.bugRadio = bugRadio;
    this.otherRadio = otherRadio;
    this.languageRadio = languageRadio;
    this.performanceRadio = performanceRadio;
    this.suggestionRadio = suggestionRadio;
    this.subscriptionRadio = subscriptionRadio;
  }

  @Override
  public final void onClick(View view) {
    int defaultFeedbackValue = FeedbackActivity.DEFAULT_FEEDBACK_VALUE;
    var activity = this.activity;
    // Resetting first means text from an earlier click never carries over, and a rejected short
    // message leaves the field empty.
    activity.feedbackMessage = "";
    var req = messageInput.getText().toString();
    // Length counts every character, spaces included: 79 characters shows the warning and stops,
    // while 80 goes on.
    if (req.length() < 80) {
      Toast.makeText(activity, R.string.enter_at_least_80_characters, Toast.LENGTH_SHORT).show();
      return;
    }

    // Only the first checked button in this order adds a tag; with none checked, the message gets
    // no category line.
    if (bugRadio.isChecked()) {
      String content =
          new StringBuilder().append(activity.feedbackMessage).append("\nREPORT_BUG").toString();
      activity.feedbackMessage = content;
    } else if (otherRadio.isChecked()) {
      String content =
          new StringBuilder().append(activity.feedbackMessage).append("\nREPORT_OTHER").toString();
      activity.feedbackMessage = content;
    } else if (languageRadio.isChecked()) {
      String content =
          new StringBuilder().append(activity.feedbackMessage).append("\nREPORT_LANGUAGE").toString();
      activity.feedbackMessage = content;
    } else if (performanceRadio.isChecked()) {
      String content =
          new StringBuilder().append(activity.feedbackMessage).append("\nREPORT_PERFORMANCE").toString();
      activity.feedbackMessage = content;
    } else if (suggestionRadio.isChecked()) {
      String result =
          new StringBuilder().append(activity.feedbackMessage).append("\nREPORT_SUGGESTION").toString();
      activity.feedbackMessage = result;
    } else if (subscriptionRadio.isChecked()) {
      String result =
          new StringBuilder().append(activity.feedbackMessage).append("\nREPORT_SUBSCRIPTION").toString();
      activity.feedbackMessage = result;
    }

        // Appends the fixed version and build lines and the LAUNCH_COUNT preference, which is 0
        // when absent. For example, a bug report after 3 launches now holds the lines REPORT_BUG,
        // App Version, Build Type release and Sessions 3, each after a newline.
        activity.feedbackMessage =
            new StringBuilder()
                .append(activity.feedbackMessage)
                .append("\nApp Version ")
                .append("26.8r")
                .append("\nBuild Type ")
                .append("release")
                .append("\nSessions ")
                .append(activity.feedbackHelper.prefs.getInt("LAUNCH_COUNT", 0))
                .toString();

    var txt = messageInput.getText().toString();
    var feedbackMessage = activity.feedbackMessage;
    // A blank line separates the generated header from the user's own text, which is read from the
    // input again here.
    activity.feedbackMessage =
        new StringBuilder()
            .append(feedbackMessage)
            .append("\n\n")
            .append(txt)
            .toString();

        // KEY_SUBS, false when absent, decides whether the subject gets the subscriber prefix.
        var isSubscriber = ((SharedPreferences) activity.feedbackHelper.prefs).getBoolean("KEY_SUBS", false);
        var isSubscriberStr =
            isSubscriber ? "[Subscriber] Feedback - Game Assistant" : "Feedback - Game Assistant";
        var content = Uri.encode(isSubscriberStr);
        var email = "support@mail.example";
        // Encoding both parts keeps newlines, spaces, ampersands and question marks in the text
        // from breaking the mailto query.
        var url = Uri.encode(activity.feedbackMessage);
        var mailtoUri =
            new StringBuilder()
            .append("mailto:")
            .append(email)
            .append("?subject=")
            .append(content)
            .append("&body=").append(url).toString();

    var emailIntent = new Intent("android.intent.action.SENDTO");
    var uri = Uri.parse(mailtoUri);
    emailIntent.setData(uri);

    // When no app handles SENDTO, ActivityNotFoundException is caught and a toast is shown
    // instead.
    try {
      activity.startActivity(emailIntent);
    } catch (ActivityNotFoundException activityNotFoundException) {
      Toast.makeText(activity, R.string.no_email_client, Toast.LENGTH_SHORT).show();
    }
    // The input is cleared whether or not an email app opened, but not after the short-text
    // rejection above.
    messageInput.setText("");
  }
}
