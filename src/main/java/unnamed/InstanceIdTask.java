/*
 * Builds a TopicSubscriber each time it is called, reusing a TopicStorage cached through a weak
 * reference for as long as that storage stays reachable. Otherwise it creates a new storage over
 * the "com.google.android.gms.appid" preferences, opens its operation queue with MessagingRpc and
 * caches it. The subscriber receives the config store, that storage, a new MessagingRpc built from
 * the registration helper, messaging and heartbeat, and the context and executor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class InstanceIdTask implements Callable {
  public final Context context;
  public final ScheduledThreadPoolExecutor executor;
  public final ConfigStore configStore;
  public final RegistrationHelper registrationHelper;
  public final FirebaseMessaging messaging;
  public final HeartbeatSource heartbeat;

  public InstanceIdTask(
      Context context,
      ScheduledThreadPoolExecutor executor,
      ConfigStore configStore,
      RegistrationHelper registrationHelper,
      FirebaseMessaging messaging,
      HeartbeatSource heartbeat) {
    this.context = context;
    this.executor = executor;
    this.configStore = configStore;
    this.registrationHelper = registrationHelper;
    this.messaging = messaging;
    this.heartbeat = heartbeat;
  }

  @Override
  public final Object call() {
    Context context = this.context;
    ScheduledThreadPoolExecutor executor = this.executor;
    ConfigStore configStore = this.configStore;
    RegistrationHelper registrationHelper = this.registrationHelper;
    FirebaseMessaging messaging = this.messaging;
    HeartbeatSource heartbeat = this.heartbeat;
    TopicStorage metadata;
    // Holding the class lock makes the check and the creation one step, so concurrent calls cannot
    // build two storages.
    synchronized (TopicStorage.class) {
      Reference holder = TopicStorage.cachedInstance;
      metadata = holder != null ? (TopicStorage) holder.get() : null;
      if (metadata == null) {
        SharedPreferences prefs =
            context.getSharedPreferences(
                "com.google.android.gms.appid", 0);
        metadata = new TopicStorage(prefs, executor);
        // operationQueue is set under the storage's own monitor before the storage is published
        // through the cache.
        synchronized (metadata) {
          metadata.operationQueue = MessagingRpc.openQueue(prefs, executor);
        }
        TopicStorage.cachedInstance = new WeakReference<>(metadata);
      }
    }
    return new TopicSubscriber(
        configStore, metadata, new MessagingRpc(registrationHelper, messaging, heartbeat), context, executor);
  }
}
