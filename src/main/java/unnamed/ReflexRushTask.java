/*
 * Runnable whose action code selects a step of the reflex game screen: settling the timer pulse,
 * re-enabling result buttons, showing an interstitial ad, spawning targets in a self-rescheduling
 * loop, or resetting state and starting a new round. All steps read and write fields of the shared
 * activity and post work on its main handler. The spawn step reposts itself only while running is
 * true, so clearing running ends that loop.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.reflex.ReflexRushActivity;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;

import java.util.Random;

public final class ReflexRushTask implements Runnable {
   public final int action;
   public final ReflexRushActivity activity;

   public ReflexRushTask(ReflexRushActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void run() {
      int action = this.action;
      ReflexRushActivity activity = this.activity;
      switch (action) {
      case 0:
         // Scales the timer text back to normal size over 140 ms.
         activity.timerText.animate().scaleX(1.0F).scaleY(1.0F).setDuration(140L).start();
         return;
      case 1:
         // Does nothing once the activity is finishing or destroyed.
         if (!activity.isFinishing() && !activity.isDestroyed()) {
            View overlay = activity.resultPanel;
            if (overlay != null && overlay.getVisibility() == View.VISIBLE) {
               activity.setActionButtonsEnabled(true);
            }
         }
         return;
      case 2:
         // An ad is only tried between rounds, while the result panel is showing, ads are allowed
         // and none has been shown yet.
         if (!activity.isFinishing() && !activity.isDestroyed() && !activity.running) {
            View overlay = activity.resultPanel;
            if (overlay != null && overlay.getVisibility() == View.VISIBLE && !activity.adShown && activity.adAllowed
                  && !activity.isFinishing() && !activity.isDestroyed()) {
               LevelPlayInterstitialAd interstitialAd = activity.interstitialAd;
               // When the ad is missing or not loaded yet, the activity's not-ready handler runs
               // instead.
               if (interstitialAd != null && interstitialAd.isAdReady()) {
                  activity.interstitialAd.showAd(activity);
               } else {
                  activity.onInterstitialNotReady();
               }
            }
         }
         return;
      case 3: {
         // spawns one target and schedules the next spawn
         Handler handler = activity.mainHandler;
         boolean running = activity.running;
         if (running) {
            Random random = activity.random;
            if (running) {
               int width = activity.playArea.getWidth();
               int height = activity.playArea.getHeight();
               if (width > 0 && height > 0) {
                  // The roll in 0..99 picks the type: 0-59 normal (60%), 60-75 bonus (16%), 76-90
                  // miss (15%), 91-99 trap (9%).
                  int roll = random.nextInt(100);
                  int type;
                  if (roll < 60) {
                     type = 0;
                  } else if (roll < 76) {
                     type = 1;
                  } else if (roll < 91) {
                     type = 2;
                  } else {
                     type = 3;
                  }
                  // Lifetime shrinks as the round goes on: 1050 ms at fraction 0, 1050-285=765 ms
                  // at 0.5, and 480 ms at 1.0.
                  long lifetime = 1050L - Math.round(activity.getElapsedFraction() * 570.0F);
                  int size;
                  // Bonus and miss targets are drawn larger, 84 dp against 70 dp.
                  if (type != 1 && type != 2) {
                     size = activity.dpToPx(70);
                  } else {
                     size = activity.dpToPx(84);
                  }
                  TextView view = new TextView(activity);
                  view.setGravity(Gravity.CENTER);
                  view.setTypeface(Typeface.DEFAULT_BOLD);
                  view.setSingleLine(false);
                  view.setMaxLines(2);
                  view.setIncludeFontPadding(false);
                  view.setLineSpacing(0.0F, 0.92F);
                  view.setShadowLayer(4.0F, 0.0F, 2.0F, Color.parseColor("#55000000"));
                  view.setElevation(activity.dpToPx(8));
                  // The target record is attached as the view's tag, so code holding only the view
                  // can read its type, points and timing.
                  ReflexTarget target = new ReflexTarget(type, System.currentTimeMillis());
                  target.lifetime = lifetime;
                  // Normal targets start at 20 points with a floor of 3. Bonus targets start at 45
                  // with a floor of 10 and are flagged as bonus.
                  if (type == 0) {
                     target.points = 20;
                     target.minPoints = 3;
                     target.currentPoints = 20;
                     activity.styleNormalTarget(view, 20);
                  } else if (type == 1) {
                     target.points = 45;
                     target.minPoints = 10;
                     target.currentPoints = 45;
                     target.bonus = true;
                     activity.styleTargetView(view, 45, true);
                  } else if (type == 2) {
                     // Text color is set twice. The resource color set last is the one that stays.
                     view.setText(activity.getString(R.string.reflex_target_miss_text));
                     view.setTextSize(11.0F);
                     view.setTextColor(ReflexRushActivity.colorBonusText);
                     view.setBackground(activity.createRoundedBackground(activity.getColor(R.color.reflex_bonus_surface),
                           activity.getColor(R.color.reflex_bonus_stroke)));
                     view.setTextColor(activity.getColor(R.color.reflex_bonus_text));
                  } else {
                     view.setText(activity.getString(R.string.reflex_target_trap_text));
                     view.setTextSize(11.0F);
                     view.setTextColor(ReflexRushActivity.colorPale);
                     view.setBackground(activity.createRoundedBackground(activity.getColor(R.color.reflex_trap_surface),
                           activity.getColor(R.color.reflex_trap_stroke)));
                     view.setTextColor(activity.getColor(R.color.reflex_trap_text));
                  }
                  view.setTag(target);
                  // Clamped to at least 1 because Random.nextInt throws for a bound of zero or
                  // less, for example when an 84 dp target is wider than the play area.
                  int maxLeft = Math.max(1, width - size);
                  int maxTop = Math.max(1, height - size);
                  FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
                  params.leftMargin = random.nextInt(maxLeft);
                  params.topMargin = random.nextInt(maxTop);
                  activity.playArea.addView(view, params);
                  // Only the two scoring types get a tick task, which receives both the view and
                  // its target.
                  if (type == 0 || type == 1) {
                     handler.post(new TargetTickTask(2, activity, view, target));
                  }
                  view.setScaleX(0.35F);
                  view.setScaleY(0.35F);
                  view.setAlpha(0.0F);
                  view.animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(120L)
                        .setInterpolator(new AccelerateDecelerateInterpolator()).start();
                  view.setOnClickListener(new ReflexClickListener(activity, 0));
                  // Schedules this view's expiry step lifetime ms after spawning.
                  handler.postDelayed(new ReflexViewTask(activity, view, 0), lifetime);
               }
            }
            // The spawn interval falls from 720 ms at fraction 0 to 340 ms at 1.0. The repost also
            // happens when the play area has no size yet, so spawning goes on once it is laid out.
            handler.postDelayed(this, 720L - Math.round(activity.getElapsedFraction() * 380.0F));
         }
         return;
      }
      default: {
         // resets the round state and starts a new game
         // The previous round is stopped before running is set and its state is overwritten.
         activity.resetPlayArea();
         activity.running = true;
         activity.startTime = System.currentTimeMillis();
         // Set to -1 so it differs from any second count reached in the round.
         activity.lastSecond = -1;
         activity.score = 0;
         activity.hitCount = 0;
         activity.missCount = 0;
         activity.combo = 0;
         activity.bestCombo = 0;
         activity.trapCount = 0;
         activity.totalReaction = 0L;
         // Long.MAX_VALUE so the first measured reaction is smaller and becomes the best.
         activity.bestReaction = Long.MAX_VALUE;
         activity.playArea.removeAllViews();
         activity.timerText.setText(activity.getString(R.string.reflex_timer_start));
         activity.timerText.setTextColor(Color.WHITE);
         activity.timerText.setBackgroundResource(R.drawable.reflex_timer_normal_bg);
         activity.timerText.setScaleX(1.0F);
         activity.timerText.setScaleY(1.0F);
         activity.updateHud();
         activity.resetHud();
         (activity.countDownTimer = new ReflexCountdown(activity)).start();
         // Posts the activity's actionRunner only after all round state has been reset and the
         // countdown started.
         activity.mainHandler.post(activity.actionRunner);
         return;
      }
      }
   }
}
