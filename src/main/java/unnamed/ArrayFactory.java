package unnamed;

/**
 * Creates an empty array with one slot per source.
 */
public final class ArrayFactory implements ZeroArgFunction {

    public final FlowSource[] items;

    public ArrayFactory(FlowSource[] items) {
        this.items = items;
    }

    @Override
    public final Object invoke() {
        // Every slot starts null. The length always equals items.length.
        return new SourceValue[this.items.length];
    }
}
