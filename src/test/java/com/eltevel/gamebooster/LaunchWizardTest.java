/*
 * Runs the first-run wizard and the Switcher entry screen under Robolectric, with consent preset
 * on the App instance. The WELCOME_NEW_KEY_24 flag links the two screens. Finishing the wizard's
 * check page sets the flag and hands over to the Switcher, while leaving early keeps it unset. A
 * Switcher started after onboarding, for a user without KEY_SUBS, goes on to the upgrade offer.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.eltevel.gamebooster.ui.billing.UpgradeActivity;
import com.eltevel.gamebooster.ui.binding.firstinit.WizardActivity;
import com.eltevel.gamebooster.ui.binding.startup.SwitcherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CheckFragment;
import unnamed.WelcomeFragment;

/** The first-run wizard: its pages, the onboarding flag it records, and what the Switcher does with it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchWizardTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Context ctx = RuntimeEnvironment.getApplication();
        prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Set on the shared application object before any activity is built, because every test
        // builds its activities after this.
        App.instance.consentGiven = true;
    }

    @Test
    public void welcomeThenCheckThenBackToSwitcher() {
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class).setup().get();
        assertTrue(wizard.getSupportFragmentManager().findFragmentById(R.id.wizard_container) instanceof WelcomeFragment);

        wizard.findViewById(R.id.welcome_start_button).performClick();
        // The page change goes through the fragment manager, so the looper must idle before the
        // position and the shown fragment are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, wizard.currentPosition);
        CheckFragment check = (CheckFragment) wizard.getSupportFragmentManager().findFragmentById(R.id.wizard_container);

        // Ends the check page directly rather than through its own controls.
        check.finishCheck();
        assertEquals(SwitcherActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wizard.isFinishing());
        // Onboarding is recorded as done only when the wizard ends through its check page.
        assertTrue(prefs.getBoolean("WELCOME_NEW_KEY_24", false));

        // The next launch goes on past the wizard: the unpaid user gets the offer.
        SwitcherActivity next = Robolectric.buildActivity(SwitcherActivity.class).setup().get();
        assertEquals(UpgradeActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wizardLeftEarlyClosesSwitcherAndKeepsOnboardingOpen() {
        SwitcherActivity switcher = Robolectric.buildActivity(SwitcherActivity.class).setup().get();
        Intent wizard = shadowOf(switcher).getNextStartedActivity();
        assertEquals(WizardActivity.class.getName(), wizard.getComponent().getClassName());

        // A cancelled result from the wizard finishes the Switcher as well, and the flag stays at
        // its default of false.
        shadowOf(switcher).receiveResult(wizard, Activity.RESULT_CANCELED, null);
        assertTrue(switcher.isFinishing());
        assertFalse(prefs.getBoolean("WELCOME_NEW_KEY_24", false));
    }

    @Test
    public void wizardOpenedAfterOnboardingHandsOver() {
        prefs.edit().putBoolean("WELCOME_NEW_KEY_24", true).apply();
        // Only create() runs: with the flag already set, the hand-over to the Switcher happens
        // during creation, before any page is shown.
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class).create().get();
        assertTrue(wizard.isFinishing());
        assertEquals(SwitcherActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
    }
}
