/*
 * Provides lock-free field updates for BaseFuture and FutureWaiter through sun.misc.Unsafe. The
 * static block obtains an Unsafe instance and resolves the memory offsets of the waiter's thread
 * and next fields and of the future's listeners, waiters and value fields. Only then does it
 * publish the instance in UNSAFE. The compare-and-set methods retry while the field still holds
 * the expected value. The getAndSet methods swap in a TOMBSTONE marker and return the previous
 * contents.
 */
package unnamed;

import java.security.AccessController;
import java.security.PrivilegedActionException;

import sun.misc.Unsafe;

/**
 * 基于Unsafe方法的原子更新方法实现
 */
public final class UnsafeAtomicHelper extends EmojiLoadCallback {
    /**
     * Stays null if Unsafe cannot be obtained or any offset lookup fails.
     */
    public static Unsafe UNSAFE;
    public static long waiterThreadOffset;
    public static long waiterNextOffset;
    public static long listenersOffset;
    public static long waitersOffset;
    public static long valueOffset;

    static {
        Unsafe unsafe = null;
        l1:
        {
            try {
                // On standard JVMs, getUnsafe throws SecurityException for callers outside the
                // boot class path, so a privileged action is the fallback.
                unsafe = Unsafe.getUnsafe();
            } catch (SecurityException unused) {
                try {
                    unsafe = (Unsafe) AccessController.doPrivileged(new UnsafePrivilegedAction(0));
                } catch (PrivilegedActionException e) {
                    Logger2.fail("Could not initialize intrinsics", e.getCause());
                    break l1;
                }
            }
            try {
                // Fields are looked up by their one-letter names, so renaming them in FutureWaiter
                // or BaseFuture breaks initialization.
                waiterThreadOffset = unsafe.objectFieldOffset(FutureWaiter.class.getDeclaredField("a"));
                waiterNextOffset = unsafe.objectFieldOffset(FutureWaiter.class.getDeclaredField("b"));
                listenersOffset = unsafe.objectFieldOffset(BaseFuture.class.getDeclaredField("b"));
                waitersOffset = unsafe.objectFieldOffset(BaseFuture.class.getDeclaredField("c"));
                valueOffset = unsafe.objectFieldOffset(BaseFuture.class.getDeclaredField("a"));
                UNSAFE = unsafe;
            } catch (NoSuchFieldException e2) {
                ShellLog.report(e2);
            } catch (RuntimeException e3) {
                throw e3;
            }
        }
    }

    /**
     * 通过unsafe方式更新listener
     * @param future 目标future
     */
    @Override
    public final boolean compareAndSetListeners(BaseFuture future, FutureListener expect, FutureListener update) {
        do {
            // A failed swap is retried while the field still holds expect. Once another thread has
            // stored a different value, the method returns false.
            if (UNSAFE.compareAndSwapObject(future, listenersOffset, expect, update)) {
                return true;
            }
        } while (UNSAFE.getObject(future, listenersOffset) == expect);
        return false;
    }

    /**
     * 使用unsafe方法更新value
     * @param future 目标future
     */
    @Override
    public final boolean compareAndSetValue(BaseFuture future, Object expect, Object update) {
        do {
            if (UNSAFE.compareAndSwapObject(future, valueOffset, expect, update)) {
                return true;
            }
        } while (UNSAFE.getObject(future, valueOffset) == expect);
        return false;
    }

    /**
     * 使用unsafe方法更新waiters
     * @param future 目标future
     */
    @Override
    public final boolean compareAndSetWaiters(BaseFuture future, FutureWaiter expect, FutureWaiter update) {
        do {
            if (UNSAFE.compareAndSwapObject(future, waitersOffset, expect, update)) {
                return true;
            }
        } while (UNSAFE.getObject(future, waitersOffset) == expect);
        return false;
    }

    @Override
    public final FutureListener getAndSetListeners(BaseFuture future) {
        FutureListener listener;
        do {
            // Reads b, the field listenersOffset points to. Once TOMBSTONE is stored it is
            // returned without another swap, so only the first caller receives the real listener
            // chain.
            listener = future.b;
            if (FutureListener.TOMBSTONE == listener) {
                break;
            }
        } while (!compareAndSetListeners(future, listener, FutureListener.TOMBSTONE));
        return listener;
    }

    @Override
    public final FutureWaiter getAndSetWaiters(BaseFuture future) {
        FutureWaiter waiter;
        do {
            // Same pattern on field c: the first caller to swap gets the waiter chain, and later
            // callers get TOMBSTONE.
            waiter = future.c;
            if (FutureWaiter.TOMBSTONE == waiter) {
                break;
            }
        } while (!compareAndSetWaiters(future, waiter, FutureWaiter.TOMBSTONE));
        return waiter;
    }

    @Override
    public final void setWaiterNext(FutureWaiter waiter, FutureWaiter next) {
        // A plain store with no compare and no ordering guarantee.
        UNSAFE.putObject(waiter, waiterNextOffset, next);
    }

    @Override
    public final void setWaiterThread(FutureWaiter waiter, Thread thread) {
        UNSAFE.putObject(waiter, waiterThreadOffset, thread);
    }
}
