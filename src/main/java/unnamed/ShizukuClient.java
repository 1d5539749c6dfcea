/*
 * Tracks this app's connection to the Shizuku service and builds intents for the setup screens it
 * depends on. Static state guarded by lock holds the last seen binder, its death recipient and a
 * dead flag, plus the handshake flags connected, verified and pendingBinder. refreshBinder syncs
 * that state with Shizuku.getBinder(). Once the binder answers and permission is granted,
 * requestBinder claims the handshake and queues a DeferredTask on a single-thread executor.
 * getServiceStatus folds these checks into one code and reaches 4 only when the binder is live,
 * permission is granted and the handshake flags match the current binder.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rikka.shizuku.Shizuku;

public abstract class ShizukuClient {
    public static final Object lock;
    public static final ExecutorService executor;
    public static IBinder binder;
    public static BinderDeathRecipient deathRecipient;
    /**
     * Set when no binder is cached or when linkToDeath failed; cleared only when a new binder is
     * cached.
     */
    public static boolean binderDead;
    public static volatile boolean connected;
    public static volatile boolean verified;
    /**
     * Set by requestBinder so that a second handshake cannot start while one is claimed.
     */
    public static volatile boolean requesting;

    /**
     * Binder the last handshake was started for, compared by identity against the live binder.
     */
    public static volatile IBinder pendingBinder;

    static {
        lock = new Object();
        // One worker thread, so queued handshake tasks run one at a time in submission order.
        executor = Executors.newSingleThreadExecutor();
        binderHolder = new ShizukuShellRunner();
    }

    public static void logBinderHash(IBinder binder) {
        if (binder != null) {
            int hash = System.identityHashCode(binder);
            String str = Integer.toHexString(hash);
        }
    }

    // 1: manager missing, 2: service unreachable, 3: permission not granted, 4: fully ready.
    public static int getServiceStatus(Context context) {
        if (!isManagerInstalled(context)) {
            logBinderHash(binder);
            logBinderHash(pendingBinder);
            return 1;
        }
        try {
            IBinder b = Shizuku.getBinder();
            boolean binderExists = b != null;
            boolean alive = (binderExists && b.isBinderAlive()) ? true : false;
            // The ping goes to a freshly fetched binder, not to b.
            IBinder latest = Shizuku.getBinder();
            boolean ping = (latest != null && latest.pingBinder()) ? true : false;

            boolean userServiceReady = false;
            int ok = -1;

            if (binderExists && alive && ping) {
                ok = Shizuku.checkSelfPermission();
                // Shizuku fetches the server uid and version once and caches them. A
                // SecurityException leaves them unfetched so the next call retries. A
                // RemoteException reaches the outer catch, which returns 2.
                Shizuku.getUid();
                Shizuku.getVersion();
            }

            synchronized (lock) {
                // Both the cached binder and the handshake target must be the exact binder fetched
                // above. A handshake for a replaced binder therefore yields 2, not 4.
                boolean binderIsCurrent = (b != null) && (b == binder) && !binderDead;
                boolean pendingIsCurrent = (b != null) && (b == pendingBinder);

                userServiceReady = connected && verified && binderIsCurrent && pendingIsCurrent;
            }

            // Example: binder alive and pinging, permission 0, but pendingBinder still the old
            // binder, gives userServiceReady false and status 2. A denied permission gives 3
            // whatever the handshake flags are.
            int status = 2;
            if (binderExists && alive && ping) {
                if (ok != 0) {
                    status = 3;
                } else if (userServiceReady) {
                    status = 4;
                } else {
                    status = 2;
                }
            }

            logBinderHash(b);
            logBinderHash(binder);
            logBinderHash(pendingBinder);
            return status;
        } catch (Throwable e) {
            e.getMessage();
        }
        return 2;
    }

    public static final ShizukuShellRunner binderHolder;

    /**
     * Does nothing unless refreshBinder reports a live binder and permission is granted; an
     * exception there also returns quietly. onReady is handed to the task, not called here.
     */
    public static void requestBinder(Context context, Runnable onReady) {
        try {
            if (!refreshBinder()) return;
            if (Shizuku.checkSelfPermission() != 0) return;
        } catch (Throwable e) {
            return;
        }

        // Fetched again after the checks, so it can differ from the binder refreshBinder cached.
        final IBinder binder = Shizuku.getBinder();

        if (binder != null) {
            synchronized (lock) {
                // Testing and setting requesting under lock lets only one caller start a
                // handshake.
                if (requesting) return;

                // Already connected and verified for this exact binder, so there is nothing to
                // redo.
                if (connected && verified && pendingBinder == binder) {
                    return;
                }

                // With connected and verified false, getServiceStatus cannot return 4 while this
                // handshake is pending.
                requesting = true;
                connected = false;
                verified = false;
                pendingBinder = binder;
            }

            logBinderHash(binder);
            // The task runs on the executor thread, after lock is released.
            executor.execute(new DeferredTask(binder, context, onReady));
        }
    }

    public static Intent getManagerIntent(Context context) {
        try {
            // Tries the installed manager's launch intent first, then a market link if some
            // activity resolves it, then a web store link returned without a resolve check. A
            // RuntimeException from the package manager falls through to these fallbacks.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("moe.shizuku.privileged.api");
            if (intent != null) {
                // NEW_TASK lets the intent start from a non-activity context.
                return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } catch (RuntimeException e) {
        }
        // Not launchable: fall back to the store listing.
        Intent marketIntent = new Intent("android.intent.action.VIEW",
                Uri.parse("market://details?id=moe.shizuku.privileged.api"));
        if (marketIntent.resolveActivity(context.getPackageManager()) != null) {
            return marketIntent;
        }
        return new Intent("android.intent.action.VIEW",
                Uri.parse("https://play.google.com/store/apps/details?id=moe.shizuku.privileged.api"));
    }

    public static Intent getUsageAccessIntent(Context context) {
        Intent i = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        // The package data points the usage-access settings screen at this app.
        Uri pkgUri = Uri.parse("package:" + context.getPackageName());
        i.setData(pkgUri);
        return i;
    }

    /**
     * Syncs the cached binder with Shizuku.getBinder(). A null binder clears everything and marks
     * it dead. A new binder swaps the death recipient and resets the handshake flags. Returns true
     * only if the binder is alive and answers a ping.
     */
    public static boolean refreshBinder() {
        try {
            IBinder binder = Shizuku.getBinder();
            if (binder == null) {
                synchronized (lock) {
                    IBinder oldBinder = ShizukuClient.binder;
                    if (oldBinder != null) {
                        BinderDeathRecipient oldRecipient = deathRecipient;
                        if (oldRecipient != null) {
                            try {
                                // Unlink failures are ignored; the state below is reset either
                                // way.
                                oldBinder.unlinkToDeath(oldRecipient, 0);
                            } catch (Throwable e) {
                            }
                        }
                    }

                    // With no binder, all state is cleared and binderDead is set, so the method
                    // returns false.
                    ShizukuClient.binder = null;
                    deathRecipient = null;
                    binderDead = true;
                    connected = false;
                    verified = false;
                    pendingBinder = null;
                }
            } else {
                synchronized (lock) {
                    IBinder oldBinder = ShizukuClient.binder;
                    // If the binder is the same one already cached, its state and death recipient
                    // are kept and only liveness is checked again.
                    if (oldBinder != binder) {
                        if (oldBinder != null) {
                            BinderDeathRecipient oldRecipient = deathRecipient;
                            if (oldRecipient != null) {
                                try {
                                    oldBinder.unlinkToDeath(oldRecipient, 0);
                                } catch (Throwable e) {
                                }
                            }
                        }

                        ShizukuClient.binder = binder;
                        binderDead = false;
                        connected = false;
                        verified = false;
                        // Clearing pendingBinder stops a handshake for the old binder from
                        // counting as current.
                        pendingBinder = null;
                        BinderDeathRecipient recipient = deathRecipient = new BinderDeathRecipient(binder, 0);
                        try {
                            binder.linkToDeath(recipient, 0);
                        } catch (RemoteException e) {
                            // The binder is marked dead right away, so the liveness check below
                            // fails and the method returns false.
                            binderDead = true;
                        }
                    }

                    if (!binderDead && binder.isBinderAlive()) {
                        // Pings a fresh fetch, not the cached binder, while lock is still held.
                        IBinder latest = Shizuku.getBinder();
                        if (latest != null && latest.pingBinder()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public static boolean isServiceReady() {
        try {
            // Uses the same precondition as requestBinder but starts no handshake.
            if (refreshBinder() && Shizuku.checkSelfPermission() == 0) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public static boolean hasUsageStatsPermission(Context context) {
        // "appops" is Context.APP_OPS_SERVICE. Only MODE_ALLOWED counts as granted, so
        // MODE_DEFAULT does not.
        AppOpsManager appOps = (AppOpsManager) context.getSystemService("appops");
        // Without an AppOpsManager, usage access is reported as not granted.
        if (appOps == null) {
            return false;
        } else {
            ApplicationInfo appInfo = context.getApplicationInfo();
            String packageName = appInfo.packageName;
            return appOps.checkOpNoThrow("android:get_usage_stats", appInfo.uid, packageName) == AppOpsManager.MODE_ALLOWED;
        }
    }

    /**
     * Drops only the handshake result; the cached binder, its death recipient, binderDead and
     * requesting are left as they are.
     */
    public static void resetBinderState() {
        synchronized (lock) {
            connected = false;
            verified = false;
            pendingBinder = null;
        }
    }

    public static boolean isManagerInstalled(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo("moe.shizuku.privileged.api", 0);
            // A manager that is installed but disabled counts as not installed.
            return info.enabled;
        } catch (PackageManager.NameNotFoundException | SecurityException e) {
            e.getMessage();
            return false;
        }
    }
}
