/*
 * Reads one entry of a binary metadata table directly from a ByteBuffer. getAccessor finds entry
 * index inside the parent table's offset vector and fills a per-thread MetadataEntry. getCodepoint
 * and toString then read fields from that entry. Because the entry is shared per thread, each
 * getAccessor call overwrites what the previous call returned.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * Codepoint Sub-Table
 */
public final class CodepointTable {
    /**
     * Pro Thread wiederverwendeter Eintrag.
     */
    public static final ThreadLocal<MetadataEntry> cache = new ThreadLocal<>();

    public final ValueBundle table;
    public final int index;
    public volatile int version = 0;

    public CodepointTable(final ValueBundle parent, final int id) {
        this.table = parent;
        this.index = id;
    }

    public int getCodepoint(final int j) {
        MetadataEntry entry = this.getAccessor();
        int i = entry.fieldOffset(16);
        if (i != 0) {
            ByteBuffer buffer = (ByteBuffer) entry.buffer;
            int pos = i + entry.position;
            // The vector starts at the field position, plus the relative offset stored there, plus
            // 4 to skip its length word. Element j sits 4*j bytes further on. If the field is
            // absent, the method returns 0.
            return buffer.getInt(j * 4 + (buffer.getInt(pos) + pos + 4));
        }
        return 0;
    }

    public MetadataEntry getAccessor() {
        MetadataEntry table = cache.get();
        if (table == null) {
            table = new MetadataEntry();
            cache.set(table);
        }

        FlatTable table_ = (MetadataListTable) this.table.primary;
        // If field 6 is absent, the entry comes back holding whatever the last call on this thread
        // left in it.
        int i = table_.fieldOffset(6);
        if (i != 0) {
            int pos = i + table_.position;
            int vectorStart = ((ByteBuffer) table_.buffer).getInt(pos) + pos + 4;
            // For index 2, the element lies 8 bytes past the vector start and holds an offset
            // relative to its own position.
            int elementPos = this.index * 4 + vectorStart;
            int target = ((ByteBuffer) table_.buffer).getInt(elementPos) + elementPos;
            ByteBuffer buffer = (ByteBuffer) table_.buffer;
            table.buffer = buffer;
            if (buffer != null) {
                table.position = target;
                int vtable = table.vtableStart = target - buffer.getInt(target);
                table.vtableSize = ((ByteBuffer) table.buffer).getShort(vtable);
                return table;
            }
            table.position = 0;
            table.vtableStart = 0;
            table.vtableSize = 0;
        }

        return table;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("" + super.toString());
        builder.append(", id:");
        MetadataEntry entry = this.getAccessor();
        int i = entry.fieldOffset(4);
        // A missing id field prints as 0, and each value is written in hex, so 255 appears as ff.
        builder.append(Integer.toHexString(i != 0 ? ((ByteBuffer) entry.buffer).getInt(i + entry.position) : 0));
        builder.append(", codepoints:");
        MetadataEntry entry2 = this.getAccessor();
        i = entry2.fieldOffset(16);
        int length;
        if (i != 0) {
            int pos = i + entry2.position;
            int vector = ((ByteBuffer) entry2.buffer).getInt(pos) + pos;
            // Without the +4, this reads the vector's length word, which bounds the loop below.
            length = ((ByteBuffer) entry2.buffer).getInt(vector);
        } else {
            length = 0;
        }

        for (int k = 0; k < length; k++) {
            builder.append(Integer.toHexString(this.getCodepoint(k)));
            builder.append(" ");
        }

        return builder.toString();
    }
}
