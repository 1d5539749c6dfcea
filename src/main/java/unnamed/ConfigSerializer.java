/*
 * Holds one integer type code per instance, and that code picks the behavior of several
 * interfaces. Type 10 reads and writes a protobuf preferences map, and every other code reads and
 * writes session configs as JSON. The same instances also make weak map nodes, clock readings and
 * executor-backed dispatchers. The static helpers build a DataStoreCore and wire native-ad loads.
 * The only state is the final type field, so the shared constants can be used from any caller.
 */
package unnamed;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException;

import com.google.android.gms.internal.consent_sdk.zzqp;
import com.ironsource.adapters.admob.nativead.AdMobNativeAdListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Only getDefaultValue, apply, readFrom, writeTo and toString switch on the type. The node, clock,
 * marker and offset methods act the same for every instance.
 */
public class ConfigSerializer implements ComponentCreator, ComponentMarker, NodeHelper, DataSerializer, ClockSource, zzqp {
   public static final ConfigSerializer ONE = new ConfigSerializer(1);
   public static final ConfigSerializer TWO = new ConfigSerializer(2);
   public static final ConfigSerializer FOUR = new ConfigSerializer(4);
   public static final ConfigSerializer FIVE = new ConfigSerializer(5);
   public static final ConfigSerializer SIX = new ConfigSerializer(6);
   public static final ConfigSerializer SEVEN = new ConfigSerializer(7);
   public static final ConfigSerializer EIGHT = new ConfigSerializer(8);
   /**
    * Code 10 is the only value that getDefaultValue, readFrom and writeTo treat as preferences.
    * Every other code means session configs there.
    */
   public static final ConfigSerializer PREFERENCES = new ConfigSerializer(10);
   public static final ConfigSerializer ELEVEN = new ConfigSerializer(11);
   /**
    * A single all-null SessionConfigs instance is returned as the default for every type other
    * than 10.
    */
   public static final SessionConfigs DEFAULT_CONFIG = new SessionConfigs(null, null, null, null, null);
   /**
    * Code 12 is the one that toString labels as a System.nanoTime time source.
    */
   public static final ConfigSerializer TIME_SOURCE = new ConfigSerializer(12);
   public static final ConfigSerializer THIRTEEN = new ConfigSerializer(13);
   public static final ConfigSerializer FOURTEEN = new ConfigSerializer(14);
   public static final ConfigSerializer FIFTEEN = new ConfigSerializer(15);
   public static final ConfigSerializer AD = new ConfigSerializer(16);
   public static final ConfigSerializer LOCK = new ConfigSerializer(17);
   public static final ConfigSerializer MANAGER = new ConfigSerializer(18);
   public static final ConfigSerializer NINETEEN = new ConfigSerializer(19);
   public static final ConfigSerializer HEX = new ConfigSerializer(20);
   public static final ConfigSerializer LEGACY = new ConfigSerializer(21);
   public static final ConfigSerializer B64 = new ConfigSerializer(22);
   public static final ConfigSerializer TWENTY_THREE = new ConfigSerializer(23);
   public static final ConfigSerializer PRE = new ConfigSerializer(24);
   public static final ConfigSerializer TWENTY_FIVE = new ConfigSerializer(25);
   public static final ConfigSerializer BG = new ConfigSerializer(26);
   public static final ConfigSerializer KT = new ConfigSerializer(27);
   public static final ConfigSerializer TA = new ConfigSerializer(28);
   public static final ConfigSerializer FM = new ConfigSerializer(29);
   public final int type;

   public ConfigSerializer(int type) {
      this.type = type;
   }

   // Bit 2 of defaultsMask drops the given corruption handler, bit 4 drops the given migrations.
   public static DataStoreCore createDataStore(DataSerializer serializer, FileCorruptionReplacer corruptionHandler, List migrations, TaskScope scope, ZeroArgFunction fileProducer, int defaultsMask) {
      // The handler is kept a second time as a CorruptionRecovery so it can be passed on as-is
      // unless bit 2 clears both references.
      CorruptionRecovery recovery = corruptionHandler;
      if ((defaultsMask & 2) != 0) {
         corruptionHandler = null;
         recovery = null;
      }
      // For example, defaultsMask 6 sets both bits, so the store gets the fallback handler and no
      // migrations. With mask 0 the caller's handler and list are used unchanged.
      List activeMigrations = (defaultsMask & 4) != 0 ? EmptyItems.INSTANCE : migrations;
      FileDataStorage storage = new FileDataStorage(serializer, StorageDefaults.COORDINATOR_PRODUCER, fileProducer);
      // When no handler remains, whether it was passed as null or cleared by bit 2, a new
      // IndexedHandler(11) takes its place.
      CorruptionRecovery handler = corruptionHandler == null ? new IndexedHandler(11) : recovery;
      // The migrations, possibly the empty list, are wrapped in one MigrationInitializer, which is
      // the store's only init task.
      List initTasks = ListUtils.listOfOne(new MigrationInitializer(activeMigrations, null, 6));
      return new DataStoreCore(storage, initTasks, handler, scope);
   }

