/*
 * Holds stateless numeric and Android helpers: statistics over lists of numbers, percent clamping,
 * a datastore file path, a font-scale check, a byte test and ceiling division. The nullable-list
 * helpers skip null entries, ignore NaN and infinite values, and return 0 or false when nothing
 * valid remains. A non-Number element in those lists throws ClassCastException. cachedVersion and
 * lock are top-level state that none of these functions reads.
 */
@file:JvmName("HttpFlagsUtils")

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

@JvmField
var cachedVersion: String? = null

@JvmField
val lock = Any()

/**
 * Computes the population deviation around the caller-supplied mean d, dividing by n rather than
 * n-1. For example, [1, 3] with d = 2 gives sqrt(2 / 2) = 1.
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
 * Only finite values are counted, so [1.0, NaN, 2.0] averages 3.0 over a count of 2, which gives
 * 1.5, and rounding gives 2.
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
    // Math.round rounds halves toward positive infinity, so 2.5 becomes 3 and -2.5 becomes -2.
    return Math.round(d).toInt()
}

fun roundedMax(list: ArrayList<*>?): Int {
    val d: Double?
    if (list == null || list.isEmpty()) {
        d = null
    } else {
        var d2: Double? = null
        for (value in list) {
            val doubleValue = (value as Number?)?.toDouble() ?: continue
            // The best value starts as null, so a list with no finite entries ends with null and
            // returns 0 instead of a sentinel.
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

fun clampPercent(d: Double): Int {
    // Out-of-range input is clamped first, so 150.0 gives 100 and -3.0 gives 0. NaN passes through
    // min and max unchanged, and Math.round turns it into 0.
    return Math.round(Math.max(0.0, Math.min(100.0, d))).toInt()
}

fun getDataStoreFile(context: Context, name: String): File {
    // Resolves to filesDir/datastore/<name>. The name is appended as is, so a name containing
    // slashes points into a subdirectory.
    return File(context.applicationContext.filesDir, "datastore/".plus(name))
}

/**
 * Returns as soon as the second finite number is seen, without scanning the rest of the list.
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
    // The threshold is inclusive, so a font scale of exactly 1.3 counts as large.
    return context.resources.configuration.fontScale >= 1.3f
}

fun isStartByte(b: Byte): Boolean {
    // Byte is signed, so this is true for every value except -128..-65 (0x80..0xBF), the UTF-8
    // continuation range.
    return b > -65
}

/**
 * Divides rounding toward positive infinity. The mode is fixed to CEILING, so only that branch of
 * the when below is ever taken.
 */
fun divideCeiling(dividend: Int, divisor: Int): Int {
    val mode = RoundingMode.CEILING
    if (divisor == 0) {
        throw ArithmeticException("/ by zero")
    }
    // Int division truncates toward zero, so the remainder keeps the sign of the dividend.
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
        // For example, 7 / 2 gives quotient 3, remainder 1 and signum 1, so the result is 4. For
        // -7 / 2, the quotient is -3 and signum is -1, so there is no increment and the result is
        // -3.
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
