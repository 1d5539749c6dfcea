/*
 * Supplies one fixed value, given at construction, on every `get()`; equality, hash code and text
 * form all follow that value.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;

public final class ConstantSupplier implements ValueSupplier, Serializable {
    public final Object value;

    public ConstantSupplier(Object value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return this.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ConstantSupplier)) {
            return false;
        } else {
            ConstantSupplier other = (ConstantSupplier) obj;
            return Equality.areEqual(this.value, other.value);
        }
    }

    @Override
    public final int hashCode() {
        // Hashing a one-element array gives 31 + the value's hash, for example 31 for a null
        // value.
        return Arrays.hashCode(new Object[]{this.value});
    }

    @Override
    public final String toString() {
        return "Suppliers.ofInstance(" + this.value + ")";
    }
}
