/*
 * Posts a one-off reminder notification inviting the user back to the game whose package and name
 * arrive in the worker's input data. A run reads the input and makes sure the high-importance
 * channel exists. It then draws the game's icon into a bitmap, builds a tap intent to
 * SwitcherActivity that carries the game, and picks one of four title and body pairs. Finally it
 * sets a preference flag, posts the notification and logs an analytics event. Every path returns
 * success, so WorkManager does not retry this work.
 */
package com.eltevel.gamebooster.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.binding.startup.SwitcherActivity;

import java.util.Random;

import unnamed.Analytics;

public class GameReminderWorker extends Worker {

    private static final String NOTIF_CHANNEL_ID = "game_reminders";
    private static final String NOTIF_CHANNEL_NAME = "Game reminders";
    /**
     * The notification ID is fixed, so a new reminder replaces one that is still shown instead of
     * stacking beside it.
     */
    private static final int NOTIF_ID = 1786;
    private static final String RIM = "credit_";

    public GameReminderWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final Result doWork() {
        Context ctx = getApplicationContext();
        String gameName = getInputData().getString("gameName");
        String gamePackage = getInputData().getString("gamePackage");
        if (gameName == null) gameName = "Game";
        // Without a package there is nothing to draw or open, so the run ends with no notification
        // and still reports success.
        if (gamePackage == null) return Result.success();

        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel ch = new NotificationChannel(NOTIF_CHANNEL_ID, NOTIF_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(ch);
        }

        // The extras tell SwitcherActivity which game to open and which notification type to
        // report. CLEAR_TOP brings an existing SwitcherActivity to the top instead of stacking
        // another one above it.
        Intent openIntent = new Intent(ctx, SwitcherActivity.class);
        openIntent.putExtra("gamePackage", gamePackage);
        openIntent.putExtra("gameName", gameName);
        openIntent.putExtra("analyticsNotificationType", "PLAY_LAST_GAME");
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PackageManager pm = ctx.getPackageManager();
        Drawable drawable;
        // A package that is no longer installed throws NameNotFoundException, and the app's own
        // launcher icon is drawn instead.
        try {
            drawable = pm.getApplicationIcon(gamePackage);
        } catch (PackageManager.NameNotFoundException ignored) {
            drawable = ctx.getDrawable(R.mipmap.ic_launcher);
        }
        // An icon with no intrinsic size is drawn at 192 px: createBitmap rejects zero or less.
        Bitmap gameIcon = Bitmap.createBitmap(drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 192, drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 192, Bitmap.Config.ARGB_8888);
        Canvas canvasObj = new Canvas(gameIcon);
        // Setting the bounds to the bitmap size scales the drawable to fill it. For example, a
        // 144x144 icon fills a 144x144 bitmap, and a sizeless one is stretched over 192x192.
        drawable.setBounds(0, 0, canvasObj.getWidth(), canvasObj.getHeight());
        drawable.draw(canvasObj);

        // The game icon is both the expanded picture and the large icon of the expanded view.
        NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
        bigPicStyle.bigPicture(gameIcon);
        bigPicStyle.bigLargeIcon(gameIcon);
        bigPicStyle.setSummaryText(ctx.getString(R.string.gbready_text));

        // With a fixed request code and FLAG_UPDATE_CURRENT, each run reuses one PendingIntent and
        // overwrites its extras with the current game. FLAG_IMMUTABLE supplies the mutability flag
        // that Android 12 and later require.
        PendingIntent pi = PendingIntent.getActivity(ctx, 1786, openIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Pick one of four message variants at random
        Random rnd = new Random();
        // nextInt(4) returns 0 to 3 and each value has a case, so the empty starting strings are
        // always replaced.
        int variant = rnd.nextInt(4);
        String notifTitle = "";
        String notifBody = "";
        switch (variant) {
            case 0:
                notifTitle = ctx.getString(R.string.jump_back_in_where_you_left_off);
                notifBody = ctx.getString(R.string.gbready_text);
                break;
            case 1:
                notifTitle = "⏯️ " + ctx.getString(R.string.continue_text);
                notifBody = ctx.getString(R.string.go_back_to_your_last_game_and_keep_the_action_going);
                break;
            case 2:
                notifTitle = "🔥 " + ctx.getString(R.string.return_to_last_game);
                notifBody = ctx.getString(R.string.replay_now_to_test_your_performance);
                break;
            case 3:
                notifTitle = "🕹️ " + ctx.getString(R.string.let_s_play_again);
                notifBody = ctx.getString(R.string.open_your_last_game_and_jump_back_in_instantly);
                break;
        }

        // The name follows the default preferences file pattern "<package>_preferences". The key
        // actually written is "credit_credit_play_last", because RIM is prepended.
        SharedPreferences p = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = p.edit();
        ed.putInt(RIM + "credit_play_last", 1);
        ed.apply();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, NOTIF_CHANNEL_ID);
        builder.setSmallIcon(R.drawable.baseline_info_24);
        builder.setStyle(bigPicStyle);
        // For example, a game named Chess with variant 2 gets the title "Chess — 🔥 " followed by
        // the return_to_last_game text.
        builder.setContentTitle(gameName + " — " + notifTitle);
        builder.setContentText(notifBody);
        builder.setContentIntent(pi);
        // Auto-cancel, so tapping removes the notification. High priority applies below
        // API 26, where channels do not exist.
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        nm.notify(NOTIF_ID, builder.build());

        // The event is logged only after notify, so a run that ends early for a missing package
        // logs nothing.
        Analytics.logEvent("notification_shown", "PLAY_LAST_GAME");

        gameIcon.recycle();
        return Result.success();
    }
}
