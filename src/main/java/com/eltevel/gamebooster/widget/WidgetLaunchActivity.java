/*
 * SwitcherActivity variant that records one play credit each time it is created or receives a new
 * intent carrying a non-blank gamePackage extra.
 */
package com.eltevel.gamebooster.widget;

import android.content.Context;
import android.content.Intent;

import com.eltevel.gamebooster.ui.binding.startup.SwitcherActivity;

import unnamed.FpsPrefs;

public class WidgetLaunchActivity extends SwitcherActivity {

    @Override
    public final void awardWidgetCredit() {
        recordPlayCredit(getIntent());
    }

    public final void recordPlayCredit(Intent intent) {
        if (intent == null) return;

        String gamePackage = intent.getStringExtra("gamePackage");
        // Intents without a usable package earn no credit.
        if (gamePackage == null || gamePackage.trim().isEmpty()) return;

        Context appContext = getApplicationContext();
        FpsPrefs prefs = new FpsPrefs(appContext, 13);

        int credits = 1;
        prefs.addCredit(credits, "credit_" + "credit_play_last");
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // The credit is recorded before the superclass handles the new intent.
        recordPlayCredit(intent);
        super.onNewIntent(intent);
    }
}
