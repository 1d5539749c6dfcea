package unnamed;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.ComponentActivity;
import androidx.work.impl.WorkDatabase;

import com.ironsource.Ae;
import com.ironsource.D9;
import com.ironsource.Ef;
import com.ironsource.F9;
import com.ironsource.Fe;
import com.ironsource.Fe$b;
import com.ironsource.R9;
import com.ironsource.adapters.admob.interstitial.AdMobInterstitialAdapter;
import com.ironsource.adapters.admob.rewarded.AdMobRewardedAdapter;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.eltevel.gamebooster.App;
import com.eltevel.gamebooster.ui.addgame.AddGameActivity;
import com.eltevel.gamebooster.widget.GameLauncherWidget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import org.json.JSONObject;

// Runs one of several small jobs, selected by kind, on a target with one argument.
public final class DispatchTask implements Runnable {
    /**
     * Selects the case in run(). The types of target and argument depend on kind, and the casts
     * are unchecked, so a mismatched pair throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchTask(int kind, Object target, Object dispatchParams) {
        this.kind = kind;
        this.target = target;
        this.argument = dispatchParams;
    }

    /**
     * Kind 7 stores the runnable as target and the activity as argument.
     */
    public DispatchTask(App app, Activity activity, Runnable runnable) {
        this.kind = 7;
        this.argument = activity;
        this.target = runnable;
    }

