/*
 * Runnable whose kind selects a step on a shared Connection: closing its channel, counting a
 * pending item, tearing down the output channel and the HTTP connection, or queuing the open event
 * and firing it through runNamed. The close steps null the field they close, so a later run skips
 * it.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.channels.Channel;

public final class ConnectionCloseTask implements Runnable {
   public final int kind;
   public final Connection connection;

   public ConnectionCloseTask(Connection connection, int kind) {
      this.kind = kind;
      this.connection = connection;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      Connection connection = this.connection;
      switch (kind) {
      case 0: {
         Channel channel = connection.channel;
         if (channel != null) {
            try {
               channel.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
            connection.channel = null;
         }
         return;
      }
      case 1:
         connection.pendingCount++;
         return;
      case 2: {
         OutputChannelHolder output = connection.output;
         if (output != null) {
            try {
               // close the output channel only once
               if (output.channel != null && output.closed.compareAndSet(false, true)) {
                  output.channel.close();
               }
            } catch (IOException e) {
               Log.e("sa1", "Exception when closing OutputChannel", e);
            }
         }
         // The HTTP connection is still disconnected when closing the output channel threw, since
         // that exception is caught and logged above.
         HttpURLConnection httpConnection = connection.httpConnection;
         if (httpConnection != null) {
            httpConnection.disconnect();
            connection.httpConnection = null;
         }
         return;
      }
      // Any kind other than 0, 1 or 2 lands here, queuing the open event before the named fire
      // action is run.
      default: {
         connection.pendingEvents.add(connection.openEvent);
         ConnectionCallback callback = new ConnectionCallback(connection, 1);
         connection.runNamed(new ConnectionAction(connection, callback, 2), "fireOpenConnection");
         return;
      }
      }
   }
}
