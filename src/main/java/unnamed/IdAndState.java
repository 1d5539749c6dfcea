/*
 * Pairs a string identifier with a WorkState. equals compares the identifiers through
 * KindUtils.areEqual and the states by reference.
 */
package unnamed;

public final class IdAndState {

    public String identifier;
    public WorkState state;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof IdAndState)) return false;

        IdAndState other = (IdAndState) obj;
        if (!KindUtils.areEqual(this.identifier, other.identifier)) return false;
        return this.state == other.state;
    }

    @Override
    public final int hashCode() {
        // Computes 31 × identifier hash + state hash. Both fields must be non-null here or
        // hashCode throws NullPointerException.
        int result = this.identifier.hashCode();
        return this.state.hashCode() + result * 31;
    }

    @Override
    public final String toString() {
        return "IdAndState(id=" + this.identifier + ", state=" + this.state + ")";
    }
}
