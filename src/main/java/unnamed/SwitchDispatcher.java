package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpResult;

import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingResult;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ironsource.A;
import com.ironsource.B;
import com.ironsource.D;
import com.ironsource.H;
import com.ironsource.Jc;
import com.eltevel.gamebooster.ui.billing.UpgradeActivity;
import com.eltevel.gamebooster.ui.binding.firstinit.WizardActivity;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * One class for many callback interfaces. Kind picks the branch where several kinds share a
 * method. Target is cast to the type that kind expects, so a mismatched target throws
 * ClassCastException.
 */
public final class SwitchDispatcher implements WindowInsetsListener, BillingConfigResponseListener, GuardedSection, Continuation, OnCompleteListener, WebViewCompat.WebViewStartUpCallback, OpenHelperFactory, com.ironsource.fg, D, Jc {

    public final int kind;
    public final Object target;

    public SwitchDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void a(ZeroArgFunction zeroArgFunction) {
        // Kind 11 casts target to environment.thread.b; every other kind treats it as a Handler.
        switch (this.kind) {
            case 11:
                com.ironsource.gg.d((com.ironsource.environment.thread.b) this.target, zeroArgFunction);
                break;
            default:
                com.ironsource.gg.f((Handler) this.target, zeroArgFunction);
                break;
        }
    }

    @Override
    public A a(B b, H h) {
        // Kind 13 casts target to kc; any other kind casts to u6.
        switch (this.kind) {
            case 13:
                return com.ironsource.kc.l((com.ironsource.kc) this.target, b, h);
            default:
                return com.ironsource.u6.c((com.ironsource.u6) this.target, b, h);
        }
    }

    @Override
    public void a(boolean z) {
        com.ironsource.o9.b((com.ironsource.o9) this.target, z);
    }

    @Override
    public OpenHelper create(OpenHelperConfig config) {
        Context context = (Context) this.target;
        String name = (String) config.name;
        OpenHelperCallback callback = (OpenHelperCallback) config.callback;
        if (name == null || name.length() == 0) {
            ErrorHelper.failRequire("Must set a non-null database name to a configuration that uses the no backup directory.");
            return null;
        }
        return new DatabaseOpenHelper(context, name, callback, true, true);
    }

    @Override
    public Object execute() {
        switch (this.kind) {
            // The delete and the timestamp update share one transaction. If either throws,
            // endTransaction in finally rolls both back.
            case 2: {
                EventStore store = (EventStore) ((StoreHolder) this.target).store;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime())
                            .execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            default: {
                EmojiMetadataRepo emojiMetadataRepo = (EmojiMetadataRepo) this.target;
                SQLiteDatabase database = ((EventStore) emojiMetadataRepo.eventStore).getDatabase();
                database.beginTransaction();
                ArrayList list;
                try {
                    // DISTINCT lists each context once, however many events reference it.
                    Cursor rawQuery = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                    try {
                        list = new ArrayList();
                        while (rawQuery.moveToNext()) {
                            EventContextBuilder builder = EventContext.builder();
                            builder.setBackendName(rawQuery.getString(1));
                            builder.priority = PriorityMapping.fromValue(rawQuery.getInt(2));
                            String string = rawQuery.getString(3);
                            // Extras are stored as Base64 text with flag 0 (DEFAULT). A null
                            // column stays null.
                            builder.extras = string == null ? null : Base64.decode(string, 0);
                            list.add(builder.build());
                        }
                    } finally {
                        rawQuery.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Reschedule every context that still has stored events
                for (Object item : list) {
                    // Scheduling starts only after the cursor is closed and the transaction has
                    // ended.
                    EventContext eventContext = (EventContext) item;
                    ((EventContextBuilder) emojiMetadataRepo.scheduler).schedule(eventContext, 1, false);
                }
                return null;
            }
        }
    }

    @Override
    public void onBillingConfigResponse(BillingResult billingResult, BillingConfig billingConfig) {
        UpgradeActivity upgradeActivity = (UpgradeActivity) this.target;
        int defaultState = UpgradeActivity.DEFAULT_STATE;
        // Response code 0 is OK. Any other code or a null config stores nothing. The country match
        // ignores case, and the flag is only ever set to true here.
        if (billingResult.getResponseCode() == 0) {
            if (billingConfig != null && "RU".equalsIgnoreCase(billingConfig.getCountryCode())) {
                upgradeActivity.preferences.putBoolean("SKIP_STARTUP_BILLING_RU", true);
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        // Kind 4 finishes the Intent. Others complete the PendingTask; trySetResult does not throw
        // if it was already completed.
        switch (this.kind) {
            case 4:
                IntentTasks.finishIntent((Intent) this.target);
                return;
            default:
                ((PendingTask) this.target).completionSource.trySetResult(null);
                return;
        }
    }

    @Override
    public Object then(Task task) {
        ((CountDownLatch) this.target).countDown();
        return null;
    }

    @Override
    public WindowInsetsData onApplyWindowInsets(View view, WindowInsetsData insets) {
        Object obj = this.target;
        switch (this.kind) {
            case 0: {
                FrameLayout frameLayout = (FrameLayout) obj;
                int defaultState = UpgradeActivity.DEFAULT_STATE;
                // Only the bottom padding takes the type-2 inset. Left, top and right copy the
                // view's padding, not the frame's.
                int bottom = insets.impl.getInsets(2).bottom;
                frameLayout.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
                return insets;
            }
            default: {
                LinearLayout linearLayout = (LinearLayout) obj;
                int defaultPosition = WizardActivity.DEFAULT_POSITION;
                WindowInsetsImpl impl = insets.impl;
                InsetValues navigationInsets = impl.getInsets(2);
                InsetValues statusInsets = impl.getInsets(1);
                int bottom = navigationInsets.bottom;
                int top = statusInsets.top;
                // Status-bar top goes to the layout and navigation bottom to the view. Insets
                // return unconsumed, so children still receive them.
                linearLayout.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
                return insets;
            }
        }
    }

    @Override
    public void onSuccess(WebViewStartUpResult webViewStartUpResult) {
        WebViewCompat.WebViewStartUpCallback callback = (WebViewCompat.WebViewStartUpCallback) this.target;
        Uri unusedUri = WebViewCompat.a;
        // Posting to the main looper delivers the result on the main thread, whatever thread
        // reported it.
        new Handler(Looper.getMainLooper()).post(new DeferredTask(17, callback, webViewStartUpResult));
    }
}
