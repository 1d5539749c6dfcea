/*
 * A plain mutable holder with public fields and no constructor logic; any field left unset keeps
 * its Java default (null, zero or false).
 */
package unnamed;

/** An open HUD session as GameStatsDatabase.loadUnfinishedHudSession reads it from HUD_TEMP_SESSION. */
public final class HudSessionRecord {
    public String sessionId;
    public String packageName;
    public String launchId;
    public long startWallTime;
    public long startElapsedMs;
    public long lastHeartbeatElapsedMs;
    public long activeDurationMs;
    public long pauseDurationMs;
    public int pauseCount;
    public int firstBatteryLevel;
    public String minFpsText;
    public String maxFpsText;
    public int hudX;
    public int hudY;
    public boolean hudSideLeft;
}
