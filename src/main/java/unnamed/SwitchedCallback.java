/*
 * One-argument function whose kind selects an action on two stored operands and the call's
 * argument. Several kinds insert an entity through an insert adapter on the given database
 * connection. Two run direct updates of a workspec row's output or state. Others remove a posted
 * dispatcher, cancel a job and complete a response, or delegate to static helpers. Any Throwable,
 * checked ones included, leaves unwrapped through rethrow.
 */
package unnamed;

import android.content.Context;

import com.ironsource.Cd;
import com.ironsource.Fe;
import com.unity3d.ads.core.data.datasource.AndroidUnityBootConfigDataSource;

public final class SwitchedCallback implements OneArgFunction {
   public final int kind;
   public final Object first;
   public final Object second;

   public SwitchedCallback(int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   /**
    * Fills the same fields as the other constructor, with the string operand first in the
    * parameter list.
    */
   public SwitchedCallback(String first, int kind, Object second) {
      this.kind = kind;
      this.second = second;
      this.first = first;
   }

   @Override
   public final Object invoke(Object argument) {
      try {
         int kind = this.kind;
         UnitValue unit = UnitValue.INSTANCE;
         Object second = this.second;
         Object first = this.first;
         switch (kind) {
         case 0:
            return AndroidUnityBootConfigDataSource.a((String)first, (ObjectHolder)second, (String)argument);
         case 1:
            return Cd.b((com.ironsource.zd)first, (Cd)second, (Boolean)argument);
         case 2: {
            CallbackHolder holder = (CallbackHolder)first;
            CallbackArgument entity = (CallbackArgument)second;
            DatabaseConnection connection = (DatabaseConnection)argument;
            holder.insertAdapter.insert(connection, entity);
            return unit;
         }
         case 3:
            return Fe.i((Fe)first, (ObjectHolder)second, (com.ironsource.se)argument);
         case 4:
            return Fe.l((Fe)first, (Context)second, (com.ironsource.qe)argument);
         case 5: {
            TimerTask task = (TimerTask)first;
            TaskDispatcher dispatcher = (TaskDispatcher)second;
            Throwable cause = (Throwable)argument;
            // The failure cause is not read. The dispatcher's pending posts are removed from the
            // task's handler.
            task.handler.removeCallbacks(dispatcher);
            return unit;
         }
         case 6: {
            CancellableJob job = (CompletableTask)first;
            ResponseHolder holder = (ResponseHolder)second;
            ResponseBody body = (ResponseBody)argument;
            // The job is cancelled before the response body is handed to the collector.
            job.cancel(null);
            ((ResponseCollector)holder).complete(body);
            return unit;
         }
         case 7: {
            WorkTask task = (WorkTask)first;
            WorkArgument entity = (WorkArgument)second;
            DatabaseConnection connection = (DatabaseConnection)argument;
            task.insertAdapter.insert(connection, entity);
            return unit;
         }
         case 8: {
            WorkerTask task = (WorkerTask)first;
            WorkerArgument entity = (WorkerArgument)second;
            DatabaseConnection connection = (DatabaseConnection)argument;
            task.insertAdapter.insert(connection, entity);
            return unit;
         }
         case 9: {
            ProgressTask task = (ProgressTask)first;
            ProgressArgument entity = (ProgressArgument)second;
            DatabaseConnection connection = (DatabaseConnection)argument;
            task.insertAdapter.insert(connection, entity);
            return unit;
         }
         case 10: {
            StateTask task = (StateTask)first;
            StateArgument entity = (StateArgument)second;
            DatabaseConnection connection = (DatabaseConnection)argument;
            task.insertAdapter.insert(connection, entity);
            return unit;
         }
         case 11: {
            WorkOutput output = (WorkOutput)second;
            String id = (String)first;
            DatabaseConnection connection = (DatabaseConnection)argument;
            SqlStatement statement = connection.prepare("UPDATE workspec SET output=? WHERE id=?");
            try {
               WorkOutput empty = WorkOutput.EMPTY;
               // Parameters bind by 1-based index: 1 is the serialized output blob and 2 is the
               // row id.
               statement.bindBlob(1, OutputSerializer.toBytes(output));
               statement.bindText(2, id);
               statement.step();
            } finally {
               // Closing in finally releases the statement even when binding or stepping throws.
               statement.close();
            }
            return unit;
         }
         case 12: {
            TagTask task = (TagTask)first;
            TagArgument entity = (TagArgument)second;
            DatabaseConnection connection = (DatabaseConnection)argument;
            task.insertAdapter.insert(connection, entity);
            return unit;
         }
         case 13: {
            WorkState state = (WorkState)second;
            String id = (String)first;
            DatabaseConnection connection = (DatabaseConnection)argument;
            SqlStatement statement = connection.prepare("UPDATE workspec SET state=? WHERE id=?");
            int changedRows;
            try {
               statement.bindLong(1, StateConverter.toInt(state));
               statement.bindText(2, id);
               statement.step();
               // Rows are counted right after step and before close, so the count reflects this
               // update. A result of 0 means no row had that id.
               changedRows = ConnectionUtils.changedRowCount(connection);
            } finally {
               statement.close();
            }
            // This branch returns the changed-row count, boxed as an Integer, where the other
            // database branches return the unit value.
            return changedRows;
         }
         // Any kind above 13 lands here and inserts the result entity.
         default: {
            ResultTask task = (ResultTask)first;
            ResultArgument entity = (ResultArgument)second;
            DatabaseConnection connection = (DatabaseConnection)argument;
            task.insertAdapter.insert(connection, entity);
            return unit;
         }
         }
      } catch (Throwable thrown) {
         // Any Throwable, checked or not, is rethrown as it is.
         throw rethrow(thrown);
      }
   }

   // rethrows checked exceptions without wrapping them
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Because of type erasure, the cast to T does nothing at runtime, so a checked exception
      // passes through without being declared. The RuntimeException return type is never actually
      // produced.
      throw (T)thrown;
   }
}
