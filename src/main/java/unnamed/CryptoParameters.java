/*
 * Builds a fixed set of signature parameter objects once, when the class loads, and publishes them
 * as static constants. There are seven ECDSA sets over the P-256, P-384 and P-521 curves, three
 * RSA PKCS#1 sets and two RSA-PSS sets. Each set fills a fresh builder's fields and calls build(),
 * in a fixed order inside a labeled block. Later steps reuse curve objects and public exponents
 * captured by earlier ones, so the steps cannot be reordered freely. Results go into locals, and
 * the constants are assigned from those locals only at the end.
 */
package unnamed;

import java.math.BigInteger;

/**
 * Has no instance members; all of its state is the static constants below, which the static
 * initializer sets once.
 */
public abstract class CryptoParameters {
    /**
     * The constants are declared in the same order they are built. So if one is null, every
     * constant declared after it is null too, while earlier ones keep their values.
     */
    public static final EcdsaParams ECDSA_P256;
    public static final EcdsaParams ECDSA_P384;
    public static final EcdsaParams ECDSA_P521;
    public static final EcdsaParams ECDSA_P256_ALT_ENCODING;
    public static final EcdsaParams ECDSA_P384_ALT_ENCODING;
    public static final EcdsaParams ECDSA_P256_ALT_ENCODING_ALT_VARIANT;
    public static final EcdsaParams ECDSA_P521_ALT_ENCODING;
    public static final RsaPkcs1Params RSA_PKCS1_3072_SHA256;
    public static final RsaPkcs1Params RSA_PKCS1_3072_SHA256_NO_PREFIX;
    public static final RsaPkcs1Params RSA_PKCS1_4096_SHA512;
    public static final RsaPssParams RSA_PSS_3072_SHA256;
    public static final RsaPssParams RSA_PSS_4096_SHA512;

