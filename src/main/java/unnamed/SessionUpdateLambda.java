/*
 * Suspend lambda that writes a fixed Long under a fixed PreferenceKey into the
 * MutablePreferenceStore it is invoked with. invoke makes a copy through create that holds the
 * store as scope. It runs the copy's body immediately and returns the unit value whatever that
 * body returns.
 */
package unnamed;

public final class SessionUpdateLambda extends SuspendLambdaBase implements TwoArgFunction {
    public Object scope;
    public final PreferenceKey store;
    public final Long timestamp;

    public SessionUpdateLambda(PreferenceKey store, Long timestamp, Continuation2 continuation) {
        super(2, continuation);
        this.store = store;
        this.timestamp = timestamp;
    }

    @Override
    public final Continuation2 create(Object o, Continuation2 continuation) {
        // The copy shares the key and timestamp and gets only a new scope, so one lambda can be
        // applied to several stores.
        final SessionUpdateLambda retrigger = new SessionUpdateLambda(this.store, this.timestamp, continuation);
        retrigger.scope = o;
        return retrigger;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        final SessionUpdateLambda retrigger = (SessionUpdateLambda) create((MutablePreferenceStore) o, (Continuation2) o1);
        UnitValue unit = UnitValue.INSTANCE;
        retrigger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        KindUtils.throwOnFailure(obj);
        MutablePreferenceStore preferences = (MutablePreferenceStore) this.scope;
        preferences.put(this.store, this.timestamp);
        return UnitValue.INSTANCE;
    }
}
