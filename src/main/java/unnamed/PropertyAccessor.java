package unnamed;

/**
 * A property reference that can also be called as a one-argument function.
 */
public interface PropertyAccessor extends PropertyRef, SingleArgFunction
{
    public Object get(Object instance);

    public Object getDelegate(Object instance);

    public PropertyGetter getGetter();
}
