/*
 * Wraps a kind, a target and an argument in a Runnable so that small UI and network steps can be
 * posted and run later. run() switches on kind: 2 shows the soft keyboard for the add-game search
 * field, 3 installs a loaded app list on the add-game screen, 4 filters that list by a query, 7
 * runs a wrapped Runnable while its activity is alive, 9 refreshes placed launcher widgets, and 15
 * posts a stored UUID and a token as JSON to a server. Kind 3 creates a kind-4 task and posts it
 * through the IconLoader's handler. Any other kind does nothing.
 */
package unnamed;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.eltevel.gamebooster.App;
import com.eltevel.gamebooster.ui.addgame.AddGameActivity;
import com.eltevel.gamebooster.widget.GameLauncherWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

// Runs one of several small jobs, selected by kind, on a target with one argument.
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch of run(). Each kind expects specific runtime types in target and
     * argument, and a mismatch fails with ClassCastException only when the task runs.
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
     * Builds a kind-7 task with the runnable in target and the activity in argument, matching the
     * casts in case 7.
     */
    public DispatchTask(App app, Activity activity, Runnable runnable) {
        this.kind = 7;
        this.argument = activity;
        this.target = runnable;
    }

    @Override
    public final void run() {
        int go = this.kind;
        // Stays null unless MediaType.parse succeeds in case 15, where it becomes the media type
        // of the request body.
        MediaType innerUrl = null;
        switch (go) {
            case 2:
                AddGameActivity addGameActivity = (AddGameActivity) this.target;
                // The keyboard service is looked up through the view's context, but the field that
                // receives input is the activity's search field.
                View view = (View) this.argument;
                ((InputMethodManager) view.getContext().getSystemService("input_method"))
                        .showSoftInput(addGameActivity.searchEditText, InputMethodManager.SHOW_IMPLICIT);
                break;
            case 3:
                AppLoadTask loadTask = (AppLoadTask) this.target;
                List result = (List) this.argument;
                // Nothing is applied if the load was cancelled or produced no list. The same holds
                // when the activity is gone or finishing.
                if (!loadTask.cancelled && result != null) {
                    AddGameActivity activity = loadTask.activityRef.get();
                    if (activity != null && !activity.isFinishing()) {
                        activity.gameList = result;
                        activity.iconCache = new IconLoader(activity.getApplicationContext(), result);
                        activity.recyclerView.setAdapter(activity.iconCache);
                        activity.recyclerView.setVisibility(View.VISIBLE);
                        activity.loadingText.setVisibility(View.GONE);
                        activity.loadCard.setVisibility(View.GONE);
                        activity.loadCountText.setVisibility(View.GONE);
                        activity.searchEditText.setEnabled(true);
                        activity.searchBar.setEnabled(true);
                        // A query typed while the list was loading is re-applied to the new
                        // adapter through a kind-4 task.
                        if (!activity.query.isEmpty()) {
                            IconLoader iconLoader = activity.iconCache;
                            String query = activity.query;
                            Handler handler = iconLoader.mainHandler;
                            DispatchTask pendingFilter = iconLoader.pendingSearch;
                            // Any earlier filter still queued is removed, so only the latest query
                            // runs.
                            if (pendingFilter != null) {
                                handler.removeCallbacks(pendingFilter);
                            }
                            // Kept in pendingSearch so that the next request can cancel it.
                            handler.postDelayed(iconLoader.pendingSearch = new DispatchTask(4, iconLoader, query), 0L);
                        }

                    }
                }
                break;
            case 4:
                IconLoader iconLoader2 = (IconLoader) this.target;
                // The callback's target field is read as the fragment whose widgets get refreshed.
                iconLoader2.nameFilter.filter((CharSequence) this.argument);
                break;
            case 7:
                Activity activity2 = (Activity) this.argument;
                Runnable runnable = (Runnable) this.target;

                // The wrapped runnable runs only if App.isActivityAlive reports the activity
                // alive; otherwise the task does nothing.
                if (App.isActivityAlive(activity2)) {
                    runnable.run();
                }
                break;
            case 9:
                GameListCallback gameBoosterHomeRefreshRunnable = (GameListCallback) this.target;
                ArrayList gameList = (ArrayList) this.argument;
                Fragment fragment = (Fragment) gameBoosterHomeRefreshRunnable.target;

                // isAdded guards requireContext, which throws when the fragment is not attached.
                if (fragment.isAdded()) {
                    try {
                        Context context = fragment.requireContext().getApplicationContext();
                        int[] ids = AppWidgetManager.getInstance(context)
                                .getAppWidgetIds(new ComponentName(context, GameLauncherWidget.class));
                        // Widgets refresh only when at least one GameLauncherWidget is placed. The
                        // visual cache is cleared before widgets refresh.
                        if (ids != null && ids.length > 0) {
                            GameLauncherWidget.appVisualCache.clear();
                            GameLauncherWidget.updateAllWidgets(context);
                        }
                    } catch (Exception e) {
                        // Widget failures are swallowed and reported as an analytics event that
                        // carries only the exception's class name.
                        Analytics.logEvent("widget_sync_error", "app_fragment", e.getClass().getSimpleName());
                    }
                }
                break;
            case 15:
                TokenSync proxyTask = (TokenSync) this.target;
                String token = (String) this.argument;

                // The literal string "null" marks a missing UUID, so no request is sent until a
                // UUID has been stored.
                String defaultUuid = "null";
                OkHttpClient httpClient = new OkHttpClient();
                JSONObject jSONObject = new JSONObject();
                SharedPreferences sharedPreferences = proxyTask.prefs.prefs;
                String uuid = sharedPreferences.getString("UUID", defaultUuid);
                if (!defaultUuid.equals(uuid)) {
                    try {
                        jSONObject.put("uuid", uuid);
                        jSONObject.put("fcmToken", token);
                        jSONObject.put("region", Locale.getDefault().getCountry());
                        jSONObject
                                .put("signing", SignatureUtil.signingHash(proxyTask.context));
                    } catch (Exception e2) {
                        Log.e("FCM_TEST", "JSON err: " + e2.getMessage());
                    }
                    String json = jSONObject.toString();
                    try {
                        innerUrl = MediaType.parse("application/json; charset=utf-8");
                    } catch (IllegalArgumentException ignored) {
                    }
                    // innerUrl is still null if parsing threw, and the body is then created with a
                    // null media type.
                    RequestBody requestBody = RequestBody.create(json, innerUrl);
                    Request.Builder requestBuilder = new Request.Builder();
                    // The server's address is the setting TOKEN_SERVER_URL, by default the code's.
                    requestBuilder.url(sharedPreferences.getString("TOKEN_SERVER_URL", "https://notify.example/game_notification.php"));
                    requestBuilder.header("X-API-KEY", "YOUR_API_KEY");
                    requestBuilder.header("Content-Type", "application/json");
                    requestBuilder.method("POST", requestBody);
                    // Asynchronous: the response is handled later by the TokenSyncCallback.
                    httpClient.newCall(requestBuilder.build()).enqueue(new TokenSyncCallback(proxyTask, token));
                }
                break;
        }
    }
}
