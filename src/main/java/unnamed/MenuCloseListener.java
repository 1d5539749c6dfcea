package unnamed;

/** Receives ServiceController's readiness analysis on the main thread: start, progress lines and the result. */
public interface MenuCloseListener {
    void onStart();

    void onStatusMessage(String statusMsg);

    void onAnalysisReady(String resultTitle, String resultMsg, ReadinessReport metrics);
}
