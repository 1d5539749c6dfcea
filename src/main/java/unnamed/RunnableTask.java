/*
 * A TimedTask that wraps a Runnable together with a time and a blocking flag; run delegates to the
 * Runnable, and toString describes it for debugging.
 */
package unnamed;

public final class RunnableTask extends TimedTask
{
  public final Runnable task;

  public RunnableTask(long time, Runnable task, boolean blocking)
  {
    super(time, blocking);
    this.task = task;
  }

  @Override
  public final void run()
  {
    task.run();
  }

  @Override
  public final String toString()
  {
    // Builds text of the form Task[SimpleName@hex, time, Blocking]; the last call receives the
    // mode word and ']' to finish it.
    StringBuilder sb = new StringBuilder();
    sb.append("Task[");
    String simpleName = task.getClass().getSimpleName();
    sb.append(simpleName);
    sb.append('@');
    sb.append(DebugStrings.hexAddress(task));
    sb.append(", ");
    sb.append(time);
    sb.append(", ");
    return StringBuilders.appendClosing(sb, blocking ? "Blocking" : "Non-blocking", ']');
  }
}
