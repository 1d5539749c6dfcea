/*
 * Zero-argument function whose constructor index picks one fixed ServiceProvider factory call;
 * each invoke makes that call and returns its result.
 */
package unnamed;

import com.unity3d.services.core.di.ServiceProvider;

public final class ServiceProviderFactory implements ZeroArgFunction {
    /**
     * Read on every invoke: values 0 to 28 select a branch, and any other value, including a
     * negative one, returns UnitResult.INSTANCE.
     */
    public final int index;

    public ServiceProviderFactory(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Each index maps to exactly one static ServiceProvider method, so changing the mapping
        // changes what every instance built with that index returns; for example, new
        // ServiceProviderFactory(9).invoke() returns ServiceProvider.h().
        switch (this.index) {
            case 0:
                return ServiceProvider.D0();

            case 1:
                return ServiceProvider.x();

            case 2:
                return ServiceProvider.z0();

            case 3:
                return ServiceProvider.e0();

            case 4:
                return ServiceProvider.P0();

            case 5:
                return ServiceProvider.X1();

            case 6:
                return ServiceProvider.y1();

            case 7:
                return ServiceProvider.I1();

            case 8:
                return ServiceProvider.B0();

            case 9:
                return ServiceProvider.h();

            case 10:
                return ServiceProvider.w();

            case 11:
                return ServiceProvider.u();

            case 12:
                return ServiceProvider.Z1();

            case 13:
                return ServiceProvider.R0();

            case 14:
                return ServiceProvider.G0();

            case 15:
                return ServiceProvider.B2();

            case 16:
                return ServiceProvider.C1();

            case 17:
                return ServiceProvider.U1();

            case 18:
                return ServiceProvider.H0();

            case 19:
                return ServiceProvider.q1();

            case 20:
                return ServiceProvider.y0();

            case 21:
                return ServiceProvider.l0();

            case 22:
                return ServiceProvider.e3();

            case 23:
                return ServiceProvider.P1();

            case 24:
                return ServiceProvider.p3();

            case 25:
                return ServiceProvider.G2();

            case 26:
                return ServiceProvider.d1();

            case 27:
                return ServiceProvider.B();

            case 28: {
                // Unlike the other branches, this one builds a new DependencyHolder around
                // DefaultDependency.INSTANCE on each call instead of delegating to
                // ServiceProvider.
                ServiceDefaults defaults = ServiceDefaults.INSTANCE;
                DefaultDependency dependency = DefaultDependency.INSTANCE;
                return new DependencyHolder(dependency);
            }

            default:
                // An out-of-range index, such as 29 or -1, gives UnitResult.INSTANCE rather than
                // an exception.
                return UnitResult.INSTANCE;
        }
    }

}
