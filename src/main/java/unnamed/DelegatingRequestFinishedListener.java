package unnamed;

import java.util.concurrent.Executor;

import org.chromium.net.RequestFinishedInfo;

/**
 * A RequestFinishedInfo.Listener that forwards all calls to onRequestFinished() to another
 * RequestFinishedInfo.Listener (a "delegate"), which was passed to this Listener's
 * constructor.
 */
public final class DelegatingRequestFinishedListener extends RequestFinishedInfo.Listener {
    public final RequestFinishedInfo.Listener delegate;

    public DelegatingRequestFinishedListener(RequestFinishedInfo.Listener listener) {
        // The base constructor requires an executor, so the delegate's is passed up; getExecutor
        // below still reads the delegate on every call.
        super(listener.getExecutor());
        this.delegate = listener;
    }

    @Override
    public final Executor getExecutor() {
        return this.delegate.getExecutor();
    }

    @Override
    public final void onRequestFinished(RequestFinishedInfo requestInfo) {
        this.delegate.onRequestFinished(requestInfo);
    }
}
