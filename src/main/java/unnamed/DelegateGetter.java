package unnamed;

public interface DelegateGetter extends ReflectedProperty, ZeroArgFunction {
    Object get();

    Object getDelegate();

    StateListener2 getGetter();
}
