/*
 * Keeps one SQLiteOpenHelper class that serves four separate SQLite databases, chosen by a kind
 * code fixed at construction: a game list table, per-game play profiles, temporary HUD telemetry,
 * and session scores for a reflex game. The kind picks the file name and schema version, and
 * onCreate, onUpgrade and onDowngrade each branch on it, so the tables a method touches exist only
 * in the database of the matching kind. For profiles, saveGameSession writes one history row and
 * folds the same session into a per-package summary row inside one transaction, then trims history
 * to the newest 500 rows. For HUD telemetry, a session row is inserted at start, refreshed by
 * progress heartbeats, and then marked closing or finished, while samples and events build up in
 * two side tables. loadUnfinishedHudSession finds the one session that never got an end,
 * clearHudTempData empties all three HUD tables, and loadReflexRushStats reads totals from the
 * reflex table.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The class is final, so the schema switch in onCreate and onUpgrade cannot be changed by a
 * subclass. Every instance reads and writes only through the SQLiteDatabase handles that the
 * helper opens for its own file.
 */
public final class GameStatsDatabase extends SQLiteOpenHelper {
    /**
     * Kind codes for the int constructor. Each one selects a file name, a schema version and a
     * branch in onCreate and onUpgrade.
     */
    static final int KIND_GAME_LIST = 0;

    static final int KIND_GAME_PROFILE = 1;

    /**
     * The HUD temp kind is the only one whose helper is built on the application context instead
     * of the context passed in.
     */
    static final int KIND_HUD_TEMP = 2;

    /**
     * Kind 3 is also the value that the four-argument constructor always assigns, whatever name
     * that caller supplies.
     */
    static final int KIND_REFLEX_RUSH = 3;

    /**
     * These table names are joined straight into SQL text in several methods, so they must stay
     * plain identifiers.
     */
    private static final String TABLE_GAME_SESSION_HISTORY = "GAME_SESSION_HISTORY";
    private static final String TABLE_GAME_PROFILE_SUMMARY = "GAME_PROFILE_SUMMARY";
    private static final String TABLE_REFLEX_RUSH_SESSIONS = "REFLEX_RUSH_SESSIONS";

    /**
     * Column names for the profile tables. Some of them are used only by the upgrade steps in
     * onUpgrade, which add these columns to older files.
     */
    private static final String COLUMN_SCORE = "SCORE";
    private static final String COLUMN_SESSION_COUNT = "SESSION_COUNT";
    private static final String COLUMN_RATE_SESSION_COUNT = "RATE_SESSION_COUNT";
    private static final String COLUMN_FPS_SOURCE = "FPS_SOURCE";
    private static final String COLUMN_FPS_STABILITY = "FPS_STABILITY";
    private static final String COLUMN_PING_STABILITY = "PING_STABILITY";
    private static final String COLUMN_RAM_SCORE = "RAM_SCORE";
    private static final String COLUMN_PERFORMANCE_SCORE = "PERFORMANCE_SCORE";
    private static final String COLUMN_BATTERY_DRAIN_PER_HOUR = "BATTERY_DRAIN_PER_HOUR";
    private static final String COLUMN_AVG_FPS_STABILITY = "AVG_FPS_STABILITY";
    private static final String COLUMN_AVG_PING_STABILITY = "AVG_PING_STABILITY";
    private static final String COLUMN_AVG_RAM_SCORE = "AVG_RAM_SCORE";
    private static final String COLUMN_AVG_PERFORMANCE_SCORE = "AVG_PERFORMANCE_SCORE";
    private static final String COLUMN_AVG_BATTERY_DRAIN_PER_HOUR = "AVG_BATTERY_DRAIN_PER_HOUR";
    private static final String COLUMN_LAST_FPS_STABILITY = "LAST_FPS_STABILITY";
    private static final String COLUMN_LAST_PING_STABILITY = "LAST_PING_STABILITY";
    private static final String COLUMN_LAST_RAM_SCORE = "LAST_RAM_SCORE";
    private static final String COLUMN_LAST_PERFORMANCE_SCORE = "LAST_PERFORMANCE_SCORE";
    private static final String COLUMN_LAST_BATTERY_DRAIN_PER_HOUR = "LAST_BATTERY_DRAIN_PER_HOUR";

    /**
     * Column names for the HUD temp session, sample and event tables. They are shared by onCreate
     * and by the HUD read and write methods, so renaming one here changes every query that uses
     * it.
     */
    private static final String COLUMN_SESSION_ID = "SESSION_ID";
    private static final String COLUMN_PACKAGE_NAME = "PACKAGE_NAME";
    private static final String COLUMN_GAME_NAME = "GAME_NAME";
    private static final String COLUMN_LAUNCH_ID = "LAUNCH_ID";
    private static final String COLUMN_START_WALL_TIME = "START_WALL_TIME";
    private static final String COLUMN_END_WALL_TIME = "END_WALL_TIME";
    private static final String COLUMN_TOTAL_DURATION_MS = "TOTAL_DURATION_MS";
    private static final String COLUMN_ACTIVE_DURATION_MS = "ACTIVE_DURATION_MS";
    private static final String COLUMN_PAUSE_DURATION_MS = "PAUSE_DURATION_MS";
    private static final String COLUMN_PAUSE_COUNT = "PAUSE_COUNT";
    private static final String COLUMN_FIRST_BATTERY_LEVEL = "FIRST_BATTERY_LEVEL";
    private static final String COLUMN_LAST_BATTERY_LEVEL = "LAST_BATTERY_LEVEL";
    private static final String COLUMN_BATTERY_USAGE_PERCENT = "BATTERY_USAGE_PERCENT";
    private static final String COLUMN_MIN_FPS_TEXT = "MIN_FPS_TEXT";
    private static final String COLUMN_MAX_FPS_TEXT = "MAX_FPS_TEXT";
    private static final String COLUMN_CREATED_AT = "CREATED_AT";
    private static final String COLUMN_START_ELAPSED_MS = "START_ELAPSED_MS";
    private static final String COLUMN_LAST_HEARTBEAT_ELAPSED_MS = "LAST_HEARTBEAT_ELAPSED_MS";
    private static final String COLUMN_HUD_X = "HUD_X";
    private static final String COLUMN_HUD_Y = "HUD_Y";
    private static final String COLUMN_HUD_SIDE_LEFT = "HUD_SIDE_LEFT";
    private static final String COLUMN_METRIC_KEY = "METRIC_KEY";
    private static final String COLUMN_EVENT_KEY = "EVENT_KEY";
    private static final String COLUMN_TOTAL_TIME_MS = "TOTAL_TIME_MS";
    private static final String COLUMN_ACTIVE_TIME_MS = "ACTIVE_TIME_MS";
    private static final String COLUMN_WALL_TIME = "WALL_TIME";
    private static final String COLUMN_VALUE = "VALUE_REAL";

    /**
     * Set once in each constructor and never changed. It decides which schema branch runs when the
     * file is created, upgraded or downgraded.
     */
    public final int databaseKind;

    public GameStatsDatabase(Context context, int databaseMode) {
        // The name and version come from the two lookups below, so two instances of the same kind
        // open the same file. For the HUD temp kind the helper keeps the application context
        // rather than the caller's context.
        super(databaseMode == KIND_HUD_TEMP ? context.getApplicationContext() : context, databaseName(databaseMode), null, databaseVersion(databaseMode));

        databaseKind = databaseMode;
    }

