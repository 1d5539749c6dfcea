/*
 * Writes a crash event record into an encoding sink as six named fields in a fixed order:
 * timestamp as a long, then type, app, device, log and rollouts.
 */
package unnamed;

import java.io.IOException;

public final class SessionEncoder implements ValueEncoder {
    /**
     * Shared instance with no per-call state; the field keys are created once when the class
     * loads.
     */
    public static final SessionEncoder instance = new SessionEncoder();

    public static final FieldKey TIMESTAMP = FieldKey.of("timestamp");

    public static final FieldKey TYPE = FieldKey.of("type");

    public static final FieldKey APP = FieldKey.of("app");

    public static final FieldKey DEVICE = FieldKey.of("device");

    public static final FieldKey LOG = FieldKey.of("log");

    public static final FieldKey ROLLOUTS = FieldKey.of("rollouts");

    @Override
    public final void encode(Object obj, Object target) throws IOException {
        // Both casts throw ClassCastException on any other event or sink type, and the event must
        // actually be a CrashEventRecord.
        CrashEvent event = (CrashEvent) obj;
        EncodingSink sink = (EncodingSink) target;
        long timestamp = ((CrashEventRecord) event).timestamp;
        sink.putLong(TIMESTAMP, timestamp);
        CrashEventRecord record = (CrashEventRecord) event;
        String type = record.type;
        sink.put(TYPE, type);
        sink.put(APP, record.app);
        sink.put(DEVICE, record.device);
        sink.put(LOG, record.log);
        sink.put(ROLLOUTS, record.rollouts);
    }
}
