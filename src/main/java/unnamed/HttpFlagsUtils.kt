package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Trace
import android.util.Pair
import android.util.TypedValue
import com.google.protobuf.GeneratedMessageLite
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.math.RoundingMode
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

// Flags loaded by getHttpFlags2 and the version they were loaded for.
@JvmField
var cachedFlags: HttpFlagsResult? = null

@JvmField
var cachedVersion: String? = null

@JvmField
val lock = Any()

@JvmField
val sizedObject = SizedObject(12)

@JvmField
val sizedValue = SizedValue(8)

/**
 * Population standard deviation around the supplied mean d, dividing by n rather than n - 1; for
 * [2, 4] with d = 3 this gives sqrt((1 + 1) / 2) = 1.
 */
fun standardDeviation(list: ArrayList<Double>, d: Double): Double {
    if (list.isEmpty()) {
        return 0.0
    }
    var d2 = 0.0
    for (d3 in list) {
        d2 += Math.pow(d3 - d, 2.0)
    }
    return Math.sqrt(d2 / list.size.toDouble())
}

/**
 * The non-blocking send is tried first, and the blocking send runs only when it reports
 * SendFailure.
 */
fun awaitResult(sender: ElementSender, element: Any?) {
    val result = sender.sendNow(element)
    if (result !is SendFailure) {
        return
    }
    Blocking.run(EmptyContext.instance, BlockingSend(sender, element, null, 1))
}

/**
 * Only the first array item is read, and only if it is an object; a missing rb_type becomes "" and
 * a missing rb_amount becomes 1.
 */
fun parseReward(element: DataElement): ads_mobile_sdk.RewardItem? {
    if (element is DataArray) {
        val items = element.asArray().items
        if (!items.isEmpty()) {
            val first = items[0] as DataElement
            if (first is DataObject) {
                val dataObject = first.asObject()
                val type = ads_mobile_sdk.DataReader.read(dataObject, "rb_type", "")
                val amount = ads_mobile_sdk.DataReader.read(dataObject, "rb_amount", 1)
                return ads_mobile_sdk.RewardItem(amount, type)
            }
        }
    }
    return null
}

/**
 * Returns the end-of-central-directory record as a little-endian slice, paired with its absolute
 * offset in the file; null when the file is shorter than the 22-byte minimum record or no record
 * is found.
 */
fun findEndOfCentralDirectory(randomAccessFile: RandomAccessFile, maxCommentSize: Int): Pair<ByteBuffer, Long>? {
    if (maxCommentSize < 0 || maxCommentSize > 65535) {
        Failures.invalidArgument(LabelText.labeled("maxCommentSize: ", maxCommentSize))
        return null
    }
    val length = randomAccessFile.length()
    if (length < 22) {
        return null
    }
    // Reads only the file tail: the 22-byte record plus up to maxCommentSize of comment. A
    // 100-byte file with maxCommentSize 10 gives a 32-byte buffer starting at offset 68.
    val buffer = ByteBuffer.allocate(Math.min(maxCommentSize.toLong(), length - 22).toInt() + 22)
    buffer.order(ByteOrder.LITTLE_ENDIAN)
    val bufferOffset = length - buffer.capacity()
    randomAccessFile.seek(bufferOffset)
    randomAccessFile.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity())
    if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
        Failures.invalidArgument("ByteBuffer byte order must be little endian")
        return null
    }
    val capacity = buffer.capacity()
    var recordOffset = -1
    if (capacity >= 22) {
        val maxOffset = capacity - 22
        val min = Math.min(maxOffset, 65535)
        var commentLength = 0
        // Scanning from the end backwards means the candidate nearest the end of the file wins.
        while (commentLength < min) {
            val offset = maxOffset - commentLength
            // 101010256 is the end of central directory record signature; its comment length must match
            if (buffer.getInt(offset) == 101010256 && (buffer.getShort(offset + 20).toInt() and 65535) == commentLength) {
                recordOffset = offset
                break
            }
            commentLength++
        }
    }
    if (recordOffset != -1) {
        buffer.position(recordOffset)
        val slice = buffer.slice()
        slice.order(ByteOrder.LITTLE_ENDIAN)
        // The record offset is relative to the buffer, so bufferOffset is added to make it a file
        // position.
        return Pair.create(slice, recordOffset.toLong() + bufferOffset)
    }
    return null
}

fun getIntValue(source: ads_mobile_sdk.ConfigSource, str: String, num: Int): Int? {
    return num
}

fun average(list: ArrayList<Double>): Double {
    if (list.isEmpty()) {
        return 0.0
    }
    var d = 0.0
    for (d2 in list) {
        d += d2
    }
    return d / list.size.toDouble()
}

