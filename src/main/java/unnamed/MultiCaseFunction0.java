/*
 * One no-argument function object whose kind selects one of several unrelated actions on two
 * stored operands, first and second. Some kinds delegate straight to a static helper. Others
 * remove a constraint listener and stop its tracker, run a work-spec change in a transaction and
 * reschedule, build a map of alternative JSON names for a serial descriptor, or drop a network
 * callback and unregister the shared system callback. Each branch casts first and second to the
 * types it expects, so a mismatched kind and operand pair fails with ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.ironsource.H;
import com.ironsource.T0;
import com.unity3d.ads.core.data.datasource.MaxAdRevenueListener;
import com.unity3d.ads.core.data.model.AdObject;
import com.unity3d.ads.core.data.model.LoadResult;
import com.unity3d.ads.core.domain.CommonInitAwaitingGetHeaderBiddingToken;
import com.unity3d.ads.core.domain.LegacyLoadUseCase;
import com.unity3d.ads.core.domain.attribution.AndroidAttribution;
import com.unity3d.services.core.di.UnityAdsModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlinx.serialization.json.internal.JsonException;

public final class MultiCaseFunction0 implements NoArgFunction {
   public final int kind;
   public final Object first;
   public final Object second;

   /**
    * Fixes kind to 10. The context is stored as second and the string as first, the order in which
    * case 10 reads them.
    */
   public MultiCaseFunction0(Context second, String first) {
      this.kind = 10;
      this.second = second;
      this.first = first;
   }

   public MultiCaseFunction0(int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return AndroidAttribution.a((AndroidAttribution)this.first, (Context)this.second);
         case 1: {
            ConstraintController controller = (ConstraintController)this.first;
            ConstraintListener listener = (ConstraintListener)this.second;
            ConstraintTracker tracker = controller.tracker;
            synchronized (tracker.lock) {
               // stop tracking once the last listener is gone
               if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) {
                  tracker.stopTracking();
               }
            }
            return UnitValue.INSTANCE;
         }
         case 2: {
            WorkSpecTask task = (WorkSpecTask)this.first;
            UUID id = (UUID)this.second;
            TaskDatabase database = task.database;
            // Scheduling starts only after runInTransaction has returned for this task and id.
            database.runInTransaction(new CaseRunnable(10, task, id));
            JobScheduling.schedule(task.configuration, task.database, task.schedulers);
            return UnitValue.INSTANCE;
         }
         case 3:
            return CommonInitAwaitingGetHeaderBiddingToken.a((CommonInitAwaitingGetHeaderBiddingToken)this.first, (String)this.second);
         case 4:
            return H.b((T0)this.first, (H)this.second);
         case 5: {
            DescriptorHolder descriptor = (DescriptorHolder)this.first;
            DescriptorContext context = (DescriptorContext)this.second;
            // maps every alternative element name to its element index
            Map map = new LinkedHashMap<>();
            DescriptorChecks.check(context, descriptor);
            int count = descriptor.elementCount();
            for (int i = 0; i < count; i++) {
               Iterable annotations = (Iterable)descriptor.elementAnnotations(i);
               ArrayList list = new ArrayList<>();
               for (Object annotation : annotations) {
                  if (annotation instanceof JsonNamesAnnotation) {
                     list.add(annotation);
                  }
               }
               // The names annotation is used only when exactly one JsonNamesAnnotation is on the
               // element. None, or several, are treated as absent.
               JsonNamesAnnotation namesAnnotation = (JsonNamesAnnotation)(list.size() == 1 ? list.get(0) : null);
               if (namesAnnotation != null) {
                  String[] names = namesAnnotation.names();
                  if (names != null) {
                     for (String name : names) {
                        String kindName;
                        // The kind name only feeds the error message below.
                        if (Equality.areEqual(descriptor.getKind(), DescriptorKinds.ENUM)) {
                           kindName = "enum value";
                        } else {
                           kindName = "property";
                        }
                        // Example: if element 0 lists the name "id" and element 2 also lists "id",
                        // the put for element 0 succeeds and element 2 throws here, naming both
                        // elements. A name repeated within one element's own list also throws.
                        if (map.containsKey(name)) {
                           throw new JsonException("The suggested name '" + name + "' for " + kindName + " "
                                 + descriptor.elementName(i) + " is already one of the names for " + kindName + " "
                                 + descriptor.elementName(((Number)MapUtils.getValue(name, map)).intValue()) + " in " + descriptor);
                        }
                        map.put(name, i);
                     }
                  }
               }
            }
            // Returns the shared empty map when no element has alternative names.
            return map.isEmpty() ? EmptyMap.INSTANCE : map;
         }
         case 6:
            return LegacyLoadUseCase.b((LegacyLoadUseCase)this.first, (AdObject)this.second);
         case 7:
            return LegacyLoadUseCase.a((LegacyLoadUseCase)this.first, (LoadResult.Failure)this.second);
         case 8:
            return MaxAdRevenueListener.b((MaxAdRevenueListener)this.first, (Bundle)this.second);
         case 9: {
            SwitchedCallback callback = (SwitchedCallback)this.first;
            ConnectivityManager manager = (ConnectivityManager)this.second;
            synchronized (NetworkMonitor.lock) {
               Map callbacks = NetworkMonitor.callbacks;
               callbacks.remove(callback);
               // unregister the shared network callback when nobody listens anymore
               if (callbacks.isEmpty()) {
                  WorkLogger logger = WorkLogger.get();
                  String tag = NetworkTracking.TAG;
                  manager.unregisterNetworkCallback(NetworkMonitor.networkCallback);
                  NetworkMonitor.lastNetwork = null;
                  NetworkMonitor.lastState = null;
                  NetworkMonitor.registered = false;
               }
            }
            return UnitValue.INSTANCE;
         }
         case 10:
            return UnityAdsModule.c((Context)this.second, (String)this.first);
         // Any kind outside 0 to 10 lands here.
         default:
            return com.ironsource.wb.c((String)this.first, (List)this.second);
      }
   }
}
