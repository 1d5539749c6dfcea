/*
 * Computes a single set of viewing-condition constants once, at class load, from ColorMath's white
 * point and background luminance, and exposes them as the shared defaultModel. The constructor
 * only stores values, so any other model must be given numbers that are already derived.
 */
package unnamed;

public final class ColorAppearanceModel {
    public static final ColorAppearanceModel defaultModel;
    public final float aw;
    public final float c;
    public final float fl;
    public final float flRoot;
    public final float n;
    public final float nbb;
    public final float nc;
    public final float[] rgbD;
    public final float z;
    public final float ncb;

    static {
        float[] w = ColorMath.WHITE_POINT;
        float l_adapt = (float) (ColorMath.backgroundY() * 63.66197723675813 / 100.0);
        float[][] t = ColorMath.XYZ_TO_CONE;
        // Multiplies the white point by the 3x3 XYZ_TO_CONE matrix, one row per channel, to give
        // the r, g and b responses used below.
        float r = (t[0][0] * w[0]) + (t[0][1] * w[1]) + (t[0][2] * w[2]);
        float g = (t[1][0] * w[0]) + (t[1][1] * w[1]) + (t[1][2] * w[2]);
        float b = (t[2][0] * w[0]) + (t[2][1] * w[1]) + (t[2][2] * w[2]);
        // Degree of adaptation, clamped to [0, 1]
        float d = (1.0f - (float) Math.exp((-l_adapt - 42.0f) / 92.0f) * 0.2777778f) * 1.0f;
        if (d > 1.0f) {
            d = 1.0f;
        } else if (d < 0.0f) {
            d = 0.0f;
        }
        // Each channel's factor blends full adaptation (100 / response) with none (1) according to
        // d; with d = 1 and r = 95, rgbD[0] = 100 / 95 ≈ 1.053, and with d = 0 every factor is 1.
        float[] rgbD = {100.0f / r * d + 1.0f - d,
            100.0f / g * d + 1.0f - d,
            100.0f / b * d + 1.0f - d};
        float f2 = 1.0f / ((5.0f * l_adapt) + 1.0f);
        float k4 = f2 * f2 * f2 * f2;
        float k4F = 1.0f - k4;
        // For large l_adapt, k4 nears 0 and fl approaches 0.1 * cbrt(5 * l_adapt); for small
        // l_adapt, k4 nears 1 and fl approaches l_adapt itself.
        float fl = 0.1f * k4F * k4F * (float) Math.cbrt(l_adapt * 5.0) + k4 * l_adapt;
        float n = ColorMath.backgroundY() / w[1];
        double z_base = n;
        float z2 = (float) Math.sqrt(z_base) + 1.48f;
        float nbb = 0.725f / ((float) Math.pow(z_base, 0.2d));
        float[] rgbAFactors = {(float) Math.pow(rgbD[0] * fl * r / 100.0d, 0.42d),
            (float) Math.pow(rgbD[1] * fl * g / 100.0d, 0.42d),
            (float) Math.pow(rgbD[2] * fl * b / 100.0d, 0.42d)};
        float r2 = (rgbAFactors[0] * 400.0f) / (rgbAFactors[0] + 27.13f);
        float g2 = (rgbAFactors[1] * 400.0f) / (rgbAFactors[1] + 27.13f);
        float b2 = (400.0f * rgbAFactors[2]) / (rgbAFactors[2] + 27.13f);
        float aw = ((r2 * 2.0f) + g2 + (0.05f * b2)) * nbb;
        // nbb is passed for both nbb and ncb, and flRoot is the fourth root of fl.
        defaultModel = new ColorAppearanceModel(n, aw, nbb, nbb, 0.69f, 1.0f, rgbD, fl, (float) Math.pow(fl, 0.25d), z2);
    }

    public ColorAppearanceModel(float n, float aw, float nbb, float ncb, float c, float nc, float[] rgbD, float fl, float flRoot, float z) {
        this.n = n;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        this.c = c;
        this.nc = nc;
        this.rgbD = rgbD;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }
}
