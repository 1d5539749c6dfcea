/*
 * Names the three NIST prime curves and pairs each name with its ECParameterSpec from
 * CurveParameters; toString returns the name. The instances are fixed constants, though the
 * constructor is public.
 */
package unnamed;

import java.security.spec.ECParameterSpec;

public final class NistCurve {
    public static final NistCurve P256 = new NistCurve("NIST_P256", CurveParameters.P256_SPEC);
    public static final NistCurve P384 = new NistCurve("NIST_P384", CurveParameters.P384_SPEC);
    public static final NistCurve P521 = new NistCurve("NIST_P521", CurveParameters.P521_SPEC);
    public final String name;
    public final ECParameterSpec paramSpec;

    public NistCurve(String name, ECParameterSpec paramSpec) {
        this.name = name;
        this.paramSpec = paramSpec;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
