/*
 * Continuation frame for a suspending ConfigHandler.handle call. Its fields hold the spilled
 * locals and the state label between suspensions. invokeSuspend stores the result, sets the sign
 * bit of label to mark the frame as resuming, and re-enters handle with this frame.
 */
package unnamed;

import java.io.Serializable;

public final class SuspendingContinuation extends CoroutineFrame {
   public int label;
   public Object firstLocal;
   public Object secondLocal;
   public Serializable serializableLocal;
   public ObjectHolder holderLocal;
   public boolean flagLocal;
   public int intLocal;
   public Object result;
   public final ConfigHandler owner;

   public SuspendingContinuation(ConfigHandler owner, CoroutineFrame completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.handle(false, this);
   }
}
