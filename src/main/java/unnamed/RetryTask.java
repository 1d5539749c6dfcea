/*
 * Fetches a result for the app's own package through fz0 and passes it to a Callback2, retrying
 * with growing delays when the fetch fails. Mode 0 only moves the work onto the owner's executor
 * as mode 1. Mode 1 does the fetch and, on failure, schedules a fresh mode 0 task with the next
 * attempt number.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class RetryTask implements Runnable {
  public final int mode; // switch on this for behavior
  public final ads_mobile_sdk.iz0 owner; // captured context
  public final Callback2 callback; // captured context
  public final int attempt;
  public final long delay;

  public RetryTask(ads_mobile_sdk.iz0 owner, Callback2 callback, int attempt, long delay, int mode) {
    this.mode = mode;
    this.owner = owner;
    this.callback = callback;
    this.attempt = attempt;
    this.delay = delay;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0: {
        ads_mobile_sdk.iz0 outerThis = owner;
        outerThis.c.execute(
            new RetryTask(outerThis, callback, attempt, delay, 1));
        return;
      }
      default: {
        Callback2 listener = callback;
        ads_mobile_sdk.iz0 outerThis = owner;
        Context context = outerThis.a;
        try {
          PackageInfo packageInfo =
              context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
          String packageName = context.getPackageName();
          String versionCode = Integer.toString(packageInfo.versionCode);
          var fetcher = new ads_mobile_sdk.fz0(context, packageName, versionCode);
          ads_mobile_sdk.fh result = null;
          try {
            // Waits at most 5 seconds for fz0 to queue a result. A timeout gives null and an
            // interrupt is swallowed, and both lead to the placeholder below.
            result =
                (ads_mobile_sdk.fh)
                    ((LinkedBlockingQueue) fetcher.d).poll(5000L, TimeUnit.MILLISECONDS);
          } catch (InterruptedException e) {
          }
          if (result == null) {
            ProtoBuilder builder = ads_mobile_sdk.fh.D();
            builder.setCode(32768L);
            result = (ads_mobile_sdk.fh) builder.build();
          }
          // Any result is delivered unless B() is true and its code is 32768, the same code the
          // placeholder gets. That combination, or any exception above, falls through to a retry.
          if (!result.B() || result.x() != 32768L) {
            listener.setResult(result);
            return;
          }
        } catch (Throwable t) {
        }
        // Retry until three attempts have been made, then report no result.
        int retryCount = attempt;
        // Starting from attempt 1: attempt 2 follows after a delay of 100, attempt 3 follows after
        // 200, and a failed attempt 3 reports null.
        if (retryCount < 3) {
          long newDelay;
          if (retryCount == 1) {
            newDelay = 100L;
          } else {
            newDelay = 2L * delay;
          }
          var nextTask = new RetryTask(outerThis, listener, retryCount + 1, newDelay, 0);
          // A zero or negative delay runs the next task on this thread at once instead of
          // scheduling it.
          if (newDelay > 0L) {
            outerThis.g.a(nextTask, newDelay);
          } else {
            nextTask.run();
          }
        } else {
          listener.setResult(null);
        }
        return;
      }
    }
  }
}
