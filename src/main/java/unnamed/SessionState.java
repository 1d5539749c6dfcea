/*
 * Holds session settings and six HttpFlagsResult values without changing them, and exposes the
 * settings and their context through SessionBase overrides.
 */
package unnamed;

public final class SessionState extends SessionBase {

    public final SessionSettings sessionSettings;
    public final HttpFlagsResult pendingKeyExchange;
    public final HttpFlagsResult keyExchangeBase;
    public final HttpFlagsResult currentReceiverChain;
    public final HttpFlagsResult currentSenderChain;
    public final HttpFlagsResult currentLocalIdentityKey;
    public final HttpFlagsResult currentRemoteIdentityKey;

    /**
     * Parameter order differs from field order: the sender chain comes before the receiver chain,
     * and each is stored in the field of its own name.
     */
    public SessionState(
            SessionSettings sessionSettings,
            HttpFlagsResult pendingKeyExchange,
            HttpFlagsResult keyExchangeBase,
            HttpFlagsResult currentSenderChain,
            HttpFlagsResult currentReceiverChain,
            HttpFlagsResult currentLocalIdentityKey,
            HttpFlagsResult currentRemoteIdentityKey)
    {
        this.sessionSettings = sessionSettings;
        this.pendingKeyExchange = pendingKeyExchange;
        this.keyExchangeBase = keyExchangeBase;
        this.currentReceiverChain = currentReceiverChain;
        this.currentSenderChain = currentSenderChain;
        this.currentLocalIdentityKey = currentLocalIdentityKey;
        this.currentRemoteIdentityKey = currentRemoteIdentityKey;
    }

    @Override
    public final SettingsBase getSettings() {
        return sessionSettings;
    }

    @Override
    public final BooleanCheck getContext() {
        // Reads the context from sessionSettings, so a null sessionSettings throws a
        // NullPointerException here.
        return sessionSettings.context;
    }
}
