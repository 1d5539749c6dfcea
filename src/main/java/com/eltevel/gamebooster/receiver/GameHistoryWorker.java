/*
 * Turns a finished game session into a one-off comparison notification. doWork checks its two
 * inputs and opens the stats database. It finds the session table by a fixed name or by scanning
 * for any table with the needed columns, loads the current row and averages the earlier rows of
 * the same package. buildNotificationContent then picks a message by a fixed order of thresholds,
 * and only after postAnalysisNotification succeeds are three preference values written. Column
 * names are looked up through a lower-cased map so that queries use each column's real spelling,
 * and every cursor and the database helper are closed in finally blocks.
 */
package com.eltevel.gamebooster.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.ListenableWorker;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.binding.startup.SwitcherActivity;

import java.util.HashMap;
import java.util.Locale;

import unnamed.GameStatsDatabase;
import unnamed.HistorySession;
import unnamed.InsightContent;
import unnamed.PreviousStats;
import unnamed.SessionTableInfo;

/**
 * Reads one session from the stats database and compares it with earlier sessions of the same
 * package. It then posts a summary notification and updates preference counters. Every path
 * returns success, whatever happened.
 */
public class GameHistoryWorker extends Worker {

    public GameHistoryWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final ListenableWorker.Result doWork() {

        Context context = getApplicationContext();

        // Both keys must be set by whoever enqueues the work; a missing or blank value ends the
        // run with success and no side effects.
        String sessionId = getInputData().getString("sessionId");
        String packageName = getInputData().getString("packageName");

        if (sessionId == null || sessionId.trim().isEmpty()) {
            return ListenableWorker.Result.success();
        }

        if (packageName == null || packageName.trim().isEmpty()) {
            return ListenableWorker.Result.success();
        }

        // The helper is declared outside the try so the finally block can close it even when
        // opening or any later step throws.
        SQLiteOpenHelper helper = null;

        try {

            helper = new GameStatsDatabase(context, 1);

            SQLiteDatabase db = helper.getReadableDatabase();

            SessionTableInfo tableInfo = findGameSessionTable(db);

            if (tableInfo == null) {
                return ListenableWorker.Result.success();
            }

            // The id column is resolved the same way as in loadSessionRecord and
            // loadPreviousSessionStats, with session_id preferred over id.
            String safeIdCol = tableInfo.getColumn("session_id");

            if (safeIdCol == null) {
                safeIdCol = tableInfo.getColumn("id");
            }

            if (safeIdCol == null || safeIdCol.trim().isEmpty()) {
                return ListenableWorker.Result.success();
            }

            HistorySession current = loadSessionRecord(db, tableInfo, sessionId);

            if (current == null) {
                return ListenableWorker.Result.success();
            }

            // loadSessionRecord gives "" when the row has no package value, so the input package
            // is used instead; otherwise the earlier-session query would match nothing.
            if (current.packageName == null || current.packageName.trim().isEmpty()) {
                current.packageName = packageName;
            }

            // The current session is left out by its id, so the averages cover only earlier
            // sessions.
            PreviousStats previous = loadPreviousSessionStats(db, tableInfo, current.packageName, current.sessionId, current.fpsSource);

            InsightContent analysisContent = buildNotificationContent(context, current, previous);

            // A false result means no notification manager, no POST_NOTIFICATIONS permission on
            // Android 13+, or a failed notify; none of the counters below change then.
            boolean notificationSent = postAnalysisNotification(context, current.packageName, analysisContent.title, analysisContent.text);

            if (!notificationSent) {
                return ListenableWorker.Result.success();
            }

            try {

                // The file name is the package name plus "_preferences", the same file that
                // PreferenceManager's default preferences use.
                SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPreferences.edit();

                int normalInsights = sharedPreferences.getInt("INSIGHTS_TOTAL", 0);

                // The counter grows by one per posted notification and stops at 99: a stored 98
                // becomes 99, and from then on nothing is written.
                if (normalInsights < 99) {
                    editor.putInt("INSIGHTS_TOTAL", normalInsights + 1);
                    editor.apply();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each write has its own try, so a failure in one still lets the others run.
            // credit_history is set to 1, not incremented.
            try {

                SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putInt("credit_history", 1);
                editor.apply();

            } catch (Exception ignored) {
            }

            try {

                SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putBoolean("DETAILED_ANALYSE_NOTIFICATION", true);
                editor.apply();

            } catch (Exception ignored) {
            }

            return ListenableWorker.Result.success();

        } catch (Exception e) {

            e.printStackTrace();

            // Errors also return success, so WorkManager does not retry a failed analysis.
            return ListenableWorker.Result.success();

        } finally {

            try {
                if (helper != null) {
                    helper.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The first matching case wins, so the order of the checks sets the message. Gains are rounded
     * to whole numbers; pingGain is old minus current because a lower ping is better. Example:
     * current score 82 against an old average of 70 fails the much-smoother case (70 is not below
     * 65), then scoreGain 12 picks the performance-improved text with 12.
     */
    public static InsightContent buildNotificationContent(Context context, HistorySession current, PreviousStats previous) {

        InsightContent result = new InsightContent();

        String gameName = current.gameName;

        if (gameName == null || gameName.trim().isEmpty()) {
            gameName = context.getString(R.string.unknown);
        }

        int scoreGain = (int) Math.round(current.performanceScore - previous.oldPerformanceScore);

        int fpsGain = (int) Math.round(current.avgFps - previous.oldAvgFps);

        int pingGain = (int) Math.round(previous.oldAvgPing - current.avgPing);

        // Checked before any comparison, because with no earlier rows the SQL averages are NULL
        // and come back as 0, which would make every gain look large.
        if (previous.sessionCount <= 0) {

            result.title = context.getString(R.string.game_profile_notification_first_session_title, gameName);

            result.text = context.getString(R.string.game_profile_notification_first_session_text);

            return result;
        }

        // A jump from below 65 to at least 75 wins even over a larger numeric gain: 60 to 76 gives
        // this message, not the one with 16.
        if (current.performanceScore >= 75.0 && previous.oldPerformanceScore < 65.0) {

            result.title = context.getString(R.string.game_profile_notification_much_smoother_title, gameName);

            result.text = context.getString(R.string.game_profile_notification_much_smoother_text);

            return result;
        }

        if (scoreGain >= 10) {

            result.title = context.getString(R.string.game_profile_notification_performance_improved_title, gameName);

            result.text = context.getString(R.string.game_profile_notification_performance_improved_text, scoreGain);

            return result;
        }

        if (scoreGain >= 5) {

            result.title = context.getString(R.string.game_profile_notification_ran_smoother_title, gameName);

            result.text = context.getString(R.string.game_profile_notification_ran_smoother_text);

            return result;
        }

        // Scores between -9 and 4 fall through to the FPS and ping checks. A drop of 10 or more
        // reports its size as a positive number.
        if (scoreGain <= -10) {

            result.title = context.getString(R.string.game_profile_notification_performance_dropped_title, gameName);

            result.text = context.getString(R.string.game_profile_notification_performance_dropped_text, Math.abs(scoreGain));

            return result;
        }

        // FPS gains count only for sessions whose source is FPS, in any letter case, and only if
        // ping did not worsen by 10 or more.
        if ("FPS".equalsIgnoreCase(current.fpsSource) && fpsGain >= 3 && pingGain > -10) {

            result.title = context.getString(R.string.game_profile_notification_fps_improved_title, gameName);

            result.text = context.getString(R.string.game_profile_notification_fps_improved_text);

            return result;
        }

        // Example: an old ping average of 80 against a current 65 gives pingGain 15, which wins
        // here when FPS fell by less than 3.
        if (pingGain >= 10 && fpsGain > -3) {

            result.title = context.getString(R.string.game_profile_notification_ping_improved_title, gameName);

            result.text = context.getString(R.string.game_profile_notification_ping_improved_text);

            return result;
        }

        result.title = context.getString(R.string.game_profile_notification_report_ready_title, gameName);

        result.text = context.getString(R.string.game_profile_notification_report_ready_text);

        return result;
    }

    public static SessionTableInfo findGameSessionTable(SQLiteDatabase db) {

        try {

            HashMap<String, String> knownMap = getTableColumns(db, "GAME_SESSION_HISTORY");

            if (isGameSessionTable(knownMap)) {

                SessionTableInfo tableInfo = new SessionTableInfo();

                tableInfo.tableName = "GAME_SESSION_HISTORY";

                tableInfo.columns = knownMap;

                return tableInfo;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Cursor cursor = null;

        try {

            // Tables whose names start with sqlite_ are SQLite's own and are skipped.
            cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%'", null);

            while (cursor != null && cursor.moveToNext()) {

                String tableName = cursor.getString(0);

                HashMap<String, String> tableColumns = getTableColumns(db, tableName);

                if (isGameSessionTable(tableColumns)) {

                    SessionTableInfo tableInfo = new SessionTableInfo();

                    tableInfo.tableName = tableName;

                    tableInfo.columns = tableColumns;

                    return tableInfo;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Keys are lower-cased names, so a column spelled AVG_FPS also matches. game_name and
     * fps_source are optional; their absence is covered by defaults later.
     */
    private static boolean isGameSessionTable(HashMap<String, String> columns) {

        return (columns.containsKey("session_id") || columns.containsKey("id"))
                && columns.containsKey("package_name")
                && columns.containsKey("avg_fps")
                && columns.containsKey("avg_ping")
                && columns.containsKey("performance_score");
    }

    /**
     * Builds the row for one id, or returns null when no id column is found, no row matches or a
     * read fails. Table and column names are quoted and the id is passed as a bound argument;
     * LIMIT 1 keeps only one row if several share the id. When getColumn gives null for an
     * optional column, the value falls back to its default: "" for the package, "Game" for the
     * name, "FPS" for the source, 0.0 for numbers.
     */
    public static HistorySession loadSessionRecord(SQLiteDatabase db, SessionTableInfo tableInfo, String sessionId) {

        Cursor cursor = null;

        try {

            String idCol = tableInfo.getColumn("session_id");

            if (idCol == null) {
                idCol = tableInfo.getColumn("id");
            }

            if (idCol == null) {
                return null;
            }

            String query = "SELECT * FROM " + quoteSqlIdentifier(tableInfo.tableName) + " WHERE " + quoteSqlIdentifier(idCol) + " = ? LIMIT 1";

            cursor = db.rawQuery(query, new String[]{sessionId});

            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }

            HistorySession record = new HistorySession();

            record.fpsSource = "FPS";

            record.sessionId = getStringColumn(cursor, idCol, sessionId);

            record.packageName = getStringColumn(cursor, tableInfo.getColumn("package_name"), "");

            record.gameName = getStringColumn(cursor, tableInfo.getColumn("game_name"), "Game");

            record.avgFps = getDoubleColumn(cursor, tableInfo.getColumn("avg_fps"));

            record.fpsSource = getStringColumn(cursor, tableInfo.getColumn("fps_source"), "FPS");

            record.avgPing = getDoubleColumn(cursor, tableInfo.getColumn("avg_ping"));

            record.performanceScore = getDoubleColumn(cursor, tableInfo.getColumn("performance_score"));

            return record;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Aggregates the other rows of the same package into a single PreviousStats. A missing
     * required column, or any error, returns a new PreviousStats without running a query.
     */
    public static PreviousStats loadPreviousSessionStats(SQLiteDatabase db, SessionTableInfo tableInfo, String packageName, String currentSessionId, String currentFpsSource) {

        Cursor cursor = null;

        try {

            String idCol = tableInfo.getColumn("session_id");

            if (idCol == null) {
                idCol = tableInfo.getColumn("id");
            }

            String packageCol = tableInfo.getColumn("package_name");

            String fpsCol = tableInfo.getColumn("avg_fps");

            String pingCol = tableInfo.getColumn("avg_ping");

            String scoreCol = tableInfo.getColumn("performance_score");

            String sourceCol = tableInfo.getColumn("fps_source");

            if (idCol == null || packageCol == null || fpsCol == null || pingCol == null || scoreCol == null) {
                return new PreviousStats();
            }

            // An aggregate query without GROUP BY always yields one row, even when nothing
            // matches: COUNT gives 0 and each AVG gives NULL, which getDoubleColumn reads as 0.0.
            // The aliases let the result be read by name.
            String query = "SELECT "
                    + "COUNT(*) AS SESSION_COUNT, "
                    + "AVG(" + quoteSqlIdentifier(fpsCol) + ") AS OLD_AVG_FPS, "
                    + "AVG(" + quoteSqlIdentifier(pingCol) + ") AS OLD_AVG_PING, "
                    + "AVG(" + quoteSqlIdentifier(scoreCol) + ") AS OLD_PERFORMANCE_SCORE "
                    + "FROM " + quoteSqlIdentifier(tableInfo.tableName) + " "
                    + "WHERE " + quoteSqlIdentifier(packageCol) + " = ? "
                    + "AND " + quoteSqlIdentifier(idCol) + " != ?";

            String[] args;

            if (sourceCol == null) {

                args = new String[]{packageName, currentSessionId};

            } else {

                // With a source column present, only sessions of the same kind are averaged. Any
                // source other than Hz, including null or "fps", is compared as "FPS", while "hz"
                // maps to "Hz".
                query += " AND " + quoteSqlIdentifier(sourceCol) + " = ?";

                String sourceToUse = "Hz".equalsIgnoreCase(currentFpsSource) ? "Hz" : "FPS";

                args = new String[]{packageName, currentSessionId, sourceToUse};
            }

            cursor = db.rawQuery(query, args);

            PreviousStats result = new PreviousStats();

            if (cursor != null && cursor.moveToFirst()) {

                result.sessionCount = getIntColumn(cursor, "SESSION_COUNT");

                result.oldAvgFps = getDoubleColumn(cursor, "OLD_AVG_FPS");

                result.oldAvgPing = getDoubleColumn(cursor, "OLD_AVG_PING");

                result.oldPerformanceScore = getDoubleColumn(cursor, "OLD_PERFORMANCE_SCORE");
            }

            return result;

        } catch (Exception e) {
            e.printStackTrace();
            return new PreviousStats();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns true only if notify ran without throwing; a missing manager or a denied
     * POST_NOTIFICATIONS permission on Android 13+ returns false before anything is built.
     */
    public static boolean postAnalysisNotification(Context context, String packageName, String title, String text) {

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (manager == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        // Creating a channel whose id already exists is allowed, so this runs on every call before
        // the builder uses the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelId = "analyse_channel";

            CharSequence channelName = context.getString(R.string.game_profile_notification_channel_name);

            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);

            manager.createNotificationChannel(channel);
        }

        Intent openIntent = new Intent(context, SwitcherActivity.class);

        // The package name rides along as an extra so SwitcherActivity can tell which game was
        // tapped.
        openIntent.putExtra("key_last_data", packageName);

        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A fixed request code and notification id make each new summary replace the last one.
        // FLAG_UPDATE_CURRENT refreshes the extra so a tap opens the latest package.
        PendingIntent openPendingIntent = PendingIntent.getActivity(context, 1785, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "analyse_channel");

        builder.setSmallIcon(2131230947);

        builder.setContentTitle(title);

        builder.setContentText(text);

        // BigTextStyle shows the whole text when the notification is expanded, since the one-line
        // content text may be cut off.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();

        style.bigText(text);

        builder.setStyle(style);

        builder.setContentIntent(openPendingIntent);

        builder.setCategory("reminder");

        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        builder.setAutoCancel(true);

        try {
            manager.notify(1785, builder.build());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Missing column, SQL NULL or a read error all give 0, the same result as an empty count.
     */
    private static int getIntColumn(Cursor cursor, String columnName) {

        try {

            int index = cursor.getColumnIndex(columnName);

            if (index < 0 || cursor.isNull(index)) {
                return 0;
            }

            return cursor.getInt(index);

        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A null name, missing column, SQL NULL or read error gives 0.0, so callers treat absent data
     * as zero.
     */
    public static double getDoubleColumn(Cursor cursor, String columnName) {

        try {

            if (columnName == null) {
                return 0.0;
            }

            int index = cursor.getColumnIndex(columnName);

            if (index < 0 || cursor.isNull(index)) {
                return 0.0;
            }

            return cursor.getDouble(index);

        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * Same fallbacks as getDoubleColumn, returning the caller's default instead of 0.0.
     */
    public static String getStringColumn(Cursor cursor, String columnName, String defaultValue) {

        try {

            if (columnName == null) {
                return defaultValue;
            }

            int index = cursor.getColumnIndex(columnName);

            if (index < 0 || cursor.isNull(index)) {
                return defaultValue;
            }

            return cursor.getString(index);

        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Wraps the name in double quotes and doubles any quote inside, so my"tab becomes "my""tab"
     * and stays one identifier. A null name gives a pair of quotes.
     */
    public static String quoteSqlIdentifier(String identifier) {

        if (identifier == null) {
            return "\"\"";
        }

        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    /**
     * Maps each lower-cased column name to its real spelling. Locale.US keeps lower-casing the
     * same on every device locale. A failed query leaves the map empty or partly filled rather
     * than throwing.
     */
    public static HashMap<String, String> getTableColumns(SQLiteDatabase db, String tableName) {

        Cursor cursor = null;
        HashMap<String, String> map = new HashMap<>();

        try {

            String query = "PRAGMA table_info(" + quoteSqlIdentifier(tableName) + ")";

            cursor = db.rawQuery(query, null);

            while (cursor != null && cursor.moveToNext()) {

                String columnName = cursor.getString(cursor.getColumnIndexOrThrow("name"));

                if (columnName != null) {
                    map.put(columnName.toLowerCase(Locale.US), columnName);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return map;
    }
}
