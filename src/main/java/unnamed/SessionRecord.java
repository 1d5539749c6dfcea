/*
 * Immutable value that holds one stored session for display, with its duration in milliseconds.
 */
package unnamed;

/** One session in a game profile's recent list (SessionHistoryAdapter). metric is the FPS source: FPS, Hz or TAKT_LEGACY. */
public final class SessionRecord {
    public final long timestamp;
    public final long durationMs;
    public final int pauses;
    public final int battery;
    public final double ping;
    public final double fps;
    public final int score;
    public final double batteryDrain;
    public final String metric;

    /**
     * Shorter constructor for records that carry no stored source; metric defaults to "FPS".
     */
    public SessionRecord(long timestamp, long durationMs, int pauses, int battery, double ping, double fps, int score, double batteryDrain) {
        this(timestamp, durationMs, pauses, battery, ping, fps, score, batteryDrain, "FPS");
    }

    /**
     * Full constructor; every field is assigned once and never changes afterwards.
     */
    public SessionRecord(long timestamp, long durationMs, int pauses, int battery, double ping, double fps, int score, double batteryDrain, String metric) {
        this.timestamp = timestamp;
        this.durationMs = durationMs;
        this.pauses = pauses;
        this.battery = battery;
        this.ping = ping;
        this.fps = fps;
        this.score = score;
        this.batteryDrain = batteryDrain;
        this.metric = metric;
    }
}
