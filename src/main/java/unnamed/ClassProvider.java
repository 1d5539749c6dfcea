package unnamed;

/** Provides the class type that this component stands for. */
public interface ClassProvider extends TypedComponent {

  /**
   * Raw Class type, so no type argument is checked here.
   */
  Class getClassType();
}
