/*
 * Map.Entry view over an entry holding LazyField values: reads unwrap the lazy value, and writes
 * accept only MessageLite objects.
 */
package unnamed;

import com.google.protobuf.LazyField;
import com.google.protobuf.MessageLite;

import java.util.Map;

public final class LazyFieldEntry implements Map.Entry {
    /**
     * There is no constructor that sets this, so it must be assigned before any method is called,
     * or each one throws NullPointerException.
     */
    public Map.Entry entry;

    @Override
    public final Object getKey() {
        return this.entry.getKey();
    }

    @Override
    public final Object getValue() {
        LazyField lazyField = (LazyField) this.entry.getValue();
        // An entry with no LazyField reads as null instead of failing.
        if (lazyField == null) {
            return null;
        }
        return lazyField.getValue();
    }

    @Override
    public final Object setValue(Object obj) {
        // Non-MessageLite values, null included, are reported through ErrorReporter.fail and give
        // null. A valid value goes to LazyField.setValue, whose result is returned.
        if (!(obj instanceof MessageLite)) {
            ErrorReporter.fail("LazyField now only used for MessageSet, and the value of MessageSet must be an instance of MessageLite");
            return null;
        }
        return ((LazyField) this.entry.getValue()).setValue((MessageLite) obj);
    }
}
