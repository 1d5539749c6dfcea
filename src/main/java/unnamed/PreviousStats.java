package unnamed;

/** Averages of a game's earlier sessions (GameHistoryWorker); all 0 when there are none. */
public final class PreviousStats {
    public int sessionCount;
    public double oldAvgFps;
    public double oldAvgPing;
    public double oldPerformanceScore;
}
