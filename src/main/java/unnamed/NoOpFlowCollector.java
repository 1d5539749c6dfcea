/*
 * Collector that discards each value and returns UnitValue.INSTANCE at once, with no suspension.
 */
package unnamed;

public final class NoOpFlowCollector implements ValueCollector
{
  public static final NoOpFlowCollector INSTANCE = new NoOpFlowCollector();

  @Override
  public final Object emit(Object value, CoroutineContinuation continuation)
  {
    return UnitValue.INSTANCE;
  }
}
