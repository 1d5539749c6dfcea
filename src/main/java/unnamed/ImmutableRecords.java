/*
 * Wraps a RecordMapView and a fixed size; asRecords and getRecords both return that view as it is.
 */
package unnamed;

import java.io.Serializable;

public class ImmutableRecords
        extends RecordsBase implements Serializable {

    /**
     * These three fields are transient, so default Java serialization writes none of them.
     */
    public final transient int size;
    public final transient RecordMapView backingMap;
    /**
     * The constructor leaves cache null.
     */
    public transient RecordCache cache;

    public ImmutableRecords(RecordMapView backingMap, int size) {
        super(0);
        this.backingMap = backingMap;
        this.size = size;
        int flags = RecordCollection.DEFAULT_FLAGS;
        Object[] emptyEntries = RecordTable.EMPTY_ENTRIES;
    }

    @Override
    public RecordView asRecords() {
        return getRecords();
    }

    public RecordView getRecords() {
        return backingMap;
    }
}
