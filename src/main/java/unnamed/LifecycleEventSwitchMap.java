/*
 * Maps LifecycleEvent ordinals to switch case labels 1 to 3 for ON_START, ON_STOP and ON_DESTROY,
 * leaving other ordinals at 0. Each NoSuchFieldError is swallowed, so a missing constant leaves
 * its slot at 0.
 */
package unnamed;

/** Switch table mapping {@link LifecycleEvent} ordinals to case labels. */
public abstract class LifecycleEventSwitchMap {
  public static final int[] $SwitchMap$unnamed$LifecycleEvent;

  static {
    int[] labels = new int[LifecycleEvent.values().length];
    try {
      labels[LifecycleEvent.ON_START.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      labels[LifecycleEvent.ON_STOP.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      labels[LifecycleEvent.ON_DESTROY.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$unnamed$LifecycleEvent = labels;
  }
}
