/*
 * Looks up Throwable.addSuppressed(Throwable) by reflection once, when the class loads. The method
 * is kept in a static field, or null if no public method with that name and a single Throwable
 * parameter exists.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class SuppressedMethods {
   /**
    * Null when the runtime has no such method, so it has to be checked before invoking.
    */
   public static final Method addSuppressedMethod;

   static {
      Method[] methods = Throwable.class.getMethods();
      Method found = null;

      // The first match whose only parameter is exactly Throwable wins, and the search stops
      // there.
      for (Method method : methods) {
         if (java.util.Objects.equals(method.getName(), "addSuppressed")) {
            Class[] parameterTypes = method.getParameterTypes();
            Class firstType;
            if (parameterTypes.length == 1) {
               firstType = parameterTypes[0];
            } else {
               firstType = null;
            }

            if (java.util.Objects.equals(firstType, Throwable.class)) {
               found = method;
               break;
            }
         }
      }

      addSuppressedMethod = found;

      for (Method method : methods) {
         if (java.util.Objects.equals(method.getName(), "getSuppressed")) {
            break;
         }
      }
   }
}
