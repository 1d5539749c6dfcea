/*
 * A Runnable that hands its ZeroArgFunction to one of four static methods chosen by stage. Stages
 * 0, 1 and 2 select fixed targets, and any other value goes to the last one.
 */
package unnamed;

import com.ironsource.A;
import com.ironsource.gg;
import com.ironsource.wb;

public final class StaticCallRunnable implements Runnable {
    public final int stage;
    public final ZeroArgFunction callback;

    public StaticCallRunnable(int stage, ZeroArgFunction callback) {
        this.stage = stage;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.stage) {
            case 0:
                A.m(this.callback);
                return;
            case 1:
                gg.e(this.callback);
                return;
            case 2:
                gg.c(this.callback);
                return;
            default:
                wb.g(this.callback);
                return;
        }
    }
}
