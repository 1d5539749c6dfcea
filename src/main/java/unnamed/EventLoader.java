/*
 * Runs one of two database reads for an event store context, chosen by kind. Kind 0 answers
 * whether any stored event belongs to the context; any other kind loads a batch of events with
 * their metadata attached. The batch starts with the context's own priority and tops up from the
 * other priorities. It then reads the metadata rows for all collected ids in one query and
 * rebuilds the affected records in place.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Set;

public final class EventLoader implements SqlFunction {
    /**
     * 0 selects the existence check; every other value selects the batch load.
     */
    public final int kind;
    public final EventStore eventStore;
    public final EventContext eventContext;

    public EventLoader(EventStore eventStore, EventContext eventContext, int i) {
        this.kind = i;
        this.eventStore = eventStore;
        this.eventContext = eventContext;
    }

    @Override // unnamed.SqlFunction
    public final Object apply(Object obj) {
        int kind = this.kind;
        EventContext eventContext = this.eventContext;
        EventStore eventStore = this.eventStore;
        switch (kind) {
            case 0:
                SQLiteDatabase db = (SQLiteDatabase) obj;
                eventStore.getClass();
                // A context with no stored id yields false without querying events.
                Long contextId = EventStore.getContextId(db, eventContext);
                boolean hasEvents = false;
                if (contextId != null) {
                    // LIMIT 1 is enough because only existence matters.
                    Cursor rawQuery = eventStore.getDatabase().rawQuery(new StringBuilder("SELECT 1 FROM events WHERE context_id = ? LIMIT 1").toString(), new String[]{contextId.toString()});
                    try {
                        hasEvents = rawQuery.moveToNext();
                    } finally {
                        rawQuery.close();
                    }
                }
                return Boolean.valueOf(hasEvents);
            default:
                SQLiteDatabase database = (SQLiteDatabase) obj;
                EventStoreConfig config = eventStore.config;
                // The first pass takes up to loadBatchSize events of the context's own priority.
                ArrayList events = eventStore.loadEvents(database, eventContext, config.loadBatchSize);
                EventPriority[] values = EventPriority.values();
                int length = values.length;
                int index = 0;
                // Fill up the batch with events of the other priorities
                while (true) {
                    if (index >= length) {
                        break;
                    }
                    EventPriority priority = values[index];
                    if (priority != eventContext.priority) {
                        // Each other priority, in enum declaration order, gets only the room left:
                        // with a batch size of 100 and 70 already loaded, the next priority is
                        // asked for 30, and the loop stops once 100 is reached.
                        int remaining = config.loadBatchSize - events.size();
                        if (remaining <= 0) {
                            break;
                        }
                        events.addAll(eventStore.loadEvents(database, eventContext.withPriority(priority), remaining));
                    }
                    index++;
                }
                HashMap metadataByEvent = new HashMap();
                // Ids are joined into a literal IN list, so ids 4 and 9 give "event_id IN (4,9)";
                // they are numeric longs, so no quoting is needed.
                StringBuilder selection = new StringBuilder("event_id IN (");
                for (int i = 0; i < events.size(); i++) {
                    selection.append(((EventRecord) events.get(i)).id);
                    if (i < events.size() - 1) {
                        selection.append(',');
                    }
                }
                selection.append(')');
                Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(), null, null, null, null);
                try {
                    while (cursor.moveToNext()) {
                        long eventId = cursor.getLong(0);
                        // Metadata rows are grouped by event id, and the set is created on the
                        // first row seen for that id.
                        Set set = (Set) metadataByEvent.get(eventId);
                        if (set == null) {
                            set = new HashSet();
                            metadataByEvent.put(eventId, set);
                        }
                        set.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
                    }
                } finally {
                    cursor.close();
                }
                // Records are replaced through the iterator, so list order and therefore priority
                // order are kept; events with no metadata stay as loaded.
                ListIterator listIterator = events.listIterator();
                while (listIterator.hasNext()) {
                    EventRecord eventRecord = (EventRecord) listIterator.next();
                    long recordId = eventRecord.id;
                    if (metadataByEvent.containsKey(recordId)) {
                        EventDataBuilder builder = eventRecord.data.toBuilder();
                        for (MetadataEntry entry : (Set<MetadataEntry>) metadataByEvent.get(recordId)) {
                            builder.addMetadata(entry.name, entry.value);
                        }
                        EventContext recordContext = eventRecord.context;
                        EventData data = builder.build();
                        // A new record with the same id and context is stored because the data was
                        // rebuilt through its builder rather than changed in place.
                        listIterator.set(new EventRecord(recordId, recordContext, data));
                    }
                }
                return events;
        }
    }
}
