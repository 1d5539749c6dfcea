/*
 * Holds one game's aggregate figures, all set once in the constructor and never changed
 * afterwards. DeferredCallback hands an instance to the pre-launch screen together with its
 * request number.
 */
package unnamed;

/** One game's row of GAME_PROFILE_SUMMARY, as the pre-launch screen shows it. */
public final class GameProfileSummary {
    public final int sessionCount;
    public final long totalPlayTimeMs;
    public final double avgFps;
    public final String fpsSource;
    public final double avgPing;
    public final double performanceScore;
    public final double batteryDrainPerHour;

    public GameProfileSummary(int sessionCount, long totalPlayTimeMs, double avgFps, String fpsSource, double avgPing, double performanceScore, double batteryDrainPerHour) {
        this.sessionCount = sessionCount;
        this.totalPlayTimeMs = totalPlayTimeMs;
        this.avgFps = avgFps;
        this.fpsSource = fpsSource;
        this.avgPing = avgPing;
        this.performanceScore = performanceScore;
        this.batteryDrainPerHour = batteryDrainPerHour;
    }
}
