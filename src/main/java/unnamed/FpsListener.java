package unnamed;

/** Receives the samples of ForegroundFpsProvider. */
public interface FpsListener {
    void onFpsSample(FpsSample sample);
}
