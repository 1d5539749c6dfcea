/*
 * Task that writes one frame for a stream with the given increment and aborts the connection with
 * PROTOCOL_ERROR if the write fails.
 */
package unnamed;

import java.io.IOException;

public final class WindowUpdateWriter extends Task2 {

    public final StreamConnection connection;
    public final int streamId;
    public final int increment;

    public WindowUpdateWriter(String name, StreamConnection connection, int streamId, int increment) {
        super(name, true);
        this.connection = connection;
        this.streamId = streamId;
        this.increment = increment;
    }

    @Override
    public final long execute() {
        StreamConnection connection = this.connection;
        int streamId = this.streamId;
        int increment = this.increment;
        try {
            connection.writer.writeFrame(streamId, increment, true);
        } catch (IOException e) {
            StreamErrorCode protocolError = StreamErrorCode.PROTOCOL_ERROR;
            // PROTOCOL_ERROR is passed as both codes, along with the IOException; the task returns
            // -1 whether or not the write succeeded.
            connection.abort(protocolError, protocolError, e);
        }
        return -1L;
    }
}
