/*
 * Bundles four configuration sections with a list of package names. isListed reads the context's
 * own package name through ContextHelper.packageNameOf and reports whether that name appears in
 * the list.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class AppConfig {
    
    public final PrimaryConfigSection primaryConfig;
    
    public final SecondaryConfigSection secondaryConfig;
    
    public final TertiaryConfigSection tertiaryConfig;
    
    /**
     * Raw list whose entries isListed compares against a package-name String via
     * CollectionUtils.contains.
     */
    public final ArrayList packageNames;
    
    public final QuaternaryConfigSection quaternaryConfig;
    
    public AppConfig(
        PrimaryConfigSection primaryConfig,
        SecondaryConfigSection secondaryConfig,
        TertiaryConfigSection tertiaryConfig,
        ArrayList packageNames,
        QuaternaryConfigSection quaternaryConfig
    ) {
        this.primaryConfig = primaryConfig;
        this.secondaryConfig = secondaryConfig;
        this.tertiaryConfig = tertiaryConfig;
        this.packageNames = packageNames;
        this.quaternaryConfig = quaternaryConfig;
    }

    public final boolean isListed(Context context) {
        ContextHelper helper = ads_mobile_sdk.o21.f;
        String packageName = ContextHelper.packageNameOf(context);
        
        return CollectionUtils.contains(this.packageNames, packageName);
    }
}
