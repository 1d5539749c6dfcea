/*
 * A callback that, when applied to a TaskResult, asks its manager to replace targets on the stored
 * start and end objects, each with its own list. When accepted, it only removes itself from the
 * result.
 */
package unnamed;

import java.util.ArrayList;

public final class DeferredTransition extends TransitionCallback
{
  public final TransitionSupport manager;
  public final Object startTarget;
  public final ArrayList startTargets;
  public final Object endTarget;
  public final ArrayList endTargets;

  public DeferredTransition(
      TransitionSupport manager,
      Object startTarget,
      ArrayList startTargets,
      Object endTarget,
      ArrayList endTargets)
  {
    this.manager = manager;
    this.startTarget = startTarget;
    this.startTargets = startTargets;
    this.endTarget = endTarget;
    this.endTargets = endTargets;
  }

  @Override
  public final void applyTo(TaskResult result)
  {
    // Each side is skipped when its target object is null, so a transition with only an end target
    // still updates that end.
    if (startTarget != null) manager.replaceTargets(startTarget, startTargets, null);
    if (endTarget != null) manager.replaceTargets(endTarget, endTargets, null);
  }

  @Override
  public final void accept(TaskResult result)
  {
    // No target replacement happens on this path; it only detaches this callback from the given
    // result.
    result.removeListener(this);
  }
}
