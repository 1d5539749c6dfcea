/*
 * Runs one of three queued jobs chosen by kind: kind 0 pings an HTTP/2 session, kind 1 cleans up a
 * connection pool, and any other kind invokes its ZeroArgFunction payload. The pool cleanup scans
 * every connection, counts busy and idle ones, and finds the one idle longest. It then either
 * reports how long to wait or evicts that connection and closes its socket.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class QueuedTask extends Task2 {
    public final int kind;
    public final Object payload;

    public QueuedTask(String str, int kind, Object payload) {
        super(str, true);
        this.kind = kind;
        this.payload = payload;
    }

    public QueuedTask(IdleConnectionPool pool, String str) {
        super(str, true);
        this.kind = 1;
        this.payload = pool;
    }

    // Returns the delay in nanoseconds until the next run, or -1 when no rerun is needed.
    @Override
    public final long runTask() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                Http2Session session = (Http2Session) this.payload;
                session.getClass();
                try {
                    session.writer.sendPing(2, 0, false);
                } catch (IOException e) {
                    // A failed ping write closes the session with PROTOCOL_ERROR as both codes.
                    // Either way the ping is not rescheduled.
                    StreamErrorCode errorCode = StreamErrorCode.PROTOCOL_ERROR;
                    session.close(errorCode, errorCode, e);
                }
                return -1;
            case 1:
                IdleConnectionPool pool = (IdleConnectionPool) this.payload;
                long now = System.nanoTime();
                // Starts at Long.MIN_VALUE so the first idle connection always becomes the
                // candidate.
                long longestIdle = Long.MIN_VALUE;
                int idleCount = 0;
                int inUseCount = 0;
                PooledConnection longestIdleConnection = null;
                for (PooledConnection connection : (ConcurrentLinkedQueue<PooledConnection>) pool.connections) {
                    connection.getClass();
                    synchronized (connection) {
                        if (pool.activeCalls(connection, now) > 0) {
                            inUseCount++;
                        } else {
                            idleCount++;
                            long idleDuration = now - connection.idleAtNanos;
                            if (idleDuration > longestIdle) {
                                longestIdleConnection = connection;
                                longestIdle = idleDuration;
                            }
                        }
                    }
                }
                long keepAlive = pool.keepAliveNanos;
                // Nothing is evicted while the longest idle time is under keepAlive and the idle
                // count is within maxIdle. For example, with keepAlive at 300 s and the longest
                // idle at 100 s, the next run is 200 s later. With only busy connections it waits
                // a full keepAlive, and with no connections it stops.
                if (longestIdle < keepAlive) {
                    if (idleCount <= pool.maxIdle) {
                        if (idleCount > 0) {
                            return keepAlive - longestIdle;
                        }
                        if (inUseCount > 0) {
                            return keepAlive;
                        }
                        return -1;
                    }
                }
                longestIdleConnection.getClass();
                synchronized (longestIdleConnection) {
                    if (!longestIdleConnection.calls.isEmpty()) {
                        return 0;
                    }
                    // The lock was released after the scan, so the candidate is checked again. A
                    // new call or a changed idleAtNanos means it was reused, and 0 asks for an
                    // immediate rescan.
                    if (longestIdleConnection.idleAtNanos + longestIdle != now) {
                        return 0;
                    }
                    // Marked before removal so the connection is no longer given new exchanges.
                    longestIdleConnection.noNewExchanges = true;
                    pool.connections.remove(longestIdleConnection);
                }
                Socket socket = longestIdleConnection.socket;
                socket.getClass();
                IoUtil.closeQuietly(socket);
                if (pool.connections.isEmpty()) {
                    pool.cleanupQueue.cancelAll();
                }
                // 0 schedules another pass at once, since more connections may still need
                // evicting.
                return 0;
            default:
                ((ZeroArgFunction) this.payload).invoke();
                return -1;
        }
    }
}
