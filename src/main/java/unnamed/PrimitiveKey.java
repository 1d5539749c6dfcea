/*
 * Holds one serialized key's type URL, its bytes form, key value, material kind, prefix variant
 * and optional id. create checks the pairing of variant and id before building, while the
 * constructor stores its arguments with no checks.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class PrimitiveKey implements SerializedKey {
    public final String identifier;
    public final BytesValue primitive;
    public final ByteStringValue outputPrefix;
    public final KeyMaterialKind parameters;
    public final OutputPrefixKind variant;
    public final Integer idRequirement;

    public PrimitiveKey(
            String identifier,
            BytesValue primitive,
            ByteStringValue outputPrefix,
            KeyMaterialKind parameters,
            OutputPrefixKind variant,
            Integer idRequirement) {
        this.identifier = identifier;
        this.primitive = primitive;
        this.outputPrefix = outputPrefix;
        this.parameters = parameters;
        this.variant = variant;
        this.idRequirement = idRequirement;
    }

    public static PrimitiveKey create(
            String typeUrl,
            ByteStringValue value,
            KeyMaterialKind outputPrefixType,
            OutputPrefixKind variant,
            Integer idRequirement)
            throws GeneralSecurityException {
        // RAW keys must have a null id and every other variant must have one; for example, RAW
        // with 42 or a non-RAW variant with null both throw GeneralSecurityException.
        if (variant == OutputPrefixKind.RAW) {
            if (idRequirement != null) {
                throw new GeneralSecurityException(
                        "Keys with output prefix type raw should not have an id requirement.");
            }
        } else {
            if (idRequirement == null) {
                throw new GeneralSecurityException(
                        "Keys with output prefix type different from raw should have an id requirement.");
            }
        }

        // The type URL is kept twice: as identifier, and as the BytesValue from
        // BytesFactory.fromString that getPrimitive returns.
        BytesValue primitive = BytesFactory.fromString(typeUrl);
        // In this argument order, value becomes outputPrefix and outputPrefixType becomes
        // parameters.
        return new PrimitiveKey(
                typeUrl, primitive, value, outputPrefixType, variant, idRequirement);
    }

    @Override
    public final BytesValue getPrimitive() {
        return primitive;
    }
}
