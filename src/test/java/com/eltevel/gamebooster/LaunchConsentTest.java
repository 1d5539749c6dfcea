/*
 * Checks ConsentHostActivity from both sides. SwitcherActivity starts it on resume while consent
 * is missing. The host sets App's consent flags, finishes, and leaves the SDK start to posted
 * main-looper work. The host ignores back and finish until dismiss is called, and closes at once
 * when consent was already given.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.eltevel.gamebooster.ui.binding.startup.SwitcherActivity;
import com.eltevel.gamebooster.ui.consent.ConsentHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Consent: a resumed screen calls the consent host, which records consent, starts the ad SDK and closes. */
@RunWith(RobolectricTestRunner.class)
public class LaunchConsentTest {

    @Test
    public void resumedScreenOpensHostWhichRecordsConsentAndCloses() {
        App app = App.instance;
        SwitcherActivity switcher = Robolectric.buildActivity(SwitcherActivity.class).setup().get();
        Intent host = shadowOf(switcher).getNextStartedActivity();
        assertEquals(ConsentHostActivity.class.getName(), host.getComponent().getClassName());

        // setup alone sets both flags and marks the host finishing. initDone only turns true after
        // the idle below.
        ConsentHostActivity consent = Robolectric.buildActivity(ConsentHostActivity.class, host).setup().get();
        assertTrue(app.consentGiven);
        assertTrue(app.mediationReady);
        assertTrue(consent.isFinishing());

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.initDone);
    }

    @Test
    public void backDoesNothingWhileHostShows() {
        ActivityController<ConsentHostActivity> controller = Robolectric.buildActivity(ConsentHostActivity.class).create().start();
        ConsentHostActivity consent = controller.get();
        // Neither back nor a plain finish call marks the host finishing; only dismiss does.
        consent.getOnBackPressedDispatcher().onBackPressed();
        consent.finish();
        assertFalse(consent.isFinishing());

        consent.dismiss();
        assertTrue(consent.isFinishing());
    }

    @Test
    public void hostClosesAtOnceWhenConsentIsAlreadyGiven() {
        App.instance.consentGiven = true;
        // With consent given but mediationReady false, the host closes without setting
        // mediationReady or starting init.
        App.instance.mediationReady = false;
        ConsentHostActivity consent = Robolectric.buildActivity(ConsentHostActivity.class).setup().get();
        assertTrue(consent.isFinishing());
        assertFalse(App.instance.mediationReady);
        assertFalse(App.instance.initStarted);
    }
}
