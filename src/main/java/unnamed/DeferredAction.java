/*
 * Deferred cleanup run through Callback.invoke and chosen by kind. Kind 0 cancels a runnable
 * posted on a TimerTask's handler. Any other kind detaches a FileListener from the FileWatcher
 * registered for a path.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class DeferredAction implements Callback {
    /**
     * With 0, first is a TimerTask and second a Runnable; with any other value, first is a path
     * String and second a FileListener.
     */
    private final int kind;
    private final Object first;
    private final Object second;

    public DeferredAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void invoke() {
        switch (kind) {
            case 0: {
                TimerTask timerTask = (TimerTask) first;
                Runnable runnable =
                        (Runnable) second;
                timerTask.handler.removeCallbacks(runnable);
                return;
            }
            default: {
                String str = (String) first;
                FileListener listenerRecord =
                        (FileListener) second;

                // 移除监听者；没有监听者时停止监视该路径
                synchronized (FileWatcher.LOCK) {
                    LinkedHashMap linkedHashMap = FileWatcher.WATCHERS;
                    FileWatcher watcher = (FileWatcher) linkedHashMap.get(str);
                    // A path with no registered watcher makes this a no-op; the map lookup and
                    // removal happen under the shared lock together.
                    if (watcher != null) {
                        watcher.listeners.remove(listenerRecord);
                        if (watcher.listeners.isEmpty()) {
                            linkedHashMap.remove(str);
                            watcher.stopWatching();
                        }
                    }
                }
            }
        }
    }
}
