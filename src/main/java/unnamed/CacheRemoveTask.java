/*
 * When run, removes one key from the entries map of the CacheHolder that the owner's target field
 * refers to. Both action branches do the same removal, so the action value does not change the
 * result.
 */
package unnamed;

public final class CacheRemoveTask implements Runnable {
    public final int action;
    public final HsdpListenerStub owner;
    public final String key;

    public CacheRemoveTask(HsdpListenerStub hsdpConsentCache, String str, int i) {
        this.action = i;
        this.owner = hsdpConsentCache;
        this.key = str;
    }

    public final void run() {
        int i = this.action;
        String str = this.key;
        HsdpListenerStub hsdpListenerStub = this.owner;
        switch (i) {
            case 0:
                ((CacheHolder) hsdpListenerStub.target).entries.remove(str);
                return;
            default:
                ((CacheHolder) hsdpListenerStub.target).entries.remove(str);
                return;
        }
    }
}
