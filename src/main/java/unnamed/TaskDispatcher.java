/*
 * Runnable that holds a task number plus two untyped objects. In run, it casts them to the types
 * that number expects and performs one action: overlay FPS text, a status callback, closing an
 * unfinished HUD session and opening its report, starting activities, hiding a loading view,
 * widget timeout handling, showing a GFX result, saving HUD samples, reacting to foreground app
 * changes, or HUD FPS handling. Each taskId must come with the matching target and argument types,
 * or the casts throw ClassCastException. Case 2 sleeps and uses the database, then passes the UI
 * step to case 3 through runOnUiThread.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.service.FpsService;
import com.eltevel.gamebooster.service.hud.HudService;
import com.eltevel.gamebooster.ui.gfx.GfxProfileActivity;
import com.eltevel.gamebooster.ui.main.app.check.GameLaunchSetupActivity;
import com.eltevel.gamebooster.ui.play.profile.game.GameProfileActivity;

import java.util.ArrayList;

/* Runs one of several queued actions, selected by taskId. */
public final class TaskDispatcher implements Runnable
{
  /**
   * Handled values are 0 to 6, 10 and 17 to 20. Any other value makes run do nothing.
   */
  public final int  taskId;
  public final Object target;
  public final Object argument;

  public TaskDispatcher(int taskId, Object target, Object argument)
  {
    this.taskId = taskId;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final void run()
  {
    switch (taskId)
    {
      case 0:
        FpsService fpsService = (FpsService)target;
        FpsSample fpsSample = (FpsSample)argument;
        // Position and style are refreshed for every sample, before the kind check and even when
        // the text stays unchanged.
        fpsService.updatePosition();
        fpsService.applyTextStyle();
        /* kind: 1 = reading available, 2 = searching surface, 3 = unsupported, other = disconnected */
        if (fpsSample.kind == 1)
        {
          // Skips setText when the reading equals the value already shown. %.1f turns 59.94 into
          // "59.9 FPS", and the decimal separator follows the default locale.
          if (fpsSample.value == fpsService.fps) return;
          fpsService.textView.setText(String.format("%.1f FPS", fpsSample.value));
          fpsService.fps = fpsSample.value;
        }
        else
        {
          // Setting fps to -1 makes the next valid reading differ from it, so that reading is
          // always written.
          fpsService.fps = -1;
          if (fpsSample.kind == 2) fpsService.textView.setText(R.string.fps_searching_surface);
          else if (fpsSample.kind == 3) fpsService.textView.setText(R.string.fps_device_unsupported_short);
          else
          {
            // Any kind other than 1, 2 or 3 shows the disconnect text and then stops the service.
            fpsService.textView.setText(R.string.fps_shizuku_disconnected_short);
            fpsService.stopSelf();
          }
        }
        break;
      case 1:
        ServiceController controller = (ServiceController)target;
        String status = (String)argument;
        // While the controller is not running, the status is dropped.
        if (controller.running) controller.callback.onStatusMessage(status);
        break;
      case 2:
        GameLaunchSetupActivity activity = (GameLaunchSetupActivity)target;
        HudSessionRecord record = (HudSessionRecord)argument;
        SystemClock.sleep(300);
        GameStatsDatabase db = null;
        try
        {
          db = new GameStatsDatabase(activity.getApplicationContext(), 2);
          HudSessionRecord s = db.loadUnfinishedHudSession();
          // The stored unfinished session replaces the passed record only when both sessionId and
          // launchId match. A null launchId on the passed record keeps the passed record.
          if (s != null && record.sessionId.equals(s.sessionId) && record.launchId != null && record.launchId.equals(s.launchId)) record = s;
          SessionTimer timer = new SessionTimer();
          // A start failure throws, so control goes to the catch block, which reports the restore
          // failure.
          if (!timer.start(record.pauseCount, record.startElapsedMs, record.startWallTime, record.pauseDurationMs)) throw new IllegalStateException("HUD session restore failed");
          timer.stop();
          BatteryManager bm = (BatteryManager)activity.getSystemService(Context.BATTERY_SERVICE);
          // The end battery level falls back to the starting level when BatteryManager is missing
          // or the capacity it reports is negative.
          int endBattery = record.firstBatteryLevel;
          if (bm != null)
          {
            int v = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            if (v >= 0) endBattery = v;
          }
          String stop = record.minFpsText == null ? "" : record.minFpsText;
          String detail = record.maxFpsText == null ? "" : record.maxFpsText;
          // Mark closing, add the finish event, finish the session, then close setup. If any
          // database step throws, the later steps are skipped and the catch block runs instead.
          db.markSessionClosing(record.sessionId);
          db.insertHudEvent(timer.getTotalMs(), timer.getActiveMs(), record.sessionId, "finish");
          // The end time is the timer's end wall time when it is positive, and the current time
          // otherwise.
          db.finishHudSession(record.sessionId, timer.endWallTime > 0L ? timer.endWallTime : System.currentTimeMillis(), timer.getTotalMs(), timer.getActiveMs(), timer.getPauseMs(), timer.pauseCount, record.firstBatteryLevel, endBattery, stop, detail, "user_finish_from_launch_setup");
          activity.finishLaunchSetup();
          Intent intent = timer.buildReportIntent(activity, record.sessionId, record.firstBatteryLevel, endBattery, stop, detail, record.packageName);
          // Opening the report and finishing the activity must happen on the UI thread, so that
          // step is handed to case 3.
          activity.runOnUiThread(new TaskDispatcher(3, activity, intent));
        }
        catch (Exception ignored)
        {
          // Any exception reaches this block, including the IllegalStateException above and a null
          // sessionId.
          activity.restoreFailed();
          activity.runOnUiThread(new GameLaunchTask(activity, 6));
        }
        finally
        {
          // The database is closed on every path, and errors from close are ignored.
          if (db != null) try { db.close(); } catch (Exception ignored) {}
        }
        break;
      case 3:
        GameLaunchSetupActivity setupActivity = (GameLaunchSetupActivity)target;
        Intent intent2 = (Intent)argument;
        // This runs later on the UI thread, so the activity may already be going away. In that
        // case, neither the report nor finish runs.
        if (!setupActivity.isFinishing() && !setupActivity.isDestroyed())
        {
          setupActivity.startActivity(intent2);
          setupActivity.finish();
        }
        break;
      case 4:
        GameProfileActivity activity2 = (GameProfileActivity)target;
        View loadingView = (View)argument;
        // The view is hidden only while sessionsLoaded is still false.
        if (!activity2.sessionsLoaded && loadingView != null) loadingView.setVisibility(View.GONE);
        break;
      case 5:
        Context context = (Context)target;
        Intent intent3 = (Intent)argument;
        context.startActivity(intent3);
        break;
      case 6:
        AnimationState state = (AnimationState)target;
        Context ctx = (Context)argument;
        // If the state has not timed out, nothing happens.
        if (WidgetUpdater.isTimedOut(state))
        {
          Log.w("GameWidgetUpdater", "Widget refresh timeout; cancelling scanner");
          WidgetUpdater.cancelScanner(ctx, state);
        }
        break;
      case 10:
        GfxCheckListener resultHolder = (GfxCheckListener)target;
        GfxPresetProfile resultProfile = (GfxPresetProfile)argument;
        GfxProfileActivity activity3 = resultHolder.activity;
        // The result is dropped if the activity is finishing or destroyed.
        if (!activity3.isFinishing() && !activity3.isDestroyed()) activity3.showResult(resultProfile);
        break;
      case 17:
        HudService hudService = (HudService)target;
        ArrayList samples = (ArrayList)argument;
        try
        {
          // An exception from insertHudSamples is swallowed, so those samples are not stored and
          // no retry happens here.
          hudService.sessionStore.insertHudSamples(samples);
        }
        catch (Exception ex)
        {
          return;
        }
        break;
      case 18:
        HudService hudService2 = (HudService)target;
        String pkg = (String)argument;
        String gamePkg = hudService2.gamePackage;
        // Without a game package, the change is ignored and lastGamePackage is not recorded.
        if (gamePkg == null) return;
        hudService2.lastGamePackage = pkg;
        // lastGamePackage is updated before this check, so it stays current even while stopping or
        // during the countdown.
        if (hudService2.stopping || hudService2.countdownRunning) return;
        boolean onGame = gamePkg.equals(pkg);
        boolean servicePackage = hudService2.servicePackages != null && hudService2.servicePackages.contains(pkg);
        // On returning to the game, the overlay resumes and any pending delayed task is left in
        // place.
        if (onGame)
        {
          hudService2.resumeOverlay();
          return;
        }
        if (hudService2.gameMonitor != null)
        {
          hudService2.gameMonitor.stop();
          hudService2.gameMonitor = null;
        }
        hudService2.restoreMainPanel();
        hudService2.applyVolumeBoost(false);
        hudService2.pauseMeasurement(true);
        // A previous delayed task is cancelled, so at most one is pending.
        if (hudService2.pendingTask != null)
        {
          hudService2.mainHandler.removeCallbacks(hudService2.pendingTask);
          hudService2.pendingTask = null;
        }
        // Packages in servicePackages get 20000 ms and an "external_app" report. Any other package
        // gets 1500 ms before DelayedTask runs.
        long backDelay = servicePackage ? 20000L : 1500L;
        if (servicePackage) hudService2.reportEvent("external_app");
        hudService2.pendingTask = new DelayedTask(hudService2, 2);
        hudService2.mainHandler.postDelayed(hudService2.pendingTask, backDelay);
        break;
      case 19:
        HudService hudService3 = (HudService)target;
        FpsSample fpsSample2 = (FpsSample)argument;
        // Kind 1 updates the FPS row. Kinds 3 and 4 switch real FPS off once, guarded by
        // realFpsEnabled. Other kinds are ignored.
        if (fpsSample2.kind == 1)
        {
          String unit = hudService3.getString(R.string.hud_gfx_row_fps);
          hudService3.updateFps(fpsSample2.value, unit, true);
        }
        else if (fpsSample2.kind == 3 || fpsSample2.kind == 4)
        {
          if (hudService3.realFpsEnabled)
          {
            hudService3.realFpsEnabled = false;
            if (hudService3.gameMonitor != null)
            {
              hudService3.gameMonitor.stop();
              hudService3.gameMonitor = null;
            }
            // pollTask is assigned inside the post, so a second call finds it set and does not
            // post again.
            if (hudService3.mainHandler != null && hudService3.pollTask == null) hudService3.mainHandler.post(hudService3.pollTask = new HudTickTask(hudService3, 0));
          }
        }
        break;
      case 20:
        HudService hudService4 = (HudService)target;
        Intent intent4 = (Intent)argument;
        // The activity is started before the service stops itself.
        hudService4.startActivity(intent4);
        hudService4.stopSelf();
        break;
    }
  }
}
