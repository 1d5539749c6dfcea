/*
 * Sorts layer names so the highest score comes first; scores are computed again on every
 * comparison.
 */
package unnamed;

import java.util.Comparator;

/** Orders SurfaceFlinger layer names by ForegroundFpsProvider.layerScore for a package, best first. */
public final class LayerComparator implements Comparator<String> {

    public final ForegroundFpsProvider provider;
    public final String packageName;

    public LayerComparator(ForegroundFpsProvider provider, String packageName) {
        this.provider = provider;
        this.packageName = packageName;
    }

    @Override
    public int compare(String a, String b) {
        // Swapping the arguments gives descending order: with scores 5 and 2, the layer scoring 5
        // sorts first, and equal scores compare as 0.
        return Integer.compare(ForegroundFpsProvider.layerScore(b, packageName), ForegroundFpsProvider.layerScore(a, packageName));
    }
}
