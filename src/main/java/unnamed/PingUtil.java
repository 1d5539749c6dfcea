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
 * The app's pinger: times a TCP connect to host (port 80 unless the host is given as host:port).
 * The host the caller names can be replaced by the setting PING_HOST in the app's preferences.
 */
public final class PingUtil {
    public String host;
    public int timeoutMs;
    public int port = 80;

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
        int targetPort = port;
        int colon = target.lastIndexOf(':');
        if (colon > 0 && colon == target.indexOf(':')) {
            targetPort = Integer.parseInt(target.substring(colon + 1));
            target = target.substring(0, colon);
        }
        InetAddress address = InetAddress.getByName(target);
        success = false;
        timeMs = 0f;
        result = null;
        Socket socket = new Socket();
        try {
            long start = System.nanoTime();
            socket.connect(new InetSocketAddress(address, targetPort), timeoutMs);
            timeMs = Math.max((System.nanoTime() - start) / 1000000f, 0.01f);
            success = true;
            result = String.format(Locale.US, "%.0f", timeMs);
        } catch (IOException e) {
            // Refused, unreachable or timed out: no time.
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        return this;
    }
}
