package unnamed;

import android.os.IBinder;

/** Marks ShizukuClient's binder dead when the Shizuku server process dies. */
public final class BinderDeathRecipient implements IBinder.DeathRecipient {

    public final IBinder binder;
    public final int kind;

    public BinderDeathRecipient(IBinder binder, int kind) {
        this.binder = binder;
        this.kind = kind;
    }

    @Override
    public void binderDied() {
        synchronized (ShizukuClient.lock) {
            // Only the binder this recipient was linked to is marked; a newer one stays usable.
            if (ShizukuClient.binder == binder) {
                ShizukuClient.binderDead = true;
                ShizukuClient.connected = false;
                ShizukuClient.verified = false;
            }
        }
    }
}
