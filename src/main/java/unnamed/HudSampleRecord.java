/*
 * An immutable value: the constructor sets all five fields once, tying a measured value to its
 * session, its metric key and two durations in milliseconds.
 */
package unnamed;

/** One HUD measurement waiting to be written to HUD_TEMP_SAMPLE (GameStatsDatabase.insertHudSamples). */
public final class HudSampleRecord {
    public final String sessionId;
    public final String metricKey;
    public final long totalTimeMs;
    public final long activeTimeMs;
    public final double value;

    public HudSampleRecord(String sessionId, String metricKey, long totalTimeMs, long activeTimeMs, double value) {
        this.sessionId = sessionId;
        this.metricKey = metricKey;
        this.totalTimeMs = totalTimeMs;
        this.activeTimeMs = activeTimeMs;
        this.value = value;
    }
}
