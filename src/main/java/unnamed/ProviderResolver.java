/*
 * Obtains a crypto object of a given type from a CryptoProvider, with mode deciding which JCA
 * providers are tried. Mode 0 tries two preferred providers and then falls back to a null
 * provider. Mode 1 goes straight to the null provider. Other modes try three preferred providers
 * and fail with no fallback.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;

public final class ProviderResolver {
  public final int mode; // switch on this for behavior
  public final CryptoProvider factory;

  public ProviderResolver(CryptoProvider factory, int mode) {
    this.mode = mode;
    this.factory = factory;
  }

  public final Object create(String type) throws GeneralSecurityException {
    switch (mode) {
      case 0: {
        Provider[] preferredProviders = {
          Security.getProvider("GmsCore_OpenSSL"), Security.getProvider("AndroidOpenSSL")
        };

        // Try each available provider in order of preference.
        Exception lastException = null;
        var candidates = new ArrayList<Provider>();
        for (var provider : preferredProviders) {
          // Providers not installed on the device come back null from Security.getProvider and are
          // skipped.
          if (provider != null) {
            candidates.add(provider);
          }
        }

        for (var provider : candidates) {
          try {
            return factory.getInstance(type, provider);
          } catch (Exception e) {
            if (lastException == null) {
              lastException = e;
            }
          }
        }

        // No provider was compatible; fall back to the default provider.
        return factory.getInstance(type, null);
      }
      case 1: {
        // Skips all preferred providers and makes the same null-provider call that mode 0 uses as
        // its fallback.
        return factory.getInstance(type, null);
      }
      default: {
        var supportedProviders = new ArrayList<Provider>();
        for (String name : new String[] {"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"}) {
          var provider = Security.getProvider(name);
          if (provider != null) {
            supportedProviders.add(provider);
          }
        }
        // Try each available provider in order of preference.
        Exception lastException = null;
        // Only the first failure is kept, and it becomes the cause of the final exception; with no
        // provider installed, the cause is null.
        for (Provider provider : supportedProviders) {
          try {
            return factory.getInstance(type, provider);
          } catch (Exception e) {
            if (lastException == null) {
              lastException = e;
            }
          }
        }
        // No provider was compatible and there is no fallback.
        throw new GeneralSecurityException("No good Provider found.", lastException);
      }
    }
  }
}
