/*
 * A single-method function from a MapperInput to an arbitrary result.
 */
package unnamed;

public interface Mapper {
    Object apply(MapperInput object);
}
