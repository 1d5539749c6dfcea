/*
 * Supplies a value derived from a Context taken from another provider, which is fetched again on
 * each get: type 0 yields the package name and any other type a new DataTransportFactory.
 */
package unnamed;

import android.content.Context;

public final class ContextBoundProvider implements ProviderSupplier {
    public final int type;
    public final ProviderSupplier contextProvider;

    public ContextBoundProvider(ProviderSupplier providerSupplier, int type) {
        this.type = type;
        this.contextProvider = providerSupplier;
    }

    @Override // unnamed.ProviderSupplier
    public final Object get() {
        ProviderSupplier provider = this.contextProvider;
        switch (this.type) {
            case 0: {
                String packageName = ((Context) provider.get()).getPackageName();
                if (packageName == null) {
                    // A null package name is reported through NullChecks before it is returned.
                    NullChecks.report("Cannot return null from a non-@Nullable @Provides method");
                    packageName = null;
                }
                return packageName;
            }
            default: {
                Context context = (Context) provider.get();
                int priority = Integer.valueOf(DataTransportFactory.DEFAULT_PRIORITY);
                // Each call builds a fresh factory with the fixed name string and the default
                // priority; nothing is cached.
                return new DataTransportFactory(context, "com.google.android.datatransport.events", priority);
            }
        }
    }
}
