/*
 * Bundles several unrelated jobs in one class; the final kind field decides what the payload and
 * extra fields hold, and each method casts them to the types its job expects. Task-map instances
 * guard the map by locking extra, and dispatcher instances hand work to the executor held in
 * extra. Billing instances keep a base event in payload, rebuild it per call and pass finished
 * logs to the ScanPresenter in extra. IBinder instances wrap one of two messenger forms. get() and
 * accept() switch on kind to build providers, hash a key, form a storage path, or send
 * sleep-segment and register requests to a service.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.cloudmessaging.RegisterRequest;
import com.google.android.gms.cloudmessaging.zzd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.UnsupportedApiCallException;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.wrappers.PackageManagerWrapper;
import com.google.android.gms.common.wrappers.Wrappers;
import com.google.android.gms.internal.cloudmessaging.zze;
import com.google.android.gms.internal.cloudmessaging.zzm;
import com.google.android.gms.internal.cloudmessaging.zzq;
import com.google.android.gms.internal.location.zzam;
import com.google.android.gms.internal.location.zzaz;
import com.google.android.gms.internal.measurement.zzmm;
import com.google.android.gms.internal.measurement.zzni;
import com.google.android.gms.internal.measurement.zzo;
import com.google.android.gms.internal.measurement.zzog;
import com.google.android.gms.internal.measurement.zzpb;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzfa;
import com.google.android.gms.internal.play_billing.zzjj;
import com.google.android.gms.internal.play_billing.zzjl;
import com.google.android.gms.internal.play_billing.zzjn;
import com.google.android.gms.internal.play_billing.zzjp;
import com.google.android.gms.internal.play_billing.zzjq;
import com.google.android.gms.internal.play_billing.zzju;
import com.google.android.gms.internal.play_billing.zzjz;
import com.google.android.gms.internal.play_billing.zzka;
import com.google.android.gms.internal.play_billing.zzkd;
import com.google.android.gms.internal.play_billing.zzke;
import com.google.android.gms.internal.play_billing.zzkg;
import com.google.android.gms.internal.play_billing.zzko;
import com.google.android.gms.internal.play_billing.zzku;
import com.google.android.gms.internal.play_billing.zzkw;
import com.google.android.gms.internal.play_billing.zzld;
import com.google.android.gms.internal.play_billing.zzlg;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.SleepSegmentRequest;
import com.google.android.gms.measurement.internal.zzie;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public final class ProxyTask implements ProviderSupplier, zzo,
		Provider, ErrorHandler, ResultCallback, WindowInsetsListener, RemoteCall,
		TaskCallback, Continuation, OnTokenCanceledListener {

	/**
	 * Selects the branch taken in get() and accept(); each constructor sets it once.
	 */
	public final int kind;

	public final Object extra;

	/**
	 * Not final because the error-code logging methods replace the stored billing event, so later
	 * logs from this instance carry the newest code.
	 */
	public Object payload;

	/**
	 * Used where payload is a plain string: getToken() returns it, and zza(String) uses it as the
	 * outer map key.
	 */
	public ProxyTask(String payload, int kind, Object extra) {
		this.kind = kind;
		this.payload = payload;
		this.extra = extra;
	}

	/**
	 * Kind 0: deleteToken() reads the shared preferences from the FpsPrefs placed in payload.
	 */
	public ProxyTask(Context context) {
		kind = 0;
		extra = context;
		payload = new FpsPrefs(context, 13);
	}

	public ProxyTask(int kind, Object payload, Object extra) {
		this.kind = kind;
		this.payload = payload;
		this.extra = extra;
	}

	/**
	 * Kind 4: the new Object in extra is the monitor for hasTask, getTask and removeTask, so map
	 * access through this instance goes one thread at a time.
	 */
	public ProxyTask(TaskMap taskMap) {
		this.kind = 4;
		payload = taskMap;
		extra = new Object();
	}

	public ProxyTask(Dispatcher dispatcher, ExecutorHolder executorHolder) {
		kind = 6;
		// The getClass() calls are null checks; a null argument throws NullPointerException before
		// any field is assigned.
		dispatcher.getClass();
		executorHolder.getClass();
		payload = dispatcher;
		extra = executorHolder;
	}

	/**
	 * The client is not stored; the pending intent and request wait here until accept() gets a
	 * service.
	 */
	public ProxyTask(ActivityRecognitionClient client, PendingIntent pendingIntent, SleepSegmentRequest sleepSegmentRequest) {
		kind = 8;
		payload = pendingIntent;
		extra = sleepSegmentRequest;
	}

	/**
	 * Kind 9: if transport setup throws anything, the presenter is left with its ready flag set
	 * instead of a host, and the constructor still completes, so billing logging cannot break
	 * object creation.
	 */
	public ProxyTask(Context context, zzkg billingEvent) {
		kind = 9;

		ScanPresenter scanPresenter = new ScanPresenter(0);
		try {
			TransportRuntime.initialize(context);
			TransportRuntime runtime = TransportRuntime.getInstance();
			// Events go to the transport through the lambda, which serializes each one with zzQ()
			// under the encoding named "proto".
			scanPresenter.host = runtime.newFactory(Transports.DEFAULT).getTransport("PLAY_BILLING_LIBRARY",
					new Encoding("proto"), event -> ((zzfa) event).zzQ());
		} catch (Throwable throwable) {
			scanPresenter.ready = true;
		}
		extra = scanPresenter;
		payload = billingEvent;
	}

	/**
	 * Kind 14: exactly one of payload and extra ends up non-null, chosen by the binder's interface
	 * descriptor; any other descriptor logs a warning and throws RemoteException, so no instance
	 * is made.
	 */
	public ProxyTask(IBinder iBinder) throws RemoteException {
		kind = 14;
		String descriptor = iBinder.getInterfaceDescriptor();
		if (Objects.equals(descriptor, "android.os.IMessenger")) {
			payload = new Messenger(iBinder);
			extra = null;
		} else if (Objects.equals(descriptor, "com.google.android.gms.iid.IMessengerCompat")) {
			extra = new zzd(iBinder);
			payload = null;
		} else {
			Log.w("MessengerIpcClient",
					"Invalid interface descriptor: ".concat(String.valueOf(descriptor)));

			throw new RemoteException();
		}
	}


	/**
	 * Takes the same lock as getTask and removeTask, so the check sees a consistent map.
	 */
	public final boolean hasTask(TaskKey task) {
		synchronized (extra) {
			return ((TaskMap) payload).entries.containsKey(task);
		}
	}

	@Override
	public final void accept(Object service, Object taskSource) throws RemoteException {
		// Kind 8 sends a sleep-segment request; every other kind is treated as a cloud-messaging
		// register call, with payload and extra cast to match.
		switch (kind) {
			case 8:
				PendingIntent pendingIntentService = (PendingIntent) payload;
				SleepSegmentRequest sleepSegment = (SleepSegmentRequest) extra;

				zzaz zzazService = (zzaz) service;
				TaskCompletionSource taskCompletionSource = (TaskCompletionSource) taskSource;

				// The adapter completes the task source when the service answers, so the caller's
				// Task finishes asynchronously.
				SleepTaskAdapter sleepTaskAdapter = new SleepTaskAdapter(taskCompletionSource);
				((zzam) zzazService.getService()).zzv(pendingIntentService, sleepSegment, sleepTaskAdapter);
				return;
			default:
				zzm zzmEntity = (zzm) payload;
				TaskCompletionSource taskCompletionSource1 = (TaskCompletionSource) taskSource;

				com.google.android.gms.internal.cloudmessaging.zzd zzdServiceApi =
						(com.google.android.gms.internal.cloudmessaging.zzd) service;
				RegisterTaskAdapter registerTaskAdapter = new RegisterTaskAdapter(zzmEntity, taskCompletionSource1);
				// Falls back to version code 0 when the package lookup fails with
				// NameNotFoundException, so the request is still sent.
				int versionCode = 0;
				try {
					PackageManagerWrapper packageManager = Wrappers.packageManager(zzmEntity.getApplicationContext());
					String packageName = zzmEntity.getApplicationContext().getPackageName();
					PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
					versionCode = packageInfo.versionCode;
				} catch (PackageManager.NameNotFoundException ignored) {
					// version code stays 0
				}
				RegisterRequest registerRequest = (RegisterRequest) extra;
				// The version code is written into the request before it goes to the service.
				registerRequest.zza(versionCode);
				zze zzeApi = (zze) zzdServiceApi.getService();
				Context context = zzdServiceApi.getContext();

				// Client options come from the service's context with callback support turned on.
				zzeApi.zzc(registerTaskAdapter, registerRequest,
						zzq.zza(context).toBuilder().setCallbackSupportEnabled(true).build());

				return;
		}
	}

	/**
	 * Sends the stored UUID as a form-encoded POST and returns at once; the reply goes to the
	 * Callback made here.
	 */
	public final void deleteToken() {
		Callback networkCallback = new Callback();

		ArrayList names = new ArrayList();
		ArrayList values = new ArrayList();
		FpsPrefs fpsPrefs = (FpsPrefs) payload;
		SharedPreferences sharedPreferences = (SharedPreferences) fpsPrefs.preferences;
		// A missing key yields the literal text "null", so a request is sent even when no UUID was
		// saved.
		String uuid = sharedPreferences.getString("UUID", "null");
		uuid.getClass();

		// Name and value pass through the same canonicalize call with identical arguments before
		// they form the body.
		names.add(Encoder.canonicalize(0, 0, 91, "uuid", " \"':;<=>@[]^`{}|/\\?#&!$(),~"));
		values.add(Encoder.canonicalize(0, 0, 91, uuid, " \"':;<=>@[]^`{}|/\\?#&!$(),~"));
		FormBody requestBody = new FormBody(names, values);

		RequestBuilder requestBuilder = new RequestBuilder(4);
		requestBuilder.url("https://api.example/deleteToken.php");
		requestBuilder.addHeader("X-API-KEY", "YOUR_API_KEY");
		requestBuilder.method("POST", requestBody);
		Request request = requestBuilder.build();

		new HttpCall(networkCallback, request).enqueue(new Encoder(15));
	}

	/**
	 * The null check runs before the lock is taken, so a null key fails without blocking.
	 */
	public final DelegateHolder getTask(TaskKey task) {
		task.getClass();
		synchronized (extra) {
			return ((TaskMap) payload).find(task);
		}
	}

	/**
	 * Runs a TaskRunnable that holds this instance, the holder and the reader on the executor from
	 * extra; the call does not wait for it to finish.
	 */
	public final void postTask(DelegateHolder delegateHolder, MemoryReader memoryReader) {
		delegateHolder.getClass();
		ExecutorHolder executorHolder = (ExecutorHolder) extra;

		TaskRunnable runnable = new TaskRunnable(23, this, delegateHolder, memoryReader);

		executorHolder.getClass();
		((ExecutorWrapper) executorHolder).executor.execute(runnable);
	}

	@Override
	public final String getToken() {
		return (String) payload;
	}

	@Override
	public final void logEvent(LogEvent logEvent) {
		// Hands the event and the array kept in extra to WindowStyleController.bind.
		WindowStyleController.bind(logEvent, (Object[]) extra);
	}

	/**
	 * Builds a DelayedTask from the dispatcher in payload, with flag false and i passed unchanged,
	 * and runs it on the executor from extra.
	 */
	public final void postWithDelay(DelegateHolder delegateHolder, int i) {
		delegateHolder.getClass();
		ExecutorHolder executorHolder = (ExecutorHolder) extra;

		DelayedTask task = new DelayedTask(
				(Dispatcher) payload, delegateHolder, false, i);

		executorHolder.getClass();
		((ExecutorWrapper) executorHolder).executor.execute(task);
	}

	@Override
	public final Object get() {
		switch (kind) {
			// The factory is fetched from the payload supplier on each call, but the extra
			// supplier goes to the EventStore unresolved.
			case 1:
				Encoder transform = new Encoder(28);
				Encoder encoding = new Encoder(27);
				Object factory = ((ProviderSupplier) payload).get();
				ProviderSupplier creationContext = (ProviderSupplier) extra;

				Clocks clocks = Clocks.DEFAULT;

				return new EventStore(transform, encoding, clocks, (DataTransportFactory) factory, creationContext);

			// Both providers are resolved on every call, so each call returns a new
			// CombinedResolver.
			case 2:
				Resolver remote = (Resolver) ((Provider) payload).get();
				Resolver smart = (Resolver) ((Provider) extra).get();

				return new CombinedResolver(remote, smart);

			case 13:
				zzpb parsingFactory = (zzpb) payload;
				String key = (String) extra;

				int seed = SeedHolder.value;
				int h = Hashing.seed;
				// 128-bit Murmur3 hash of the key bytes followed by a zero byte
				Murmur3Builder h1crc = new Murmur3Builder().putBytes(key.getBytes());
				ByteBuffer keyBuffer = h1crc.buffer;
				byte version = 0;

				// The zero byte makes the input one longer than the key; key "ab" gives three
				// bytes.
				keyBuffer.put(version);

				// Flushes buffered data first when fewer than 8 bytes of room remain.
				if (h1crc.buffer.remaining() < 8) h1crc.processBuffer();

				// The switch below handles only 1 to 15 leftover bytes, so processBuffer must
				// leave fewer than 16 unread; anything more reaches the failure branch and returns
				// null.
				Murmur3Builder h1crc2 = h1crc.putBytes("".getBytes());
				h1crc2.processBuffer();
				long k1 = 0;
				long k2 = 0;
				long h1;
				long h2;
				long c1 = 0x87c37b91114253d5L;
				long c2 = 0x4cf5ad432745937fL;

				ByteBuffer buffer = h1crc2.buffer;
				buffer.flip();
				// Leftover bytes are added to the total length and then packed with fallthrough:
				// bytes 8 to 14 go into k2 and bytes 0 to 7 into k1. With three leftover bytes b0,
				// b1, b2, cases 3, 2 and 1 run, giving k1 = b0 ^ b1<<8 ^ b2<<16 and k2 = 0.
				if (buffer.remaining() > 0) {
					h1crc2.length += buffer.remaining();
					// mix the remaining tail bytes
					switch (buffer.remaining()) {
						case 15:
							k2 ^= ((long) buffer.get(14) & 0xff) << 48;
						case 14:
							k2 ^= ((long) buffer.get(13) & 0xff) << 40;
						case 13:
							k2 ^= ((long) buffer.get(12) & 0xff) << 32;
						case 12:
							k2 ^= ((long) buffer.get(11) & 0xff) << 24;
						case 11:
							k2 ^= ((long) buffer.get(10) & 0xff) << 16;
						case 10:
							k2 ^= ((long) buffer.get(9) & 0xff) << 8;
						case 9:
							k2 ^= ((long) buffer.get(8) & 0xff);
						case 8:
							k1 ^= buffer.getLong();
							break;
						case 7:
							k1 ^= ((long) buffer.get(6) & 0xff) << 48;
						case 6:
							k1 ^= ((long) buffer.get(5) & 0xff) << 40;
						case 5:
							k1 ^= ((long) buffer.get(4) & 0xff) << 32;
						case 4:
							k1 ^= ((long) buffer.get(3) & 0xff) << 24;
						case 3:
							k1 ^= ((long) buffer.get(2) & 0xff) << 16;
						case 2:
							k1 ^= ((long) buffer.get(1) & 0xff) << 8;
						case 1:
							k1 ^= ((long) buffer.get(0) & 0xff);
							break;
						default:
							Diagnostics.fail("Should never get here.");
							return null;
					}
					// Tail mixing as in Murmur3 x64 128: each lane is multiplied, rotated by 31 or
					// 33, multiplied by the other constant and XORed into its half.
					h1 = h1crc2.h1 ^ (Long.rotateLeft(k1 * c1, 31) * c2);
					h1crc2.h1 = h1;
					h2 = h1crc2.h2 ^ (Long.rotateLeft(k2 * c2, 33) * c1);
					h1crc2.h2 = h2;
					// Marks the tail as consumed so it cannot be read again.
					buffer.position(buffer.limit());
				}

				// Folds the byte length into both halves, then cross-adds them, runs the 64-bit
				// finalizer on each (shift 33, multiply, repeated) and cross-adds again.
				h1 = h1crc2.h1 ^ h1crc2.length;
				h2 = h1crc2.h2 ^ h1crc2.length;
				h1crc2.h1 = h1;
				h1crc2.h2 = h2;

				h1 += h2;
				h2 += h1;
				h1 ^= h1 >>> 33;
				h1 *= 0xff51afd7ed558ccdL;
				h1 ^= h1 >>> 33;
				h1 *= 0xc4ceb9fe1a85ec53L;
				h1 ^= h1 >>> 33;
				h2 ^= h2 >>> 33;
				h2 *= 0xff51afd7ed558ccdL;
				h2 ^= h2 >>> 33;
				h2 *= 0xc4ceb9fe1a85ec53L;
				h2 ^= h2 >>> 33;
				h1 += h2;
				h2 += h1;

				h1crc2.h1 = h1;
				h1crc2.h2 = h2;

				// Writes h1 then h2 in little-endian order to form the 16-byte digest.
				ByteBuffer bytes = ByteBuffer.wrap(new byte[16]).order(ByteOrder.LITTLE_ENDIAN);
				bytes.putLong(h1crc2.h1);
				bytes.putLong(h1crc2.h2);
				byte[] byteArray = bytes.array();
				byteArray.getClass();
				// Cloning gives the parsing factory an array not shared with the wrapping buffer.
				byteArray = byteArray.clone();

				return parsingFactory.a.c(byteArray);

			default:
				// Builds base/phenotype_storage_info/shared/name; with base "/d", separator "/"
				// and name "n" the result is "/d/phenotype_storage_info/shared/n". The constants
				// 22 and 6 in the capacity are the lengths of the two fixed parts.
				Context context = (Context) extra;

				// String.valueOf turns a null base into the text "null" rather than throwing.
				String zza = String.valueOf(zzni.zza(context));
				String file = File.separator;
				String name = (String) payload;
				StringBuilder sb = new StringBuilder(String.valueOf(zza).length() + file.length() + 22 + file.length() + 6 + file.length() + name.length());
				sb.append(zza);
				sb.append(file);
				sb.append("phenotype_storage_info");
				sb.append(file);
				sb.append("shared");
				sb.append(file);
				sb.append(name);
				return sb.toString();
		}
	}

	/**
	 * Removes under the same lock as lookups so no reader sees a half-done change.
	 */
	public final DelegateHolder removeTask(TaskKey task) {
		synchronized (extra) {
			return ((TaskMap) payload).remove(task);
		}
	}

	/**
	 * Logs the event against the stored base event; any failure is logged locally and never
	 * reaches the caller.
	 */
	public final void logBillingEvent(zzjl paymentEvent) {
		try {
			sendLog(paymentEvent, (zzkg) payload);
		} catch (Throwable t) {
			zzc.zzo("BillingLogger", "Unable to log.", t);
		}
	}

	/**
	 * Rebuilds the stored event with the error code and keeps it, so the code also appears in
	 * every later log from this instance.
	 */
	public final void logBillingEventWithCode(zzjl paymentEvent, int errorCode) {
		try {
			zzke paymentBuilder = (zzke) ((zzkg) payload).zzq();
			paymentBuilder.zzc(errorCode);
			payload = (zzkg) paymentBuilder.zzi();
			logBillingEvent(paymentEvent);
		} catch (Throwable t) {
			zzc.zzo("BillingLogger", "Unable to log.", t);
		}
	}

	/**
	 * The error code is stored for later logs, but the duration goes only on a local copy; a zero
	 * duration adds nothing.
	 */
	public final void logBillingEventWithCodeAndDuration(zzjl paymentEvent, int errorCode, long duration) {
		try {
			zzke paymentBuilder = (zzke) ((zzkg) payload).zzq();
			paymentBuilder.zzc(errorCode);
			payload = (zzkg) paymentBuilder.zzi();
			zzkg event = (zzkg) payload;
			if (duration != 0L) {
				zzke paymentBuilder2 = (zzke) event.zzq();
				paymentBuilder2.zze(duration);
				event = (zzkg) paymentBuilder2.zzi();
			}
			sendLog(paymentEvent, event);
		} catch (Throwable t) {
			zzc.zzo("BillingLogger", "Unable to log.", t);
		}
	}

	/**
	 * Sets the flag on the event's nested result; if that rebuild fails, nothing is sent. The
	 * duration is added to a copy and the stored event is left as it was.
	 */
	public final void logBillingEventWithFlag(zzjl paymentEvent, long duration,
			boolean flag) {
		try {
			zzjj paymentBuilder;
			paymentBuilder = (zzjj) paymentEvent.zzq();
			zzko zzko = (zzko) paymentEvent.zze().zzq();
			zzko.zza(flag);
			paymentBuilder.zzd(zzko);
			paymentEvent = (zzjl) paymentBuilder.zzi();
		} catch (Throwable t) {
			zzc.zzo("BillingLogger", "Unable to log.", t);
			return;
		}
		zzkg event = (zzkg) payload;
		try {
			if (duration != 0L) {
				zzke builder = (zzke) event.zzq();
				builder.zze(duration);
				event = (zzkg) builder.zzi();
			}
			sendLog(paymentEvent, event);
		} catch (Throwable t) {
			zzc.zzo("BillingLogger", "Unable to log.", t);
		}
	}

	/**
	 * The error code is stored before the flag step, so a failure in the flag step still leaves
	 * the new code in place even though nothing is sent.
	 */
	public final void logBillingEventWithCodeAndFlag(zzjl paymentEvent,
			int errorCode, long duration, boolean flag) {
		try {
			zzke billingEvent = (zzke) ((zzkg) payload).zzq();
			billingEvent.zzc(errorCode);
			payload = (zzkg) billingEvent.zzi();
			zzjj paymentBuilder = (zzjj) paymentEvent.zzq();
			zzko paymentResult = (zzko) paymentEvent.zze().zzq();
			paymentResult.zza(flag);
			paymentBuilder.zzd(paymentResult);
			paymentEvent = (zzjl) paymentBuilder.zzi();
		} catch (Throwable t) {
			zzc.zzo("BillingLogger", "Unable to log.", t);
			return;
		}
		zzkg billingEvent = (zzkg) payload;
		try {
			if (duration != 0L) {
				zzke paymentResultBuilder = (zzke) billingEvent.zzq();
				paymentResultBuilder.zze(duration);
				billingEvent = (zzkg) paymentResultBuilder.zzi();
			}
			sendLog(paymentEvent, billingEvent);
		} catch (Throwable t) {
			zzc.zzo("BillingLogger", "Unable to log.", t);
		}
	}

	/**
	 * Same flow as the flag variant, but the attachment goes in through its own builder field and
	 * is sent with sendLogWithAttachment.
	 */
	public final void logBillingEventWithAttachment(zzjp attachment, long duration, boolean forceSend) {
		try {
			zzjn paymentEventBuilder;
			paymentEventBuilder = (zzjn) attachment.zzq();
			zzko paymentResult = (zzko) attachment.zzc().zzq();
			paymentResult.zza(forceSend);
			paymentEventBuilder.zzc(paymentResult);
			attachment = (zzjp) paymentEventBuilder.zzi();
		} catch (Throwable t) {
			zzc.zzo("BillingLogger", "Unable to log.", t);
			return;
		}
		zzkg event = (zzkg) payload;
		try {
			if (duration != 0L) {
				zzke paymentResultBuilder = (zzke) event.zzq();
				paymentResultBuilder.zze(duration);
				event = (zzkg) paymentResultBuilder.zzi();
			}
			sendLogWithAttachment(attachment, event);
		} catch (Throwable t) {
			zzc.zzo("BillingLogger", "Unable to log.", t);
		}
	}

	/**
	 * Builds an in-app billing result update log with type value 4; a null result leaves out the
	 * response code and debug message.
	 */
	public final void logBillingResult(BillingResult billingResult, long duration) {
		zzka paymentBilling;

		zzku paymentEventBuilder;
		try {
			paymentBilling = zzkd.zza();
			paymentBilling.zze(4);
			paymentBilling.zza(zzjz.IN_APP_BILLING_RESULT_UPDATE_ACTION);
			if (billingResult != null) {
				zzjq resultBuilder = zzju.zza();
				resultBuilder.zzp(billingResult.getResponseCode());
				resultBuilder.zzb(billingResult.getDebugMessage());
				paymentBilling.zzb(resultBuilder);
			}
			paymentEventBuilder = zzkw.zza();
		} catch (Throwable t) {
			zzc.zzo("BillingLogger", "Unable to log.", t);
			return;
		}
		zzkg event = (zzkg) payload;
		try {
			if (duration != 0L) {
				zzke builder = (zzke) event.zzq();
				builder.zze(duration);
				event = (zzkg) builder.zzi();
			}
			paymentEventBuilder.zzp(event);
			paymentEventBuilder.zzd(paymentBilling);
			zzkw paymentEvent = (zzkw) paymentEventBuilder.zzi();
			((ScanPresenter) extra).sendRequest(paymentEvent);
		} catch (Throwable t) {
			zzc.zzo("BillingLogger", "Unable to log.", t);
		}
	}

	/**
	 * When the cancellation token fires, location updates tied to the callback in extra are
	 * removed.
	 */
	@Override
	public final void onCanceled() {
		((FusedLocationProviderClient) payload).removeLocationUpdates((LocationCallback) extra);
	}

	/**
	 * Padding is computed from the starting values kept in WindowPadding, not from the view's
	 * current padding, so applying insets again does not stack them.
	 */
	@Override
	public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
		ScanPresenter presenter = (ScanPresenter) payload;
		WindowPadding padding = (WindowPadding) extra;
		int paddingStart = padding.start;
		int paddingEnd = padding.end;
		int initialPaddingBottom = padding.bottom;
		InsetsBuilder builder = insets.impl;
		FloatRange typeInsets = builder.getInsets(519);
		FloatRange displayCutoutInsets = builder.getInsets(32);
		BottomSheetBehavior behavior = (BottomSheetBehavior) presenter.host;
		behavior.x = typeInsets.top;
		// A layout direction of 1 is right-to-left, so the start and end paddings swap sides.
		boolean isRtl = view.getLayoutDirection() == 1;
		int paddingBottom = view.getPaddingBottom();
		int paddingLeft = view.getPaddingLeft();
		int paddingRight = view.getPaddingRight();
		// With this flag set, bottom padding is the inset plus the starting bottom; an inset of 48
		// and a start of 16 give 64.
		if (behavior.p) {
			int bottom = insets.getBottomInset();
			behavior.w = bottom;
			paddingBottom = bottom + initialPaddingBottom;
		}
		if (behavior.q) {
			paddingLeft = (isRtl ? paddingEnd : paddingStart) + typeInsets.left;
		}
		if (behavior.r) {
			paddingRight = (isRtl ? paddingStart : paddingEnd) + typeInsets.right;
		}

		// setLayoutParams is called only when a margin actually changed, which avoids needless
		// relayout.
		boolean invalidate = false;
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		if (behavior.t && lp.leftMargin != typeInsets.left) {
			lp.leftMargin = typeInsets.left;
			invalidate = true;
		}
		if (behavior.u && lp.rightMargin != typeInsets.right) {
			lp.rightMargin = typeInsets.right;
			invalidate = true;
		}
		if (behavior.v && lp.topMargin != typeInsets.top) {
			lp.topMargin = typeInsets.top;
			invalidate = true;
		}
		if (invalidate) {
			view.setLayoutParams(lp);
		}
		int paddingTop = view.getPaddingTop();
		view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

		// The cutout bottom is copied only when the presenter is ready.
		if (presenter.ready) {
			behavior.n = displayCutoutInsets.bottom;
		}

		// S() runs only when the bottom-inset flag is set or the presenter is ready; the insets
		// are returned unconsumed either way.
		if (!behavior.p && !presenter.ready) {
			return insets;
		}

		behavior.S();
		return insets;
	}

	/**
	 * Logs a receiver event with type value 2 and the receiver's name as source, attached to the
	 * stored base event.
	 */
	public final void logReceiverEvent(zzld receiverEvent) {
		try {
			zzku paymentEventBuilder = zzkw.zza();
			paymentEventBuilder.zzp((zzkg) payload);
			zzka paymentBilling = zzkd.zza();
			paymentBilling.zzc("ProxyBillingBroadcastReceiver");
			paymentBilling.zze(2);
			paymentBilling.zzd(receiverEvent);
			paymentEventBuilder.zzd(paymentBilling);
			zzkw paymentEvent = (zzkw) paymentEventBuilder.zzi();
			((ScanPresenter) extra).sendRequest(paymentEvent);
		} catch (Throwable t) {
			zzc.zzo("BillingLogger", "Unable to log.", t);
		}
	}

	/**
	 * Attaches the purchase event to the stored base event and sends it; failures are only logged.
	 */
	public final void logPurchaseEvent(zzlg purchaseEvent) {
		try {
			ScanPresenter presenter = (ScanPresenter) extra;
			zzku paymentEventBuilder = zzkw.zza();
			paymentEventBuilder.zzp((zzkg) payload);
			paymentEventBuilder.zzq(purchaseEvent);
			zzkw paymentEvent = (zzkw) paymentEventBuilder.zzi();
			presenter.sendRequest(paymentEvent);
		} catch (Throwable t) {
			zzc.zzo("BillingLogger", "Unable to log.", t);
		}
	}

	/**
	 * A null event is dropped without logging anything; otherwise the given base event and this
	 * event form one log.
	 */
	public final void sendLog(zzjl paymentEvent, zzkg paymentBilling) {
		if (paymentEvent == null) {
			return;
		}
		try {
			zzku paymentEventBuilder = zzkw.zza();
			paymentEventBuilder.zzp(paymentBilling);
			paymentEventBuilder.zza(paymentEvent);
			zzkw paymentLog = (zzkw) paymentEventBuilder.zzi();
			((ScanPresenter) extra).sendRequest(paymentLog);
		} catch (Throwable t) {
			zzc.zzo("BillingLogger", "Unable to log.", t);
		}
	}

	/**
	 * Same as sendLog, but the event fills the attachment field.
	 */
	public final void sendLogWithAttachment(zzjp paymentEvent, zzkg paymentBilling) {
		if (paymentEvent == null) {
			return;
		}
		try {
			zzku paymentEventBuilder = zzkw.zza();
			paymentEventBuilder.zzp(paymentBilling);
			paymentEventBuilder.zzb(paymentEvent);
			zzkw paymentLog = (zzkw) paymentEventBuilder.zzi();
			((ScanPresenter) extra).sendRequest(paymentLog);
		} catch (Throwable t) {
			zzc.zzo("BillingLogger", "Unable to log.", t);
		}
	}

	// Retries on unsupported API calls and on specific ApiException status codes.
	@Override
	public final Object then(Task task) {
		// A task with no exception is returned unchanged.
		Exception e = task.getException();
		if (e != null) {
			// The search stops at the first match, so any ApiException lands on index 1, and index
			// 2 is reached only by the increment below; n stays 3 when nothing matches, and the
			// task is returned.
			Object[] exceptions = {UnsupportedApiCallException.class, ApiException.class, ApiException.class};
			int n = 3;
			exceptionLoop:
			for (int i = 0; i < 3; i++) {
				Object exception = exceptions[i];
				if (exception instanceof Class) {
					if (((Class<?>) exception).isInstance(e)) {
						n = i;
						break exceptionLoop;
					}
				} else if (exception.equals(e)) {
					n = i;
					break exceptionLoop;
				}
			}
			zzog source = (zzog) extra;
			zzmm target = (zzmm) payload;

			// Recovery replaces the task with the target's zzc result on the source's zza value.
			if (n == 0) return target.zzc(source.zza());
			else if (n == 1) {
				// Any other status code moves on to the index-2 check on the same exception.
				if (((ApiException) e).getStatusCode() == 29514)
					return target.zzc(source.zza());
				n++;
			}

			if (n == 2) {
				ApiException ex = (ApiException) e;
				if (ex.getStatusCode() == 17) {
					ConnectionResult connectionResult = ex.getStatus().getConnectionResult();
					// Recovers only when status 17 carries a connection result with error code 26;
					// a missing connection result falls through.
					if (connectionResult != null && connectionResult.getErrorCode() == 26)
						return target.zzc(source.zza());
				}
			}
		}
		return task;
	}

	@Override
	public final String zza(String s) {
		// Looks up the inner map by the payload string, then the key; null is returned when either
		// level is missing.
		Map map = (Map) ((zzie) extra).b.get((String) payload);
		if (map != null && map.containsKey(s)) {
			return (String) map.get(s);
		}
		return null;
	}
}
