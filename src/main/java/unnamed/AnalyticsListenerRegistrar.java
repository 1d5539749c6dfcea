/*
 * Bridges crash reporting to an analytics connector, and buffers breadcrumb handlers in shared
 * state until that connector arrives. handle registers a listener under the "clx" origin and falls
 * back to "crash". On success it replays every pending handler into a new breadcrumb source, then
 * points both the listener's receivers and the shared state at that source and at a new event
 * logger. registerBreadcrumbHandler and logEvent always go through the shared state, so they reach
 * whichever source or logger it holds when called.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public final class AnalyticsListenerRegistrar implements BreadcrumbSource, AnalyticsEventLogger, DeferredHandler {
    public final AnalyticsBridgeState state;

    public AnalyticsListenerRegistrar(AnalyticsBridgeState listenerState) {
        this.state = listenerState;
    }

    @Override
    public void handle(DependencyProvider settings) {
        AnalyticsBridgeState state = this.state;

        Log.isLoggable("FirebaseCrashlytics", 3);

        AnalyticsConnector analyticsConnector = (AnalyticsConnector) settings.get();
        MultiRoleHandler session = new MultiRoleHandler(analyticsConnector, 28);
        CrashlyticsListener profileManager = new CrashlyticsListener();

        // A null handle means registration under this origin was refused. The second attempt uses
        // the older "crash" origin and warns only if that attempt succeeds.
        ListenerHandle connector = ((AnalyticsConnectorImpl) analyticsConnector).registerListener("clx", profileManager);
        if (connector == null) {
            Log.isLoggable("FirebaseCrashlytics", 3);
            // Fall back to the legacy listener name
            connector = ((AnalyticsConnectorImpl) analyticsConnector).registerListener("crash", profileManager);
            if (connector != null) {
                Log.w(
                        "FirebaseCrashlytics",
                        "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
                        null);
            }
        }

        if (connector != null) {
            Log.isLoggable("FirebaseCrashlytics", 3);

            MultiRoleHandler listenerQueue = new MultiRoleHandler(15);
            AnalyticsLoggerBridge javaListener = new AnalyticsLoggerBridge(session);

            // registerBreadcrumbHandler takes the same lock. A handler added at the same moment
            // therefore either lands in the pending list before the replay or is registered on the
            // new source afterwards.
            synchronized (state) {
                Iterator iterator = ((ArrayList) state.pendingHandlers).iterator();

                BreadcrumbHandler breadcrumb;
                while (iterator.hasNext()) {
                    breadcrumb = (BreadcrumbHandler) iterator.next();
                    listenerQueue.registerBreadcrumbHandler(breadcrumb);
                }

                profileManager.breadcrumbReceiver = listenerQueue;
                profileManager.eventReceiver = javaListener;
                state.breadcrumbSource = listenerQueue;
                state.eventLogger = javaListener;
            }
        } else {
            // On failure the state keeps its earlier source and logger.
            Log.w("FirebaseCrashlytics",
                    "Could not register Firebase Analytics listener; a listener is already registered.",
                    null);
        }
    }

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler breadcrumb) {
        AnalyticsBridgeState state = this.state;
        // Under the state lock the handler is always handed to the current source. It is also
        // queued for replay while that source is a DisabledBreadcrumbSource.
        synchronized (state) {
            // Handlers are queued while no real source is available yet
            if (state.breadcrumbSource instanceof DisabledBreadcrumbSource) {
                ((ArrayList) state.pendingHandlers).add(breadcrumb);
            }

            ((BreadcrumbSource) state.breadcrumbSource).registerBreadcrumbHandler(breadcrumb);
        }
    }

    /**
     * Forwards to whichever logger the state holds at call time, without taking the lock.
     */
    @Override
    public void logEvent(Bundle bundle) {
        ((AnalyticsEventLogger) this.state.eventLogger).logEvent(bundle);
    }
}
