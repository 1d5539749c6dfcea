/*
 * Wraps one of two static calls on Ge in a Runnable, so the call can run later or on another
 * thread. The Context, ze request and xe listener are captured when the task is built, and run
 * passes all three to the chosen call.
 */
package unnamed;

import android.content.Context;

import com.ironsource.Ge;
import com.ironsource.xe;
import com.ironsource.ze;

public final class AdTask implements Runnable {
    public final int action;
    public final Context context;
    public final ze request;
    public final xe listener;

    public AdTask(Context context, ze request, xe listener, int i) {
        this.action = i;
        this.context = context;
        this.request = request;
        this.listener = listener;
    }

    public final void run() {
        int i = this.action;
        xe listener = this.listener;
        ze request = this.request;
        Context context = this.context;
        switch (i) {
            case 0:
                Ge.j(context, request, listener);
                return;
            // Any action other than 0, including negative values, goes to Ge.e.
            default:
                Ge.e(context, request, listener);
                return;
        }
    }
}
