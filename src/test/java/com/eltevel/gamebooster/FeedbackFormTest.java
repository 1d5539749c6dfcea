/*
 * Drives the feedback screen through Robolectric. Text under 80 characters is refused with a toast
 * and starts nothing. Longer text builds a mailto intent whose subject and body carry the
 * subscriber flag, the chosen category, the app version and the launch count read from the default
 * preferences. Each test launches a fresh activity, types into the text field and clicks the send
 * button.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eltevel.gamebooster.ui.set.feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback: the 80-character rule and the support e-mail. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFormTest {
    /**
     * Kept above the 80-character minimum, which the long-text test asserts before using it; the
     * mail body must end with this text verbatim.
     */
    private static final String LONG_TEXT = "The FPS overlay disappears after a few minutes in my racing game and comes back after restart.";

    private FeedbackActivity launch() {
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @Test
    public void shortTextIsRefused() {
        FeedbackActivity activity = launch();
        ((TextView) activity.findViewById(R.id.feedback_text)).setText("Too short!");
        // "Too short!" has 10 characters, well under 80, so the click should only show the toast
        // and start nothing.
        activity.findViewById(R.id.button_feed).performClick();
        assertEquals(activity.getString(R.string.enter_at_least_80_characters), ShadowToast.getTextOfLatestToast());
        assertNull(UpgradeBillingTest.nextStarted(activity));
    }

    @Test
    public void longTextOpensSupportMailWithCategoryVersionAndLaunchCount() {
        Context ctx = RuntimeEnvironment.getApplication();
        // This is the default-preferences file name. commit writes synchronously, so the activity
        // already sees LAUNCH_COUNT 7 and KEY_SUBS true when it builds the mail.
        ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putInt("LAUNCH_COUNT", 7).putBoolean("KEY_SUBS", true).commit();
        FeedbackActivity activity = launch();
        ((RadioButton) activity.findViewById(R.id.radioPerformance)).setChecked(true);
        assertTrue(LONG_TEXT.length() >= 80);
        ((TextView) activity.findViewById(R.id.feedback_text)).setText(LONG_TEXT);
        activity.findViewById(R.id.button_feed).performClick();

        Intent mail = UpgradeBillingTest.nextStarted(activity);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String uri = mail.getData().toString();
        assertTrue(uri.startsWith("mailto:support@mail.example?subject="));
        // The offsets 8 and 6 are the lengths of "subject=" and "&body=". Both parts are
        // percent-encoded in the URI, so they are decoded before comparing.
        String subject = Uri.decode(uri.substring(uri.indexOf("subject=") + 8, uri.indexOf("&body=")));
        String body = Uri.decode(uri.substring(uri.indexOf("&body=") + 6));
        assertTrue(subject.startsWith("[Subscriber]"));
        assertTrue(body.contains("REPORT_PERFORMANCE"));
        assertTrue(body.contains("App Version 26.8r"));
        assertTrue(body.contains("Sessions 7"));
        assertTrue(body.endsWith(LONG_TEXT));
        // A successful send empties the text field.
        assertEquals("", ((TextView) activity.findViewById(R.id.feedback_text)).getText().toString());
    }
}
