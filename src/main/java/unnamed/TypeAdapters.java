/*
 * Builds, once at class load, a fixed set of shared adapters and factories for JDK value types:
 * Class, BitSet, primitives, atomics, strings, URL/URI, InetAddress, UUID, Currency, Calendar,
 * Locale, JsonElement and enums. Most pair one Java class with one adapter through
 * SingleTypeFactory. Primitive entries pair the primitive and boxed classes with one adapter. A
 * few are stored as bare adapters or factories. Some adapters go through nullSafe() before
 * registration and others are registered as constructed, so null handling differs by entry.
 */
package unnamed;

import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.BitSet;
import java.util.Currency;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

/**
 * Abstract and made up only of static constants, so it is never instantiated. Each field is
 * assigned exactly once in the static block.
 */
public abstract class TypeAdapters {
  public static final SingleTypeFactory CLASS_ADAPTER;
  public static final SingleTypeFactory BIT_SET_ADAPTER;
  public static final ClassFactoryAdapter CLASS_FACTORY_ADAPTER;
  public static final PrimitiveTypeFactory BOOLEAN_ADAPTER;
  public static final PrimitiveTypeFactory BYTE_ADAPTER;
  public static final PrimitiveTypeFactory SHORT_ADAPTER;
  public static final PrimitiveTypeFactory INTEGER_ADAPTER;
  public static final SingleTypeFactory ATOMIC_INTEGER_ADAPTER;
  public static final SingleTypeFactory ATOMIC_BOOLEAN_ADAPTER;
  public static final SingleTypeFactory ATOMIC_INTEGER_ARRAY_ADAPTER;
  public static final LongTypeAdapter NUMBER_ADAPTER;
  public static final PrimitiveTypeFactory CHARACTER_ADAPTER;
  public static final StringFactory STRING_FACTORY;
  public static final BigIntegerAdapter BIG_INTEGER_ADAPTER;
  public static final BigDecimalTypeAdapter BIG_DECIMAL_ADAPTER;
  public static final SingleTypeFactory STRING_ADAPTER;
  public static final SingleTypeFactory STRING_BUILDER_ADAPTER;
  public static final SingleTypeFactory STRING_BUFFER_ADAPTER;
  public static final SingleTypeFactory URL_ADAPTER;
  public static final SingleTypeFactory URI_ADAPTER;
  public static final SingleTypeFactory INET_ADDRESS_ADAPTER;
  public static final SingleTypeFactory UUID_ADAPTER;
  public static final SingleTypeFactory CURRENCY_ADAPTER;
  public static final FactoryWrapper CALENDAR_FACTORY;
  public static final SingleTypeFactory LOCALE_ADAPTER;
  public static final JsonElementTypeAdapter JSON_ELEMENT_ADAPTER;
  public static final SingleTypeFactory CLASS_TYPE_ADAPTER_FACTORY;
  public static final EnumTypeFactory ENUM_FACTORY;