    public DispatchTask(CrashReporter target, Exception argument) {
        Map<String, String> emptyMap = Collections.emptyMap();
        this.kind = 18;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int go = this.kind;
        // Used only by kind 15. It stays null when parsing the media type fails.
        ContentType innerUrl = null;
        switch (go) {
            case 0:
                AdMobInterstitialAdapter.a((AdMobInterstitialAdapter) this.target, (Activity) this.argument);
                break;
            case 1:
                AdMobRewardedAdapter.b((AdMobRewardedAdapter) this.target, (Activity) this.argument);
                break;
            case 2:
                AddGameActivity addGameActivity = (AddGameActivity) this.target;
                View view = (View) this.argument;
                ((InputMethodManager) view.getContext().getSystemService("input_method"))
                        .showSoftInput(addGameActivity.searchEditText, 1);
                break;
            case 3:
                AppLoadTask loadTask = (AppLoadTask) this.target;
                List result = (List) this.argument;
                // Results are dropped when the load was cancelled or produced nothing. The
                // activity is held weakly and may already be gone or finishing.
                if (!loadTask.cancelled && result != null) {
                    AddGameActivity activity = (AddGameActivity) ((WeakReference<AddGameActivity>) loadTask.activityRef).get();
                    if (activity != null && !activity.isFinishing()) {
                        activity.gameList = result;
                        activity.iconCache = new IconLoader(activity.getApplicationContext(), result);
                        activity.recyclerView.setAdapter(activity.iconCache);
                        activity.recyclerView.setVisibility(0);
                        activity.loadingText.setVisibility(8);
                        activity.loadCard.setVisibility(8);
                        activity.loadCountText.setVisibility(8);
                        activity.searchEditText.setEnabled(true);
                        activity.searchBar.setEnabled(true);
                        // Reapplies the current query to the new adapter. Any filter still pending
                        // is removed first, so only the latest query runs.
                        if (!activity.query.isEmpty()) {
                            IconLoader iconLoader = activity.iconCache;
                            String query = activity.query;
                            Handler handler = iconLoader.handler;
                            DispatchTask pendingFilter = iconLoader.pendingFilter;
                            if (pendingFilter != null) {
                                handler.removeCallbacks(pendingFilter);
                            }
                            // Kept in pendingFilter so that the next request can cancel it.
                            handler.postDelayed(iconLoader.pendingFilter = new DispatchTask(4, iconLoader, query), 0L);
                        }

                    }
                }
                break;
            case 4:
                IconLoader iconLoader2 = (IconLoader) this.target;
                iconLoader2.nameFilter.filter((CharSequence) this.argument);
                break;
            case 5:
                ((EventDispatcher) this.target).dispatch((DispatchEvent) this.argument);
                break;
            case 6:
                DelegatingRequestFinishedListener delegatingRequestFinishedListener = (DelegatingRequestFinishedListener) this.target;
                FinishedRequestInfo requestInfo = (FinishedRequestInfo) this.argument;
                // A listener exception is logged here and never leaves run().
                try {
                    delegatingRequestFinishedListener.onRequestFinished(requestInfo);
                } catch (Exception e) {
                    Log.e("HttpEngineWrapper", "Exception thrown from observation task", e);
                }
                break;
            case 7:
                Activity activity2 = (Activity) this.argument;
                Runnable runnable = (Runnable) this.target;

                // The runnable runs only while App.isActivityAlive reports the activity alive.
                // Otherwise it is silently skipped.
                if (App.isActivityAlive(activity2)) {
                    runnable.run();
                }
                break;
            case 8:
                SerialRunner runner = (SerialRunner) this.target;
                Runnable runnable2 = (Runnable) this.argument;
                try {
                    runnable2.run();
                } finally {
                    runner.scheduleNext();
                }
                break;
            case 9:
                MultiRoleHandler gameBoosterHomeRefreshRunnable = (MultiRoleHandler) this.target;
                ArrayList gameList = (ArrayList) this.argument;
                BaseFragment fragment = (BaseFragment) gameBoosterHomeRefreshRunnable.target;

                // Skipped when the fragment is not added, because requireContext() would throw.
                if (fragment.isAdded()) {
                    try {
                        Context context = fragment.requireContext().getApplicationContext();
                        int[] ids = AppWidgetManager.getInstance(context)
                                .getAppWidgetIds(new ComponentName(context, GameLauncherWidget.class));
                        // Widget storage is written only when at least one GameLauncherWidget is
                        // placed. The visual cache is cleared before widgets refresh.
                        if (ids != null && ids.length > 0) {
                            WidgetStore.saveGames(context, gameList);
                            GameLauncherWidget.appVisualCache.clear();
                            GameLauncherWidget.refreshAllWidgets(context);
                        }
                    } catch (Exception e) {
                        Analytics.logEvent("widget_sync_error", "app_fragment", e.getClass().getSimpleName());
                    }
                }
                break;
            case 10:
                WorkSpecTask cancelTarget = (WorkSpecTask) this.target;
                String uuidString = ((UUID) this.argument).toString();
                uuidString.getClass();

                WorkCanceller.cancel(cancelTarget, uuidString);
                break;
            case 11:
                WorkDatabase workDatabase = (WorkDatabase) this.target;
                WorkSpecTask workSpecTask = (WorkSpecTask) this.argument;
                TagTask workSpecDao = (TagTask) workDatabase.workSpecDao();
                // Throws NullPointerException here if the DAO is null.
                workSpecDao.getClass();

                // Reads the matching work spec IDs in a blocking call, then cancels each one in
                // turn.
                List workSpecIds = (List) DbAccess.performBlocking(workSpecDao.database, true, false, new LambdaCase(20));
                for (String workSpecId : (List<String>) workSpecIds) {
                    WorkCanceller.cancel(workSpecTask, workSpecId);
                }
                break;
            case 12:
                ComponentActivity componentActivity = (ComponentActivity) this.target;
                PendingObserver pendingObserver = (PendingObserver) this.argument;
                int i = ComponentActivity.a;

                componentActivity.getLifecycle().a(new LifecycleAdapter(0, pendingObserver, componentActivity));

                break;
            case 13:
                DeferredProvider deferredProvider = (DeferredProvider) this.target;
                ValueProvider provider = (ValueProvider) this.argument;
                // A provider can be set only once; a second call throws illegal state.
                if (deferredProvider.delegate == DeferredProvider.EMPTY) {
                    ProviderHandler pendingHandler;
                    // The handler is taken and cleared, and the delegate set, under the lock. The
                    // handler is then called outside the lock.
                    synchronized (deferredProvider) {
                        pendingHandler = deferredProvider.handler;
                        deferredProvider.handler = null;
                        deferredProvider.delegate = provider;
                    }
                    pendingHandler.handle(provider);
                } else {
                    Checks.illegalState("provide() can be called only once.");
                }
                break;
            case 14:
                LazyCollection lazyCollection = (LazyCollection) this.target;
                ValueProvider pendingProvider = (ValueProvider) this.argument;
                synchronized (lazyCollection) {
                    // Until values exist, providers are queued in pending. After that, each
                    // provider is resolved at once under the same lock.
                    if (lazyCollection.values == null) {
                        lazyCollection.pending.add(pendingProvider);
                    } else {
                        lazyCollection.values.add(pendingProvider.get());
                    }
                }
                break;
            case 15:
                ProxyTask proxyTask = (ProxyTask) this.target;
                String str = (String) this.argument;

                // The literal "null" is the default for a missing UUID. No request is sent unless
                // a different UUID is stored.
                String string = "null";
                HttpClient httpClient = new HttpClient();
                JSONObject jSONObject = new JSONObject();
                SharedPreferences sharedPreferences = (SharedPreferences) ((FpsPrefs) proxyTask.payload).prefs;
                String string2 = sharedPreferences.getString("UUID", string);
                if (!string.equals(string2)) {
                    try {
                        jSONObject.put("uuid", string2);
                        jSONObject.put("fcmToken", str);
                        jSONObject.put("region", Locale.getDefault().getCountry());
                        jSONObject
                                .put("signing", SignatureUtil.signingHash((Context) proxyTask.extra));
                    } catch (Exception e2) {
                        Log.e("FCM_TEST", "JSON err: " + e2.getMessage());
                    }
                    String jSONObject2 = jSONObject.toString();
                    Pattern pattern = ContentType.parameterPattern;
                    try {
                        innerUrl = ContentTypes.parse("application/json; charset=utf-8");
                    } catch (IllegalArgumentException ignored) {
                    }
                    // innerUrl may be null here, when the media type did not parse.
                    HttpBody requestBody = RequestBodies.create(jSONObject2, innerUrl);
                    RequestBuilder requestBuilder = new RequestBuilder(4);
                    requestBuilder.url("https://notify.example/game_notification.php");
                    requestBuilder.header("X-API-KEY", "YOUR_API_KEY");
                    requestBuilder.header("Content-Type", "application/json");
                    requestBuilder.method("POST", requestBody);
                    // Asynchronous: the response is handled later by the MultiTypeHolder.
                    new HttpCall(httpClient, requestBuilder.build()).enqueue(new MultiTypeHolder(proxyTask, str, false, 4));
                }
                break;
            case 16:
                List<ValueListener> list2 = (List<ValueListener>) this.target;
                ObservableValue observable = (ObservableValue) this.argument;
                for (ValueListener listener : list2) {
                    // observable.value is read again for each listener.
                    listener.onValue(observable.value);
                }
                break;
            case 17:
                ((CrashController) this.target).recordFlag((String) this.argument, Boolean.FALSE);
                break;
            case 18:
                CrashReporter crashReporter = (CrashReporter) this.target;
                Exception exception = (Exception) this.argument;
                Map map = Collections.EMPTY_MAP;
                CrashController controller = crashReporter.controller;
                Thread thread = Thread.currentThread();
                controller.getClass();
                long currentTimeMillis = System.currentTimeMillis();
                CrashHandler uncaughtHandler = controller.uncaughtHandler;
                // Nothing is written while the uncaught handler is handling a crash.
                if (uncaughtHandler == null || !uncaughtHandler.handlingCrash.get()) {
                    // Milliseconds are truncated to whole seconds, so 12_999 ms becomes 12 s.
                    long timestampSeconds = currentTimeMillis / 1000;
                    String sessionId = controller.currentSessionId();
                    // Without an open session the exception is only logged and dropped.
                    if (sessionId == null) {
                        Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", (Throwable) null);
                    } else {
                        EventMetadata metadata = new EventMetadata(sessionId, timestampSeconds, map);
                        SessionReportWriter reportWriter = controller.reportWriter;
                        Log.isLoggable("FirebaseCrashlytics", 2);
                        reportWriter.persistEvent(exception, thread, "error", metadata, false);
                    }
                }
                break;
            case 19:
                PriorityThreadFactory factory = (PriorityThreadFactory) this.target;
                Runnable runnable3 = (Runnable) this.argument;

                // The priority and StrictMode policy are set on the current thread before the
                // runnable runs, and they stay set afterward.
                android.os.Process.setThreadPriority(factory.priority);
                if (factory.threadPolicy != null) {
                    StrictMode.setThreadPolicy(factory.threadPolicy);
                }
                runnable3.run();
                break;
            case 20:
                D9.i((D9) this.target, (IronSourceError) this.argument);
                break;
            case 21:
                DelegatingTask delegatingTask = (DelegatingTask) this.argument;
                Callable callable = (Callable) this.target;
                FutureBase future = (CancellableScheduledFuture) delegatingTask.future;

                try {
                    // The callable's value or exception completes the future. Only Exception is
                    // caught, so Errors propagate.
                    Object value = callable.call();
                    future.complete(value);
                } catch (Exception e) {
                    future.fail(e);
                }
                break;
            case 22:
                Ef.b((com.ironsource.fg) this.target, (com.ironsource.environment.thread.a) this.argument);
                break;
            case 23:
                F9.b((F9) this.target, (R9) this.argument);
                break;
            case 24:
                F9.c((F9) this.target, (IronSourceError) this.argument);
                break;
            case 25:
                IntentHandler intentHandler = (IntentHandler) this.target;
                final Intent intent = (Intent) this.argument;
                intentHandler.handleIntent(intent);
                // Returns rather than breaks; nothing follows the switch, so the effect is the
                // same.
                return;
            case 26:
                Fe.h((Ae) this.target, (Fe) this.argument);
                break;
            case 27:
                Fe.c((Fe) this.target, (com.ironsource.se) this.argument);
                break;
            case 28:
                Fe$b.b((ListenerWrapper) this.target, (com.ironsource.se) this.argument);
                break;
            // Every kind outside 0..28 ends up here.
            default:
                Fe$b.c((ListenerWrapper) this.target, (com.ironsource.qe) this.argument);
                break;
        }
    }
}
