/*
 * Kotlin zero-argument property reference that also exposes its delegate and getter.
 */
package unnamed;

public interface DelegateGetter extends kotlin.reflect.KProperty0, kotlin.jvm.functions.Function0 {
    Object get();

    Object getDelegate();

    kotlin.reflect.KProperty0.Getter getGetter();
}
