/*
 * Kotlin property view, callable as a function, exposing value, delegate and getter per instance.
 */
package unnamed;

public interface PropertyAccessor extends kotlin.reflect.KProperty1, kotlin.jvm.functions.Function1
{
    public Object get(Object instance);

    public Object getDelegate(Object instance);

    public kotlin.reflect.KProperty1.Getter getGetter();
}