   @Override
   public Object getDefaultValue() {
      // Type 10 gets a new PreferenceStore(true) on each call. All other types share the single
      // DEFAULT_CONFIG object.
      switch(this.type) {
      case 10:
         return new PreferenceStore(true);
      default:
         return DEFAULT_CONFIG;
      }
   }

   @Override
   public EntrySegment createNode(ObjectMap key, int length) {
      return new WeakEntrySegment(key, length);
   }

   @Override
   public KeyedNode combineNodes(EntrySegment node, KeyedNode left, KeyedNode right) {
      // Copies the left node into the given segment. If its weak referent has been cleared it
      // returns null, so the entry is dropped. Otherwise it makes a plain node, or a linked node
      // chained to right when right exists, and keeps left's hash.
      WeakEntrySegment parent = (WeakEntrySegment) node;
      WeakKeyedNode leftNode = (WeakKeyedNode) left;
      WeakKeyedNode rightNode = (WeakKeyedNode) right;
      Object value = leftNode.get();
      return (KeyedNode)(value == null ? null : (rightNode == null ? new WeakKeyedNode(parent.deleted, value, leftNode.hash) : new LinkedWeakKeyedNode(parent.deleted, value, leftNode.hash, rightNode)));
   }

   @Override
   public KeyedNode insertNode(EntrySegment node, Object value, int priority, KeyedNode left) {
      WeakEntrySegment parent = (WeakEntrySegment) node;
      WeakKeyedNode sibling = (WeakKeyedNode) left;
      // The priority argument is stored in the slot that combineNodes fills from a node's hash.
      // When a sibling is given, the new node links to it as its next entry.
      return (KeyedNode)(sibling == null ? new WeakKeyedNode(parent.deleted, value, priority) : new LinkedWeakKeyedNode(parent.deleted, value, priority, sibling));
   }

   @Override
   public void updateNode(EntrySegment node, KeyedNode treeNode, Object newValue) {
      // Nodes carry no separate value, so there is nothing to update.
   }

   @Override
   public ClockReading currentTimestamp() {
      // Each call makes a new reading from NanoClock.now(), so readings are in that clock's units
      // and not wall-clock time.
      return new ClockReading(NanoClock.now());
   }

   @Override
   public Object apply(ComponentLookup commonComponent) {
      // Type 4 resolves the executor registered under PrimaryExecutorQualifier. Every other type
      // uses SecondaryExecutorQualifier, and either executor is wrapped as a dispatcher.
      switch(this.type) {
      case 4: {
         Object executor = commonComponent.get(new ClassKey(PrimaryExecutorQualifier.class, Executor.class));
         // getClass() throws NullPointerException when the lookup returns null, so a missing
         // executor fails here rather than inside the dispatcher.
         executor.getClass();
         return DispatcherFactory.fromExecutor((Executor) executor);
      }
      default: {
         Object executor = commonComponent.get(new ClassKey(SecondaryExecutorQualifier.class, Executor.class));
         executor.getClass();
         return DispatcherFactory.fromExecutor((Executor) executor);
      }
      }
   }

   public boolean isMarkedComponent() {
      return this instanceof MarkedComponent;
   }

