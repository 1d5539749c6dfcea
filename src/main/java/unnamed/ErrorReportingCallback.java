package unnamed;

public final class ErrorReportingCallback extends ContinuationBase {
    public final Callback callback;

    public ErrorReportingCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final boolean handlesCancellation() {
        return false;
    }

    @Override
    public final void onComplete(Throwable cause) {
        this.callback.invoke();
    }
}
