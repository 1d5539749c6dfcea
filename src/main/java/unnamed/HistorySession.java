package unnamed;

/** The session that GameHistoryWorker compares with the game's earlier ones. */
public final class HistorySession {
    public String sessionId;
    public String packageName;
    public String gameName;
    public String fpsSource;
    public double avgFps;
    public double avgPing;
    public double performanceScore;
}
