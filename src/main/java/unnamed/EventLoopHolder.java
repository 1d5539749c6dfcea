/*
 * Keeps one ThreadEventLoop per thread, creating a BlockingThreadEventLoop bound to the calling
 * thread the first time current() runs on that thread.
 */
package unnamed;

public abstract class EventLoopHolder
{
  public static final ThreadLocal threadLocal = new ThreadLocal();

  public static ThreadEventLoop current()
  {
    ThreadLocal tl = threadLocal;
    ThreadEventLoop loop = (ThreadEventLoop)tl.get();
    // Later calls on the same thread return the stored loop. Other threads get their own.
    if (loop == null)
    {
      loop = new BlockingThreadEventLoop(Thread.currentThread());
      tl.set(loop);
    }
    return loop;
  }
}
