/*
 * Contract for writing typed values tagged by an EncodedField; every method returns a writer so
 * calls can chain, and any of them may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface FieldValueWriter {
    FieldValueWriter writeBoolean(EncodedField field, boolean value) throws IOException;

    FieldValueWriter writeDouble(EncodedField field, double value) throws IOException;

    FieldValueWriter writeInt(EncodedField field, int value) throws IOException;

    FieldValueWriter writeLong(EncodedField field, long value) throws IOException;

    FieldValueWriter writeObject(EncodedField field, Object value) throws IOException;
}
