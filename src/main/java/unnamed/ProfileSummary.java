/*
 * An immutable value with no logic: every field is set once, through the constructor.
 * ProfileComparator sorts rows of it.
 */
package unnamed;

/** One row of the insights hub: a game's GAME_PROFILE_SUMMARY figures, or the preview entry (singleSession). */
public final class ProfileSummary {
    public final String packageName;
    /**
     * ProfileComparator orders rows by this name after GameProfileHubActivity.normalizeKey, and
     * uses it as the tie-break when play counts match.
     */
    public final String gameName;
    /**
     * Sorting of kind 5 puts higher counts first, so 12 comes before 3.
     */
    public final int sessionCount;
    public final double avgFps;
    public final double avgPing;
    public final double performanceScore;
    public final double batteryDrainPerHour;
    public final boolean singleSession;
    public final String fpsSource;

    public ProfileSummary(String packageName, String gameName, int sessionCount, double avgFps, double avgPing,
                          double performanceScore, double batteryDrainPerHour, boolean singleSession, String fpsSource) {
        this.packageName = packageName;
        this.gameName = gameName;
        this.sessionCount = sessionCount;
        this.avgFps = avgFps;
        this.avgPing = avgPing;
        this.performanceScore = performanceScore;
        this.batteryDrainPerHour = batteryDrainPerHour;
        this.singleSession = singleSession;
        this.fpsSource = fpsSource;
    }
}
