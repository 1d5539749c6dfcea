/*
 * Reads a response body through the superclass, at most 8192 bytes per call. onBodyComplete runs
 * once, either when the first read reports end of stream or on a close that comes before it.
 */
package unnamed;

public final class SourceWrapper extends ResponseBodySource {
    public boolean finished;

    @Override
    public final long read(DataBuffer sink, long byteCount) {
        if (!this.closed) {
            if (this.finished) {
                // After end of stream, every later read returns -1 without reading again.
                return -1L;
            }
            // Reads at most 8192 bytes per call, and never more than byteCount asks for.
            long read = super.read(sink, Math.min(byteCount, 8192L));
            if (read == -1L) {
                this.finished = true;
                onBodyComplete();
                return -1L;
            }
            return read;
        }
        // Reading after close fails this check; 0 is returned only if failCheck returns normally.
        ErrorHelper.failCheck("closed");
        return 0L;
    }

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        // Skipped when a read already hit end of stream, so onBodyComplete is not called twice.
        if (!this.finished) {
            onBodyComplete();
        }
        this.closed = true;
    }

    public SourceWrapper(ConnectionCodec codec) {
        super(codec);
    }
}
