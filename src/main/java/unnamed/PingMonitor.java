package unnamed;

import java.net.UnknownHostException;

/**
 * PingService's pinger: TaskRunner kind 0 calls ping() every interval ms while running is set, and
 * each result goes to the listener.
 */
public final class PingMonitor {

    /** One ping: whether the host answered and the time it took. */
    public static final class Result {
        public final boolean success;
        public final long latencyMs;

        public Result(boolean success, long latencyMs) {
            this.success = success;
            this.latencyMs = latencyMs;
        }
    }

    public interface Listener {
        void onResult(Result result);
    }

    public final Listener listener;
    public final long interval;
    public volatile boolean running;
    public Thread thread;

    public PingMonitor(Listener listener, long interval) {
        this.listener = listener;
        this.interval = interval;
    }

    /** One ping of the host (the setting PING_HOST, else the code's host); an unknown host is a failure. */
    public final void ping() {
        PingUtil pingUtil = new PingUtil(4);
        pingUtil.host = "google.com";
        pingUtil.timeoutMs = 1000;
        Result result;
        try {
            pingUtil.execute();
            result = new Result(pingUtil.success, Math.round(pingUtil.timeMs));
        } catch (UnknownHostException e) {
            result = new Result(false, 0L);
        }
        listener.onResult(result);
    }
}
