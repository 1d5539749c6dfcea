/*
 * Resolves one service from a ServicesRegistry on demand. The constructor fixes the type code, and
 * each invoke passes the registry to the ServiceProvider static method that code selects. Codes 0
 * through 27 each map to a different method, and any other value uses f0.
 */
package unnamed;

import com.unity3d.services.core.di.ServiceProvider;
import com.unity3d.services.core.di.ServicesRegistry;

public final class ServiceProviderSupplier implements ZeroArgFunction {
   /**
    * Fixed at construction, so one supplier always resolves the same service.
    */
   public final int type;
   public final ServicesRegistry registry;

   public ServiceProviderSupplier(ServicesRegistry registry, int type) {
      this.type = type;
      this.registry = registry;
   }

   /**
    * Nothing is cached here: each call runs the selected method again, and whether the same
    * instance comes back depends on that method.
    */
   @Override
   public final Object invoke() {
      int type = this.type;
      ServicesRegistry registry = this.registry;
      switch (type) {
         case 0:
            return ServiceProvider.h2(registry);
         case 1:
            return ServiceProvider.g1(registry);
         case 2:
            return ServiceProvider.v3(registry);
         case 3:
            return ServiceProvider.V2(registry);
         case 4:
            return ServiceProvider.j0(registry);
         case 5:
            return ServiceProvider.q0(registry);
         case 6:
            return ServiceProvider.I3(registry);
         case 7:
            return ServiceProvider.l1(registry);
         case 8:
            return ServiceProvider.D(registry);
         case 9:
            return ServiceProvider.P(registry);
         case 10:
            return ServiceProvider.Y2(registry);
         case 11:
            return ServiceProvider.J0(registry);
         case 12:
            return ServiceProvider.V(registry);
         case 13:
            return ServiceProvider.F3(registry);
         case 14:
            return ServiceProvider.N0(registry);
         case 15:
            return ServiceProvider.G(registry);
         case 16:
            return ServiceProvider.q(registry);
         case 17:
            return ServiceProvider.a3(registry);
         case 18:
            return ServiceProvider.p1(registry);
         case 19:
            return ServiceProvider.t1(registry);
         case 20:
            return ServiceProvider.G1(registry);
         case 21:
            return ServiceProvider.E3(registry);
         case 22:
            return ServiceProvider.H2(registry);
         case 23:
            return ServiceProvider.H3(registry);
         case 24:
            return ServiceProvider.Z2(registry);
         case 25:
            return ServiceProvider.T0(registry);
         case 26:
            return ServiceProvider.B3(registry);
         case 27:
            return ServiceProvider.k2(registry);
         // Any code outside 0 to 27 ends here, for example 28 or -1, and calls f0.
         default:
            return ServiceProvider.f0(registry);
      }
   }
}
