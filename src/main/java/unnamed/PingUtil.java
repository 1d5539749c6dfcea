package unnamed;

import android.content.Context;

import com.eltevel.gamebooster.App;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Locale;

/**
 * The app's pinger: times an echo request to host (InetAddress.isReachable), or a TCP connect
 * when the host is given as host:port. The host the caller names can be replaced by the setting
 * PING_HOST in the app's preferences.
 */
public final class PingUtil {
    public String host;
    public int timeoutMs;

    /** After execute: whether the host answered, the time in ms (0 when not) and that time as text. */
    public boolean success;
    public float timeMs;
    public String result;

    public PingUtil(int kind) {
    }

    public final PingUtil execute() throws UnknownHostException {
        String target = host;
        App app = App.instance;
        if (app != null) {
            target = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).getString("PING_HOST", host);
        }
        int targetPort = -1;
        int colon = target.lastIndexOf(':');
        if (colon > 0 && colon == target.indexOf(':')) {
            try {
                targetPort = Integer.parseInt(target.substring(colon + 1));
            } catch (NumberFormatException e) {
                throw new UnknownHostException(target);
            }
            if (targetPort < 0 || targetPort > 65535) {
                throw new UnknownHostException(target);
            }
            target = target.substring(0, colon);
        }
        InetAddress address = InetAddress.getByName(target);
        success = false;
        timeMs = 0f;
        result = null;
        Socket socket = new Socket();
        try {
            long start = System.nanoTime();
            if (targetPort < 0) {
                success = address.isReachable(timeoutMs);
            } else {
                socket.connect(new InetSocketAddress(address, targetPort), timeoutMs);
                success = true;
            }
            if (success) {
                timeMs = Math.max((System.nanoTime() - start) / 1000000f, 0.01f);
                result = String.format(Locale.US, "%.0f", timeMs);
            }
        } catch (IOException e) {
            // Refused, unreachable or timed out: no time.
            success = false;
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        return this;
    }
}
