/*
 * Serializes ProcessData as a structure of two elements: pid, an int at index 0, and uuid, a
 * string at index 1. Both elements are described by one descriptor built once in the static block.
 * serialize writes the two elements in index order. deserialize accepts them in whatever order the
 * decoder reports until it returns -1, and it records which fields arrived in a bit mask that is
 * passed to the ProcessData constructor.
 */
package unnamed;

import kotlinx.serialization.UnknownFieldException;

public final class ProcessDataSerializer implements StructSerializer {

    public static final ProcessDataSerializer INSTANCE;
    private static final DescriptorHolder descriptor;
    static {
        ProcessDataSerializer processData = new ProcessDataSerializer();
        INSTANCE = processData;
        FieldListDescriptor descriptorHolder = new FieldListDescriptor("com.google.firebase.sessions.ProcessData", processData, 2);
        // The order in which elements are added defines the indices 0 and 1 that serialize and
        // deserialize use.
        descriptorHolder.addElement("pid", false);
        descriptorHolder.addElement("uuid", false);
        descriptor = descriptorHolder;
    }

    @Override
    public final ValueSerializer[] childSerializers() {
        IntValueSerializer intSerializer = IntValueSerializer.INSTANCE;
        // The array order must match the element indices: the int serializer for pid at 0, then
        // the string serializer for uuid at 1.
        return new ValueSerializer[]{intSerializer, StringValueSerializer.INSTANCE};
    }

    @Override
    public final DescriptorHolder getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(StructEncoder encoder, Object obj) {
        ProcessData processData = (ProcessData) obj;
        DescriptorHolder descriptor2 = descriptor;
        StructEncoder structure = encoder.beginStructure(descriptor2);
        int pid = processData.pid;
        // Each value is preceded by encodeElement with its index, so the encoder knows which field
        // follows.
        structure.encodeElement(descriptor2, 0);
        structure.encodeInt(pid);
        String uuid = processData.uuid;
        structure.encodeElement(descriptor2, 1);
        structure.encodeString(uuid);
        structure.endStructure(descriptor2);
    }

    @Override
    public final Object deserialize(StructDecoder decoder) {
        DescriptorHolder descriptor2 = descriptor;
        StructDecoder structure = decoder.beginStructure(descriptor2);
        String uuid = null;
        boolean reading = true;
        // bit 0: pid read, bit 1: uuid read
        int seenFields = 0;
        int pid = 0;
        while (reading) {
            int index = structure.decodeElementIndex(descriptor2);
            // -1 from the decoder ends the structure, and the loop exits.
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                pid = structure.decodeIntElement(descriptor2, 0);
                seenFields |= 1;
            } else if (index == 1) {
                uuid = structure.decodeStringElement(descriptor2, 1);
                seenFields |= 2;
            } else {
                // Any index other than 0, 1 or -1 aborts decoding with UnknownFieldException.
                throw new UnknownFieldException(index);
            }
        }
        structure.endStructure(descriptor2);
        // For example, an input that has only pid leaves uuid null and gives mask 1, while an
        // input with both fields gives 3.
        return new ProcessData(seenFields, pid, uuid);
    }
}
