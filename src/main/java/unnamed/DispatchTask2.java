package unnamed;

import com.ironsource.mb;

/**
 * Runnable that invokes one of three static methods of mb, chosen by mode.
 */
public final class DispatchTask2 implements Runnable
{
    public final int mode;

    public final mb owner;

  public DispatchTask2(mb owner, int mode)
  {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    switch (mode)
    {
      case 0:
      {
        mb.j(owner);
        break;
      }
      case 1:
      {
        mb.f(owner);
        break;
      }
      // Every mode other than 0 and 1 runs h, so an unexpected mode still runs something.
      default:
      {
        mb.h(owner);
      }
    }
  }
}
