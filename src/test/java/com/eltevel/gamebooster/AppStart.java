/*
 * Runs the app in Robolectric as a scripted session driven by system properties. start() prepares
 * the environment, opens the start activity or service, and then runs each step in start.steps.
 * perform() does one step and lets 300 ms pass. report() then follows whatever the app started or
 * finished and prints what is on screen. The fields current, stack, services and widgetId are the
 * state the steps share. stack holds every opened activity controller with the newest on top,
 * services holds the running service controllers, and find() searches the showing dialog, the
 * current activity, service overlays and the widget, in that order.
 */
package com.eltevel.gamebooster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.eltevel.gamebooster.service.messaging.FirebaseMService;
import com.eltevel.gamebooster.widget.GameLauncherWidget;
import com.google.android.material.slider.Slider;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The start: runs the app in Robolectric the way a user meets it (see README). Not a test: surefire's
 * default pattern does not match it; run it with -Dtest=AppStart.
 * -Dstart.activity=activity or service class (default: the launcher, SwitcherActivity), -Dstart.action=..., -Dstart.extras=k=v;k=i:1;k=l:2;k=b:true,
 * -Dstart.steps=click:id (or id/N, its Nth child);toggle:id;type:id=text;back;wait:ms;install:package=Label;work;
 * push:case=INSIGHT,k=v;notification:ID (opens it);widget (places, then updates the launcher widget);
 * slider:id=value;menu:id;grant:overlay;grant:PERMISSION;tap:text (clicks a view showing it);click?:id (if there);
 * launch (the launcher again, or launch:k=v,k=i:1 with extras)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {

    /**
     * At 16 ms per frame, idle() splits each 100 ms into frames of 16, 16, 16, 16, 16, 16 and 4
     * ms.
     */
    private static final long FRAME_MS = 16;
    /**
     * The class a run starts with when start.activity is not given, and the class the launch step
     * opens.
     */
    private static final String SWITCHER = "com.eltevel.gamebooster.ui.binding.startup.SwitcherActivity";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The activity whose views find(), tap and report() use; report() resets it to the top of
     * stack.
     */
    private Activity current;
    /**
     * Used as a stack: push, peek and pop all work on the head, so peek() is the newest activity.
     */
    private final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /**
     * Zero means no widget has been placed yet; the first widget step creates one and later steps
     * only update it.
     */
    private int widgetId;
    /**
     * Increased before each startCommand, so start ids begin at 1 and never repeat within a run.
     */
    private int startId;
    /**
     * Numbers the printed step lines and the PNG file names.
     */
    private int step;
    /**
     * The toast count already reported, so each report prints only when new toasts appeared, and
     * then only the latest one's text.
     */
    private int toasts;
    /**
     * Identity hash codes of the notifications already printed, so each one is printed once across
     * steps.
     */
    private final Set<Integer> notified = new HashSet<>();

    @Test
    public void start() throws Exception {
        // A SynchronousExecutor runs work on the calling thread, and the test driver can later
        // release enqueued work in the work step.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // Makes the launcher report that it supports pin requests.
        shadowOf(AppWidgetManager.getInstance(context)).setRequestPinAppWidgetSupported(true);
        // Frames come as time passes, one each FRAME_MS, so that frame callbacks can count them.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME_MS));
        // The device is online (Wi-Fi with validated internet), as a user's usually is.
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The capabilities are attached to the active network, where code that checks the current
        // connection looks.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Runs ping this machine, not the host named in the code.
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("PING_HOST", "127.0.0.1").apply();
        String cls = System.getProperty("start.activity", SWITCHER);
        Intent intent = intent(cls, System.getProperty("start.action", Intent.ACTION_MAIN), System.getProperty("start.extras", ""));
        // The class decides whether the start intent goes to a service or to an activity.
        Class<?> started = Class.forName(cls);
        if (Service.class.isAssignableFrom(started)) {
            startService(started.asSubclass(Service.class), intent);
            // A service has no screen to settle, so only time is let pass here; open() idles for
            // itself.
            idle(300);
        } else {
            open(intent);
        }
        report("start " + cls);
        // Steps are split on ';' and trimmed, and empty entries such as a trailing ';' or an unset
        // property are skipped. For example, "click:play;wait:500" runs two steps, each followed
        // by a report.
        for (String s : System.getProperty("start.steps", "").split(";")) {
            if (s.isEmpty()) continue;
            perform(s.trim());
            report(s.trim());
        }
    }

    private Intent intent(String cls, String action, String extras) {
        Intent intent = new Intent(action);
        intent.setComponent(new ComponentName(context, cls));
        // Pairs may be split by ';' or ',', so a string value can contain neither.
        for (String pair : extras.split("[;,]")) {
            if (pair.isEmpty()) continue;
            // Only the first '=' splits, so "q=a=b" gives key q and value "a=b". A pair without
            // '=' throws.
            String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
            // The prefix picks the extra's type: "k=i:1" stores int 1, "k=l:2" long 2, "k=b:true"
            // boolean true, and anything else is stored as a string. Boolean.parseBoolean yields
            // false for any text other than "true" in any case.
            if (value.startsWith("i:")) intent.putExtra(key, Integer.parseInt(value.substring(2)));
            else if (value.startsWith("l:")) intent.putExtra(key, Long.parseLong(value.substring(2)));
            else if (value.startsWith("b:")) intent.putExtra(key, Boolean.parseBoolean(value.substring(2)));
            else intent.putExtra(key, value);
        }
        return intent;
    }

    private void perform(String s) throws Exception {
        // Everything after the first ':' is the argument, so "type:search=ab" gives "search=ab".
        // Steps without a colon, such as back, get "".
        String arg = s.contains(":") ? s.substring(s.indexOf(':') + 1) : "";
        if (s.startsWith("click:")) {
            view(arg).performClick();
        } else if (s.startsWith("click?:")) {
            // Skips the step quietly when no view has that id, unlike click, which throws.
            if (find(arg) != null) find(arg).performClick();
        } else if (s.startsWith("tap:")) {
            ArrayList<View> found = new ArrayList<>();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Searches the latest dialog while it is showing, and otherwise the current activity's
            // window.
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
            root.findViewsWithText(found, arg, View.FIND_VIEWS_WITH_TEXT);
            if (found.isEmpty()) throw new IllegalArgumentException("no view with text " + arg);
            // Of all matches, the last one in the tree walk is clicked.
            found.get(found.size() - 1).performClick();
        } else if (s.startsWith("toggle:")) {
            View v = view(arg);
            v.setPressed(true); // as a finger does: some listeners act only on pressed changes
            ((CompoundButton) v).toggle();
            v.setPressed(false);
        } else if (s.startsWith("install:")) {
            // The argument has the form package=Label and reuses the add-game test's fake launcher
            // install.
            AddGameTest.installLauncherApp(context, arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
        } else if (s.startsWith("slider:")) {
            View v = view(arg.substring(0, arg.indexOf('=')));
            float value = Float.parseFloat(arg.substring(arg.indexOf('=') + 1));
            if (v instanceof Slider) ((Slider) v).setValue(value);
            else ((SeekBar) v).setProgress((int) value);
        } else if (s.startsWith("menu:")) {
            // The menu item id is looked up by name in the app's resources.
            shadowOf(current).clickMenuItem(context.getResources().getIdentifier(arg, "id", context.getPackageName()));
        } else if (s.equals("grant:overlay")) {
            ShadowSettings.setCanDrawOverlays(true);
        } else if (s.startsWith("grant:")) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(arg);
        } else if (s.equals("launch") || s.startsWith("launch:")) {
            // The argument is parsed like start.extras, so "launch:k=i:1" adds an int extra and a
            // bare launch adds none.
            open(intent(SWITCHER, Intent.ACTION_MAIN, arg));
        } else if (s.startsWith("type:")) {
            ((EditText) view(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
        } else if (s.equals("back")) {
            current.onBackPressed();
        } else if (s.startsWith("wait:")) {
            idle(Long.parseLong(arg));
        } else if (s.equals("work")) {
            // Only work that is ENQUEUED at this moment is released. Marking both its constraints
            // and its initial delay met lets the synchronous executor run it at once.
            TestDriver driver = WorkManagerTestInitHelper.getTestDriver(context);
            for (WorkInfo info : WorkManager.getInstance(context).getWorkInfos(
                    androidx.work.WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()) {
                System.out.println("[work] running " + info.getTags());
                driver.setAllConstraintsMet(info.getId());
                driver.setInitialDelayMet(info.getId());
            }
        } else if (s.startsWith("push:")) {
            RemoteMessage.Builder message = new RemoteMessage.Builder("app@fcm.googleapis.com");
            // Push data pairs are split on ',' only, with the first '=' separating key and value.
            for (String pair : arg.split(",")) {
                message.addData(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            // A fresh service instance is built for each push, and the message is handed straight
            // to onMessageReceived.
            Robolectric.buildService(FirebaseMService.class).create().get().onMessageReceived(message.build());
        } else if (s.equals("widget")) {
            if (widgetId == 0) {
                widgetId = shadowOf(AppWidgetManager.getInstance(context)).createWidget(GameLauncherWidget.class,
                        context.getResources().getIdentifier("widget_game_launcher", "layout", context.getPackageName()));
            } else {
                // Later widget steps send the system's update broadcast for the placed id, as a
                // launcher would.
                context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, GameLauncherWidget.class)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId}));
            }
        } else if (s.startsWith("notification:")) {
            // Sends the notification's content intent; report() then opens any activity it
            // started.
            shadowOf(context.getSystemService(NotificationManager.class)).getNotification(Integer.parseInt(arg)).contentIntent.send();
        } else {
            // An unknown step stops the whole run.
            throw new IllegalArgumentException("unknown step " + s);
        }
        // Each step is followed by 300 ms of frames and background time.
        idle(300);
    }

    private View view(String idName) {
        View v = find(idName);
        // The message names the current activity, to show which screen lacked the view.
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + (current != null ? current.getClass().getSimpleName() : "-"));
        return v;
    }

    /** A view by its id name (the app's or android's), or "name/N" for the Nth child of that view. */
    private View find(String idName) {
        if (idName.contains("/")) {
            // Splitting at the last '/' lets paths nest: "list/0/2" is child 2 of child 0 of list.
            // A missing parent yields null instead of an error.
            ViewGroup parent = (ViewGroup) find(idName.substring(0, idName.lastIndexOf('/')));
            return parent == null ? null : parent.getChildAt(Integer.parseInt(idName.substring(idName.lastIndexOf('/') + 1)));
        }
        // getIdentifier returns 0 for an unknown name; the android package is then tried, so
        // framework ids such as content also resolve.
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        if (id == 0) id = context.getResources().getIdentifier(idName, "id", "android");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
        if (v == null && current != null) v = current.getWindow().getDecorView().findViewById(id);
        // The null check keeps the first overlay that has the id.
        for (View overlay : overlays()) if (v == null) v = overlay.findViewById(id);
        if (v == null && widgetId != 0) v = widget().findViewById(id);
        return v;
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The previous top activity is paused and stopped as if sent to the background, unless it
        // is already finishing.
        if (!stack.isEmpty() && !stack.peek().get().isFinishing()) stack.peek().pause().stop();
        // setup() takes the new activity through create, start and resume and makes it visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        current = controller.get();
        stack.push(controller);
        idle(300);
    }

    /** Lets time pass: a frame each 16 ms on the main looper; background work runs in real time. */
    private void idle(long ms) throws InterruptedException {
        // Time moves in 100 ms rounds, so a request is rounded up: wait:250 runs rounds at t=0,
        // 100 and 200, which is 300 ms of frames. Each round first sleeps 20 ms of real time so
        // background threads can progress and post their results.
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(20);
            for (long f = 0; f < 100; f += FRAME_MS) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(FRAME_MS, 100 - f)));
        }
        // Runs whatever is due at the final time, including posts made by background threads
        // during the last round.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows what the app started, then prints the screen, the toasts, the notifications and a PNG. */
    private void report(String what) throws Exception {
        // Each pass handles at most one started service, one started activity or one finished
        // activity, and passes continue until nothing is left. The 20-pass cap ends apps that keep
        // starting things.
        for (int i = 0; i < 20; i++) {
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // A started intent without a component cannot be mapped to a service class and is left
            // out.
            if (service != null && service.getComponent() != null) {
                System.out.println("[started service] " + service.getComponent().getShortClassName()
                        + (service.getAction() != null ? " " + service.getAction() : "") + " " + service.getExtras());
                startService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service);
                idle(300);
                continue;
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                String name = next.getComponent() != null ? next.getComponent().getClassName() : null;
                System.out.println("[started] " + (name != null ? name : next.getAction() + " " + next.getData()) + " " + next.getExtras());
                // Activities outside the app's package, such as browser or settings intents, are
                // only printed, never opened.
                if (name != null && name.startsWith(context.getPackageName())) open(next);
                continue;
            }
            // The last activity left is never popped, so a finishing root stays current and is
            // reported as finishing.
            if (stack.size() < 2 || !stack.peek().get().isFinishing()) break;
            // A finished activity hands its result to the one below, which comes back, as on Android.
            ActivityController<? extends Activity> done = stack.pop();
            done.pause().stop().destroy();
            try {
                // Hands the finished activity's result code and data to the activity below;
                // receiveResult throws when the activity below did not ask for a result.
                shadowOf(stack.peek().get()).receiveResult(done.get().getIntent(), shadowOf(done.get()).getResultCode(),
                        shadowOf(done.get()).getResultIntent());
            } catch (RuntimeException notStartedForResult) {
                // started without asking for a result
            }
            // The activity below is brought back only when it is not itself finishing; a later
            // pass can then pop it too.
            if (!stack.peek().get().isFinishing()) stack.peek().restart().start().resume();
            idle(300);
        }
        dropStoppedServices();
        // Set after all popping, so texts and the PNG show the activity now on top, or nothing
        // when the stack is empty.
        current = stack.isEmpty() ? null : stack.peek().get();
        step++;
        String name = current != null ? current.getClass().getSimpleName() : "no activity";
        System.out.println("== step " + step + ": " + what + " -> " + name
                + (current != null && current.isFinishing() ? " (finishing)" : ""));
        if (current != null) texts(name, current.getWindow().getDecorView());
        for (View overlay : overlays()) texts("overlay", overlay);
        if (widgetId != 0) texts("widget", widget());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) texts("dialog", dialog.getWindow().getDecorView());
        // Only a rise in the shown count prints a toast, so one already printed is not printed
        // again.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            int key = System.identityHashCode(n);
            if (notified.add(key)) {
                System.out.println("[notification] " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                        + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        // The PNG shows the activity, or else the widget, or else the first overlay, and is
        // skipped when none exists.
        View root = current != null ? current.getWindow().getDecorView() : widgetId != 0 ? widget()
                : overlays().isEmpty() ? null : overlays().get(0);
        if (root == null) return;
        // 720 by 1440 px is the 360 by 720 dp screen from @Config at xhdpi's factor of 2.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1440);
        Bitmap bitmap = Bitmap.createBitmap(720, 1440, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/run").mkdirs();
        // Step 3 on AddGameActivity writes target/run/03-AddGameActivity.png. Spaces become
        // underscores, so "no activity" becomes "no_activity". PNG is lossless, so the quality of
        // 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(String.format("target/run/%02d-%s.png", step, name.replace(' ', '_')))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A start request goes to the running instance, as on Android, or creates a new one. */
    private void startService(Class<? extends Service> cls, Intent intent) {
        // Stopped services are dropped first, so a start after stopService creates a new instance
        // instead of reusing the stopped one.
        dropStoppedServices();
        for (ServiceController<? extends Service> running : services) {
            if (running.get().getClass() == cls) {
                // flags 0 with a new start id, as a second startService call on Android delivers
                // to a running instance.
                running.withIntent(intent).startCommand(0, ++startId);
                return;
            }
        }
        services.add(Robolectric.buildService(cls, intent).create().startCommand(0, ++startId));
    }

    /** Services stopped by the app (stopService) or by themselves (stopSelf) are destroyed. */
    private void dropStoppedServices() {
        // Drains every stop request recorded since the last call and destroys each service of that
        // class. Counting down keeps remove(i) from skipping the next entry.
        for (Intent stopped; (stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
            for (int i = services.size() - 1; i >= 0; i--) {
                if (services.get(i).get().getClass().getName().equals(stopped.getComponent().getClassName())) services.remove(i).destroy();
            }
        }
        for (int i = services.size() - 1; i >= 0; i--) {
            // Services that called stopSelf appear in no stop request, so their own stopped flag
            // is checked instead.
            if (shadowOf(services.get(i).get()).isStoppedBySelf()) services.remove(i).destroy();
        }
    }

    private View widget() {
        // The widget's current view for widgetId as the widget manager holds it.
        return shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widgetId);
    }

    /** The views that the started services show over other apps. */
    private List<View> overlays() {
        List<View> views = new ArrayList<>();
        for (ServiceController<? extends Service> service : services) {
            for (View v : ((ShadowWindowManagerImpl) Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
                // Only TYPE_APPLICATION_OVERLAY windows count; other windows a service adds are
                // ignored, and a view listed by more than one service is kept once.
                if (v.getLayoutParams() instanceof WindowManager.LayoutParams
                        && ((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        && !views.contains(v)) {
                    views.add(v);
                }
            }
        }
        return views;
    }

    private void texts(String where, View v) {
        // A view that is not VISIBLE hides its whole subtree, so nothing under a GONE or INVISIBLE
        // parent is printed.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Views without an id print "-" instead of a resource name.
            String id = v.getId() != View.NO_ID ? v.getResources().getResourceEntryName(v.getId()) : "-";
            System.out.println("  " + where + "/" + id + ": " + ((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(where, ((ViewGroup) v).getChildAt(i));
        }
    }
}
