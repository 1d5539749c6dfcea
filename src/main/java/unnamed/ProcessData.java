/*
 * Value pair of a process id and a uuid string. Two instances are equal when both fields match,
 * toString gives a data-class-style form, and a companion serves serialization. The three-argument
 * constructor is the deserialization path and accepts the values only when both were present.
 */
package unnamed;

public final class ProcessData {

    public final int pid;

    public final String uuid;
    public static final ProcessDataCompanion Companion;


    public ProcessData(int pid, String uuid) {
        this.pid = pid;
        this.uuid = uuid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ProcessData)) return false;
        ProcessData that = (ProcessData) obj;
        if (pid != that.pid) return false;
        if (!KindUtils.areEqual(uuid, that.uuid)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combine: pid 5 gives 5 * 31 plus the uuid's hash.
        int result = Integer.hashCode(pid);
        result = 31 * result + uuid.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return StringBuilderUtils.complete(new StringBuilder("ProcessData(pid=").append(pid).append(", uuid="), uuid, ')');
    }
    static {
        Companion = new ProcessDataCompanion();
    }

    // seen0 的低两位标记 pid 与 uuid 是否都已反序列化
    public ProcessData(int seen0, int pid, String uuid) {
        super();
        // seen0 7 (binary 111) passes. seen0 1 leaves 1 & 3 = 1, so the missing field is reported
        // with the serializer's descriptor, and the throw after that call ensures construction
        // never completes.
        if (3 != (seen0 & 3)) {
            DeviceUtils.throwMissingFields(seen0, 3, ProcessDataSerializer.INSTANCE.getDescriptor());
            throw null;
        } else {
            this.pid = pid;
            this.uuid = uuid;
        }
    }
}
