/*
 * Runnable with two modes chosen by kind. Any kind other than 0 pings google.com with a 1000 ms
 * timeout and stores text in owner.unknownText. It then posts a kind-0 task through
 * owner.mainHandler. That task formats owner.unknownText with ping_value_format into
 * statusRamTextSwitcher, so the display step always reads what the ping step wrote.
 */
package unnamed;

import com.eltevel.gamebooster.R;

import java.net.UnknownHostException;

public final class PingTask implements Runnable {
    public final int kind;
    public final GameBoosterHomeFragment owner;

    public PingTask(GameBoosterHomeFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Kind 0 is the display step and returns before any ping is started.
        switch (this.kind) {
            case 0:
                owner.statusRamTextSwitcher.setText(owner.getString(R.string.ping_value_format, owner.unknownText));
                return;
            default:
                break;
        }
        try {
            final PingUtil pingUtil = new PingUtil(4);
            pingUtil.host = "google.com";
            pingUtil.timeoutMs = 1000;
            final Object[] args = new Object[1];
            final String o = "";
            final String result = pingUtil.execute().result;
            args[0] = result;
            owner.unknownText = String.format(o, args);
        }
        catch (UnknownHostException ex) {
            // An unresolvable host stores the short not-available string, so the display step
            // still has text to show.
            owner.unknownText = owner.getString(R.string.not_available_short);
        }
        // Hand the result back to the UI thread.
        owner.mainHandler.post(new PingTask(owner, 0));
    }
}