    /**
     * The caller supplies the file name, cursor factory and version directly. The kind is fixed to
     * the reflex game, so onCreate makes only the REFLEX_RUSH_SESSIONS table in whatever file is
     * named.
     */
    public GameStatsDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        databaseKind = KIND_REFLEX_RUSH;
    }

    /**
     * Any code other than 1 or 2 falls to the default, so kind 0, kind 3 and unknown codes all
     * resolve to the same file name.
     */
    private static String databaseName(int databaseMode) {
        switch (databaseMode) {
            case KIND_GAME_PROFILE:
                return "GAME_PROFILE_DB.db";
            case KIND_HUD_TEMP:
                return "HUD_TELEMETRY_TEMP.db";
            default:
                return "Game_DB.db";
        }
    }

    /**
     * Raising one of these numbers makes SQLiteOpenHelper call onUpgrade for existing files of
     * that kind. Profile version 4 and HUD version 3 match the last oldVersion checks in
     * onUpgrade, so a new step there needs a matching bump here.
     */
    private static int databaseVersion(int databaseMode) {
        switch (databaseMode) {
            case KIND_GAME_PROFILE:
                return 4;
            case KIND_HUD_TEMP:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * getColumnIndex returns -1 for a column the cursor lacks, so rows from a file that predates
     * an upgrade, or SQL NULLs, read as the default instead of throwing. For example, a cursor
     * without RATE_SESSION_COUNT and a default of 6 returns 6.
     */
    public static int getIntOrDefault(Cursor cursor, String column, int defaultValue) {
        int columnIndex = cursor.getColumnIndex(column);
        if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
            return cursor.getInt(columnIndex);
        }
        return defaultValue;
    }

    /**
     * Same absent-or-null rule as getIntOrDefault, fixed to 0.0. The running averages below treat
     * 0.0 as having no earlier value.
     */
    public static double getDoubleOrZero(Cursor cursor, String column) {
        int columnIndex = cursor.getColumnIndex(column);
        if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
            return cursor.getDouble(columnIndex);
        }
        return 0.0;
    }

    /**
     * Bounds a score to 0..100 inclusive. For example, 130 becomes 100, -5 becomes 0 and 42 stays
     * 42.
     */
    public static int clampPercent(int value) {
        return Math.max(0, Math.min(100, value));
    }

    /** Folds a new sample into an average over {@code count} earlier samples; non-positive samples are ignored. */
    public static double runningAverage(double average, int count, double sample) {
        // A zero or negative sample is treated as having no reading, so the stored average is
        // returned unchanged.
        if (sample <= 0.0) {
            return average;
        }
        // Weights the old average by its sample count. For example, an average of 50 over 3
        // samples with a new sample of 70 gives (150 + 70) / 4 = 55. With a count of 0 or a stored
        // average of zero or less, the new sample alone becomes the average.
        if (count > 0 && !(average <= 0.0)) {
            return (average * count + sample) / (count + 1);
        }
        return sample;
    }

    /**
     * Matches case-insensitively and returns the canonical spelling, so "hz" becomes "Hz". Null
     * and every other value, including blank text, fall back to "FPS", which is also the column
     * default.
     */
    public static String normalizeFpsSource(String fpsSource) {
        if ("Hz".equalsIgnoreCase(fpsSource)) {
            return "Hz";
        }
        if ("TAKT_LEGACY".equalsIgnoreCase(fpsSource)) {
            return "TAKT_LEGACY";
        }
        return "FPS";
    }

    public static void addColumnIfMissing(SQLiteDatabase db, String table, String column, String definition) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (column.equalsIgnoreCase(cursor.getString(cursor.getColumnIndexOrThrow("name")))) {
                        return;
                    }
                }
            }
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + definition);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The game list kind ignores a lower stored version and keeps its file as it is. Every other
     * kind falls through to SQLiteOpenHelper's default, which throws on downgrade.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (databaseKind) {
            case KIND_GAME_LIST:
                break;
            default:
                super.onDowngrade(db, oldVersion, newVersion);
                break;
        }
    }
    // ================= GameSessionHistory (Detail logs per session) =================
    public boolean saveGameSession(final String sessionId,
                                   final String packageName,
                                   final String gameName,
                                   final long startTime,
                                   final long playTimeMs,
                                   final long activeTimeMs,
                                   final long pauseTimeMs,
                                   final int pauseCount,
                                   final int batteryUsage,
                                   final int minPing,
                                   final int maxPing,
                                   final double avgPing,
                                   final double minFps,
                                   final double maxFps,
                                   final double avgFps,
                                   final double avgRamPercent,
                                   final int fpsStability,
                                   final int pingStability,
                                   final int ramScore,
                                   final int performanceScore,
                                   final double batteryDrainPerHour,
                                   final String fpsSource) {
        // A blank session id or package name is rejected before the database is opened, and the
        // method returns false without writing anything.
        if (isBlank(sessionId) || isBlank(packageName)) {
            return false;
        }
        // The history insert, the summary upsert and the trim share one transaction. If any step
        // throws, none of them persists, so the history and the summary cannot drift apart.
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        boolean success = false;
        try {
            // A null game name is stored as an empty string in both the history row and the
            // summary row.
            String safeGameName = gameName == null ? "" : gameName;
            success = insertGameSession(db, sessionId, packageName, safeGameName,
                    startTime, playTimeMs, activeTimeMs, pauseTimeMs, pauseCount, batteryUsage,
                    minPing, maxPing, avgPing, minFps, maxFps, avgFps, avgRamPercent,
                    fpsStability, pingStability, ramScore, performanceScore, batteryDrainPerHour,
                    fpsSource);
            // Ending the transaction without marking it successful rolls it back. The finally
            // block then sees no open transaction and does not end it a second time.
            if (!success) {
                db.endTransaction();
                return false;
            }
            // Runs on the same db handle, so the summary change commits or rolls back together
            // with the history row.
            upsertProfileSummary(db,
                    sessionId,
                    packageName,
                    gameName == null ? "" : gameName,
                    startTime,
                    playTimeMs,
                    activeTimeMs,
                    pauseTimeMs,
                    pauseCount,
                    batteryUsage,
                    avgPing,
                    avgFps,
                    fpsStability,
                    pingStability,
                    ramScore,
                    performanceScore,
                    batteryDrainPerHour,
                    fpsSource);
            // Keeps only the 500 newest history rows by CREATED_AT across all packages and deletes
            // the rest. The summary table holds its own running totals, so trimmed sessions still
            // count there.
            db.execSQL("DELETE FROM GAME_SESSION_HISTORY WHERE ID NOT IN (SELECT ID FROM GAME_SESSION_HISTORY ORDER BY CREATED_AT DESC LIMIT 500)");
            // Marks the transaction for commit. The actual commit happens when the finally block
            // ends the transaction.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Any exception during the three steps leaves the transaction unmarked, so it rolls
            // back and the caller gets false.
            e.printStackTrace();
            success = false;
        } finally {
            try {
                // Ends the transaction only when one is still open. An exception while ending it
                // is dropped, so the result computed above is still returned.
                if (db.inTransaction()) db.endTransaction();
            } catch (Exception ignored) {}
        }
        return success;
    }

    /**
     * Static and given a db, so it runs inside the caller's transaction. Negative durations,
     * counts, pings and rates are raised to 0, scores are clamped to 0..100, and a blank FPS
     * source is stored as "FPS". Because ID is the primary key, CONFLICT_REPLACE makes a second
     * save of the same session id overwrite the earlier row rather than add a second one. The
     * method returns false only when the insert reports -1.
     */
    public static boolean insertGameSession(SQLiteDatabase db, String sessionId, String packageName, String gameName,
            long startTime, long playTimeMs, long activeTimeMs, long pauseTimeMs, int pauseCount, int batteryUsage,
            int minPing, int maxPing, double avgPing, double minFps, double maxFps, double avgFps,
            double avgRamPercent, int fpsStability, int pingStability, int ramScore, int performanceScore,
            double batteryDrainPerHour, String fpsSource) {
        ContentValues values = new ContentValues();
        values.put("ID", sessionId);
        values.put("PACKAGE_NAME", packageName);
        values.put("GAME_NAME", gameName);
        values.put("START_TIME", Long.valueOf(startTime));
        values.put("PLAY_TIME_MS", Long.valueOf(Math.max(0L, playTimeMs)));
        values.put("ACTIVE_TIME_MS", Long.valueOf(Math.max(0L, activeTimeMs)));
        values.put("PAUSE_TIME_MS", Long.valueOf(Math.max(0L, pauseTimeMs)));
        values.put("PAUSE_COUNT", Integer.valueOf(Math.max(0, pauseCount)));
        values.put("BATTERY_USAGE", Integer.valueOf(Math.max(0, batteryUsage)));
        values.put("MIN_PING", Integer.valueOf(Math.max(0, minPing)));
        values.put("MAX_PING", Integer.valueOf(Math.max(0, maxPing)));
        values.put("AVG_PING", Double.valueOf(Math.max(0.0, avgPing)));
        values.put("MIN_FPS", Double.valueOf(Math.max(0.0, minFps)));
        values.put("MAX_FPS", Double.valueOf(Math.max(0.0, maxFps)));
        values.put("AVG_FPS", Double.valueOf(Math.max(0.0, avgFps)));
        values.put("FPS_SOURCE", isBlank(fpsSource) ? "FPS" : fpsSource);
        values.put("AVG_RAM_PERCENT", Double.valueOf(Math.max(0.0, avgRamPercent)));
        values.put("FPS_STABILITY", Integer.valueOf(clampPercent(fpsStability)));
        values.put("PING_STABILITY", Integer.valueOf(clampPercent(pingStability)));
        values.put("RAM_SCORE", Integer.valueOf(clampPercent(ramScore)));
        values.put("PERFORMANCE_SCORE", Integer.valueOf(clampPercent(performanceScore)));
        values.put("BATTERY_DRAIN_PER_HOUR", Double.valueOf(Math.max(0.0, batteryDrainPerHour)));
        // CREATED_AT is the insert time, not the session start. The 500-row trim in
        // saveGameSession orders by this value.
        values.put("CREATED_AT", Long.valueOf(System.currentTimeMillis()));
        return db.insertWithOnConflict("GAME_SESSION_HISTORY", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1L;
    }

    /**
     * PACKAGE_NAME is the summary table's primary key, so at most one row can match. If it exists,
     * the cursor is handed to updateProfileSummary while it sits on that row; otherwise the first
     * summary row for the package is inserted. The cursor is closed in the finally block whichever
     * branch runs.
     */
    public static void upsertProfileSummary(SQLiteDatabase db, String sessionId, String packageName, String gameName,
            long startTime, long playTimeMs, long activeTimeMs, long pauseTimeMs, int pauseCount, int batteryUsage,
            double avgPing, double avgFps, int fpsStability, int pingStability, int ramScore, int performanceScore,
            double batteryDrainPerHour, String fpsSource) {
        Cursor cursor = null;
        try {
            cursor = db.query("GAME_PROFILE_SUMMARY", null, "PACKAGE_NAME=?", new String[]{packageName}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                updateProfileSummary(db, cursor, sessionId, packageName, gameName, startTime, playTimeMs, activeTimeMs,
                        pauseTimeMs, pauseCount, batteryUsage, avgPing, avgFps, fpsStability, pingStability, ramScore,
                        performanceScore, batteryDrainPerHour, fpsSource);
            } else {
                insertProfileSummary(db, sessionId, packageName, gameName, startTime, playTimeMs, activeTimeMs,
                        pauseTimeMs, pauseCount, batteryUsage, avgPing, avgFps, fpsStability, pingStability, ramScore,
                        performanceScore, batteryDrainPerHour, fpsSource);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Seeds a summary from a package's first session. Both session counters start at 1, the totals
     * equal this session's values, and best, worst, average and last all take the same clamped
     * value. For example, an avgFps of 58 is written to AVG_FPS_ALL, BEST_AVG_FPS, WORST_AVG_FPS
     * and LAST_AVG_FPS.
     */
    public static void insertProfileSummary(SQLiteDatabase db, String sessionId, String packageName, String gameName,
            long startTime, long playTimeMs, long activeTimeMs, long pauseTimeMs, int pauseCount, int batteryUsage,
            double avgPing, double avgFps, int fpsStability, int pingStability, int ramScore, int performanceScore,
            double batteryDrainPerHour, String fpsSource) {
        ContentValues values = new ContentValues();
        values.put("PACKAGE_NAME", packageName);
        values.put("GAME_NAME", gameName);
        values.put("SESSION_COUNT", Integer.valueOf(1));
        values.put("RATE_SESSION_COUNT", Integer.valueOf(1));
        values.put("TOTAL_PLAY_TIME_MS", Long.valueOf(Math.max(0L, playTimeMs)));
        values.put("TOTAL_ACTIVE_TIME_MS", Long.valueOf(Math.max(0L, activeTimeMs)));
        values.put("TOTAL_PAUSE_TIME_MS", Long.valueOf(Math.max(0L, pauseTimeMs)));
        values.put("TOTAL_PAUSE_COUNT", Integer.valueOf(Math.max(0, pauseCount)));
        values.put("TOTAL_BATTERY_USAGE", Integer.valueOf(Math.max(0, batteryUsage)));
        values.put("AVG_FPS_ALL", Double.valueOf(Math.max(0.0, avgFps)));
        values.put("FPS_SOURCE", isBlank(fpsSource) ? "FPS" : fpsSource);
        values.put("AVG_PING_ALL", Double.valueOf(Math.max(0.0, avgPing)));
        values.put("BEST_AVG_FPS", Double.valueOf(Math.max(0.0, avgFps)));
        values.put("WORST_AVG_FPS", Double.valueOf(Math.max(0.0, avgFps)));
        values.put("BEST_PING", Double.valueOf(Math.max(0.0, avgPing)));
        values.put("WORST_PING", Double.valueOf(Math.max(0.0, avgPing)));
        values.put("LAST_SESSION_ID", sessionId);
        // A start time of zero or less is replaced by the current wall-clock time, so
        // LAST_PLAYED_AT is never left at 0.
        values.put("LAST_PLAYED_AT", Long.valueOf(startTime > 0L ? startTime : System.currentTimeMillis()));
        values.put("LAST_PLAY_TIME_MS", Long.valueOf(Math.max(0L, playTimeMs)));
        values.put("LAST_AVG_FPS", Double.valueOf(Math.max(0.0, avgFps)));
        values.put("LAST_AVG_PING", Double.valueOf(Math.max(0.0, avgPing)));
        values.put("AVG_FPS_STABILITY", Integer.valueOf(clampPercent(fpsStability)));
        values.put("AVG_PING_STABILITY", Integer.valueOf(clampPercent(pingStability)));
        values.put("AVG_RAM_SCORE", Integer.valueOf(clampPercent(ramScore)));
        values.put("AVG_PERFORMANCE_SCORE", Integer.valueOf(clampPercent(performanceScore)));
        values.put("AVG_BATTERY_DRAIN_PER_HOUR", Double.valueOf(Math.max(0.0, batteryDrainPerHour)));
        values.put("LAST_FPS_STABILITY", Integer.valueOf(clampPercent(fpsStability)));
        values.put("LAST_PING_STABILITY", Integer.valueOf(clampPercent(pingStability)));
        values.put("LAST_RAM_SCORE", Integer.valueOf(clampPercent(ramScore)));
        values.put("LAST_PERFORMANCE_SCORE", Integer.valueOf(clampPercent(performanceScore)));
        values.put("LAST_BATTERY_DRAIN_PER_HOUR", Double.valueOf(Math.max(0.0, batteryDrainPerHour)));
        db.insertWithOnConflict("GAME_PROFILE_SUMMARY", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The cursor must already be on the package's existing summary row. Totals are added, averages
     * are updated with runningAverage, best and worst values are compared, and LAST_* columns take
     * this session's values, all written back in one update keyed on the package.
     */
    public static void updateProfileSummary(SQLiteDatabase db, Cursor cursor, String sessionId, String packageName,
            String gameName, long startTime, long playTimeMs, long activeTimeMs, long pauseTimeMs, int pauseCount,
            int batteryUsage, double avgPing, double avgFps, int fpsStability, int pingStability, int ramScore,
            int performanceScore, double batteryDrainPerHour, String fpsSource) {
        // The rate count stays 0 when the FPS source has changed, so rate-based averages restart
        // with this session as their only sample.
        int rateSessionCount = 0;
        int sessionCount = getIntOrDefault(cursor, "SESSION_COUNT", 0);
        int newSessionCount = sessionCount + 1;
        // The incoming source is normalized, but the stored one is only checked for blankness. The
        // comparison below therefore ignores letter case.
        String normalizedSource = normalizeFpsSource(fpsSource);
        int sourceIndex = cursor.getColumnIndex("FPS_SOURCE");
        String storedSource;
        // A stored source that is missing, NULL or blank is read as "FPS", the same value the
        // column default gives.
        if (sourceIndex < 0 || cursor.isNull(sourceIndex) || isBlank(storedSource = cursor.getString(sourceIndex))) {
            storedSource = "FPS";
        }
        // FPS-based averages only continue while the rate source stays the same
        boolean sameSource = normalizedSource.equalsIgnoreCase(storedSource);
        if (sameSource) {
            // When the source is unchanged, the earlier rate count is read, falling back to
            // SESSION_COUNT when the column is absent or NULL. For example, a stored "FPS" with a
            // rate count of 4, followed by an "Hz" session, gives a new rate count of 1, while
            // SESSION_COUNT still goes from 6 to 7.
            rateSessionCount = getIntOrDefault(cursor, "RATE_SESSION_COUNT", sessionCount);
        }
        int newRateSessionCount = rateSessionCount + 1;
        int playTimeIndex = cursor.getColumnIndex("TOTAL_PLAY_TIME_MS");
        // The long totals are read inline with the same absent-or-null-gives-zero rule as the
        // helpers. This session's negative values are raised to 0 before being added.
        long storedPlayTime = playTimeIndex >= 0 && !cursor.isNull(playTimeIndex) ? cursor.getLong(playTimeIndex) : 0L;
        long totalPlayTime = Math.max(0L, playTimeMs) + storedPlayTime;
        int activeTimeIndex = cursor.getColumnIndex("TOTAL_ACTIVE_TIME_MS");
        long storedActiveTime = activeTimeIndex >= 0 && !cursor.isNull(activeTimeIndex) ? cursor.getLong(activeTimeIndex) : 0L;
        long totalActiveTime = Math.max(0L, activeTimeMs) + storedActiveTime;
        int pauseTimeIndex = cursor.getColumnIndex("TOTAL_PAUSE_TIME_MS");
        long storedPauseTime = pauseTimeIndex >= 0 && !cursor.isNull(pauseTimeIndex) ? cursor.getLong(pauseTimeIndex) : 0L;
        long totalPauseTime = Math.max(0L, pauseTimeMs) + storedPauseTime;
        int storedPauseCount = getIntOrDefault(cursor, "TOTAL_PAUSE_COUNT", 0);
        int totalPauseCount = Math.max(0, pauseCount) + storedPauseCount;
        int storedBatteryUsage = getIntOrDefault(cursor, "TOTAL_BATTERY_USAGE", 0);
        int totalBatteryUsage = Math.max(0, batteryUsage) + storedBatteryUsage;
        // After a source change, the earlier FPS average is dropped to 0, so runningAverage
        // returns this session's value alone.
        double previousAvgFps = sameSource ? getDoubleOrZero(cursor, "AVG_FPS_ALL") : 0.0;
        double previousAvgPing = getDoubleOrZero(cursor, "AVG_PING_ALL");
        // The FPS average is weighted by the rate count and the ping average by the full session
        // count. For example, an earlier FPS average of 60 over 4 sessions and a new 50 give (240
        // + 50) / 5 = 58.
        double newAvgFps = runningAverage(previousAvgFps, rateSessionCount, avgFps);
        double newAvgPing = runningAverage(previousAvgPing, sessionCount, avgPing);
        // Best and worst FPS reset to 0 on a source change, so they are rebuilt only from sessions
        // that use the new source.
        double bestAvgFps;
        if (sameSource) {
            bestAvgFps = getDoubleOrZero(cursor, "BEST_AVG_FPS");
        } else {
            bestAvgFps = 0.0;
        }
        double worstAvgFps;
        if (sameSource) {
            worstAvgFps = getDoubleOrZero(cursor, "WORST_AVG_FPS");
        } else {
            worstAvgFps = 0.0;
        }
        double bestPing = getDoubleOrZero(cursor, "BEST_PING");
        double worstPing = getDoubleOrZero(cursor, "WORST_PING");
        // For FPS, higher is better. A stored 0 counts as unset, so the first positive value fills
        // both best and worst. A session with no positive FPS leaves both unchanged.
        if (avgFps > 0.0) {
            if (bestAvgFps <= 0.0 || avgFps > bestAvgFps) {
                bestAvgFps = avgFps;
            }
            if (worstAvgFps <= 0.0 || avgFps < worstAvgFps) {
                worstAvgFps = avgFps;
            }
        }
        // For ping, lower is better, so best takes the smaller value and worst the larger. Zero
        // again means unset.
        if (avgPing > 0.0) {
            if (bestPing <= 0.0 || avgPing < bestPing) {
                bestPing = avgPing;
            }
            if (worstPing <= 0.0 || avgPing > worstPing) {
                worstPing = avgPing;
            }
        }
        // FPS stability follows the rate count and restarts on a source change, like the FPS
        // average. Ping stability, RAM score, performance score and battery drain average over all
        // sessions.
        double newFpsStability = runningAverage(sameSource ? getDoubleOrZero(cursor, "AVG_FPS_STABILITY") : 0.0, rateSessionCount, fpsStability);
        double newPingStability = runningAverage(getDoubleOrZero(cursor, "AVG_PING_STABILITY"), sessionCount, pingStability);
        double newRamScore = runningAverage(getDoubleOrZero(cursor, "AVG_RAM_SCORE"), sessionCount, ramScore);
        double newPerformanceScore = runningAverage(getDoubleOrZero(cursor, "AVG_PERFORMANCE_SCORE"), sessionCount, performanceScore);
        double newBatteryDrain = runningAverage(getDoubleOrZero(cursor, "AVG_BATTERY_DRAIN_PER_HOUR"), sessionCount, batteryDrainPerHour);
        ContentValues values = new ContentValues();
        values.put("GAME_NAME", gameName);
        // The source is written in normalized form, so the next comparison reads a canonical
        // value.
        values.put("FPS_SOURCE", normalizeFpsSource(fpsSource));
        values.put("RATE_SESSION_COUNT", Integer.valueOf(newRateSessionCount));
        values.put("SESSION_COUNT", Integer.valueOf(newSessionCount));
        values.put("TOTAL_PLAY_TIME_MS", Long.valueOf(totalPlayTime));
        values.put("TOTAL_ACTIVE_TIME_MS", Long.valueOf(totalActiveTime));
        values.put("TOTAL_PAUSE_TIME_MS", Long.valueOf(totalPauseTime));
        values.put("TOTAL_PAUSE_COUNT", Integer.valueOf(totalPauseCount));
        values.put("TOTAL_BATTERY_USAGE", Integer.valueOf(totalBatteryUsage));
        values.put("AVG_FPS_ALL", Double.valueOf(newAvgFps));
        values.put("FPS_SOURCE", normalizeFpsSource(fpsSource));
        values.put("AVG_PING_ALL", Double.valueOf(newAvgPing));
        values.put("BEST_AVG_FPS", Double.valueOf(bestAvgFps));
        values.put("WORST_AVG_FPS", Double.valueOf(worstAvgFps));
        values.put("BEST_PING", Double.valueOf(bestPing));
        values.put("WORST_PING", Double.valueOf(worstPing));
        // The LAST_* columns describe only this session and are overwritten on every save. Scores
        // are clamped here as they are on insert.
        values.put("LAST_SESSION_ID", sessionId);
        values.put("LAST_PLAYED_AT", Long.valueOf(startTime > 0L ? startTime : System.currentTimeMillis()));
        values.put("LAST_PLAY_TIME_MS", Long.valueOf(Math.max(0L, playTimeMs)));
        values.put("LAST_AVG_FPS", Double.valueOf(Math.max(0.0, avgFps)));
        values.put("LAST_AVG_PING", Double.valueOf(Math.max(0.0, avgPing)));
        values.put("AVG_FPS_STABILITY", Double.valueOf(newFpsStability));
        values.put("AVG_PING_STABILITY", Double.valueOf(newPingStability));
        values.put("AVG_RAM_SCORE", Double.valueOf(newRamScore));
        values.put("AVG_PERFORMANCE_SCORE", Double.valueOf(newPerformanceScore));
        values.put("AVG_BATTERY_DRAIN_PER_HOUR", Double.valueOf(newBatteryDrain));
        values.put("LAST_FPS_STABILITY", Integer.valueOf(clampPercent(fpsStability)));
        values.put("LAST_PING_STABILITY", Integer.valueOf(clampPercent(pingStability)));
        values.put("LAST_RAM_SCORE", Integer.valueOf(clampPercent(ramScore)));
        values.put("LAST_PERFORMANCE_SCORE", Integer.valueOf(clampPercent(performanceScore)));
        values.put("LAST_BATTERY_DRAIN_PER_HOUR", Double.valueOf(Math.max(0.0, batteryDrainPerHour)));
        // Updates only the row for this package. If that row vanished after the lookup, no row
        // changes and no error is raised.
        db.update("GAME_PROFILE_SUMMARY", values, "PACKAGE_NAME=?", new String[]{packageName});
    }

    /**
     * Null, empty and whitespace-only strings all count as blank.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
    // ================= HUD temporary session database =================

    private static final String TABLE_HUD_TEMP_SESSION = "HUD_TEMP_SESSION";
    /**
     * The HUD sample and event tables hold many rows per session, linked only by SESSION_ID text;
     * no foreign key ties them to the session table.
     */
    private static final String TABLE_HUD_TEMP_SAMPLE = "HUD_TEMP_SAMPLE";
    private static final String TABLE_HUD_TEMP_EVENT = "HUD_TEMP_EVENT";

    /**
     * Holds "closing" or the reason passed to finishHudSession. Any non-empty value keeps the
     * session out of loadUnfinishedHudSession.
     */
    private static final String COLUMN_END_REASON = "END_REASON";

    /**
     * The limit always evaluates to 5. Rows are the newest five for the package by START_TIME. The
     * table exists only in the profile database, and the caller owns the returned cursor and must
     * close it.
     */
    public Cursor queryRecentSessions(String packageName) {
        final SQLiteDatabase db = getReadableDatabase();
        int safeLimit = Math.max(1, Math.min(5, 50));
        return db.query(TABLE_GAME_SESSION_HISTORY,
                null,
                "PACKAGE_NAME=?",
                new String[]{packageName},
                null,
                null,
                "START_TIME DESC",
                String.valueOf(safeLimit));
    }

    /**
     * Runs three separate queries on the reflex table. The fields start at zero, so an empty table
     * returns a stats object with every value 0.
     */
    public ReflexRushStats loadReflexRushStats() {
        final SQLiteDatabase database = getReadableDatabase();
        final ReflexRushStats stats = new ReflexRushStats();
        stats.totalSessions = 0;
        stats.bestScore = 0;
        stats.score = 0;
        stats.bestReaction = 0L;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(
                    "SELECT COUNT(*) AS total_sessions, IFNULL(MAX(SCORE), 0) AS best_score, IFNULL(AVG(SCORE), 0) AS avg_score FROM " + TABLE_REFLEX_RUSH_SESSIONS,
                    null);
            // An aggregate query with no GROUP BY always returns one row. COUNT gives 0 on an
            // empty table, and IFNULL turns the NULL of MAX and AVG into 0.
            if (cursor.moveToFirst()) {
                stats.totalSessions = cursor.getInt(cursor.getColumnIndexOrThrow("total_sessions"));
                stats.bestScore = cursor.getInt(cursor.getColumnIndexOrThrow("best_score"));
                cursor.getDouble(cursor.getColumnIndexOrThrow("avg_score"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // IDs come from AUTOINCREMENT, so the highest ID is the newest insert. An empty table
        // leaves score at 0.
        try {
            cursor = database.rawQuery(
                    "SELECT SCORE, AVG_REACTION, BEST_REACTION FROM " + TABLE_REFLEX_RUSH_SESSIONS + " ORDER BY ID DESC LIMIT 1",
                    null);
            if (cursor.moveToFirst()) {
                stats.score = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SCORE));
                cursor.getLong(cursor.getColumnIndexOrThrow("AVG_REACTION"));
                cursor.getLong(cursor.getColumnIndexOrThrow("BEST_REACTION"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Rows with BEST_REACTION of 0 or less are excluded, so they cannot win the MIN. If no
        // positive value exists, IFNULL yields 0.
        try {
            cursor = database.rawQuery(
                    "SELECT IFNULL(MIN(BEST_REACTION), 0) AS best_reaction FROM " + TABLE_REFLEX_RUSH_SESSIONS + " WHERE BEST_REACTION > 0",
                    null);
            if (cursor.moveToFirst()) {
                stats.bestReaction = cursor.getLong(cursor.getColumnIndexOrThrow("best_reaction"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return stats;
    }

    /**
     * Deletes samples and events before sessions, all inside one transaction. If any delete
     * throws, the transaction is never marked successful and all three tables keep their rows.
     */
    public void clearHudTempData() {
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE_HUD_TEMP_SAMPLE, null, null);
            db.delete(TABLE_HUD_TEMP_EVENT, null, null);
            db.delete(TABLE_HUD_TEMP_SESSION, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Starts a HUD session row; a blank session id is ignored. CONFLICT_REPLACE deletes any row
     * with the same id and inserts a fresh one, so durations and end fields of that id go back to
     * their defaults and the session counts as unfinished again.
     */
    public void insertHudSession(final String sessionId,
                                 final String launchId,
                                 final String packageName,
                                 final String gameName,
                                 final long startWallTime,
                                 final int firstBatteryLevel,
                                 final long startElapsedMs,
                                 final long lastHeartbeatElapsedMs,
                                 final int hudX,
                                 final int hudY,
                                 final boolean hudSideLeft) {
        if (sessionId == null || sessionId.trim().length() == 0) {
            return;
        }
        final SQLiteDatabase db = getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put(COLUMN_SESSION_ID, sessionId);
        values.put(COLUMN_PACKAGE_NAME, packageName);
        values.put(COLUMN_GAME_NAME, gameName);
        // A null launch id is stored as an empty string, the same value the upgrade step gives
        // older rows.
        values.put(COLUMN_LAUNCH_ID, launchId == null ? "" : launchId);
        values.put(COLUMN_START_WALL_TIME, startWallTime);
        // CREATED_AT orders candidate rows in loadUnfinishedHudSession, with the newest first.
        values.put(COLUMN_CREATED_AT, System.currentTimeMillis());
        values.put(COLUMN_FIRST_BATTERY_LEVEL, firstBatteryLevel);
        values.put(COLUMN_START_ELAPSED_MS, startElapsedMs);
        values.put(COLUMN_LAST_HEARTBEAT_ELAPSED_MS, lastHeartbeatElapsedMs);
        values.put(COLUMN_HUD_X, hudX);
        values.put(COLUMN_HUD_Y, hudY);
        values.put(COLUMN_HUD_SIDE_LEFT, hudSideLeft ? 1 : 0);
        db.insertWithOnConflict(TABLE_HUD_TEMP_SESSION, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * A heartbeat that refreshes running totals and the HUD position. It is an update only, so an
     * id without a row changes nothing. It does not touch END_WALL_TIME or END_REASON, so the
     * session stays unfinished.
     */
    public void updateHudSessionProgress(final String sessionId,
                                         final long lastHeartbeatElapsedMs,
                                         final long totalDurationMs,
                                         final long activeDurationMs,
                                         final long pauseDurationMs,
                                         final int pauseCount,
                                         final int firstBatteryLevel,
                                         final String minFpsText,
                                         final String maxFpsText,
                                         final int hudX,
                                         final int hudY,
                                         final boolean hudSideLeft) {
        if (sessionId == null || sessionId.trim().length() == 0) {
            return;
        }
        final SQLiteDatabase db = getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put(COLUMN_LAST_HEARTBEAT_ELAPSED_MS, lastHeartbeatElapsedMs);
        values.put(COLUMN_TOTAL_DURATION_MS, totalDurationMs);
        values.put(COLUMN_ACTIVE_DURATION_MS, activeDurationMs);
        values.put(COLUMN_PAUSE_DURATION_MS, pauseDurationMs);
        values.put(COLUMN_PAUSE_COUNT, pauseCount);
        values.put(COLUMN_FIRST_BATTERY_LEVEL, firstBatteryLevel);
        values.put(COLUMN_MIN_FPS_TEXT, minFpsText);
        values.put(COLUMN_MAX_FPS_TEXT, maxFpsText);
        values.put(COLUMN_HUD_X, hudX);
        values.put(COLUMN_HUD_Y, hudY);
        values.put(COLUMN_HUD_SIDE_LEFT, hudSideLeft ? 1 : 0);
        db.update(TABLE_HUD_TEMP_SESSION, values, COLUMN_SESSION_ID + "=?", new String[]{sessionId});
    }

    /**
     * Setting END_REASON alone is enough to drop the session from loadUnfinishedHudSession, even
     * while END_WALL_TIME is still empty.
     */
    public void markSessionClosing(final String sessionId) {
        if (sessionId == null || sessionId.trim().length() == 0) {
            return;
        }
        final SQLiteDatabase db = getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put(COLUMN_END_REASON, "closing");
        db.update(TABLE_HUD_TEMP_SESSION, values, COLUMN_SESSION_ID + "=?", new String[]{sessionId});
    }

    /**
     * Only a null session id is skipped; a blank one is still inserted. WALL_TIME is stamped at
     * insert time, next to the session-relative times the caller passes.
     */
    public void insertHudEvent(final long totalTimeMs,
                               final long activeTimeMs,
                               final String sessionId,
                               final String eventKey) {
        if (sessionId == null) {
            return;
        }
        final SQLiteDatabase db = getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put(COLUMN_SESSION_ID, sessionId);
        values.put(COLUMN_EVENT_KEY, eventKey);
        values.put(COLUMN_TOTAL_TIME_MS, totalTimeMs);
        values.put(COLUMN_ACTIVE_TIME_MS, activeTimeMs);
        values.put(COLUMN_WALL_TIME, System.currentTimeMillis());
        db.insert(TABLE_HUD_TEMP_EVENT, null, values);
    }

    /**
     * The list must not be null, since isEmpty is called on it directly. An empty list returns
     * before the database is opened.
     */
    public void insertHudSamples(final ArrayList<HudSampleRecord> samples) {
        if (samples.isEmpty()) {
            return;
        }
        final SQLiteDatabase db = getWritableDatabase();
        // All samples are inserted in one transaction, so a batch commits together. An exception
        // partway through rolls back every sample in that batch.
        db.beginTransaction();
        try {
            for (final HudSampleRecord sample : samples) {
                // Null entries and samples with a null session id are skipped without stopping the
                // batch. A null metric key is still stored.
                if (sample == null) continue;
                final String sessionId = sample.sessionId;
                final String metricKey = sample.metricKey;
                if (sessionId == null) continue;
                final ContentValues values = new ContentValues();
                values.put(COLUMN_SESSION_ID, sessionId);
                values.put(COLUMN_METRIC_KEY, metricKey);
                values.put(COLUMN_TOTAL_TIME_MS, sample.totalTimeMs);
                values.put(COLUMN_ACTIVE_TIME_MS, sample.activeTimeMs);
                values.put(COLUMN_VALUE, sample.value);
                db.insert(TABLE_HUD_TEMP_SAMPLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Returns the single open HUD session, or null when there is none or more than one. */
    public HudSessionRecord loadUnfinishedHudSession() {
        final SQLiteDatabase database = getReadableDatabase();
        // A session is unfinished when END_WALL_TIME is NULL or 0 and END_REASON is NULL or empty.
        // The limit of 2 is enough to tell one match from several without reading every row.
        Cursor cursor = database.query(
                TABLE_HUD_TEMP_SESSION,
                null,
                "(" + COLUMN_END_WALL_TIME + " IS NULL OR " + COLUMN_END_WALL_TIME + "=0)"
                        + " AND (" + COLUMN_END_REASON + " IS NULL OR " + COLUMN_END_REASON + "='')",
                null,
                null,
                null,
                COLUMN_CREATED_AT + " DESC",
                "2");
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            final HudSessionRecord record = new HudSessionRecord();
            record.sessionId = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SESSION_ID));
            record.packageName = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PACKAGE_NAME));
            cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_GAME_NAME));
            record.launchId = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LAUNCH_ID));
            record.startWallTime = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_START_WALL_TIME));
            record.startElapsedMs = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_START_ELAPSED_MS));
            record.lastHeartbeatElapsedMs = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_LAST_HEARTBEAT_ELAPSED_MS));
            cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_TOTAL_DURATION_MS));
            record.activeDurationMs = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ACTIVE_DURATION_MS));
            record.pauseDurationMs = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_PAUSE_DURATION_MS));
            record.pauseCount = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PAUSE_COUNT));
            record.firstBatteryLevel = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_FIRST_BATTERY_LEVEL));
            record.minFpsText = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MIN_FPS_TEXT));
            record.maxFpsText = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MAX_FPS_TEXT));
            record.hudX = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_HUD_X));
            record.hudY = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_HUD_Y));
            // The side flag is stored as 1 or 0, so only 1 reads as true.
            record.hudSideLeft = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_HUD_SIDE_LEFT)) == 1;
            // A second matching row makes the result null. The cursor is closed in the finally
            // block on every path after the null check.
            return cursor.moveToNext() ? null : record;
        } finally {
            cursor.close();
        }
    }

    /**
     * Closes a HUD session by writing its end time, final totals and reason. A blank id is ignored
     * and a missing row is left as it is. Once END_WALL_TIME is non-zero or END_REASON is
     * non-empty, loadUnfinishedHudSession no longer returns the session.
     */
    public void finishHudSession(final String sessionId,
                                 final long endWallTime,
                                 final long totalDurationMs,
                                 final long activeDurationMs,
                                 final long pauseDurationMs,
                                 final int pauseCount,
                                 final int firstBatteryLevel,
                                 final int lastBatteryLevel,
                                 final String minFpsText,
                                 final String maxFpsText,
                                 final String endReason) {
        if (sessionId == null || sessionId.trim().length() == 0) {
            return;
        }
        // Battery use is the drop from the first level to the last, floored at 0. For example, 80
        // to 65 gives 15, and 60 to 70 while charging gives 0.
        final int batteryUsagePercent = Math.max(0, firstBatteryLevel - lastBatteryLevel);
        final SQLiteDatabase db = getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put(COLUMN_END_WALL_TIME, endWallTime);
        values.put(COLUMN_TOTAL_DURATION_MS, totalDurationMs);
        values.put(COLUMN_ACTIVE_DURATION_MS, activeDurationMs);
        values.put(COLUMN_PAUSE_DURATION_MS, pauseDurationMs);
        values.put(COLUMN_PAUSE_COUNT, pauseCount);
        values.put(COLUMN_FIRST_BATTERY_LEVEL, firstBatteryLevel);
        values.put(COLUMN_LAST_BATTERY_LEVEL, lastBatteryLevel);
        values.put(COLUMN_BATTERY_USAGE_PERCENT, batteryUsagePercent);
        values.put(COLUMN_MIN_FPS_TEXT, minFpsText);
        values.put(COLUMN_MAX_FPS_TEXT, maxFpsText);
        values.put(COLUMN_END_REASON, endReason);
        db.update(TABLE_HUD_TEMP_SESSION, values, COLUMN_SESSION_ID + "=?", new String[]{sessionId});
    }

    /**
     * Both statements use IF NOT EXISTS, so this can run again on an existing file without error,
     * and onUpgrade relies on that. History is keyed by session id and the summary by package
     * name; insertWithOnConflict and the package-keyed update depend on these keys.
     */
    private static void createProfileTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_GAME_SESSION_HISTORY + " (ID TEXT PRIMARY KEY, " +
                "PACKAGE_NAME TEXT NOT NULL, " +
                "GAME_NAME TEXT, " +
                "START_TIME INTEGER DEFAULT 0, " +
                "PLAY_TIME_MS INTEGER DEFAULT 0, " +
                "ACTIVE_TIME_MS INTEGER DEFAULT 0, " +
                "PAUSE_TIME_MS INTEGER DEFAULT 0, " +
                "PAUSE_COUNT INTEGER DEFAULT 0, " +
                "BATTERY_USAGE INTEGER DEFAULT 0, " +
                "MIN_PING INTEGER DEFAULT 0, " +
                "MAX_PING INTEGER DEFAULT 0, " +
                "AVG_PING REAL DEFAULT 0, " +
                "MIN_FPS REAL DEFAULT 0, " +
                "MAX_FPS REAL DEFAULT 0, " +
                "AVG_FPS REAL DEFAULT 0, " +
                "FPS_SOURCE TEXT DEFAULT 'FPS', " +
                "AVG_RAM_PERCENT REAL DEFAULT 0, " +
                "FPS_STABILITY INTEGER DEFAULT 0, " +
                "PING_STABILITY INTEGER DEFAULT 0, " +
                "RAM_SCORE INTEGER DEFAULT 0, " +
                "PERFORMANCE_SCORE INTEGER DEFAULT 0, " +
                "BATTERY_DRAIN_PER_HOUR REAL DEFAULT 0, " +
                "CREATED_AT INTEGER DEFAULT 0)");
        // These columns include everything that later upgrade steps add, so a file created at the
        // current version needs no ALTER.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_GAME_PROFILE_SUMMARY + " (PACKAGE_NAME TEXT PRIMARY KEY, " +
                "GAME_NAME TEXT, " +
                "SESSION_COUNT INTEGER DEFAULT 0, " +
                "TOTAL_PLAY_TIME_MS INTEGER DEFAULT 0, " +
                "TOTAL_ACTIVE_TIME_MS INTEGER DEFAULT 0, " +
                "TOTAL_PAUSE_TIME_MS INTEGER DEFAULT 0, " +
                "TOTAL_PAUSE_COUNT INTEGER DEFAULT 0, " +
                "TOTAL_BATTERY_USAGE INTEGER DEFAULT 0, " +
                "AVG_FPS_ALL REAL DEFAULT 0, " +
                "FPS_SOURCE TEXT DEFAULT 'FPS', " +
                "RATE_SESSION_COUNT INTEGER DEFAULT 0, " +
                "AVG_PING_ALL REAL DEFAULT 0, " +
                "BEST_AVG_FPS REAL DEFAULT 0, " +
                "WORST_AVG_FPS REAL DEFAULT 0, " +
                "BEST_PING REAL DEFAULT 0, " +
                "WORST_PING REAL DEFAULT 0, " +
                "LAST_SESSION_ID TEXT, " +
                "LAST_PLAYED_AT INTEGER DEFAULT 0, " +
                "LAST_PLAY_TIME_MS INTEGER DEFAULT 0, " +
                "LAST_AVG_FPS REAL DEFAULT 0, " +
                "LAST_AVG_PING REAL DEFAULT 0, " +
                "AVG_FPS_STABILITY REAL DEFAULT 0, " +
                "AVG_PING_STABILITY REAL DEFAULT 0, " +
                "AVG_RAM_SCORE REAL DEFAULT 0, " +
                "AVG_PERFORMANCE_SCORE REAL DEFAULT 0, " +
                "AVG_BATTERY_DRAIN_PER_HOUR REAL DEFAULT 0, " +
                "LAST_FPS_STABILITY INTEGER DEFAULT 0, " +
                "LAST_PING_STABILITY INTEGER DEFAULT 0, " +
                "LAST_RAM_SCORE INTEGER DEFAULT 0, " +
                "LAST_PERFORMANCE_SCORE INTEGER DEFAULT 0, " +
                "LAST_BATTERY_DRAIN_PER_HOUR REAL DEFAULT 0)");
    }

    /**
     * Called only when the file does not yet exist, and it builds the schema for this instance's
     * kind alone.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        switch (databaseKind) {
            case KIND_GAME_LIST:
                // The game list kind gets a single table of package names with an autoincrement
                // key.
                db.execSQL("create table game_or_app_table_2 (ID INTEGER PRIMARY KEY AUTOINCREMENT,PACKAGE_NAME TEXT)");
                return;
            case KIND_GAME_PROFILE:
                createProfileTables(db);
                return;
            case KIND_HUD_TEMP:
                // A new HUD file gets the current-version session table directly, including the
                // columns that onUpgrade adds to older files.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_HUD_TEMP_SESSION + " ("
                        + COLUMN_SESSION_ID + " TEXT PRIMARY KEY, "
                        + COLUMN_PACKAGE_NAME + " TEXT, "
                        + COLUMN_GAME_NAME + " TEXT, "
                        + COLUMN_LAUNCH_ID + " TEXT, "
                        + COLUMN_START_WALL_TIME + " INTEGER, "
                        + COLUMN_END_WALL_TIME + " INTEGER, "
                        + COLUMN_TOTAL_DURATION_MS + " INTEGER DEFAULT 0, "
                        + COLUMN_ACTIVE_DURATION_MS + " INTEGER DEFAULT 0, "
                        + COLUMN_PAUSE_DURATION_MS + " INTEGER DEFAULT 0, "
                        + COLUMN_PAUSE_COUNT + " INTEGER DEFAULT 0, "
                        + COLUMN_FIRST_BATTERY_LEVEL + " INTEGER DEFAULT 0, "
                        + COLUMN_LAST_BATTERY_LEVEL + " INTEGER DEFAULT 0, "
                        + COLUMN_BATTERY_USAGE_PERCENT + " INTEGER DEFAULT 0, "
                        + COLUMN_MIN_FPS_TEXT + " TEXT, "
                        + COLUMN_MAX_FPS_TEXT + " TEXT, "
                        + COLUMN_END_REASON + " TEXT, "
                        + COLUMN_CREATED_AT + " INTEGER, "
                        + COLUMN_START_ELAPSED_MS + " INTEGER DEFAULT 0, "
                        + COLUMN_LAST_HEARTBEAT_ELAPSED_MS + " INTEGER DEFAULT 0, "
                        + COLUMN_HUD_X + " INTEGER DEFAULT 0, "
                        + COLUMN_HUD_Y + " INTEGER DEFAULT 0, "
                        + COLUMN_HUD_SIDE_LEFT + " INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_HUD_TEMP_SAMPLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, SESSION_ID TEXT, METRIC_KEY TEXT, TOTAL_TIME_MS INTEGER, ACTIVE_TIME_MS INTEGER, VALUE_REAL REAL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_HUD_TEMP_EVENT + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, SESSION_ID TEXT, EVENT_KEY TEXT, TOTAL_TIME_MS INTEGER, ACTIVE_TIME_MS INTEGER, WALL_TIME INTEGER)");
                // These indexes serve lookups of samples by session, metric and active time, of
                // events by session and total time, and the ordering of sessions by CREATED_AT.
                db.execSQL("CREATE INDEX IF NOT EXISTS IDX_HUD_SAMPLE_SESSION_METRIC_TIME ON " + TABLE_HUD_TEMP_SAMPLE + " (" + COLUMN_SESSION_ID + ", " + COLUMN_METRIC_KEY + ", " + COLUMN_ACTIVE_TIME_MS + ")");
                db.execSQL("CREATE INDEX IF NOT EXISTS IDX_HUD_EVENT_SESSION_TIME ON " + TABLE_HUD_TEMP_EVENT + " (" + COLUMN_SESSION_ID + ", " + COLUMN_TOTAL_TIME_MS + ")");
                db.execSQL("CREATE INDEX IF NOT EXISTS IDX_HUD_SESSION_CREATED_AT ON " + TABLE_HUD_TEMP_SESSION + " (" + COLUMN_CREATED_AT + ")");
                return;
            default:
                // The default branch runs for kind 3, the kind set by the four-argument
                // constructor, and for any unknown code.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_REFLEX_RUSH_SESSIONS + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, SCORE INTEGER DEFAULT 0, AVG_REACTION INTEGER DEFAULT 0, BEST_REACTION INTEGER DEFAULT 0, BEST_COMBO INTEGER DEFAULT 0, HIT_COUNT INTEGER DEFAULT 0, TRAP_COUNT INTEGER DEFAULT 0, MISS_COUNT INTEGER DEFAULT 0, CREATED_AT INTEGER DEFAULT 0)");
                return;
        }
    }

    /**
     * Each step checks oldVersion, so a file several versions behind runs every step it missed, in
     * order.
     */
    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        switch (databaseKind) {
            case KIND_GAME_LIST:
                break;
            case KIND_GAME_PROFILE:
                // Creating the tables first covers an old file that lacks one of them. The guarded
                // column adds after it then skip columns that the fresh tables already have.
                createProfileTables(db);
                if (oldVersion < 2) {
                    addColumnIfMissing(db, TABLE_GAME_SESSION_HISTORY, COLUMN_FPS_STABILITY, "INTEGER DEFAULT 0");
                    addColumnIfMissing(db, TABLE_GAME_SESSION_HISTORY, COLUMN_PING_STABILITY, "INTEGER DEFAULT 0");
                    addColumnIfMissing(db, TABLE_GAME_SESSION_HISTORY, COLUMN_RAM_SCORE, "INTEGER DEFAULT 0");
                    addColumnIfMissing(db, TABLE_GAME_SESSION_HISTORY, COLUMN_PERFORMANCE_SCORE, "INTEGER DEFAULT 0");
                    addColumnIfMissing(db, TABLE_GAME_SESSION_HISTORY, COLUMN_BATTERY_DRAIN_PER_HOUR, "REAL DEFAULT 0");
                    addColumnIfMissing(db, TABLE_GAME_PROFILE_SUMMARY, COLUMN_AVG_FPS_STABILITY, "REAL DEFAULT 0");
                    addColumnIfMissing(db, TABLE_GAME_PROFILE_SUMMARY, COLUMN_AVG_PING_STABILITY, "REAL DEFAULT 0");
                    addColumnIfMissing(db, TABLE_GAME_PROFILE_SUMMARY, COLUMN_AVG_RAM_SCORE, "REAL DEFAULT 0");
                    addColumnIfMissing(db, TABLE_GAME_PROFILE_SUMMARY, COLUMN_AVG_PERFORMANCE_SCORE, "REAL DEFAULT 0");
                    addColumnIfMissing(db, TABLE_GAME_PROFILE_SUMMARY, COLUMN_AVG_BATTERY_DRAIN_PER_HOUR, "REAL DEFAULT 0");
                    addColumnIfMissing(db, TABLE_GAME_PROFILE_SUMMARY, COLUMN_LAST_FPS_STABILITY, "INTEGER DEFAULT 0");
                    addColumnIfMissing(db, TABLE_GAME_PROFILE_SUMMARY, COLUMN_LAST_PING_STABILITY, "INTEGER DEFAULT 0");
                    addColumnIfMissing(db, TABLE_GAME_PROFILE_SUMMARY, COLUMN_LAST_RAM_SCORE, "INTEGER DEFAULT 0");
                    addColumnIfMissing(db, TABLE_GAME_PROFILE_SUMMARY, COLUMN_LAST_PERFORMANCE_SCORE, "INTEGER DEFAULT 0");
                    addColumnIfMissing(db, TABLE_GAME_PROFILE_SUMMARY, COLUMN_LAST_BATTERY_DRAIN_PER_HOUR, "REAL DEFAULT 0");
                }
                if (oldVersion < 3) {
                    addColumnIfMissing(db, TABLE_GAME_SESSION_HISTORY, COLUMN_FPS_SOURCE, "TEXT DEFAULT 'FPS'");
                    addColumnIfMissing(db, TABLE_GAME_PROFILE_SUMMARY, COLUMN_FPS_SOURCE, "TEXT DEFAULT 'FPS'");
                    // The backfill copies SESSION_COUNT into rows whose rate count is still 0, so
                    // summaries from before the FPS source existed keep their FPS average weight.
                    // For example, a row with 6 sessions gets a rate count of 6.
                    addColumnIfMissing(db, TABLE_GAME_PROFILE_SUMMARY, COLUMN_RATE_SESSION_COUNT, "INTEGER DEFAULT 0");
                    db.execSQL("UPDATE " + TABLE_GAME_PROFILE_SUMMARY
                            + " SET " + COLUMN_RATE_SESSION_COUNT + "=" + COLUMN_SESSION_COUNT
                            + " WHERE " + COLUMN_RATE_SESSION_COUNT + "=0");
                }
                if (oldVersion < 4) {
                    // Repeats the version 3 add and backfill. The column check and the WHERE on a
                    // rate count of 0 make it a no-op where version 3 already ran.
                    addColumnIfMissing(db, TABLE_GAME_PROFILE_SUMMARY, COLUMN_RATE_SESSION_COUNT, "INTEGER DEFAULT 0");
                    db.execSQL("UPDATE " + TABLE_GAME_PROFILE_SUMMARY
                            + " SET " + COLUMN_RATE_SESSION_COUNT + "=" + COLUMN_SESSION_COUNT
                            + " WHERE " + COLUMN_RATE_SESSION_COUNT + "=0");
                }
                break;
            // These ALTERs are not guarded, so each step expects the session table to have exactly
            // the columns of the version being upgraded from.
            case KIND_HUD_TEMP:
                if (oldVersion < 2) {
                    db.execSQL("ALTER TABLE " + TABLE_HUD_TEMP_SESSION + " ADD COLUMN " + COLUMN_START_ELAPSED_MS + " INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE " + TABLE_HUD_TEMP_SESSION + " ADD COLUMN " + COLUMN_LAST_HEARTBEAT_ELAPSED_MS + " INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE " + TABLE_HUD_TEMP_SESSION + " ADD COLUMN " + COLUMN_HUD_X + " INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE " + TABLE_HUD_TEMP_SESSION + " ADD COLUMN " + COLUMN_HUD_Y + " INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE " + TABLE_HUD_TEMP_SESSION + " ADD COLUMN " + COLUMN_HUD_SIDE_LEFT + " INTEGER DEFAULT 0");
                }
                if (oldVersion < 3) {
                    // The empty-string default makes older rows read LAUNCH_ID as empty instead of
                    // NULL, matching what insertHudSession writes for a null launch id.
                    db.execSQL("ALTER TABLE " + TABLE_HUD_TEMP_SESSION + " ADD COLUMN " + COLUMN_LAUNCH_ID + " TEXT DEFAULT ''");
                }
                return;
            // Kinds 0 and 3 have no upgrade steps, so a version change leaves their tables
            // unchanged.
            default:
                return;
        }
    }
}
