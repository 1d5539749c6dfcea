/*
 * Runnable that passes a qe and xe pair to one of three static handlers chosen by mode: 0 calls
 * Fe.p, 1 calls Ge.k, and any other value calls Ge$a.b.
 */
package unnamed;

import com.ironsource.Fe;
import com.ironsource.Ge;
import com.ironsource.Ge$a;
import com.ironsource.qe;
import com.ironsource.xe;

public final class DispatchRunnable2 implements Runnable {
    public final int mode;
    public final xe xeArg;
    public final qe qeArg;

    public DispatchRunnable2(qe qeArg, xe xeArg) {
        // The two-argument constructor fixes mode at 2, which takes the default branch in run.
        this.mode = 2;

        this.qeArg = qeArg;
        this.xeArg = xeArg;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                Fe.p(this.qeArg, this.xeArg);
                break;
            case 1:
                Ge.k(this.qeArg, this.xeArg);
                break;
            default:
                Ge$a.b(this.qeArg, this.xeArg);
        }

    }

    public DispatchRunnable2(xe xeArg, qe qeArg, int mode) {
        this.mode = mode;
        this.xeArg = xeArg;
        this.qeArg = qeArg;
    }
}
