/*
 * A one-shot task that throws away pushed data for a stream and cancels it. It skips byteCount
 * bytes from the source, sends a CANCEL reset for the stream id, then removes that id from the
 * connection's pending push streams.
 */
package unnamed;

import java.io.IOException;

public final class CancelStreamTask extends Task2 {
   public final FramedConnection connection;
   public final int streamId;
   public final ByteSource source;
   public final int byteCount;

   /**
    * inFinished is accepted but not stored or used.
    */
   public CancelStreamTask(String name, FramedConnection connection, int streamId, ByteSource source, int byteCount, boolean inFinished) {
      super(name, true);
      this.connection = connection;
      this.streamId = streamId;
      this.source = source;
      this.byteCount = byteCount;
   }

   public final long a() {
      // a() returns -1 on both success and IOException, and an IOException from skip stops the
      // reset and removal.
      try {
         ByteSource source = this.source;
         int byteCount = this.byteCount;
         source.skip((long)byteCount);
         this.connection.frameWriter.resetStream(this.streamId, StreamErrorCode.CANCEL);
         // Locks the connection because pendingPushStreams is shared connection state.
         synchronized (this.connection) {
            this.connection.pendingPushStreams.remove(this.streamId);
         }
      } catch (IOException e) {
         return -1L;
      }

      return -1L;
   }
}
