/*
 * Handles push messages: a new registration token goes to the token sync, and each data message
 * carrying a "case" key may post a notification, record a credit, or schedule a delayed reminder.
 * onMessageReceived reads the case, checks a stored flag or the game database where that case has
 * a gate, usually records a credit through addCredit, builds a PendingIntent to SwitcherActivity
 * (or to the store listing), picks one of several random title and text variants, and posts
 * through showNotification or a builder of its own. For PLAY_LAST_GAME it either posts a
 * notification with the game's icon at once or, earlier in the day, hands the game to
 * scheduleGameReminder, which keeps a single unique WorkManager job for GameReminderWorker. All
 * notifications share one high-importance channel, and each case posts under its own fixed id, so
 * a repeat of a case replaces its earlier notification.
 */
package com.eltevel.gamebooster.service.messaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.tasks.Tasks;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.receiver.GameReminderWorker;
import com.eltevel.gamebooster.ui.binding.startup.SwitcherActivity;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import unnamed.Analytics;
import unnamed.FpsPrefs;
import unnamed.GameStatsDatabase;
import unnamed.TaskDispatcher2;
import unnamed.TokenSync;

/**
 * Receives token and message callbacks on the messaging service; no state outlives a call except
 * the prefs field.
 */
public class FirebaseMService extends FirebaseMessagingService {

    /**
     * Reassigned with a new FpsPrefs on every data message, so it only holds what the latest
     * onMessageReceived call built.
     */
    public FpsPrefs prefs;

    /**
     * A new token goes to the app's server through the token sync (TaskDispatcher2 kind 6), which
     * sends it only when it differs from the stored one.
     */
    @Override
    public void onNewToken(String token) {
        TokenSync tokenSync = new TokenSync(getApplicationContext());
        // Tasks.forResult wraps the token in an already-completed successful task, which is the
        // form onComplete takes.
        new TaskDispatcher2(6, tokenSync, tokenSync).onComplete(Tasks.forResult(token));
    }

