/*
 * Supplies a Bundle on request to whoever holds the provider.
 */
package unnamed;

import android.os.Bundle;

public interface BundleProvider {
    Bundle getBundle();
}
