/*
 * Fans each call out to every entry of the inherited map b, read as String keys with
 * AdEventListener values. For each entry, a method builds a task object from the key, the value
 * and the call's argument. It wraps that task in a LaunchTask and launches it on
 * CoroutineDispatchers.dispatcher through the inherited provider a. Launching does not wait, so
 * the suspend-style methods return UnitResult.INSTANCE as soon as every task has been started.
 */
package unnamed;

import ads_mobile_sdk.c3;
import ads_mobile_sdk.ec3;
import ads_mobile_sdk.gj;
import ads_mobile_sdk.kq0;
import ads_mobile_sdk.ub3;

import java.util.Map;
import java.util.Set;

public final class EntryBroadcaster extends kq0 implements RefreshListener, AdEventListener {
    public EntryBroadcaster(CoroutineContextProvider coroutineContextProvider, Map map, ub3 settings) {
        super(coroutineContextProvider, map, settings);
    }

    @Override
    public final Object refreshWithMap(Map map, CoroutineContinuation continuation) {
        // An empty map launches nothing; otherwise each entry gets its own coroutine, started in
        // the map's iteration order.
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.b).entrySet()) {
            String adUnitId = (String) entry.getKey();
            AdEventListener contextInfoProvider = (AdEventListener) entry.getValue();

            // The map argument is passed to gj with 16 as the last argument, while refreshWithEc
            // passes its event with 12.
            gj task = new gj(adUnitId, contextInfoProvider, null, map, 16);
            CoroutineContextProvider contextProvider = this.a;
            // getClass() throws NullPointerException if a is null, before anything is launched for
            // this entry.
            contextProvider.getClass();
            LaunchTask r = new LaunchTask(task, null, 2);

            // The call returns without waiting for the LaunchTask to run, so a slow listener does
            // not hold up the loop.
            CoroutineBuilders.launch(contextProvider, CoroutineDispatchers.dispatcher, null, r, 2);
        }
        return UnitResult.INSTANCE;
    }

    @Override
    public final void startAll() {
        // Same loop as refreshWithMap, but it builds c3 tasks with no extra argument and returns
        // nothing.
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.b).entrySet()) {
            String adUnitId = (String) entry.getKey();
            AdEventListener listener = (AdEventListener) entry.getValue();

            c3 task = new c3(adUnitId, listener, null, 2);
            CoroutineContextProvider contextProvider = this.a;
            contextProvider.getClass();
            LaunchTask r = new LaunchTask(task, null, 2);

            CoroutineBuilders.launch(contextProvider, CoroutineDispatchers.dispatcher, null, r, 2);
        }
    }

    @Override
    public final Object startAllSuspend(CoroutineContinuation continuation) {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.b).entrySet()) {
            String adUnitId = (String) entry.getKey();
            AdEventListener listener = (AdEventListener) entry.getValue();
            // Differs from startAll only in the last c3 argument: 21 instead of 2.
            c3 task = new c3(adUnitId, listener, null, 21);
            CoroutineContextProvider contextProvider = this.a;
            contextProvider.getClass();
            LaunchTask r = new LaunchTask(task, null, 2);
            CoroutineBuilders.launch(contextProvider, CoroutineDispatchers.dispatcher, null, r, 2);
        }
        return UnitResult.INSTANCE;
    }

    @Override
    public final Object refreshWithEc(ec3 event, CoroutineContinuation continuation) {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.b).entrySet()) {
            String adUnitId = (String) entry.getKey();
            AdEventListener contextInfoProvider = (AdEventListener) entry.getValue();

            gj task = new gj(adUnitId, contextInfoProvider, null, event, 12);
            CoroutineContextProvider contextProvider = this.a;
            contextProvider.getClass();
            LaunchTask r = new LaunchTask(task, null, 2);

            CoroutineBuilders.launch(contextProvider, CoroutineDispatchers.dispatcher, null, r, 2);
        }
        return UnitResult.INSTANCE;
    }

    @Override
    public final Object refreshWithEo(EventPayload payload, CoroutineContinuation continuation) {
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.b).entrySet()) {
            String adUnitId = (String) entry.getKey();
            AdEventListener listener = (AdEventListener) entry.getValue();

            // The payload reaches each listener through IndexedListenerTask, built with 23 as the
            // last argument.
            IndexedListenerTask task = new IndexedListenerTask(adUnitId, listener, null, payload, 23);
            CoroutineContextProvider contextProvider = this.a;
            contextProvider.getClass();
            LaunchTask r = new LaunchTask(task, null, 2);

            CoroutineBuilders.launch(contextProvider, CoroutineDispatchers.dispatcher, null, r, 2);
        }
        return UnitResult.INSTANCE;
    }
}
