package unnamed;

import java.util.ArrayList;

/**
 * The session report that ReportRunnable 1 builds from the HUD samples and ResultScreenUpdater
 * shows: the samples, their rounded min/average/max, the 0..100 scores and which metrics had at
 * least two valid samples.
 */
public final class SessionStats {
    public ArrayList<Integer> frameRateSamples;
    public ArrayList<Integer> pingSamples;
    public ArrayList<Integer> ramSamples;
    public int frameRateScore, pingScore, ramScore, smoothnessScore;
    public boolean hasFrameRateData, hasPingData;
    public int frameRateMin, frameRateAverage, frameRateMax;
    public int pingMin, pingAverage, pingMax;
    public int ramMin, ramAverage, ramMax;
}