  static {
    // Class, BitSet, the three atomic types and Currency are the only adapters passed through
    // nullSafe() before registration.
    final ValueAdapter classAdapter = new ClassTypeAdapter().nullSafe();
    CLASS_ADAPTER = new SingleTypeFactory(Class.class, classAdapter, 0);

    final ValueAdapter bitSetAdapter = new BitSetTypeAdapter().nullSafe();
    BIT_SET_ADAPTER = new SingleTypeFactory(BitSet.class, bitSetAdapter, 0);

    final BooleanTypeAdapter booleanAdapter = new BooleanTypeAdapter();
    // CLASS_FACTORY_ADAPTER takes no arguments and is built between the boolean adapter and its
    // factory.
    CLASS_FACTORY_ADAPTER = new ClassFactoryAdapter();
    // Each primitive factory gets both the primitive and the boxed class alongside one shared
    // adapter instance.
    BOOLEAN_ADAPTER = new PrimitiveTypeFactory(boolean.class, Boolean.class, booleanAdapter);

    final ByteTypeAdapter byteAdapter = new ByteTypeAdapter();
    BYTE_ADAPTER = new PrimitiveTypeFactory(byte.class, Byte.class, byteAdapter);

    final ShortTypeAdapter shortAdapter = new ShortTypeAdapter();
    SHORT_ADAPTER = new PrimitiveTypeFactory(short.class, Short.class, shortAdapter);

    final IntegerTypeAdapter intAdapter = new IntegerTypeAdapter();
    INTEGER_ADAPTER = new PrimitiveTypeFactory(int.class, Integer.class, intAdapter);

    final ValueAdapter atomicIntegerAdapter = new AtomicIntegerTypeAdapter().nullSafe();
    ATOMIC_INTEGER_ADAPTER = new SingleTypeFactory(AtomicInteger.class, atomicIntegerAdapter, 0);

    final ValueAdapter atomicBooleanAdapter = new AtomicBooleanTypeAdapter().nullSafe();
    ATOMIC_BOOLEAN_ADAPTER = new SingleTypeFactory(AtomicBoolean.class, atomicBooleanAdapter, 0);

    final ValueAdapter atomicIntegerArrayAdapter = new AtomicIntegerArrayTypeAdapter().nullSafe();
    ATOMIC_INTEGER_ARRAY_ADAPTER = new SingleTypeFactory(AtomicIntegerArray.class, atomicIntegerArrayAdapter, 0);

    // NUMBER_ADAPTER holds a LongTypeAdapter directly rather than a factory wrapping it.
    NUMBER_ADAPTER = new LongTypeAdapter();
    new FloatTypeAdapter();
    new DoubleTypeAdapter();

    final CharacterTypeAdapter charAdapter = new CharacterTypeAdapter();
    CHARACTER_ADAPTER = new PrimitiveTypeFactory(char.class, Character.class, charAdapter);

    final StringTypeAdapter stringAdapter = new StringTypeAdapter();
    // The string adapter is registered through STRING_ADAPTER, while STRING_FACTORY and the
    // big-number adapters are stored as built.
    STRING_FACTORY = new StringFactory();
    BIG_INTEGER_ADAPTER = new BigIntegerAdapter();
    BIG_DECIMAL_ADAPTER = new BigDecimalTypeAdapter();
    STRING_ADAPTER = new SingleTypeFactory(String.class, stringAdapter, 0);

    final StringBuilderTypeAdapter stringBuilderAdapter = new StringBuilderTypeAdapter();
    STRING_BUILDER_ADAPTER = new SingleTypeFactory(StringBuilder.class, stringBuilderAdapter, 0);

    final StringBufferTypeAdapter stringBufferAdapter = new StringBufferTypeAdapter();
    STRING_BUFFER_ADAPTER = new SingleTypeFactory(StringBuffer.class, stringBufferAdapter, 0);

    final UrlTypeAdapter urlAdapter = new UrlTypeAdapter();
    URL_ADAPTER = new SingleTypeFactory(URL.class, urlAdapter, 0);

    final UriTypeAdapter uriAdapter = new UriTypeAdapter();
    URI_ADAPTER = new SingleTypeFactory(URI.class, uriAdapter, 0);

    final InetAddressAdapter inetAddressAdapter = new InetAddressAdapter();
    // Passes 1 as the last argument, unlike the 0 used by the other single-type factories here
    // except the JsonElement one.
    INET_ADDRESS_ADAPTER = new SingleTypeFactory(InetAddress.class, inetAddressAdapter, 1);

    final UuidTypeAdapter uuidAdapter = new UuidTypeAdapter();
    UUID_ADAPTER = new SingleTypeFactory(UUID.class, uuidAdapter, 0);

    final ValueAdapter currencyAdapter = new CurrencyTypeAdapter().nullSafe();
    CURRENCY_ADAPTER = new SingleTypeFactory(Currency.class, currencyAdapter, 0);

    final CalendarTypeAdapter calendarAdapter = new CalendarTypeAdapter();
    // Calendar goes through FactoryWrapper rather than SingleTypeFactory, with no class argument
    // and a flag of 1.
    CALENDAR_FACTORY = new FactoryWrapper(calendarAdapter, 1);

    final LocaleTypeAdapter localeAdapter = new LocaleTypeAdapter();
    LOCALE_ADAPTER = new SingleTypeFactory(Locale.class, localeAdapter, 0);

    // The same INSTANCE backs both JSON_ELEMENT_ADAPTER and the factory below, so both refer to
    // one object.
    JSON_ELEMENT_ADAPTER = JsonElementTypeAdapter.INSTANCE;
    CLASS_TYPE_ADAPTER_FACTORY = new SingleTypeFactory(JsonElement.class, JSON_ELEMENT_ADAPTER, 1);

    // Enum handling is taken from EnumFactories.DEFAULT rather than built here.
    ENUM_FACTORY = EnumFactories.DEFAULT;
  }
}
