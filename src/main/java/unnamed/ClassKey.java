/*
 * Pairs a qualifier annotation type with a class so that both together identify a key; equals and
 * hashCode use both fields, and forType fills the qualifier with NoQualifier.
 */
package unnamed;

public final class ClassKey {
    public final Class annotationType;
    public final Class type;

    public ClassKey(Class annotationType, Class type) {
        this.annotationType = annotationType;
        this.type = type;
    }

    public static ClassKey forType(Class type) {
        return new ClassKey(NoQualifier.class, type);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            ClassKey classKey = (ClassKey) o;
            return type.equals(classKey.type) && annotationType.equals(classKey.annotationType);
        }
    }

    @Override
    public final int hashCode() {
        int result = type.hashCode();
        // Uses the usual 31-multiplier mix, so two keys with the same type but different
        // qualifiers usually hash apart.
        result = 31 * result + annotationType.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        // Unqualified keys print only the class name; qualified ones print in the form "@Q
        // java.lang.String".
        if (annotationType == NoQualifier.class) {
            return type.getName();
        }
        return "@" + annotationType.getName() + " " + type.getName();
    }
}
