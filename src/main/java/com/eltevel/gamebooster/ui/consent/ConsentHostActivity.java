/*
 * Hosts the consent flow in a screen the user cannot leave. finish and finishAfterTransition do
 * nothing until finishAllowed is true, which is set only by dismiss and by onResume when
 * App.instance is null. Back key events, the androidx back dispatcher and, on API 33 and later,
 * system back callbacks are all consumed. On the first resume it checks the App state and then
 * does one of three things: it closes at once, it posts a DeferredConsent when
 * MediationManager.canShowConsent rejects this activity, or it refreshes consent information
 * through the User Messaging Platform and passes the outcome to ConsentLoadCallback.
 */
package com.eltevel.gamebooster.ui.consent;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.eltevel.gamebooster.App;

import java.lang.ref.WeakReference;

import unnamed.ConsentLoadCallback;
import unnamed.DeferredConsent;
import unnamed.FullScreenBackCallback;
import unnamed.MediationManager;

public class ConsentHostActivity extends AppCompatActivity {

    /**
     * Passing 0 as both the enter and exit animation to overridePendingTransition means the close
     * plays no transition.
     */
    private static final int DEFAULT_FLAG = 0;
    /**
     * resumeHandled makes the consent work in onResume run only once per instance. finishAllowed
     * is the gate checked by both finish overrides.
     */
    public boolean resumeHandled = false;
    public boolean finishAllowed = false;

    @Override
    public final void finish() {
        if (!finishAllowed) {
            return;
        }
        super.finish();
    }

    @Override
    public final void finishAfterTransition() {
        if (!finishAllowed) {
            return;
        }
        super.finishAfterTransition();
    }

    /**
     * Returns early when the activity is already closing, so repeated calls do nothing. The gate
     * must open before finish, or the override would drop the call.
     */
    public final void dismiss() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        finishAllowed = true;
        finish();
        overridePendingTransition(DEFAULT_FLAG, DEFAULT_FLAG);
    }

    @Override
    public final void onBackPressed() {
        // Back is ignored in this host.
    }

    /**
     * An empty callback registered at PRIORITY_OVERLAY on API 33 and later consumes system back
     * gestures. It is kept in a field so onDestroy can unregister it.
     */
    public OnBackInvokedCallback backCallback;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with this activity as lifecycle owner lets androidx remove the callback when
        // the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new FullScreenBackCallback(true));
        if (Build.VERSION.SDK_INT >= 33) {
            backCallback = () -> { };
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_OVERLAY,
                    backCallback
            );
        }
    }

    @Override
    public final void onDestroy() {
        // The callback is unregistered before super.onDestroy, failures are ignored, and the field
        // is cleared either way.
        if (Build.VERSION.SDK_INT >= 33 && backCallback != null) {
            try {
                getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);
            } catch (Exception e) {
                // Callback cleanup is best-effort.
            }
            backCallback = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back down and up events are both swallowed until closing is allowed; all other keys pass
        // through unchanged.
        if (!finishAllowed && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!finishAllowed && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onResume also runs when focus returns after the consent form closes, and this guard
        // keeps the request from starting again.
        if (resumeHandled) {
            return;
        }
        resumeHandled = true;
        final App appRef = App.instance;
        if (appRef == null) {
            finishAllowed = true;
            dismiss();
            return;
        }
        // When App reports this activity as not alive, nothing happens and the screen stays open.
        if (!App.isActivityAlive(this)) {
            return;
        }
        // Consent is not requested while the app is in the background or after consent was already
        // given.
        if (!appRef.appInForeground || appRef.consentGiven) {
            dismiss();
            return;
        }
        final Runnable afterConsent = new DeferredConsent(appRef, true, this, 0);
        MediationManager controller = appRef.mediationManager;
        if (!MediationManager.canShowConsent(this)) {
            appRef.mainHandler.post(new DeferredConsent(appRef, false, this, 1));
            return;
        }
        // ConsentInformation is created on first use and cached on the MediationManager.
        // activityRef is weak, so the manager does not keep this activity alive.
        if (controller.consentInfo == null) {
            controller.consentInfo = UserMessagingPlatform.getConsentInformation(this);
        }
        controller.activityRef = new WeakReference<>(this);
        final ConsentLoadCallback afterLoad = new ConsentLoadCallback(controller, this, afterConsent);
        ConsentInformation consentInfo = controller.consentInfo;
        // The consent information is refreshed first. When ads can then be requested, the load
        // callback runs at once without loading the form; a failed refresh ends the flow too.
        consentInfo.requestConsentInfoUpdate(this, new ConsentRequestParameters.Builder().build(), () -> {
        if (consentInfo.canRequestAds()) {
            afterLoad.onDone(null);
        } else {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, afterLoad);
        }
        }, afterLoad::onDone);
    }
}
