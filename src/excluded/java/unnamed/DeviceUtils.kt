/*
 * Converts text to and from UTF-8 byte arrays in one of two ways chosen by the constructor's mode.
 * The companion holds separate static helpers: network and phone-state queries that check a
 * runtime permission first, coroutine awaiters for a Play services Task and for ValueStream
 * collection, saved-state Bundle restoration, closing of resources by type, a transitive walk over
 * a callback registry, a missing-field error for serialization, and setup of a line chart from a
 * list of numbers. The two conversion methods share only mode. The network and phone helpers all
 * go through hasPermission, and the other helpers are independent of each other. The four
 * companion fields are mutable shared state that Java sees as statics through @JvmField.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.telephony.TelephonyManager
import android.widget.TextView

import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException

import ads_mobile_sdk.ds1
import ads_mobile_sdk.fa
import ads_mobile_sdk.mq
import ads_mobile_sdk.o93

import com.github.mikephil.charting.charts.LineChart
import com.google.android.gms.tasks.Task
import com.eltevel.gamebooster.R

import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.MissingFieldException

/**
 * mode chooses the branch in both conversion methods. 0 runs the hand-written array loops. Any
 * other value uses the platform String decoder for decoding and RawMemory.putByte for encoding.
 */
class DeviceUtils(
    @JvmField val mode: Int
) {

    /**
     * Decodes size bytes starting at offset into a String. In both branches, malformed input ends
     * in InvalidProtocolBufferException instead of being silently replaced, so callers get either
     * exact text or an exception.
     */
    @Throws(InvalidProtocolBufferException::class)
    fun decodeUtf8(
        bytes: ByteArray,
        offset: Int,
        size: Int
    ): String? {
        when (mode) {
            0 -> {
                var off = offset
                // If the array does not contain size bytes starting at index, then decoding
                // is impossible.
                if (off or size or bytes.size - off - size < 0) {
                    BufferErrors.outOfBounds(
                        "buffer length=%d, index=%d, size=%d",
                        arrayOf<Any>(bytes.size, off, size)
                    )
                    return null
                }

                // offsetLimit is exclusive; every read below checks against it before advancing
                // off.
                val offsetLimit = off + size

                // The longest possible resulting String is the same as the number of input
                // bytes, when it is all ASCII. For other cases, this over-allocates and we
                // will truncate in the end.
                val resultArr = CharArray(size)
                var resultPos = 0

                // Optimize for 100% ASCII (Hotspot loves small simple top-level loops like
                // this). This simple loop stops when we encounter a byte >= 0x80 (i.e.
                // non-ASCII).
                while (off < offsetLimit) {
                    val b = bytes[off].toInt()
                    if (b < 0) {
                        break
                    }
                    off++
                    resultArr[resultPos++] = b.toChar()
                }
                // resultPos counts chars, not bytes. Every sequence yields no more chars than it
                // has bytes: a 4-byte sequence yields only two. So resultArr, sized to size, can
                // never overflow.
                while (off < offsetLimit) {
                    val byte1 = bytes[off++].toInt()
                    if (byte1 >= 0) {
                        // 1 byte, 7 bits: 0xxxxxxx
                        resultArr[resultPos++] = byte1.toChar()
                        // After one ASCII byte, this returns to the tight ASCII loop until the
                        // next byte with the high bit set.
                        while (off < offsetLimit) {
                            val b = bytes[off].toInt()
                            if (b < 0) {
                                break
                            }
                            off++
                            resultArr[resultPos++] = b.toChar()
                        }
                    } else if (byte1 < -32) {
                        // 2 bytes, 11 bits: 110xxxxx 10xxxxxx
                        if (off >= offsetLimit) {
                            throw InvalidProtocolBufferException.a()
                        }
                        // byte1 is in -128..-33 here (0x80..0xDF). Rejecting byte1 < -62 drops
                        // stray continuation bytes (0x80..0xBF) as well as the overlong leads 0xC0
                        // and 0xC1. Example: 0xC3 0xA9 gives byte1=-61 and byte2=-87, and (3 shl
                        // 6) or 41 = 233, which is U+00E9.
                        val byte2 = bytes[off++].toInt()
                        if (byte1 < -62 ||
                            HttpFlagsUtils.isNotContinuationByte(byte2.toByte())
                        ) {
                            throw InvalidProtocolBufferException.a()
                        }
                        resultArr[resultPos++] =
                            (byte1 and 31 shl 6 or (byte2 and 63)).toChar()
                    } else if (byte1 < -16) {
                        // 3 bytes, 16 bits: 1110xxxx 10xxxxxx 10xxxxxx
                        if (off >= offsetLimit - 1) {
                            throw InvalidProtocolBufferException.a()
                        }
                        // The guard above ensures two more bytes exist, and byte1 is in
                        // 0xE0..0xEF. A second byte below 0xA0 (-96) after 0xE0 would encode a
                        // value under 0x800. A second byte of 0xA0 or more after 0xED would fall
                        // in 0xD800..0xDFFF.
                        val byte2 = bytes[off++].toInt()
                        val byte3 = bytes[off++].toInt()
                        if (HttpFlagsUtils.isNotContinuationByte(byte2.toByte()) ||
                            byte1 == -32 && byte2 < -96 ||  // overlong? 5 most significant bits must not all be zero
                            byte1 == -19 && byte2 >= -96 ||  // check for illegal surrogate codepoints
                            HttpFlagsUtils.isNotContinuationByte(byte3.toByte())
                        ) {
                            throw InvalidProtocolBufferException.a()
                        }
                        resultArr[resultPos++] =
                            (byte1 and 15 shl 12
                                    or ((byte2 and 63) shl 6)
                                    or (byte3 and 63)).toChar()
                    } else {
                        // 4 bytes, 21 bits: 11110xxx 10xxxxxx 10xxxxxx 10xxxxxx
                        if (off >= offsetLimit - 2) {
                            throw InvalidProtocolBufferException.a()
                        }
                        // Every byte1 of -16 or more (0xF0..0xFF) comes here. The shifted-sum test
                        // below also rejects leads above 0xF4: for 0xF5 the term byte1 shl 28
                        // alone is 0x50000000, so shr 30 gives 1.
                        val byte2 = bytes[off++].toInt()
                        val byte3 = bytes[off++].toInt()
                        val byte4 = bytes[off++].toInt()
                        if (HttpFlagsUtils.isNotContinuationByte(byte2.toByte()) ||
                            (((byte2 + 112) + (byte1 shl 28)) shr 30) != 0 ||  // Check that 1 <= plane <= 16.
                            HttpFlagsUtils.isNotContinuationByte(byte3.toByte()) ||
                            HttpFlagsUtils.isNotContinuationByte(byte4.toByte())
                        ) {
                            throw InvalidProtocolBufferException.a()
                        }
                        val codepoint = (byte1 and 7 shl 18 or (byte2 and 63 shl 12)
                                or (byte3 and 63 shl 6) or (byte4 and 63))
                        // 0xD7C0 is 0xD800 minus (0x10000 shr 10), so subtracting 0x10000 is
                        // folded into the constant. Example: U+1F600 gives 0x7D + 0xD7C0 = 0xD83D,
                        // then 0x200 + 0xDC00 = 0xDE00.
                        resultArr[resultPos++] = ((codepoint ushr 10) + 0xD7C0).toChar()
                        resultArr[resultPos++] = ((codepoint and 0x3FF) + 0xDC00).toChar()
                    }
                }

                return String(
                    resultArr,
                    0,
                    resultPos
                )
            }
            else -> {
                // The platform decoder does not fail on malformed input. It substitutes U+FFFD
                // instead, which is why the check below is needed.
                val decoded = String(
                    bytes, offset, size,
                    EncodingCharsets.UTF_8
                )
                if (decoded.indexOf('\ufffd') >= 0) { // decoded contains the Unicode replacement char
                    // potentially a malformed long string
                    val encoded = decoded.toByteArray(EncodingCharsets.UTF_8)
                    val original = Arrays.copyOfRange(bytes, offset, offset + size)
                    if (!Arrays.equals(encoded, original)) {
                        throw InvalidProtocolBufferException.a()
                    }
                }
                return decoded
            }
        }
    }

    /**
     * Writes text as UTF-8 into bytes within [offset, offset + size). It returns the index just
     * past the last byte written, not a count: offset=5 with text "ab" returns 7. If a char does
     * not fit, it is reported through EncodeErrors and 0 is returned. An unpaired surrogate throws
     * SurrogatePairException.
     */
    fun encodeUtf8(
        text: String,
        bytes: ByteArray,
        offset: Int,
        size: Int
    ): Int {
        when (mode) {
            0 -> {
                val length = text.length
                val limit = size + offset
                var index = 0
                // Copy leading ASCII characters directly
                while (index < length) {
                    // The ASCII loop stops either at limit or at the first char of 0x80 or above,
                    // whichever comes first.
                    val target = index + offset
                    if (target >= limit) {
                        break
                    }
                    val c = text[index]
                    if (c >= '\u0080') {
                        break
                    }
                    bytes[target] = c.code.toByte()
                    index++
                }
                var pos: Int
                // If the loop stopped at limit, index is still below length. The general loop then
                // takes over, and there the next char reaches the failure branch because no room
                // is left.
                if (index == length) {
                    pos = offset + length
                } else {
                    pos = offset + index
                    while (index < length) {
                        val c = text[index]
                        // Each branch needs room for the whole sequence. A char that does not fit
                        // falls through to the third test, because pos > limit - 3 is then true.
                        // Example: limit=10, pos=9 and 'é' fails the 2-byte room test (pos <= 8)
                        // and ends there.
                        if (c < '\u0080' && pos < limit) {
                            bytes[pos++] = c.code.toByte()
                        } else if (c < '\u0800' && pos <= limit - 2) {
                            // 2 bytes, 11 bits
                            bytes[pos++] = (c.code ushr 6 or 0x3c0).toByte()
                            bytes[pos++] = (c.code and 0x3f or 0x80).toByte()
                        } else if (c >= '\ud800' && '\udfff' >= c || pos > limit - 3) {
                            // With at least four bytes of room, this path is taken only for
                            // surrogates. A valid high/low pair becomes one 4-byte sequence, and
                            // index skips both chars. Anything else throws.
                            if (pos <= limit - 4) {
                                // 4 bytes, surrogate pair
                                val next = index + 1
                                if (next != text.length) {
                                    val low = text[next]
                                    if (Character.isSurrogatePair(c, low)) {
                                        val codePoint = Character.toCodePoint(c, low)
                                        bytes[pos] = (codePoint ushr 18 or 0xf0).toByte()
                                        bytes[pos + 1] = (codePoint ushr 12 and 0x3f or 0x80).toByte()
                                        bytes[pos + 2] = (codePoint ushr 6 and 0x3f or 0x80).toByte()
                                        bytes[pos + 3] = (codePoint and 0x3f or 0x80).toByte()
                                        pos += 4
                                        index = next + 1
                                        continue
                                    }
                                    index = next
                                }
                                throw SurrogatePairException(index - 1, length)
                            }
                            // When room is short, a malformed surrogate is still reported as
                            // SurrogatePairException. That error takes priority over the space
                            // failure reported next.
                            if ('\ud800' <= c && c <= '\udfff') {
                                val next = index + 1
                                if (next == text.length || !Character.isSurrogatePair(c, text[next])) {
                                    throw SurrogatePairException(index, length)
                                }
                            }
                            EncodeErrors.writeFailed(c, pos)
                            return 0
                        } else {
                            // 3 bytes, 16 bits
                            bytes[pos] = (c.code ushr 12 or 0x1e0).toByte()
                            bytes[pos + 1] = (c.code ushr 6 and 0x3f or 0x80).toByte()
                            bytes[pos + 2] = (c.code and 0x3f or 0x80).toByte()
                            pos += 3
                        }
                        // Single-char cases advance by one here. The surrogate-pair path sets
                        // index itself and uses continue to skip this step.
                        index++
                    }
                }
                return pos
            }
            else -> {
                // Same algorithm as mode 0, but every store goes through RawMemory.putByte at a
                // long address starting at offset. The up-front check compares the char count with
                // size, which guarantees room only for all-ASCII text. Multibyte chars still
                // depend on the per-char limit tests.
                var address = offset.toLong()
                val limit = size + address
                var length = text.length
                if (length <= size && bytes.size - size >= offset) {
                    var index = 0
                    // Copy leading ASCII characters directly
                    while (index < length) {
                        val c = text[index]
                        if (c >= '\u0080') {
                            break
                        }
                        RawMemory.putByte(bytes, address, c.code.toByte())
                        index++
                        address = 1L + address
                    }
                    if (index != length) {
                        while (index < length) {
                            val c = text[index]
                            if (c < '\u0080' && address < limit) {
                                RawMemory.putByte(bytes, address, c.code.toByte())
                                address += 1L
                            } else if (c < '\u0800' && address <= limit - 2L) {
                                // next is taken before address moves on by 2, so the continuation
                                // byte lands right after the lead byte.
                                val next = address + 1L
                                RawMemory.putByte(bytes, address, (c.code ushr 6 or 0x3c0).toByte())
                                address += 2L
                                RawMemory.putByte(bytes, next, (c.code and 0x3f or 0x80).toByte())
                            } else if (c >= '\ud800' && '\udfff' >= c || address > limit - 3L) {
                                if (address <= limit - 4L) {
                                    val next = index + 1
                                    if (next != length) {
                                        val low = text[next]
                                        if (Character.isSurrogatePair(c, low)) {
                                            val codePoint = Character.toCodePoint(c, low)
                                            RawMemory.putByte(bytes, address, (codePoint ushr 18 or 0xf0).toByte())
                                            RawMemory.putByte(bytes, address + 1L, (codePoint ushr 12 and 0x3f or 0x80).toByte())
                                            val last = address + 3L
                                            RawMemory.putByte(bytes, address + 2L, (codePoint ushr 6 and 0x3f or 0x80).toByte())
                                            address += 4L
                                            RawMemory.putByte(bytes, last, (codePoint and 0x3f or 0x80).toByte())
                                            index = next + 1
                                            continue
                                        }
                                        index = next
                                    }
                                    throw SurrogatePairException(index - 1, length)
                                }
                                if ('\ud800' <= c && c <= '\udfff') {
                                    val next = index + 1
                                    if (next == length || !Character.isSurrogatePair(c, text[next])) {
                                        throw SurrogatePairException(index, length)
                                    }
                                }
                                EncodeErrors.writeFailedAt(c, address)
                                return 0
                            } else {
                                RawMemory.putByte(bytes, address, (c.code ushr 12 or 0x1e0).toByte())
                                val last = address + 2L
                                RawMemory.putByte(bytes, address + 1L, (c.code ushr 6 and 0x3f or 0x80).toByte())
                                address += 3L
                                RawMemory.putByte(bytes, last, (c.code and 0x3f or 0x80).toByte())
                            }
                            index++
                        }
                    }
                    // As in mode 0, the result is the end position, not the number of bytes
                    // written.
                    return address.toInt()
                } else {
                    // When the up-front check fails, the last char of text and offset + size are
                    // passed to the report, and 0 is returned after it.
                    length--
                    EncodeErrors.bufferTooSmall(text[length], offset + size)
                }
                return 0
            }
        }
    }

    companion object {

        @JvmField
        var defaultLevel = 2

        @JvmField
        val levelIds = intArrayOf(13, 15, 14)

        @JvmField
        val pool = SizedCache(15)

        @JvmField
        val executorHolder = SizedCache2(11)

        /**
         * Returns -1 without ACCESS_NETWORK_STATE, with null capabilities, or when none of the
         * three transports is present. Transports are tested in a fixed order: a network reporting
         * both Ethernet and Wi-Fi yields 9, and one reporting Wi-Fi and cellular yields 1.
         */
        @JvmStatic
        fun getTransportType(context: Context, capabilities: NetworkCapabilities?): Int {
            if (hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                if (capabilities == null) {
                    return -1
                }

                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return 9
                }

                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return 1
                }

                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return 0
                }
            }

            return -1
        }

        /**
         * Builds an o93 from five keys of config read through ds1. Non-null strings from
         * allowed_headers are kept in order, and null entries are skipped. Any exception adds its
         * message, or its class name when the message is null, to
         * HashUtils.errorsFor(ex).messages, and the no-argument o93() is returned, so callers
         * always receive an object.
         */
        @JvmStatic
        fun parseClickConfig(config: JsonObjectValue): o93 {
            var clickConfig: o93? = null

            try {
                val clickString = ds1.a(config, "click_string", "")
                val reportUrl = ds1.a(config, "report_url", "")
                // index only feeds the overflow guard below. It counts every element, including
                // skipped null ones.
                var index = 0
                val nonMaliciousReportingEnabled = ds1.a(config, "non_malicious_reporting_enabled", false)
                val protectionEnabled = ds1.a(config, "protection_enabled", false)
                val jsonArray = ds1.e(config, "allowed_headers")
                val allowedHeadersList = ArrayList<String>()
                if (jsonArray != null) {
                    for (el in jsonArray.elements) {
                        if (index < 0) {
                            IndexChecks.throwIndexOverflow()
                        }

                        val str = (el as JsonElementValue).stringValue()
                        if (str != null) {
                            allowedHeadersList.add(str)
                        }

                        index++
                    }
                }
                clickConfig = o93(
                    clickString,
                    reportUrl,
                    nonMaliciousReportingEnabled,
                    protectionEnabled,
                    allowedHeadersList
                )
            } catch (ex: Exception) {
                HashUtils.errorsFor(ex).messages.add(ex.message ?: ex.javaClass.name)
            }

            return clickConfig ?: o93()
        }

        /**
         * source and invoker are wrapped in mq and passed to CoroutineLaunchers.launch, together
         * with DefaultLaunchContext.instance and StartMode.UNDISPATCHED.
         */
        @JvmStatic
        fun launchUndispatched(x: CoroutineContextProvider, source: fa, invoker: MethodInvoker) {
            CoroutineLaunchers.launch(
                x,
                DefaultLaunchContext.instance,
                StartMode.UNDISPATCHED,
                mq(source, invoker, null, 2)
            )
        }

        /**
         * checkSelfPermission returns PackageManager.PERMISSION_GRANTED, which is 0, for a granted
         * permission. Any other result counts as denied.
         */
        @JvmStatic
        fun hasPermission(context: Context, prm: String): Boolean {
            return context.checkSelfPermission(prm) == 0
        }

        /**
         * A completed task is answered without suspending. Failure wins over cancellation because
         * the exception is checked first. Otherwise the coroutine suspends, and the continuation c
         * is handed to a completion listener registered on TaskExecutorHolder.executor. The call
         * returns whatever later resumes c.
         */
        @JvmStatic
        suspend fun awaitTask(task: Task<Any>): Any? {
            if (task.isComplete) {
                val e = task.exception
                if (e != null) {
                    throw e
                }
                if (task.isCanceled) {
                    throw CancellationException("Task $task was cancelled normally.")
                }
                return task.result
            }

            return suspendCancellableCoroutine { c ->
                task.addOnCompleteListener(TaskExecutorHolder.executor, WindowInsetsHelper(c, 22))
            }
        }

        /**
         * READ_PHONE_STATE is enough on any API level, and from API 33 READ_BASIC_PHONE_STATE is
         * accepted too. Without either, 0 is returned. Callers cannot tell this apart from
         * TelephonyManager's unknown network type, which is also 0.
         */
        @JvmStatic
        fun getCellNetworkType(context: Context): Int {
            return if (
                hasPermission(context, "android.permission.READ_PHONE_STATE")
                || Build.VERSION.SDK_INT >= 33 && hasPermission(
                    context,
                    "android.permission.READ_BASIC_PHONE_STATE"
                )
            ) {
                context.getSystemService(TelephonyManager::class.java).dataNetworkType
            } else 0
        }

        /**
         * A null receiver does nothing. With a cause, closing goes through ResourceCloser.close,
         * and any throwable it raises is attached to cause as suppressed, so the original error
         * stays primary. Without a cause, the receiver is closed according to its runtime type,
         * and failures from close propagate to the caller.
         */
        @JvmStatic
        fun DatabaseStatement?.closeQuietly(cause: Throwable?) {
            if (this != null) {
                if (cause != null) {
                    try {
                        ResourceCloser.close(this)
                    } catch (th: Throwable) {
                        ThrowableUtils.addSuppressed(cause, th)
                    }
                    return
                }
                val target: Any = this
                if (this is AutoCloseable) {
                    close()
                } else if (this is ExecutorService) {
                    // The shared common pool is never shut down. Other executors get shutdown()
                    // and then a wait in day-long slices until they terminate. The first interrupt
                    // escalates to shutdownNow(). The thread's interrupt flag is restored after
                    // the loop, because catching InterruptedException clears it.
                    if (this === ForkJoinPool.commonPool()) {
                        return
                    }
                    var terminated = isTerminated
                    if (terminated) {
                        return
                    }
                    shutdown()

                    var interrupted = false
                    while (!terminated) {
                        try {
                            terminated = awaitTermination(1L, TimeUnit.DAYS)
                        } catch (ex: InterruptedException) {
                            if (!interrupted) {
                                shutdownNow()
                                interrupted = true
                            }
                        }
                    }

                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                } else if (this is TypedArray) {
                    recycle()
                } else if (this is MediaMetadataRetriever) {
                    release()
                } else if (target is MediaDrm) {
                    target.release()
                } else {
                    PaddingInsetsListener.reportUnsupported()
                }
            }
        }

        /**
         * 1073741823 is 2^30 - 1. For a valid max, the result is max(num, max) capped at that
         * value: num=5, max=16 gives 16; num=100, max=16 gives 100; num=2^31 - 1 gives 1073741823.
         * A max above the cap is reported through Failures.illegalArgument, and then 0 is
         * returned.
         */
        @JvmStatic
        fun checkedCapacity(num: Int, max: Int): Int {
            if (max <= 1073741823) {
                return Math.min(Math.max(num, max), 1073741823)
            }
            Failures.illegalArgument(Utlis.format("min (%s) must be less than or equal to max (%s)", max, 1073741823))
            return 0
        }

        /**
         * Returns the ordinal of the active network's NetworkInfo.DetailedState. It returns -1
         * without permission, without an active network, or when the detailed state is null.
         */
        @JvmStatic
        fun getNetworkState(context: Context): Int {
            return if (
                hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")
            ) {
                context.getSystemService(ConnectivityManager::class.java)
                    .getActiveNetworkInfo()?.detailedState?.ordinal ?: -1
            } else -1
        }

        /**
         * Without saved state, the map is seeded by copying each key of defaultState, or left
         * empty when that is null too. Saved state must hold parallel "keys" and "values" lists of
         * equal size. Entry i pairs keys[i] with values[i] in a LinkedHashMap, so the list order
         * is kept and a repeated key keeps its last value. A missing list or a size mismatch is
         * reported through Failures.illegalState, and null is returned.
         */
        @JvmStatic
        fun restoreMap(savedState: Bundle?, defaultState: Bundle?): SavedStateMap? {
            if (savedState == null) {
                return if (defaultState == null) {
                    SavedStateMap()
                } else {
                    HashMap<String, Any?>().let { copy ->
                        for (k in defaultState.keySet()) {
                            copy[k] = defaultState[k]
                        }
                        SavedStateMap(copy)
                    }
                }
            }

            val keys = savedState.getParcelableArrayList<Parcelable>("keys")
            val values = savedState.getParcelableArrayList<Parcelable>("values")
            if (keys == null || values == null || keys.size != values.size) {
                Failures.illegalState("Invalid bundle passed as restored state")
                return null
            }

            val result = LinkedHashMap<String, Any?>()
            for (i in keys.indices) {
                result[keys[i] as String] = values[i]
            }

            return SavedStateMap(result)
        }

        /**
         * The flow is collected until the collector aborts, and then the captured value is
         * returned. An AbortFlowException is swallowed only when its a field is this exact
         * collector. An abort raised for any other collector, such as a nested collection, is
         * rethrown. If the holder still holds FlowSentinels.NONE afterwards, the flow produced
         * nothing.
         */
        @JvmStatic
        suspend fun ValueStream.awaitFirst(): Any? {
            val holder = ObjectHolder()
            // sentinel marking that nothing has been collected yet
            holder.value = FlowSentinels.NONE
            val collector = HolderCollector(holder, 0)

            try {
                this.collect(collector)
            } catch (e: AbortFlowException) {
                if (e.a !== collector) {
                    throw e
                }
                CoroutineChecks.checkActive(coroutineContext)
            }

            val a1 = holder.value
            if (a1 === FlowSentinels.NONE) {
                throw NoSuchElementException("Expected at least one element")
            }
            return a1
        }

        /**
         * Abort handling is the same as in awaitFirst, with a PredicateCollector built around
         * invoker. The sentinel separates "no match" from a matching value that is null, which is
         * why null cannot serve as the marker.
         */
        @JvmStatic
        suspend fun ValueStream.awaitFirstMatching(invoker: MethodInvoker): Any? {
            val holder = ObjectHolder()
            holder.value = FlowSentinels.NONE
            val collector = PredicateCollector(2, invoker, holder)

            try {
                this.collect(collector)
            } catch (e: AbortFlowException) {
                if (e.a !== collector) {
                    throw e
                }
                CoroutineChecks.checkActive(coroutineContext)
            }

            val a1 = holder.value
            if (a1 === FlowSentinels.NONE) {
                throw NoSuchElementException("Expected at least one element matching the predicate")
            }
            return a1
        }

        /**
         * Unlike the two methods above, the holder is not preset to FlowSentinels.NONE. When
         * nothing is collected, the holder's initial value is returned unchanged instead of
         * throwing.
         */
        @JvmStatic
        suspend fun ValueStream.awaitFirstOrNull(): Any? {
            val holder = ObjectHolder()
            val collector = HolderCollector(holder, 1)

            try {
                this.collect(collector)
            } catch (e: AbortFlowException) {
                if (e.a !== collector) {
                    throw e
                }
                CoroutineChecks.checkActive(coroutineContext)
            }

            return holder.value
        }

        /**
         * Walks a worklist over registry.lookup, starting from the direct entries of s. The set
         * both collects results and blocks revisits, so cycles terminate. s itself appears only if
         * a reachable entry leads back to it. Example: with a→[b], b→[c, a] and c→[], s=a gives b,
         * c and a. hd must be a CallbackRegistry, or the cast throws ClassCastException.
         */
        @JvmStatic
        fun collectTransitive(hd: CallbackHolder, s: String): List<String> {
            val set = LinkedHashSet<String>()
            val registry = hd as CallbackRegistry
            val list = ArrayList<String>(registry.lookup(s) as Collection<String>)
            while (list.isNotEmpty()) {
                val pop = ListHelpers.pop(list) as String
                if (set.add(pop)) {
                    list.addAll(registry.lookup(pop) as Collection<String>)
                }
            }
            return CollectionConverters.toList(set)
        }

        /**
         * t=0 gives a, t=1 gives b, and t outside [0, 1] extrapolates. Example: a=2, b=10, t=0.25
         * gives 1.5 + 2.5 = 4.
         */
        @JvmStatic
        fun lerp(a: Float, b: Float, t: Float): Float {
            return a * (1 - t) + b * t
        }

        /**
         * A null chart does nothing. Every other call first clears the chart and resets tvMax to
         * the not-selected text. A list with no usable numbers therefore leaves an empty chart
         * showing the no-data text, rather than data from an earlier call.
         */
        @JvmStatic
        fun bindChartData(
            context: Context,
            chart: LineChart?,
            timestamps: ArrayList<*>?,
            label: String?,
            tvMax: TextView?,
            dateFormatStr: String?
        ) {
            if (chart == null) return

            chart.b = null
            chart.y = false
            chart.z = null
            chart.n.b = null
            chart.invalidate()

            tvMax?.text = context.getString(R.string.not_selected)

            if (timestamps.isNullOrEmpty()) {
                chart.setNoDataText(context.getString(R.string.chart_no_data))
                chart.invalidate()
                return
            }

            val convert = ArrayList<ChartPoint>()
            for (i in timestamps.indices) {
                // Each element must be a Number or null. Any other type makes this cast throw
                // ClassCastException.
                val number = timestamps[i] as Number?
                if (number != null) {
                    val timestamp = number.toFloat()
                    if (!timestamp.isNaN() && !timestamp.isInfinite()) {
                        // x is the number of points kept so far, not i, so skipped null, NaN or
                        // infinite entries leave no gaps. Example: [5, null, NaN, 7] becomes (0,
                        // 5) and (1, 7).
                        val x = convert.size.toFloat()
                        val point = ChartPoint()
                        point.data = null
                        point.y = timestamp
                        point.x = x
                        convert.add(point)
                    }
                }
            }

            if (convert.isEmpty()) {
                chart.setNoDataText(context.getString(R.string.chart_no_data))
                chart.invalidate()
                return
            }

            // The series gets base defaults first and is restyled further down, and the later
            // assignment wins. lineWidth ends as dpToPx(2.5f) and mode as 3. drawCircles and
            // drawValues end false, drawFilled ends true, and colors holds only the color parsed
            // from "#FFD700".
            val set1 = LineSeries()
            set1.colors = null
            set1.valueColors = null
            set1.label = "DataSet"
            set1.axisSide = 1
            set1.highlightEnabled = true
            set1.legendForm = 3
            set1.formSize = Float.NaN
            set1.formLineWidth = Float.NaN
            set1.drawValues = true
            set1.drawIcons = true
            set1.valueFormatter = ChartValueFormatter(0)
            set1.valueTextSize = 17f
            set1.visible = true
            set1.colors = ArrayList()
            val valueColors = ArrayList<Int>()
            set1.valueColors = valueColors
            set1.colors.add(Color.rgb(140, 234, 255))
            valueColors.add(-16777216)
            set1.label = label
            // -3.4028235E38f is -Float.MAX_VALUE. Starting max at the lowest float and min at the
            // highest lets the first point replace both bounds.
            set1.yMax = -3.4028235E38f
            set1.yMin = Float.MAX_VALUE
            set1.xMax = -3.4028235E38f
            set1.xMin = Float.MAX_VALUE
            set1.entries = convert
            // This is always true here, because empty lists returned earlier.
            if (convert.isNotEmpty()) {
                set1.yMax = -3.4028235E38f
                set1.yMin = Float.MAX_VALUE
                set1.xMax = -3.4028235E38f
                set1.xMin = Float.MAX_VALUE
                // value ranges of the entries
                for (i in 0 until convert.size) {
                    val point: ChartPoint? = convert[i]
                    if (point == null) {
                        continue
                    }
                    val x = point.x
                    if (x < set1.xMin) {
                        set1.xMin = x
                    }
                    if (x > set1.xMax) {
                        set1.xMax = x
                    }
                    val y = point.y
                    if (y < set1.yMin) {
                        set1.yMin = y
                    }
                    if (y > set1.yMax) {
                        set1.yMax = y
                    }
                }
            }

            set1.highlightColor = Color.rgb(255, 187, 115)
            set1.drawVerticalHighlight = true
            set1.drawHorizontalHighlight = true
            set1.highlightLineWidth = 0.5f
            set1.highlightLineWidth = DisplayUnits.dpToPx(0.5f)
            set1.fillColor = Color.rgb(140, 234, 255)
            set1.fillAlpha = 85
            set1.lineWidth = 2.5f
            set1.drawFilled = false
            set1.mode = 1
            set1.circleColors = null
            set1.circleHoleColor = -1
            set1.circleRadius = 8.0f
            set1.circleHoleRadius = 4.0f
            set1.cubicIntensity = 0.2f
            set1.fillFormatter = AreaFillFormatter(23)
            set1.drawCircles = true
            set1.drawCircleHole = true
            val circleColors = ArrayList<Int>()
            set1.circleColors = circleColors
            circleColors.clear()
            circleColors.add(Color.rgb(140, 234, 255))
            val parseColor = Color.parseColor("#FFD700")
            var colors = set1.colors
            if (colors == null) {
                colors = ArrayList()
                set1.colors = colors
            }
            // The list is cleared so that the parsed color replaces the one added with the base
            // defaults instead of being appended to it.
            colors.clear()
            set1.colors.add(parseColor)
            set1.lineWidth = DisplayUnits.dpToPx(2.5f)
            set1.drawCircles = false
            set1.drawValues = false
            set1.mode = 3
            set1.cubicIntensity = 0.2f
            set1.drawFilled = true
            set1.fillDrawable = context.getDrawable(R.drawable.fps_gradient)
            set1.highlightEnabled = true
            set1.highlightColor = -65536
            set1.drawVerticalHighlight = true
            set1.drawHorizontalHighlight = true

            val dataSets = arrayOf(
                set1
            )

            val data: SeriesData = LineSeriesData()
            // Bounds start inverted, as they do for the series, before recalculateBounds runs over
            // seriesList.
            data.yMax = -3.4028235E38f
            data.yMin = Float.MAX_VALUE
            data.xMax = -3.4028235E38f
            data.xMin = Float.MAX_VALUE
            data.leftYMax = -3.4028235E38f
            data.leftYMin = Float.MAX_VALUE
            data.rightYMax = -3.4028235E38f
            data.rightYMin = Float.MAX_VALUE
            val seriesList = ArrayList<LineSeries>()
            seriesList.add(dataSets[0])
            data.dataSets = seriesList
            data.recalculateBounds()

            chart.setData(data)
            chart.description.a = false

            chart.xAxis.e = -3355444
            chart.axisLeft.e = -3355444
            chart.axisRight.a = false

            chart.legend.e = -1
            chart.setHighlightPerTapEnabled(true)
            chart.setHighlightPerDragEnabled(true)
            chart.setDragEnabled(true)
            chart.setScaleEnabled(true)
            chart.setPinchZoom(true)
            chart.setVisibleXRangeMaximum(100f)

            // scroll to the last entry once the chart has been laid out
            val xValue = convert.size.toFloat()
            // xValue is convert.size, one past the last entry's x. The pooled job is filled in and
            // posted right away when the viewport already has a size; otherwise it is queued on
            // chart.B.
            val viewport = chart.s
            val transformer = chart.a0
            val xAxisRenderer = ScrollToXJob.pool.obtain() as ScrollToXJob
            xAxisRenderer.viewport = viewport
            xAxisRenderer.xValue = xValue
            xAxisRenderer.transformer = transformer
            xAxisRenderer.view = chart
            if (viewport.chartHeight > 0f && viewport.chartWidth > 0f) {
                chart.post(xAxisRenderer)
            } else {
                chart.B.add(xAxisRenderer)
            }

            chart.setAutoScaleMinMaxEnabled(false)
            // tvMax and dateFormatStr reach only this listener. This method itself writes nothing
            // to tvMax except the not-selected text.
            chart.setOnChartValueSelectedListener(
                ValueSelectedListener(
                    13,
                    tvMax,
                    dateFormatStr,
                    context
                )
            )

            chart.invalidate()
        }

        /**
         * No AbortFlowException is caught here, so the flow is collected through to its end unless
         * something throws. An empty flow throws NoSuchElementException.
         */
        @JvmStatic
        suspend fun ValueStream.awaitSingle(): Any? {
            val holder = ObjectHolder()
            holder.value = FlowSentinels.NONE
            val collector = HolderCollector(holder, 2)
            this.collect(collector)
            val a1 = holder.value
            if (a1 === FlowSentinels.NONE) {
                throw NoSuchElementException("Flow is empty")
            }
            return a1
        }

        /**
         * needed0 and seen0.inv() keeps the bits that are required but not seen, and bit i maps to
         * qh.elementName(i) across all 32 bits. Example: needed0=0b111 and seen0=0b101 give 0b010,
         * which names only element 1. The method always throws MissingFieldException, with an
         * empty list when no bit is missing.
         */
        @JvmStatic
        fun throwMissingFields(seen0: Int, needed0: Int, qh: DescriptorHolder) {
            var absentFields = needed0 and seen0.inv()
            val fields = ArrayList<String>()
            for (i in 0 until 32) {
                if ((absentFields and 1) != 0) {
                    fields += qh.elementName(i)
                }
                absentFields = absentFields ushr 1
            }
            throw MissingFieldException(qh.serialName(), fields)
        }
    }
}
