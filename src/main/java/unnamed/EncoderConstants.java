/*
 * Builds the shared codec, block, composite and sized parameter sets once, in a static
 * initializer, and publishes them as static finals. Each value is built in its own try block in a
 * fixed order. The results are first held in locals so that each final field is assigned exactly
 * once, after the labelled block, whichever step failed.
 */
package unnamed;

public abstract class EncoderConstants {
    public static final CodecParams int16Codec;
    public static final CodecParams int32Codec;
    public static final BlockParams blockParams16;
    public static final BlockParams blockParams32;
    public static final CompositeParams compositeParams16;
    public static final CompositeParams compositeParams32;
    public static final SizedParams sized12Alternate;
    public static final SizedParams sized12;
    public static final SizedParams sized8;
    public static final SizedParams defaultSized;

    static {
        // Locals start null so that a build that never runs leaves its field null; for example, if
        // the block16 build throws, int16Codec and int32Codec are set and every field from
        // blockParams16 on stays null.
        CodecParams codec16 = null;
        CodecParams codec32 = null;
        BlockParams block16 = null;
        BlockParams block32 = null;
        CompositeParams composite16 = null;
        CompositeParams composite32 = null;
        SizedParams sized12AlternateValue = null;
        SizedParams sized12Value = null;
        SizedParams sized8Value = null;
        // Options are read once into locals and shared by the builders below; only
        // sized12Alternate takes its option, SIZED_ALTERNATE, directly.
        ParamOption sizedDefault = ParamOption.SIZED_DEFAULT;
        ParamOption compositeSecond = ParamOption.COMPOSITE_SECOND;
        ParamOption compositeFirst = ParamOption.COMPOSITE_FIRST;
        ParamOption blockOption = ParamOption.BLOCK_DEFAULT;
        ParamOption codecOption = ParamOption.CODEC_DEFAULT;
        // once one value fails to build, the remaining ones are left unset
        init:
        {
            try {
                // Codec builders apply defaults, then the size, then trailing defaults, then the
                // option, and build; the two codecs differ only in size, 16 or 32.
                EmojiMetadataRepo builder = CodecParams.builder();
                builder.applyDefaults();
                builder.setSize(16);
                builder.applyTrailingDefaults();
                builder.option = codecOption;
                codec16 = builder.buildCodecParams();
            } catch (Exception e) {
                ShellLog.report(e);
                break init;
            }
            try {
                EmojiMetadataRepo builder = CodecParams.builder();
                builder.applyDefaults();
                builder.setSize(32);
                builder.applyTrailingDefaults();
                builder.option = codecOption;
                codec32 = builder.buildCodecParams();
            } catch (Exception e) {
                ShellLog.report(e);
                break init;
            }
            try {
                // Block builders set a length of 16 where the codecs call applyDefaults, and the
                // two differ only in size, 16 versus 32.
                EmojiMetadataRepo builder = BlockParams.builder();
                builder.setLength(16);
                builder.setSize(16);
                builder.applyTrailingDefaults();
                builder.option = blockOption;
                block16 = builder.buildBlockParams();
            } catch (Exception e) {
                ShellLog.report(e);
                break init;
            }
            try {
                EmojiMetadataRepo builder = BlockParams.builder();
                builder.setLength(16);
                builder.setSize(32);
                builder.applyTrailingDefaults();
                builder.option = blockOption;
                block32 = builder.buildBlockParams();
            } catch (Exception e) {
                ShellLog.report(e);
                break init;
            }
            try {
                // The 16 composite uses sizes 16, 32, 16, 16 from first to fourth and the 32
                // composite uses 32, 32, 32, 16; both share the same pair of options.
                CompositeParamsBuilder builder = CompositeParams.builder();
                builder.setFirstSize(16);
                builder.setSecondSize(32);
                builder.setThirdSize(16);
                builder.setFourthSize(16);
                builder.firstOption = compositeFirst;
                builder.secondOption = compositeSecond;
                composite16 = builder.build();
            } catch (Exception e) {
                ShellLog.report(e);
                break init;
            }
            try {
                CompositeParamsBuilder builder = CompositeParams.builder();
                builder.setFirstSize(32);
                builder.setSecondSize(32);
                builder.setThirdSize(32);
                builder.setFourthSize(16);
                builder.firstOption = compositeFirst;
                builder.secondOption = compositeSecond;
                composite32 = builder.build();
            } catch (Exception e) {
                ShellLog.report(e);
                break init;
            }
            try {
                // Two sized sets share size 12 and differ only in option; the size 8 set uses the
                // default option.
                sized12AlternateValue = SizedParams.of(12, ParamOption.SIZED_ALTERNATE);
            } catch (Exception e) {
                ShellLog.report(e);
                break init;
            }
            try {
                sized12Value = SizedParams.of(12, sizedDefault);
            } catch (Exception e) {
                ShellLog.report(e);
                break init;
            }
            try {
                sized8Value = SizedParams.of(8, sizedDefault);
            } catch (Exception e) {
                ShellLog.report(e);
                break init;
            }
        }
        // These assignments run whether init completed or broke out early, so readers must expect
        // null for the failed value and every value after it.
        int16Codec = codec16;
        int32Codec = codec32;
        blockParams16 = block16;
        blockParams32 = block32;
        compositeParams16 = composite16;
        compositeParams32 = composite32;
        sized12Alternate = sized12AlternateValue;
        sized12 = sized12Value;
        sized8 = sized8Value;
        // defaultSized is the same object as sized8, not a separate build, and is null whenever
        // sized8 is.
        defaultSized = sized8Value;
    }
}
