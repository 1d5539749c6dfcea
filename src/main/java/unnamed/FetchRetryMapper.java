/*
 * Maps a fetch result to a fixed HTTP-runtime-exception failure code and may schedule another
 * attempt with a growing delay.
 */
package unnamed;

public final class FetchRetryMapper implements ResultMapper {
    public final ads_mobile_sdk.rw3 fetcher;
    public final int attempt;

    @Override
    public final Object apply(Object result) {
        ads_mobile_sdk.nw3 fetchResult = (ads_mobile_sdk.nw3) result;
        ads_mobile_sdk.rw3 f = this.fetcher;
        int r = attempt;
        // A retry is scheduled only when the fetcher's flag `f` is set and the attempt number is
        // below its cap `g`.
        if (f.f && r < f.g) {
            IndexedTask nextRun = new IndexedTask(r, 9, f);
            long delayMillis = f.h;

            // Exponential backoff: the base delay doubles with each attempt
            long afterDelay = delayMillis * (long) Math.pow(2.0D, r);

            // Example: with a base delay `h` of 500 and attempt 2, the next run is scheduled after
            // 500 × 4 = 2000.
            f.e.a(nextRun, afterDelay);

        }
        // The same failure code is returned whether or not a retry was scheduled.
        return ads_mobile_sdk.qw3.RESULT_FAILURE_FETCHER_HTTP_RUNTIME_EXCEPTION;
    }

    public FetchRetryMapper(ads_mobile_sdk.rw3 fetcher, int attempt) {
        this.fetcher = fetcher;
        this.attempt = attempt;
    }
}