    /**
     * Dispatches a data message on the value under its "case" key. A message with an empty data
     * map, a missing "case" key or an unknown case value posts nothing. A case can also stop early
     * when its gate holds: a zero insight count, HUD already on, an active subscription, no stored
     * or no longer installed last game, or a non-empty game table.
     */
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages that carry only a notification payload have an empty data map and end here.
        if (remoteMessage.getData().size() > 0) {
            // Same channel id that showNotification uses, so the notifications built inline in
            // PLAY_LAST_GAME and OTHER_USERS land in the same channel as the rest.
            String channelId = "server_based_notifications";
            prefs = new FpsPrefs(getApplicationContext(), 13);

            // Picks which text variant each case shows; every inner switch draws a bound equal to
            // its number of variants.
            Random random = new Random();
            // Credits go through this second FpsPrefs instance, while the gates read through the
            // prefs field; both are built with the same arguments.
            FpsPrefs creditManager = new FpsPrefs(getApplicationContext(), 13);

            String caseType = null;
            String title, text;
            int iconResId;
            Intent notificationIntent;
            PendingIntent contentIntent;
            int requestCode;

            // Map.get returns null when the key is absent, which the null check below turns into a
            // no-op.
            caseType = remoteMessage.getData().get("case");

            if (caseType != null) {
                switch (caseType) {
                    case "INSIGHT":
                        // A count of zero or less means there is nothing to report, so no
                        // notification and no credit.
                        int insightsCount = prefs.prefs.getInt("INSIGHTS_TOTAL", 0);
                        if (insightsCount <= 0) break;

                        notificationIntent = new Intent(getApplicationContext(), SwitcherActivity.class);
                        notificationIntent.putExtra("notificationType", "INSIGHT");

                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // Request code 4 only tells this PendingIntent apart from the other cases;
                        // the notification id is set further down.
                        requestCode = 4;

                        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this
                        // intent's extras, and Android 12 and later require FLAG_IMMUTABLE or
                        // FLAG_MUTABLE.
                        contentIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, notificationIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        // nextInt(5) returns 0 to 4, one value per variant; default shares the
                        // last variant.
                        int designNum = random.nextInt(5);

                        switch (designNum) {
                            case 0:
                                title = this.getString(R.string.insight_notification_title_1);
                                // The count serves both to choose the plural form and as the
                                // format argument, so with a count of 3 the "other" form is chosen
                                // and 3 fills its placeholder.
                                text = this.getResources().getQuantityString(R.plurals.insight_notification_content_1, insightsCount, insightsCount);
                                break;
                            case 1:
                                title = this.getString(R.string.insight_notification_title_2);
                                text = this.getResources().getQuantityString(R.plurals.insight_notification_content_2, insightsCount, insightsCount);
                                break;
                            case 2:
                                title = this.getString(R.string.insight_notification_title_3);
                                text = this.getResources().getQuantityString(R.plurals.insight_notification_content_3, insightsCount, insightsCount);
                                break;
                            case 3:
                                title = this.getString(R.string.insight_notification_title_4);
                                text = this.getResources().getQuantityString(R.plurals.insight_notification_content_4, insightsCount, insightsCount);
                                break;
                            case 4:
                            default:
                                title = this.getString(R.string.insight_notification_title_5);
                                text = this.getResources().getQuantityString(R.plurals.insight_notification_content_5, insightsCount, insightsCount);
                                break;
                        }

                        iconResId = R.drawable.insights;
                        // Notification id 1792; a later INSIGHT message replaces the notification
                        // still shown under this id.
                        requestCode = 1792;

                        showNotification(contentIntent, title, text, iconResId, requestCode, caseType);

                        break;
                    case "ANALYSE":
                        // The key becomes "credit_credit_analyse"; the credit is added on every
                        // ANALYSE message since this case has no gate.
                        creditManager.addCredit(1, "credit_".concat("credit_analyse"));
                        notificationIntent = new Intent(getApplicationContext(), SwitcherActivity.class);
                        notificationIntent.putExtra("notificationType", "ANALYSE");

                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        requestCode = 1789;

                        contentIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, notificationIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        // nextInt(4) covers cases 0 to 3, so the empty defaults below only satisfy
                        // definite assignment.
                        designNum = random.nextInt(4);

                        title = "";
                        text = "";

                        switch (designNum) {
                            case 0:
                                title = "\uD83D\uDD0D " + this.getString(R.string.analyze_title_1);
                                text = getString(R.string.analyze_content_1);
                                break;
                            case 1:
                                title = "⚡ " + this.getString(R.string.analyze_title_2);
                                text = getString(R.string.analyze_content_2);
                                break;
                            case 2:
                                title = "\uD83D\uDDA5\uFE0F " + this.getString(R.string.analyze_title_3);
                                text = getString(R.string.analyze_content_3);
                                break;
                            case 3:
                                title = "\uD83C\uDFAE " + this.getString(R.string.analyze_title_4);
                                text = getString(R.string.analyze_content_4);
                                break;
                        }

                        iconResId = R.drawable.analyse_24_not;
                        requestCode = 1789;

                        showNotification(contentIntent, title, text, iconResId, requestCode, caseType);

                        break;
                    case "ENABLE_HUD":

                        // With the HUD already on, the case ends before any credit or
                        // notification.
                        if (prefs.prefs.getBoolean("HUD_ENABLED", false)) {
                            break;
                        } else {
                            creditManager.addCredit(1, "credit_".concat("credit_enable_hud"));
                        }

                        notificationIntent = new Intent(getApplicationContext(), SwitcherActivity.class);
                        notificationIntent.putExtra("notificationType", "ENABLE_HUD");

                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        requestCode = 1788;

                        // This PendingIntent is created with request code 0 rather than the 1788
                        // assigned above.
                        contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        designNum = random.nextInt(4);

                        title = "";
                        text = "";

                        switch (designNum) {
                            case 0:
                                title = this.getString(R.string.hud_title_1) + " \uD83C\uDFAE";
                                text = this.getString(R.string.hud_content_1);
                                break;
                            case 1:
                                title = "\uD83D\uDD79\uFE0F " + this.getString(R.string.hud_title_2);
                                text = this.getString(R.string.hud_content_2);
                                break;
                            case 2:
                                title = this.getString(R.string.hud_title_3) + " ⚡";
                                text = getString(R.string.hud_content_3);
                                break;
                            case 3:
                                title = "\uD83D\uDD0D " + this.getString(R.string.hud_title_4);
                                text = getString(R.string.hud_content_4);
                                break;
                        }

                        iconResId = R.drawable.hud_notification;
                        requestCode = 1788;

                        showNotification(contentIntent, title, text, iconResId, requestCode, caseType);

                        break;
                    case "PLAY_LAST_GAME":
                        // Separate preference file; only its "last_play_time" value is read, as a
                        // possible reminder time.
                        SharedPreferences gameTimePrefs = getApplicationContext().getSharedPreferences("game_time_prefs", MODE_PRIVATE);

                        // Cancel any pending reminder before showing or rescheduling one
                        WorkManager workManager = WorkManager.getInstance(getApplicationContext());
                        // The cancelled name matches the unique work name that
                        // scheduleGameReminder enqueues. That keeps at most one reminder pending.
                        workManager.cancelUniqueWork("game_retry_single");

                        // The credit is added before the stored game is checked, so it counts even
                        // when nothing is shown or scheduled.
                        creditManager.addCredit(1, "credit_".concat("credit_play_last"));

                        // "null_?string" marks that no last game is stored; the title lookup falls
                        // back to the same marker.
                        String pkg = prefs.prefs.getString("package_name_last", "null_?string");

                        String appName = prefs.prefs.getString("package_name_last_app_title", "null_?string");

                        // Without a stored game, the case ends after cancelling the reminder and
                        // adding the credit.
                        if (!pkg.equals("null_?string")) {

                            PackageManager pm = this.getApplicationContext().getPackageManager();
                            try {
                                // Only used as an existence check: a package no longer installed
                                // throws, the marker is written back so later messages skip it,
                                // and break leaves the switch.
                                pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
                            } catch (PackageManager.NameNotFoundException e) {
                                prefs.putString("package_name_last", "null_?string");
                                break;
                            }
                            long systemTimeMillis = System.currentTimeMillis();
                            Calendar calNow = Calendar.getInstance();
                            int currentHour = calNow.get(Calendar.HOUR_OF_DAY);
                            // Before 15:00 local time a reminder is scheduled; from 15:00 on the
                            // notification is posted at once in the else branch.
                            if (currentHour < 15 || currentHour >= 24) {
                                int changedHour = 18;
                                calNow.set(Calendar.HOUR_OF_DAY, changedHour);
                                calNow.set(Calendar.MINUTE, 0);
                                calNow.set(Calendar.SECOND, 0);
                                calNow.set(Calendar.MILLISECOND, 0);
                                // If 18:00 today is not ahead of now, the target moves to 18:00
                                // tomorrow.
                                if (calNow.getTimeInMillis() <= systemTimeMillis) {
                                    calNow.add(Calendar.DAY_OF_YEAR, 1);
                                }
                                long scheduledGoodTime = calNow.getTimeInMillis();
                                // A missing value gives 0, which lies in the past and so yields no
                                // habit delay.
                                long habitStarted = gameTimePrefs.getLong("last_play_time", 0L);
                                // Long.MAX_VALUE marks a target that is not ahead of now, so the
                                // smaller delay wins the comparison below.
                                long delayGood = (scheduledGoodTime > systemTimeMillis) ? scheduledGoodTime - systemTimeMillis : Long.MAX_VALUE;
                                long delayHabit = (habitStarted > systemTimeMillis) ? habitStarted - systemTimeMillis : Long.MAX_VALUE;
                                // When neither target lies ahead, the reminder goes to the next
                                // day's 18:00 plus a random offset.
                                if (delayGood == Long.MAX_VALUE && delayHabit == Long.MAX_VALUE) {
                                    calNow.add(Calendar.DAY_OF_YEAR, 1);
                                    changedHour = 18;
                                    calNow.set(Calendar.HOUR_OF_DAY, changedHour);
                                    calNow.set(Calendar.MINUTE, 0);
                                    calNow.set(Calendar.SECOND, 0);
                                    calNow.set(Calendar.MILLISECOND, 0);
                                    // nextInt(5) hours and nextInt(60) minutes put the reminder
                                    // between 18:00 and 22:59.
                                    int randomHours = new Random().nextInt(5);
                                    int randomMinutes = new Random().nextInt(60);
                                    calNow.add(Calendar.HOUR_OF_DAY, randomHours);
                                    calNow.add(Calendar.MINUTE, randomMinutes);
                                    long delayToNotification = calNow.getTimeInMillis() - systemTimeMillis;
                                    scheduleGameReminder(appName, pkg, delayToNotification);
                                    break;
                                }
                                // A stored play time that is ahead of now and sooner than 18:00
                                // wins; a tie goes to the evening window.
                                if (delayHabit < delayGood) {
                                    scheduleGameReminder(appName, pkg, delayHabit);
                                } else {
                                    // Example: at 10:30 with a past play time, delayHabit is MAX,
                                    // so with 2 random hours and 15 minutes the reminder lands at
                                    // 20:15, a delay of 9 h 45 min.
                                    changedHour = 18;
                                    calNow.set(Calendar.HOUR_OF_DAY, changedHour);
                                    calNow.set(Calendar.MINUTE, 0);
                                    calNow.set(Calendar.SECOND, 0);
                                    calNow.set(Calendar.MILLISECOND, 0);
                                    int randomHours = new Random().nextInt(5);
                                    int randomMinutes = new Random().nextInt(60);
                                    calNow.add(Calendar.HOUR_OF_DAY, randomHours);
                                    calNow.add(Calendar.MINUTE, randomMinutes);
                                    long delayToNotification = calNow.getTimeInMillis() - systemTimeMillis;
                                    scheduleGameReminder(appName, pkg, delayToNotification);
                                }
                            } else {

                                // This path passes "analyticsNotificationType" instead of
                                // "notificationType", together with the game package and name
                                // under the same keys scheduleGameReminder puts in the worker
                                // data.
                                notificationIntent = new Intent(getApplicationContext(), SwitcherActivity.class);
                                notificationIntent.putExtra("analyticsNotificationType", "PLAY_LAST_GAME");
                                notificationIntent.putExtra("gamePackage", pkg);
                                notificationIntent.putExtra("gameName", appName);

                                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                requestCode = 2;

                                contentIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, notificationIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                                PackageManager iconPackageManager = getPackageManager();
                                Drawable drawable;
                                try {
                                    // The package was found above, but if the lookup fails here
                                    // the app's own launcher icon is used instead.
                                    drawable = iconPackageManager.getApplicationIcon(pkg);
                                } catch (PackageManager.NameNotFoundException e) {
                                    drawable = getApplicationContext().getDrawable(R.mipmap.ic_launcher);
                                }
                                // The icon is drawn at its intrinsic size, or at 192 px when it has
                                // none: createBitmap rejects a width or height of zero or less.
                                Bitmap bitmap = Bitmap.createBitmap(
                                        drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 192,
                                        drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 192,
                                        Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bitmap);
                                // Setting the bounds to the full canvas scales the drawable to
                                // fill the bitmap before it is drawn.
                                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                drawable.draw(canvas);


                                title = "";
                                text = "";

                                // nextInt(4) covers all four variants below.
                                designNum = random.nextInt(4);

                                switch (designNum) {
                                    case 0:
                                        title = this.getString(R.string.jump_back_in_where_you_left_off);
                                        text = this.getString(R.string.gbready_text);
                                        break;

                                    case 1:
                                        title = "\u23EF\uFE0F " + this.getString(R.string.continue_text);
                                        text = this.getString(R.string.go_back_to_your_last_game_and_keep_the_action_going);
                                        break;

                                    case 2:
                                        title = "\uD83D\uDD25 " + this.getString(R.string.return_to_last_game);
                                        text = this.getString(R.string.replay_now_to_test_your_performance);
                                        break;

                                    case 3:
                                        title = "\uD83D\uDD79\uFE0F " + this.getString(R.string.let_s_play_again);
                                        text = this.getString(R.string.open_your_last_game_and_jump_back_in_instantly);
                                        break;
                                }

                                // The game icon serves as both the expanded picture and the large
                                // icon.
                                NotificationCompat.BigPictureStyle myStyle = new NotificationCompat.BigPictureStyle();
                                myStyle.bigPicture(bitmap);
                                myStyle.bigLargeIcon(bitmap);
                                myStyle.setSummaryText(this.getString(R.string.gbready_text));

                                // Example: with a stored title "Racer", the result reads "Racer —
                                // " followed by the chosen title.
                                title = appName + " — " + title;

                                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                                // Notification channels exist only from Android 8.0; creating one
                                // again with the same id does not reset the user's settings for
                                // it.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    CharSequence channelName = "Server-based notifications";
                                    int importance = NotificationManager.IMPORTANCE_HIGH;
                                    NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                                    notificationManager.createNotificationChannel(channel);
                                }

                                // Notification id for this case; a new PLAY_LAST_GAME notification
                                // replaces the one still shown.
                                requestCode = 1786;

                                NotificationCompat.Builder builder;

                                builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
                                builder.setSmallIcon(R.drawable.ic_stat_name);
                                builder.setStyle(myStyle);
                                builder.setContentTitle(title);
                                builder.setContentText(text);
                                builder.setContentIntent(contentIntent);
                                builder.setCategory(Notification.CATEGORY_RECOMMENDATION);
                                builder.setAutoCancel(true);
                                // Priority only applies below Android 8.0; from 8.0 on the
                                // channel's importance decides.
                                builder.setPriority(Notification.PRIORITY_HIGH);

                                notificationManager.notify(requestCode, builder.build());

                                // Logged with the fixed case name, since this path does not go
                                // through showNotification.
                                Analytics.logEvent("notification_shown", "PLAY_LAST_GAME");

                                bitmap.recycle();
                            }
                        }

                        break;
                    case "SUBS":
                        // An active subscription ends the case before any credit or notification.
                        if (((SharedPreferences) prefs.prefs).getBoolean("KEY_SUBS", false)) {
                            break;
                        } else {
                            creditManager.addCredit(1, "credit_".concat("credit_subs"));
                        }

                        notificationIntent = new Intent(getApplicationContext(), SwitcherActivity.class);
                        // The intent extra is "SUBS_UP" rather than the incoming case name, and
                        // the same value is passed to analytics below.
                        notificationIntent.putExtra("notificationType", "SUBS_UP");

                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        requestCode = 1791;

                        contentIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, notificationIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        // nextInt(2) covers both variants.
                        designNum = random.nextInt(2);

                        title = "";
                        text = "";

                        switch (designNum) {
                            case 0:
                                title = this.getString(R.string.unlock_all_benefits_with_your_subscription) + " \uD83D\uDD25";
                                text = this.getString(R.string.hud_unlock_all_adfree_text);
                                break;
                            case 1:
                                title = "\uD83D\uDC8E " + this.getString(R.string.unlock_all_premium_features_with_your_subscription);
                                text = this.getString(R.string.fps_unlock_ad_free_experience_exclusive_hud_and_advanced_analysis_tools_all_in_one);
                                break;
                        }

                        iconResId = R.drawable.diamond_24px_white;
                        requestCode = 1791;

                        showNotification(contentIntent, title, text, iconResId, requestCode, "SUBS_UP");

                        break;
                    case "ADD_FIRST_GAME":

                        GameStatsDatabase gameStatsDatabase = new GameStatsDatabase(getApplicationContext(), 0);

                        try {
                            SQLiteDatabase db = gameStatsDatabase.getReadableDatabase();

                            boolean isEmpty;
                            Cursor cursor = null;

                            try {
                                // SELECT 1 with LIMIT 1 only tests whether any row exists;
                                // moveToFirst returns false on an empty result, which means no
                                // game has been added.
                                cursor = db.rawQuery("SELECT 1 FROM game_or_app_table_2 LIMIT 1", null);
                                isEmpty = !cursor.moveToFirst();
                            } finally {
                                // Cursor and database are closed even when the query throws, and
                                // the outer finally then closes the helper; the exception itself
                                // still propagates out of this method.
                                if (cursor != null) cursor.close();
                                db.close();
                            }

                            // Both the credit and the notification depend on the table being
                            // empty.
                            if (isEmpty) {
                                creditManager.addCredit(1, "credit_".concat("credit_add_game"));

                                notificationIntent = new Intent(getApplicationContext(), SwitcherActivity.class);
                                notificationIntent.putExtra("notificationType", "ADD_FIRST_GAME");

                                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                requestCode = 1;

                                contentIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, notificationIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                title = "";
                                text = "";

                                designNum = random.nextInt(4);

                                switch (designNum) {
                                    case 0:
                                        title = this.getString(R.string.no_games_added_title_1) + " \uD83C\uDFAE";
                                        text = this.getString(R.string.no_games_added_content_1);
                                        break;
                                    case 1:
                                        title = "\u26A0\uFE0F " + this.getString(R.string.no_games_added_title_2);
                                        text = this.getString(R.string.no_games_added_content_2);
                                        break;
                                    case 2:
                                        title = "\uD83D\uDEE0\uFE0F " + this.getString(R.string.no_games_added_title_3);
                                        text = this.getString(R.string.no_games_added_content_3);
                                        break;
                                    case 3:
                                        title = this.getString(R.string.no_games_added_title_4);
                                        text = "➕ " + getString(R.string.no_games_added_content_4);
                                        break;
                                }

                                iconResId = R.drawable.gamepad_circle_down_24px;
                                // Notification id 1787, separate from the PendingIntent request
                                // code 1.
                                requestCode = 1787;

                                showNotification(contentIntent, title, text, iconResId, requestCode, caseType);
                            }
                        } finally {
                            gameStatsDatabase.close();
                        }

                        break;
                    case "OTHER_USERS":

                        // Added unconditionally; this case has no gate and the key becomes
                        // "credit_other_user".
                        creditManager.addCredit(1, "credit_".concat("other_user"));

                        title = "\u26A0\uFE0F " + this.getString(R.string.the_application_has_not_been_verified);
                        text = this.getString(R.string.official_version_install_text);

                        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            CharSequence channelName = "Server-based notifications";
                            int importance = NotificationManager.IMPORTANCE_HIGH;
                            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                            notificationManager.createNotificationChannel(channel);
                        }

                        // ACTION_VIEW on this https URI opens whichever app handles the store
                        // listing.
                        Uri storeUri = Uri.parse("https://play.google.com/store/apps/details?id=com.eltevel.gamebooster");

                        Intent storeIntent = new Intent(Intent.ACTION_VIEW, storeUri);
                        // The same PendingIntent serves both the tap on the notification and the
                        // download action button.
                        PendingIntent pendingStoreIntent = PendingIntent.getActivity(getApplicationContext(), 100, storeIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        NotificationCompat.Builder errorBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);
                        errorBuilder.setSmallIcon(R.drawable.warn_40px);
                        errorBuilder.setContentTitle(title);
                        errorBuilder.setContentText(text != null ? text : "");
                        errorBuilder.setAutoCancel(true);
                        errorBuilder.setPriority(Notification.PRIORITY_HIGH);
                        errorBuilder.setContentIntent(pendingStoreIntent);
                        String actionTitle = getString(R.string.download_from_the_play_store);
                        NotificationCompat.Action downloadAction = new NotificationCompat.Action(R.drawable.download_24px, actionTitle, pendingStoreIntent);
                        errorBuilder.addAction(downloadAction);

                        // Posted under id 1790 with no analytics event, since showNotification is
                        // not used here.
                        notificationManager.notify(1790, errorBuilder.build());
                        break;
                }
            }
        }
    }

    /**
     * Posts a notification on the shared channel for INSIGHT, ANALYSE, ENABLE_HUD, SUBS and
     * ADD_FIRST_GAME. requestCode is used as the notification id, so a second call with the same
     * code replaces what is shown under it. A null title or text becomes an empty string, a null
     * pendingIntent leaves the notification without a tap action, and caseType is only used as the
     * analytics label.
     */
    public final void showNotification(PendingIntent pendingIntent, String title, String text, int iconResId, int requestCode, String caseType) {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Server-based notifications";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("server_based_notifications", name, importance);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder errorBuilder = new NotificationCompat.Builder(getApplicationContext(), "server_based_notifications");
        errorBuilder.setSmallIcon(iconResId);
        errorBuilder.setContentTitle(title != null ? title : "");
        errorBuilder.setContentText(text != null ? text : "");
        errorBuilder.setAutoCancel(true);
        errorBuilder.setPriority(Notification.PRIORITY_HIGH);

        if (pendingIntent != null) {
            errorBuilder.setContentIntent(pendingIntent);
        }

        // Hour of day in the device's local time zone, 0 to 23.
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // Sound, vibration and lights only during the day; silent otherwise
        if (currentHour >= 8 && currentHour < 23) {
            // On Android 8.0 and later, sound and vibration follow the channel settings rather
            // than these defaults. DEFAULT_ALL also sets FLAG_SHOW_LIGHTS.
            errorBuilder.setDefaults(Notification.DEFAULT_ALL);
        } else {
            errorBuilder.setSilent(true);
        }

        notificationManager.notify(requestCode, errorBuilder.build());

        Analytics.logEvent("notification_shown", caseType);
    }

    /**
     * Schedules the reminder that GameReminderWorker runs after delayMillis, with the game's name
     * and package as input under "gameName" and "gamePackage". The work is enqueued under the
     * unique name "game_retry_single", so only the latest request stays pending; the tag is an
     * extra handle for finding or cancelling it.
     */
    public final void scheduleGameReminder(String appName, String pkg, long delayMillis) {
        LinkedHashMap<String, String> inputData = new LinkedHashMap<>();
        inputData.put("gameName", appName);
        inputData.put("gamePackage", pkg);

        Data data = new Data(inputData);

        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(GameReminderWorker.class);
        requestBuilder.setInputData(data);
        requestBuilder.setInitialDelay(delayMillis, TimeUnit.MILLISECONDS);
        requestBuilder.addTag("game_retry_worker");
        OneTimeWorkRequest workRequest = requestBuilder.build();

        WorkManager workManager = WorkManager.getInstance(getApplicationContext());

        // REPLACE cancels any unfinished work under the same name before enqueuing this request.
        workManager.enqueueUniqueWork("game_retry_single", ExistingWorkPolicy.REPLACE, workRequest);
    }
}