    static {
        // These option values are read once into locals and shared by several builders below.
        PssVariant pssTink = PssVariant.TINK;
        Integer size4096 = 4096;
        PrefixVariant tinkPrefix = PrefixVariant.TINK;
        HashAlgorithm2 sha256 = HashAlgorithm2.SHA256;
        Integer size3072 = 3072;
        EcdsaOption primaryEncoding = EcdsaOption.ENCODING_PRIMARY;
        EcdsaOption sha256Hash = EcdsaOption.SHA256;
        EcdsaOption alternateEncoding = EcdsaOption.ENCODING_ALTERNATE;
        EcdsaOption sha512Hash = EcdsaOption.SHA512;
        EcdsaOption defaultVariant = EcdsaOption.VARIANT_DEFAULT;
        // The null starting values keep every local definitely assigned when a break skips the
        // remaining steps, which the final assignments to the static fields require.
        EcdsaParams ecdsaP256 = null;
        EcdsaParams ecdsaP384 = null;
        EcdsaParams ecdsaP521 = null;
        EcdsaParams ecdsaP256Alt = null;
        EcdsaParams ecdsaP384Alt = null;
        EcdsaParams ecdsaP256AltVariant = null;
        EcdsaParams ecdsaP521Alt = null;
        RsaPkcs1Params pkcs1Sha256 = null;
        RsaPkcs1Params pkcs1Sha256NoPrefix = null;
        RsaPkcs1Params pkcs1Sha512 = null;
        RsaPssParams pssSha256 = null;
        RsaPssParams pssSha512 = null;
        // Any failure stops the setup; the remaining parameters stay null.
        setup: {
            // Declared outside the try so the alternate-encoding steps can reuse it. The compiler
            // accepts those later reads only because every catch leaves the block with break.
            NistCurve curveP256;
            try {
                SharedBuilder builder = EcdsaParams.builder();
                // The shared builder's fields are positional. Going by the values given, third
                // holds the hash, second the curve, first the encoding and fourth the variant.
                builder.third = sha256Hash;
                curveP256 = NistCurve.P256;
                builder.second = curveP256;
                builder.first = primaryEncoding;
                builder.fourth = defaultVariant;
                ecdsaP256 = builder.build();
            } catch (Exception e) {
                // The exception is reported and not rethrown, so a failing build does not make
                // class initialization fail.
                ShellLog.report(e);
                break setup;
            }
            NistCurve curveP384;
            try {
                SharedBuilder builder = EcdsaParams.builder();
                // P-384 is paired with SHA-512 here, and P-521 below uses SHA-512 as well.
                builder.third = sha512Hash;
                curveP384 = NistCurve.P384;
                builder.second = curveP384;
                builder.first = primaryEncoding;
                builder.fourth = defaultVariant;
                ecdsaP384 = builder.build();
            } catch (Exception e) {
                ShellLog.report(e);
                break setup;
            }
            NistCurve curveP521;
            try {
                SharedBuilder builder = EcdsaParams.builder();
                builder.third = sha512Hash;
                curveP521 = NistCurve.P521;
                builder.second = curveP521;
                builder.first = primaryEncoding;
                builder.fourth = defaultVariant;
                ecdsaP521 = builder.build();
            } catch (Exception e) {
                ShellLog.report(e);
                break setup;
            }
            // From here on, the ECDSA sets repeat the curves with the alternate encoding, using
            // the curve locals captured above.
            try {
                SharedBuilder builder = EcdsaParams.builder();
                builder.first = alternateEncoding;
                builder.second = curveP256;
                builder.third = sha256Hash;
                builder.fourth = defaultVariant;
                ecdsaP256Alt = builder.build();
            } catch (Exception e) {
                ShellLog.report(e);
                break setup;
            }
            try {
                SharedBuilder builder = EcdsaParams.builder();
                builder.first = alternateEncoding;
                builder.second = curveP384;
                builder.third = sha512Hash;
                builder.fourth = defaultVariant;
                ecdsaP384Alt = builder.build();
            } catch (Exception e) {
                ShellLog.report(e);
                break setup;
            }
            try {
                SharedBuilder builder = EcdsaParams.builder();
                builder.first = alternateEncoding;
                builder.second = curveP256;
                builder.third = sha256Hash;
                // This is the only set that switches the fourth field to the alternate variant;
                // every other ECDSA set uses the default.
                builder.fourth = EcdsaOption.VARIANT_ALTERNATE;
                ecdsaP256AltVariant = builder.build();
            } catch (Exception e) {
                ShellLog.report(e);
                break setup;
            }
            try {
                SharedBuilder builder = EcdsaParams.builder();
                builder.third = sha512Hash;
                builder.second = curveP521;
                builder.first = alternateEncoding;
                builder.fourth = defaultVariant;
                ecdsaP521Alt = builder.build();
            } catch (Exception e) {
                ShellLog.report(e);
                break setup;
            }
            // Captured in the first PKCS#1 step and reused by the next two, so all three RSA
            // PKCS#1 sets share one public exponent.
            BigInteger rsaExponent;
            try {
                RsaPkcs1Builder builder = RsaPkcs1Params.builder();
                builder.hashType = sha256;
                builder.modulusBits = size3072;
                rsaExponent = RsaPkcs1Params.DEFAULT_PUBLIC_EXPONENT;
                builder.publicExponent = rsaExponent;
                builder.variant = tinkPrefix;
                pkcs1Sha256 = builder.build();
            } catch (Exception e) {
                ShellLog.report(e);
                break setup;
            }
            try {
                RsaPkcs1Builder builder = RsaPkcs1Params.builder();
                builder.hashType = sha256;
                builder.modulusBits = size3072;
                builder.publicExponent = rsaExponent;
                // Differs from the previous set only in its variant, NO_PREFIX instead of the TINK
                // prefix.
                builder.variant = PrefixVariant.NO_PREFIX;
                pkcs1Sha256NoPrefix = builder.build();
            } catch (Exception e) {
                ShellLog.report(e);
                break setup;
            }
            try {
                RsaPkcs1Builder builder = RsaPkcs1Params.builder();
                // The 4096-bit set switches the hash to SHA-512 but keeps the exponent and the
                // TINK prefix.
                builder.hashType = HashAlgorithm2.SHA512;
                builder.modulusBits = size4096;
                builder.publicExponent = rsaExponent;
                builder.variant = tinkPrefix;
                pkcs1Sha512 = builder.build();
            } catch (Exception e) {
                ShellLog.report(e);
                break setup;
            }
            BigInteger pssExponent;
            try {
                RsaPssBuilder builder = RsaPssParams.builder();
                // One chained assignment sets both the MGF1 hash and the signature hash to
                // SHA-256.
                builder.mgf1Hash = builder.signatureHash = PssHash.SHA256;
                // A salt of 32 bytes equals the SHA-256 output size. The SHA-512 set below uses
                // 64, which is likewise its output size.
                builder.setSaltLength(32);
                builder.modulusBits = size3072;
                // The chained assignment fills the builder and also keeps the exponent for the
                // SHA-512 PSS set.
                pssExponent = builder.publicExponent = RsaPssParams.DEFAULT_PUBLIC_EXPONENT;
                builder.variant = pssTink;
                pssSha256 = builder.build();
            } catch (Exception e) {
                ShellLog.report(e);
                break setup;
            }
            try {
                RsaPssBuilder builder = RsaPssParams.builder();
                builder.mgf1Hash = builder.signatureHash = PssHash.SHA512;
                builder.setSaltLength(64);
                builder.modulusBits = size4096;
                builder.publicExponent = pssExponent;
                builder.variant = pssTink;
                pssSha512 = builder.build();
            } catch (Exception e) {
                ShellLog.report(e);
                break setup;
            }
        }
        // These assignments run on every path, including after a break, because a static final
        // field must be assigned exactly once.
        ECDSA_P256 = ecdsaP256;
        ECDSA_P384 = ecdsaP384;
        ECDSA_P521 = ecdsaP521;
        ECDSA_P256_ALT_ENCODING = ecdsaP256Alt;
        ECDSA_P384_ALT_ENCODING = ecdsaP384Alt;
        ECDSA_P256_ALT_ENCODING_ALT_VARIANT = ecdsaP256AltVariant;
        ECDSA_P521_ALT_ENCODING = ecdsaP521Alt;
        RSA_PKCS1_3072_SHA256 = pkcs1Sha256;
        RSA_PKCS1_3072_SHA256_NO_PREFIX = pkcs1Sha256NoPrefix;
        RSA_PKCS1_4096_SHA512 = pkcs1Sha512;
        RSA_PSS_3072_SHA256 = pssSha256;
        RSA_PSS_4096_SHA512 = pssSha512;
    }
}