/**
 * Null, NaN and infinite entries are skipped, and a non-Number entry fails the cast. With no
 * usable entry the result is 0. Math.round rounds halves up, so 2.5 gives 3.
 */
fun roundedAverage(list: ArrayList<*>?): Int {
    val d: Double
    if (list == null || list.isEmpty()) {
        d = 0.0
    } else {
        var d2 = 0.0
        var count = 0
        for (value in list) {
            val doubleValue = (value as Number?)?.toDouble() ?: continue
            if (!doubleValue.isNaN() && !doubleValue.isInfinite()) {
                d2 += doubleValue
                count++
            }
        }
        d = if (count == 0) 0.0 else d2 / count
    }
    return Math.round(d).toInt()
}

/**
 * Returns 0 both when no finite value exists and when the maximum rounds to 0.
 */
fun roundedMax(list: ArrayList<*>?): Int {
    val d: Double?
    if (list == null || list.isEmpty()) {
        d = null
    } else {
        var d2: Double? = null
        for (value in list) {
            val doubleValue = (value as Number?)?.toDouble() ?: continue
            if (!doubleValue.isNaN() && !doubleValue.isInfinite() && (d2 == null || doubleValue > d2)) {
                d2 = doubleValue
            }
        }
        d = d2
    }
    if (d != null) {
        return Math.round(d).toInt()
    }
    return 0
}

/**
 * Returns 0 both when no finite value exists and when the minimum rounds to 0.
 */
fun roundedMin(list: ArrayList<*>?): Int {
    val d: Double?
    if (list == null || list.isEmpty()) {
        d = null
    } else {
        var d2: Double? = null
        for (value in list) {
            val doubleValue = (value as Number?)?.toDouble() ?: continue
            if (!doubleValue.isNaN() && !doubleValue.isInfinite() && (d2 == null || doubleValue < d2)) {
                d2 = doubleValue
            }
        }
        d = d2
    }
    if (d != null) {
        return Math.round(d).toInt()
    }
    return 0
}

/**
 * 150 gives 100, -3 gives 0 and 42.5 gives 43; NaN passes through both bounds and rounds to 0.
 */
fun clampPercent(d: Double): Int {
    return Math.round(Math.max(0.0, Math.min(100.0, d))).toInt()
}

fun getDataStoreFile(context: Context, name: String): File {
    return File(context.applicationContext.filesDir, "datastore/".plus(name))
}

/**
 * Stops at the second finite number without scanning the rest.
 */
fun hasAtLeastTwoValid(list: ArrayList<*>?): Boolean {
    if (list != null) {
        var count = 0
        for (value in list) {
            val doubleValue = (value as Number?)?.toDouble() ?: continue
            if (!doubleValue.isNaN() && !doubleValue.isInfinite()) {
                count++
                if (count >= 2) {
                    return true
                }
            }
        }
    }
    return false
}

fun isLargeFontScale(context: Context): Boolean {
    return context.resources.configuration.fontScale >= 1.3f
}

// True when str is str2 wrapped in one outer pair of parentheses (surrounding whitespace ignored).
fun matchesPattern(str: String, str2: String?): Boolean {
    if (str == str2) {
        return true
    }
    // "( a )" matches "a", but "(a)(b)" fails because the first group closes before the last
    // character.
    if (str.length == 0) {
        return false
    }
    var i = 0
    var depth = 0
    while (i < str.length) {
        val c = str[i]
        if (i == 0 && c != '(') {
            return false
        }
        if (c == '(') {
            depth++
        } else if (c == ')') {
            depth--
            if (depth == 0 && i != str.length - 1) {
                return false
            }
        }
        i++
    }
    if (depth == 0) {
        return TextTrimming.trim(str.substring(1, str.length - 1)).toString() == str2
    }
    return false
}

/**
 * Equal values pass, since toIndex is an exclusive end.
 */
fun checkToIndex(i: Int, i2: Int) {
    if (i <= i2) {
        return
    }
    RangeChecks.failRange("toIndex (", i, ") is greater than size (", i2)
}

/**
 * As signed bytes, UTF-8 continuation bytes 0x80..0xBF are -128..-65, so anything greater is not a
 * continuation byte.
 */
fun isStartByte(b: Byte): Boolean {
    return b > -65
}

/**
 * SQLite changes() reports the rows affected by the most recent modifying statement on this
 * connection; the statement is closed on both paths.
 */
