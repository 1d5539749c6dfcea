/*
 * Drives App.runWhenReady on the shared App.instance. Work queued before consent and SDK start
 * waits in pendingActions, then runs once initMediation finishes. consent sets both flags by hand,
 * calls initMediation and idles the main looper so posted work runs. A screen destroyed before
 * init loses its work. A stored KEY_SUBS flag empties the queue without starting the SDK.
 */
package com.eltevel.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

/** App's ad queue: work waits for consent and the ad SDK, runs once it is up, and is dropped for a subscriber. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAdQueueTest {

    private static void consent(App app) {
        app.consentGiven = true;
        app.mediationReady = true;
        app.initMediation();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void queuedWorkRunsAfterInit() {
        App app = App.instance;
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger runs = new AtomicInteger();
        Runnable work = runs::incrementAndGet;
        // Queuing the same runnable twice for the same screen leaves one pending entry, so init
        // runs it only once.
        app.runWhenReady(screen, work);
        app.runWhenReady(screen, work);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, runs.get());
        assertEquals(1, app.pendingActions.size());

        consent(app);
        assertTrue(app.initDone);
        assertEquals(1, runs.get());
        assertTrue(app.pendingActions.isEmpty());

        // Once the SDK is up, work is posted straight away.
        app.runWhenReady(screen, work);
        // The idle is still needed, because the work is posted rather than run inline.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, runs.get());
    }

    @Test
    public void workOfClosedScreenIsDropped() {
        App app = App.instance;
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        AtomicInteger runs = new AtomicInteger();
        app.runWhenReady(controller.get(), runs::incrementAndGet);
        // The screen is destroyed before consent, so init completes but its work never runs.
        controller.pause().stop().destroy();
        consent(app);
        assertTrue(app.initDone);
        assertEquals(0, runs.get());
    }

    @Test
    public void subscriberQueueIsDroppedAndSdkNeverStarts() {
        App app = App.instance;
        // KEY_SUBS is stored before queuing. Afterwards, consent and initMediation neither start
        // the SDK nor run the work.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putBoolean("KEY_SUBS", true).apply();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger runs = new AtomicInteger();
        app.runWhenReady(screen, runs::incrementAndGet);

        consent(app);
        assertFalse(app.initStarted);
        assertFalse(app.initDone);
        assertTrue(app.pendingActions.isEmpty());
        assertEquals(0, runs.get());
    }
}
