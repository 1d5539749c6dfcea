/*
 * Provides a source value; the default value ignores the context and is `UnitValue.INSTANCE`.
 */
package unnamed;

public interface ResultSource extends SourceBase {
    SourceValue source();

    default Object defaultValue(CallContext context) {
        return UnitValue.INSTANCE;
    }
}