fun countChanges(connection: DatabaseConnection): Int {
    val statement = connection.prepare("SELECT changes()")
    val changes = try {
        statement.step()
        statement.getLong(0)
    } catch (e: Throwable) {
        Closing.closeFinally(statement, e)
        throw e
    }
    Closing.closeFinally(statement, null)
    return changes.toInt()
}

suspend fun invokeWithCause(
    receiver: FlowReceiver,
    action: suspend FlowReceiver.(Throwable?) -> Unit,
    cause: Throwable?
) {
    try {
        action.invoke(receiver, cause)
    } catch (e: Throwable) {
        // Throwable.addSuppressed rejects the exception itself, so the same instance is never
        // attached.
        if (cause != null && cause !== e) {
            SupportUtils.addSuppressed(e, cause)
        }
        throw e
    }
}

/**
 * ["a", "b"] is joined as "\na,\nb\n" before formatting, then "}," is appended; an empty
 * collection gives " }".
 */
fun joinEntries(collection: Collection<*>): String {
    if (!collection.isEmpty()) {
        return TextFormatting.format(collection.joinToString(",\n", "\n", "\n")).plus("},")
    }
    return " }"
}

/**
 * Loads once per process under lock. The first version passed is fixed, and any later call with
 * another version throws. The version is recorded before loading, so after a failed load only the
 * same version can retry.
 */
fun getHttpFlags2(context: Context, version: String, flag: Boolean): HttpFlagsResult? {
    synchronized(lock) {
        val previousVersion = cachedVersion
        if (previousVersion != null && version != previousVersion) {
            throw IllegalStateException("getHttpFlags() called multiple times with different versions")
        }
        val flags = cachedFlags
        if (flags == null) {
            cachedVersion = version
            Tracing.beginSection("HttpFlagsLoader#getHttpFlags loading flags")
            val loaded = try {
                // Apps can opt out through this manifest meta-data entry, which defaults to
                // reading the provider's flags; otherwise an empty default message is used.
                val providedFlags = if (!AppMetadata.load(context).getBoolean("android.net.http.ReadHttpFlags", true)) {
                    null
                } else {
                    loadFlagsFromProvider(context)
                }
                val httpFlags = providedFlags
                    ?: (HttpFlags.defaultInstance.createBuilder() as HttpFlagsBuilder).build() as HttpFlags
                context.packageName
                val result = HttpFlagsResult.create(httpFlags, version, flag)
                cachedFlags = result
                if (Collections.unmodifiableMap(result.flags as HashMap<String, Any?>)["Cronet_log_me"] != null) {
                    throw ClassCastException()
                }
                cachedFlags
            } catch (e: Throwable) {
                // The trace section is ended on the failure path too, and an error while ending it
                // is attached to the original exception.
                try {
                    Trace.endSection()
                } catch (e1: Throwable) {
                    e.addSuppressed(e1)
                }
                throw e
            }
            Trace.endSection()
            return loaded
        }
        return flags
    }
}

fun getThemedColorStateList(context: Context, attributes: TintAttributes, i: Int): ColorStateList? {
    val typedArray = attributes.typedArray as TypedArray
    if (typedArray.hasValue(i)) {
        val resourceId = typedArray.getResourceId(i, 0)
        if (resourceId != 0) {
            val colorStateList = SupportUtils.getColorStateList(context, resourceId)
            if (colorStateList != null) {
                return colorStateList
            }
        }
    }
    return attributes.getColorStateList(i)
}

fun getColorStateListCompat(context: Context, typedArray: TypedArray, i: Int): ColorStateList? {
    if (typedArray.hasValue(i)) {
        val resourceId = typedArray.getResourceId(i, 0)
        if (resourceId != 0) {
            val colorStateList = SupportUtils.getColorStateList(context, resourceId)
            if (colorStateList != null) {
                return colorStateList
            }
        }
    }
    return typedArray.getColorStateList(i)
}

fun getDimensionPixelSizeCompat(context: Context, typedArray: TypedArray, i: Int, i2: Int): Int {
    val typedValue = TypedValue()
    // A theme attribute reference is resolved against the context's theme
    if (typedArray.getValue(i, typedValue) && typedValue.type == 2) {
        val themedArray = context.getTheme().obtainStyledAttributes(intArrayOf(typedValue.data))
        val dimensionPixelSize = themedArray.getDimensionPixelSize(0, i2)
        themedArray.recycle()
        return dimensionPixelSize
    }
    return typedArray.getDimensionPixelSize(i, i2)
}

fun getDrawableCompat(context: Context, typedArray: TypedArray, i: Int): Drawable? {
    if (typedArray.hasValue(i)) {
        val resourceId = typedArray.getResourceId(i, 0)
        if (resourceId != 0) {
            val drawable = DrawableLoader.getDrawable(context, resourceId)
            if (drawable != null) {
                return drawable
            }
        }
    }
    return typedArray.getDrawable(i)
}

