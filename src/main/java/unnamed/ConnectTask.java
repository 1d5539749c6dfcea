/*
 * Runs when a connection is requested. Under the service lock it records the task source as
 * pending and attaches a completion listener to its task. It then bumps the shared connection
 * count and starts the connection with the stored request listener.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ConnectTask extends ConnectTaskBase {
   public final TaskCompletionSource taskSource;
   public final ServiceRequest listener;
   public final ServiceConnector service;

   public ConnectTask(ServiceConnector service, TaskCompletionSource source, TaskCompletionSource taskSource, ServiceRequest listener) {
      super(source);
      this.taskSource = taskSource;
      this.listener = listener;
      this.service = service;
   }

   @Override
   public final void runOnConnect() {
      synchronized (this.service.lock) {
         ServiceConnector service = this.service;
         TaskCompletionSource taskSource = this.taskSource;
         service.pendingTasks.add(taskSource);
         taskSource.getTask().addOnCompleteListener(new MultiTypeHolder(20, service, taskSource));
         // getAndIncrement returns the old count, so any value above zero means an earlier request
         // already connected. The count still rises and connect is still called.
         if (this.service.connectionCount.getAndIncrement() > 0) {
            this.service.logger.info("Already connected to the service.");
         }

         ServiceConnector.connect(this.service, this.listener);
      }
   }
}