   // Type 10 reads the preferences proto; every other type reads session configs.
   @Override
   public Object readFrom(InputStream input, Continuation2 continuation) {
      // The outer catch hands every throwable to sneakyThrow, so checked exceptions such as
      // IOException reach the caller unwrapped.
      try {
         switch (this.type) {
            case 10: {
               PreferenceMapProto preferences;
               try {
                  // The stream must really be a FileInputStream, or the cast throws
                  // ClassCastException before any parsing.
                  preferences = PreferenceMapProto.parseFrom((FileInputStream) input);
               } catch (Exception e) {
                  // Only protobuf parse failures are reported as CorruptionException. I/O and
                  // other errors are rethrown as they are.
                  if (e instanceof InvalidProtocolBufferException) {
                     throw new CorruptionException("Unable to parse preferences proto.", e);
                  }
                  throw e;
               }
               KeyValuePair[] pairs = new KeyValuePair[0];
               PreferenceStore store = new PreferenceStore(false);
               KeyValuePair[] pairsCopy = Arrays.copyOf(pairs, 0);
               store.checkMutable();
               PreferenceStore result = null;
               if (pairsCopy.length > 0) {
                  throw null;
               }
               Map map = preferences.getPreferencesMap();
               map.getClass();
               for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                  String key = (String) entry.getKey();
                  PreferenceValueProto value = (PreferenceValueProto) entry.getValue();
                  // Each key and value is null-checked through getClass() before it is used.
                  key.getClass();
                  value.getClass();
                  int valueCase = value.getValueCaseNumber();
                  // Value case 0 means no field is set and maps to -1. Other numbers go through
                  // ValueCaseMapping.ORDINALS to pick the branch, so a boolean entry lands in case
                  // 1 and a long in case 5.
                  switch (valueCase == 0 ? -1 : ValueCaseMapping.ORDINALS[EnumIndex.ordinalOf(valueCase)]) {
                     // Both an unset case and case 9 make the whole file count as corrupt instead
                     // of skipping the one entry.
                     case -1:
                        throw new CorruptionException("Value case is null.", null);
                     case 1:
                        store.put(new PreferenceKey(key), value.getBoolean());
                        continue;
                     case 2:
                        store.put(new PreferenceKey(key), value.getFloat());
                        continue;
                     case 3:
                        store.put(new PreferenceKey(key), value.getDouble());
                        continue;
                     case 4:
                        store.put(new PreferenceKey(key), value.getInteger());
                        continue;
                     case 5:
                        store.put(new PreferenceKey(key), value.getLong());
                        continue;
                     case 6: {
                        PreferenceKey prefKey = new PreferenceKey(key);
                        String text = value.getString();
                        text.getClass();
                        store.put(prefKey, text);
                        continue;
                     }
                     case 7: {
                        PreferenceKey prefKey = new PreferenceKey(key);
                        ProtoStringList strings = value.getStringSet().getStrings();
                        strings.getClass();
                        // The proto's string list is turned into a Set, so duplicate strings
                        // stored in the file collapse to one element.
                        store.put(prefKey, CollectionUtils.toSet(strings));
                        continue;
                     }
                     case 8: {
                        PreferenceKey prefKey = new PreferenceKey(key);
                        ByteSequence bytes = value.getBytes();
                        int size = bytes.size();
                        byte[] data;
                        // A zero-length byte field reuses the shared ByteArrays.EMPTY array. A
                        // longer field is copied into a new array of exactly its size.
                        if (size == 0) {
                           data = ByteArrays.EMPTY;
                        } else {
                           data = new byte[size];
                           bytes.copyTo(size, data);
                        }
                        data.getClass();
                        store.put(prefKey, data);
                        continue;
                     }
                     case 9:
                        throw new CorruptionException("Value not set.", null);
                     default:
                        WhenBranches.noMatch();
                        break;
                  }
                  return result;
               }
               // The filled store's entries are copied into a LinkedHashMap, which keeps the order
               // in which they were read, and wrapped in a new PreferenceStore built with true.
               Map storedMap = store.asMap();
               LinkedHashMap copy = new LinkedHashMap<>(storedMap);
               result = new PreferenceStore(copy, true);
               return result;
            }
            default:
               // Every non-preference type reads the whole stream, decodes it as text in
               // TextCharsets.DEFAULT_CHARSET, and parses JSON into SessionConfigs.
               try {
                  JsonFormat json = JsonFormat.DEFAULT;
                  byte[] bytes = StreamUtils.readAllBytes(input);
                  Charset charset = TextCharsets.DEFAULT_CHARSET;
                  String text = new String(bytes, charset);
                  SerialModule module = json.module;
                  return (SessionConfigs) json.decodeFromString(SessionConfigs.Companion.serializer(), text);
               } catch (Exception cause) {
                  // Any exception here, including an I/O failure while reading, is reported as a
                  // corrupt session-config file.
                  throw new CorruptionException("Cannot parse session configs", cause);
               }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public Object writeTo(Object obj, OutputStream stream, Continuation2 continuation) throws IOException {
      // Both formats return UnitResult.INSTANCE once the bytes are written.
      int type = this.type;
      UnitResult done = UnitResult.INSTANCE;
      switch (type) {
      case 10: {
         Map map = ((PreferenceStore) obj).asMap();
         ProtoBuilder mapBuilder = PreferenceMapProto.newBuilder();
         // Each value is matched by runtime class in the order Boolean, Float, Double, Integer,
         // Long, String, Set, byte[]. For example, 3L fails the first four checks and becomes a
         // proto built with setLong(3).
         for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            PreferenceKey key = (PreferenceKey) entry.getKey();
            Object value = entry.getValue();
            String name = key.name;
            PreferenceValueProto proto;
            if (value instanceof Boolean) {
               ProtoBuilder valueBuilder = PreferenceValueProto.newBuilder();
               boolean booleanValue = (Boolean) value;
               // copyOnWrite is called before every change to a builder's instance, so the builder
               // edits its own copy and not a message that is already built.
               valueBuilder.copyOnWrite();
               ((PreferenceValueProto) valueBuilder.instance).setBoolean(booleanValue);
               proto = (PreferenceValueProto) valueBuilder.build();
            } else if (value instanceof Float) {
               ProtoBuilder valueBuilder = PreferenceValueProto.newBuilder();
               float floatValue = ((Number) value).floatValue();
               valueBuilder.copyOnWrite();
               ((PreferenceValueProto) valueBuilder.instance).setFloat(floatValue);
               proto = (PreferenceValueProto) valueBuilder.build();
            } else if (value instanceof Double) {
               ProtoBuilder valueBuilder = PreferenceValueProto.newBuilder();
               double doubleValue = ((Number) value).doubleValue();
               valueBuilder.copyOnWrite();
               ((PreferenceValueProto) valueBuilder.instance).setDouble(doubleValue);
               proto = (PreferenceValueProto) valueBuilder.build();
            } else if (value instanceof Integer) {
               ProtoBuilder valueBuilder = PreferenceValueProto.newBuilder();
               int intValue = ((Number) value).intValue();
               valueBuilder.copyOnWrite();
               ((PreferenceValueProto) valueBuilder.instance).setInteger(intValue);
               proto = (PreferenceValueProto) valueBuilder.build();
            } else if (value instanceof Long) {
               ProtoBuilder valueBuilder = PreferenceValueProto.newBuilder();
               long longValue = ((Number) value).longValue();
               valueBuilder.copyOnWrite();
               ((PreferenceValueProto) valueBuilder.instance).setLong(longValue);
               proto = (PreferenceValueProto) valueBuilder.build();
            } else if (value instanceof String) {
               ProtoBuilder valueBuilder = PreferenceValueProto.newBuilder();
               String text = (String) value;
               valueBuilder.copyOnWrite();
               ((PreferenceValueProto) valueBuilder.instance).setString(text);
               proto = (PreferenceValueProto) valueBuilder.build();
            } else if (value instanceof Set) {
               ProtoBuilder valueBuilder = PreferenceValueProto.newBuilder();
               ProtoBuilder setBuilder = StringSetProto.newBuilder();
               // The set's elements go straight to addAllStrings, so they are written as strings
               // whatever the set is declared to hold.
               Iterable strings = (Set) value;
               setBuilder.copyOnWrite();
               ((StringSetProto) setBuilder.instance).addAllStrings(strings);
               valueBuilder.copyOnWrite();
               ((PreferenceValueProto) valueBuilder.instance).setStringSet((StringSetProto) setBuilder.build());
               proto = (PreferenceValueProto) valueBuilder.build();
            } else {
               // Any other value class stops the write through Failures.fail, and no bytes are
               // produced for the map.
               if (!(value instanceof byte[])) {
                  Failures.fail("PreferencesSerializer does not support type: ".concat(value.getClass().getName()));
                  return null;
               }
               ProtoBuilder valueBuilder = PreferenceValueProto.newBuilder();
               byte[] data = (byte[]) value;
               // The array is copied into a ByteSequence, so later changes to the stored array do
               // not reach the built proto.
               ByteSequence bytes = ByteSequence.copyFrom(data, 0, data.length);
               valueBuilder.copyOnWrite();
               ((PreferenceValueProto) valueBuilder.instance).setBytes(bytes);
               proto = (PreferenceValueProto) valueBuilder.build();
            }
            mapBuilder.getClass();
            name.getClass();
            mapBuilder.copyOnWrite();
            ((PreferenceMapProto) mapBuilder.instance).getMutablePreferencesMap().put(name, proto);
         }
         androidx.datastore.preferences.protobuf.e message = (PreferenceMapProto) mapBuilder.build();
         // The buffer size is the message's serialized size capped at 4096 bytes. A 10,000-byte
         // message goes through a 4096-byte buffer, and a 300-byte one through a 300-byte buffer.
         int serializedSize = message.a(null);
         Logger logger = CodedOutput.LOGGER;
         int bufferSize = serializedSize > 4096 ? 4096 : serializedSize;
         CodedOutput output = new CodedOutput((WrappedOutputStream) stream, bufferSize);
         message.b(output);
         // Whatever is still in the buffer is flushed only when its position is above zero.
         if (output.position > 0) {
            output.flush();
         }
         return done;
      }
      default: {
         // Session configs are encoded to JSON text and written in one call to the wrapped
         // stream's delegate, so the stream must be a WrappedOutputStream.
         SessionConfigs configs = (SessionConfigs) obj;
         byte[] bytes = JsonFormat.DEFAULT.encodeToString(SessionConfigs.Companion.serializer(), configs).getBytes(TextCharsets.DEFAULT_CHARSET);
         bytes.getClass();
         ((WrappedOutputStream) stream).delegate.write(bytes);
         return done;
      }
      }
   }

   @Override
   public String toString() {
      // Type 12 returns a fixed label naming its nanoTime source. Every other type falls back to
      // Object.toString.
      switch (this.type) {
         case 12: {
            int origin = NanoClock.origin;
            return "TimeSource(System.nanoTime())";
         }
         default:
            return super.toString();
      }
   }

   public void applyOffset(final float dx, final float dy, final float dz, ShapeOutline params) {
      // Only dx moves the outline: a line is added to the point (dx, 0).
      params.lineTo(dx, 0.0f);
   }

   /**
    * Validates the request with a request count of 1. On failure the listener gets an
    * INVALID_REQUEST error at once, and nothing is scheduled.
    */
   public static void loadNativeAd(NativeAdRequest request, AdMobNativeAdListener listener) {
      request.getClass();
      listener.getClass();
      Integer requestCount = 1;
      ValidationResult validation = RequestValidator.validate(request.unitId, request.requestInfo, request.settings, requestCount);
      if (validation instanceof ads_mobile_sdk.i01) {
         String message = ValidationMessages.describe((ads_mobile_sdk.i01) validation);
         AdErrorCode code = AdErrorCode.INVALID_REQUEST;
         listener.onAdFailedToLoad(new AdLoadError(code, message, null));
         return;
      }
      AdsSdkHolder.INSTANCE.getClass();
      // The launcher and the component graph both come from the ads SDK's shared singleton.
      ads_mobile_sdk.cm1 launcher = (ads_mobile_sdk.cm1) ((ads_mobile_sdk.vf0) ads_mobile_sdk.zz0.a()).q3.get();
      ads_mobile_sdk.vf0 component = ((ads_mobile_sdk.vf0) ads_mobile_sdk.zz0.a()).c;
      ads_mobile_sdk.j53 format = ads_mobile_sdk.j53.NATIVE;
      Boolean falseValue = Boolean.FALSE;
      ads_mobile_sdk.vh1 requestInstance = ads_mobile_sdk.vh1.a(request);
      ads_mobile_sdk.vh1 nullInstance = NullInstance.VALUE;
      // Providers are built from component fields and wrapped values, then combined into a loader
      // factory for the native format.
      ads_mobile_sdk.do0 baseProvider = new ads_mobile_sdk.do0(new ads_mobile_sdk.e63((DependencyProvider) nullInstance, (DependencyProvider) nullInstance, (LazyDependency) nullInstance, 3));
      ads_mobile_sdk.do0 sourceProvider = new ads_mobile_sdk.do0(new ads_mobile_sdk.kz(component.w0, 5));
      ads_mobile_sdk.vh1 formatInstance = ads_mobile_sdk.vh1.a(format);
      ads_mobile_sdk.vh1 flagInstance = ads_mobile_sdk.vh1.a(falseValue);
      ads_mobile_sdk.md0 requestModule = new ads_mobile_sdk.md0(ads_mobile_sdk.vh1.a(request));
      ads_mobile_sdk.vh1 secondFlagInstance = ads_mobile_sdk.vh1.a(falseValue);
      ads_mobile_sdk.do0 configProvider = new ads_mobile_sdk.do0(new ads_mobile_sdk.pd1(component.P0, formatInstance, requestModule, sourceProvider, secondFlagInstance, component.h, component.t, nullInstance));
      ads_mobile_sdk.vh1 countInstance = ads_mobile_sdk.vh1.a(requestCount);
      ads_mobile_sdk.do0 sharedProvider = new ads_mobile_sdk.do0(AdsSdk.SHARED_PROVIDER);
      ads_mobile_sdk.do0 dispatchProvider = new ads_mobile_sdk.do0(new ads_mobile_sdk.fz(component.u, sharedProvider, 5));
      ads_mobile_sdk.cb2 loaderFactory = new ads_mobile_sdk.cb2(component.c4, component.u, requestInstance, baseProvider, component.t, component.G, sourceProvider, formatInstance, component.d, flagInstance, configProvider, component.B0, countInstance, dispatchProvider, component.e0);
      // The loader is created once through its provider and handed to the launcher as a
      // NativeAdLoadBlock with mode 1. The listener receives the outcome from that block.
      ads_mobile_sdk.px2 loader = (ads_mobile_sdk.px2) new ads_mobile_sdk.do0(loaderFactory).get();
      launcher.a((OneArgFunction) new NativeAdLoadBlock(loader, listener, null, 1));
   }

   /**
    * Wires a loader the same way as loadNativeAd, but starts from ad markup instead of a request.
    * It has no validation step, gives the config provider a null request slot, and uses a
    * NativeAdLoadBlock with mode 2.
    */
   public static void loadNativeAdFromMarkup(String markup, AdMobNativeAdListener listener) {
      markup.getClass();
      listener.getClass();
      AdsSdkHolder.INSTANCE.getClass();
      ads_mobile_sdk.cm1 launcher = (ads_mobile_sdk.cm1) ((ads_mobile_sdk.vf0) ads_mobile_sdk.zz0.a()).q3.get();
      ads_mobile_sdk.vf0 component = ((ads_mobile_sdk.vf0) ads_mobile_sdk.zz0.a()).c;
      ads_mobile_sdk.j53 format = ads_mobile_sdk.j53.NATIVE;
      Boolean falseValue = Boolean.FALSE;
      ads_mobile_sdk.vh1 markupInstance = ads_mobile_sdk.vh1.a(markup);
      ads_mobile_sdk.vh1 nullInstance = NullInstance.VALUE;
      ads_mobile_sdk.do0 baseProvider = new ads_mobile_sdk.do0(new ads_mobile_sdk.e63((DependencyProvider) nullInstance, (DependencyProvider) nullInstance, (LazyDependency) nullInstance, 3));
      ads_mobile_sdk.do0 sourceProvider = new ads_mobile_sdk.do0(new ads_mobile_sdk.kz(component.w0, 5));
      ads_mobile_sdk.vh1 formatInstance = ads_mobile_sdk.vh1.a(format);
      ads_mobile_sdk.vh1 flagInstance = ads_mobile_sdk.vh1.a(falseValue);
      ads_mobile_sdk.do0 configProvider = new ads_mobile_sdk.do0(new ads_mobile_sdk.pd1(component.P0, formatInstance, nullInstance, sourceProvider, flagInstance, component.h, component.t, nullInstance));
      ads_mobile_sdk.do0 sharedProvider = new ads_mobile_sdk.do0(AdsSdk.SHARED_PROVIDER);
      ads_mobile_sdk.do0 dispatchProvider = new ads_mobile_sdk.do0(new ads_mobile_sdk.fz(component.u, sharedProvider, 5));
      ads_mobile_sdk.az2 loaderFactory = new ads_mobile_sdk.az2(component.m4, component.i4, component.V1, markupInstance, component.c4, component.u, baseProvider, component.t, component.G, sourceProvider, formatInstance, component.d, configProvider, component.I, component.r1,
            dispatchProvider, component.e0, 6);
      ads_mobile_sdk.tz2 loader = (ads_mobile_sdk.tz2) new ads_mobile_sdk.do0(loaderFactory).get();
      launcher.a((OneArgFunction) new NativeAdLoadBlock(loader, listener, null, 2));
   }

   // Rethrows any throwable, checked ones included, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at run time, so the original throwable propagates unchanged. The
      // RuntimeException return type only lets callers write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