/**
 * Any RuntimeException, including an unreadable flags file, results in null rather than a failure.
 */
fun loadFlagsFromProvider(context: Context): HttpFlags? {
    try {
        Tracing.beginSection("HttpFlagsLoader#getProviderApplicationInfo")
        val applicationInfo: ApplicationInfo? = try {
            val resolveInfo: ResolveInfo? = context.getPackageManager()
                .resolveService(Intent("android.net.http.FLAGS_FILE_PROVIDER"), 1048576)
            if (resolveInfo == null) null else resolveInfo.serviceInfo.applicationInfo
        } catch (e: Throwable) {
            try {
                Trace.endSection()
            } catch (e1: Throwable) {
                e.addSuppressed(e1)
            }
            throw e
        }
        Trace.endSection()
        if (applicationInfo != null) {
            // The flags live at <provider device-protected data dir>/app_httpflags/flags.binarypb.
            val file = File(File(File(applicationInfo.deviceProtectedDataDir), "app_httpflags"), "flags.binarypb")
            file.absolutePath
            val httpFlags = loadFlagsFile(file)
            if (httpFlags != null) {
                httpFlags.toString()
                return httpFlags
            }
        }
    } catch (e: RuntimeException) {
        // A provider that cannot be read is treated as having no flags
    }
    return null
}

/**
 * The file holds one length-delimited HttpFlags message. A missing file gives null, and other read
 * errors are rethrown as RuntimeException.
 */
fun loadFlagsFile(file: File): HttpFlags? {
    Tracing.beginSection("HttpFlagsLoader#loadFlagsFile")
    val httpFlags: HttpFlags? = try {
        try {
            FileInputStream(file).use { stream ->
                GeneratedMessageLite.parseDelimitedFrom(HttpFlags.defaultInstance, stream)
            }
        } catch (e: FileNotFoundException) {
            file.path
            null
        } catch (e: IOException) {
            throw RuntimeException("Unable to read HTTP flags file", e)
        }
    } catch (e: Throwable) {
        try {
            Trace.endSection()
        } catch (e1: Throwable) {
            e.addSuppressed(e1)
        }
        throw e
    }
    Trace.endSection()
    return httpFlags
}

// Exact base-2 logarithm; values that are not powers of two are rejected.
fun ceilLog2(i: Int): Int {
    val mode = RoundingMode.UNNECESSARY
    if (i > 0) {
        when (mode) {
            RoundingMode.UNNECESSARY -> {
                if (!(i > 0 && ((i - 1) and i) == 0)) {
                    throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                }
            }
            RoundingMode.DOWN, RoundingMode.FLOOR -> {
            }
            RoundingMode.UP, RoundingMode.CEILING -> {
                return 32 - Integer.numberOfLeadingZeros(i - 1)
            }
            RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                val leadingZeros = Integer.numberOfLeadingZeros(i)
                return 31 - leadingZeros + (((-1257966797 ushr leadingZeros) - i) ushr 31)
            }
            else -> throw AssertionError()
        }
        return 31 - Integer.numberOfLeadingZeros(i)
    }
    Failures.invalidArgument(MessageText.surround(i, "x (", ") must be > 0"))
    return 0
}

/**
 * Rounds the quotient toward positive infinity: 7 / 2 has quotient 3 and remainder 1 and gives 4.
 * -7 / 2 truncates to -3 with remainder -1, and stays -3.
 */
fun divideCeiling(dividend: Int, divisor: Int): Int {
    val mode = RoundingMode.CEILING
    if (divisor == 0) {
        throw ArithmeticException("/ by zero")
    }
    val quotient = dividend / divisor
    val remainder = dividend - divisor * quotient
    if (remainder == 0) {
        return quotient
    }
    // 1 when the exact quotient is positive, -1 when it is negative
    val signum = ((dividend xor divisor) shr 31) or 1
    val increment = when (mode) {
        RoundingMode.UNNECESSARY -> {
            if (remainder != 0) {
                throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
            }
            false
        }
        RoundingMode.DOWN -> false
        RoundingMode.FLOOR -> signum < 0
        RoundingMode.UP -> true
        RoundingMode.CEILING -> signum > 0
        RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
            val absRemainder = Math.abs(remainder)
            val comparison = absRemainder - (Math.abs(divisor) - absRemainder)
            comparison > 0
        }
        else -> throw AssertionError()
    }
    return if (increment) quotient + signum else quotient
}
