package unnamed;

/** One reading of ForegroundFpsProvider: kind 1 reading, 2 searching the surface, 3 unsupported, 4 Shizuku lost. */
public final class FpsSample {

    public final int kind;
    public final double value;

    public FpsSample(int kind, double value) {
        this.kind = kind;
        this.value = value;
    }
}
