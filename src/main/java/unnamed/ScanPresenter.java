/*
 * Routes many unrelated callbacks through one class by reinterpreting two shared fields, the
 * object hitem and the flag firstItem, according to the type each method casts hitem to. Depending
 * on the method, hitem is a ScanActivity for the scan screen callbacks, a StringBuilder or s8
 * buffer for text output, a vv2 host for menu open and close, a Context for the deep-link factory,
 * or a g44 state for the interpreter. Each constructor fills the pair for one of these uses, and a
 * method called on an instance built for another use fails with ClassCastException. For the
 * interpreter, initTable fills the g44 stack once (firstItem records that), then runFrom rewinds
 * the reader, checks three header words, switches to a keyed reader, seeks, and steps stored
 * functions until the scheduler queue is empty, returning the topmost entry.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzkw;
import com.google.android.gms.internal.playcore_hsdp.zzg;
import com.google.android.play.core.hsdp.service.HsdpDeepLinkServiceFactory;
import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.main.app.check.ScanActivity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Optional;
import java.util.function.Function;

import ads_mobile_sdk.a44;
import ads_mobile_sdk.b44;
import ads_mobile_sdk.e44;
import ads_mobile_sdk.g44;
import ads_mobile_sdk.i34;
import ads_mobile_sdk.i44;
import ads_mobile_sdk.j34;
import ads_mobile_sdk.k34;
import ads_mobile_sdk.ky3;
import ads_mobile_sdk.l44;
import ads_mobile_sdk.lp1;
import ads_mobile_sdk.m34;
import ads_mobile_sdk.my3;
import ads_mobile_sdk.n34;
import ads_mobile_sdk.q34;
import ads_mobile_sdk.s34;
import ads_mobile_sdk.t34;
import ads_mobile_sdk.u34;
import ads_mobile_sdk.ub;
import ads_mobile_sdk.v34;
import ads_mobile_sdk.wu2;
import ads_mobile_sdk.x34;
import ads_mobile_sdk.y34;

public class ScanPresenter implements IntAppender, MenuCloseListener, to1, zzg {
    /**
     * Target of every method, cast on each call to the type that method expects; set by the
     * constructors and never reassigned elsewhere in this class.
     */
    public Object hitem;
    /**
     * Meaning depends on the use: the first value not yet appended in appendInt, the reentrancy
     * guard in b, the table already built in run and initTable, skipping the interstitial in
     * showResult, and dropping the request in sendRequest.
     */
    public boolean firstItem;

    /**
     * Builds a fresh interpreter state: g44 over a new uc2 stack and a u34 reader around sd3(5),
     * with firstItem false so the first run or runFrom fills the table.
     */
    public ScanPresenter() {
        int[] seeds = {};
        int check = seeds[7] % seeds[8];
        hitem = new g44(new uc2(), new u34(new sd3(5)));
        firstItem = false;
    }

    /**
     * Writes a little-endian header: a 2-byte version computed through l64.e, then the 4-byte word
     * 1182321202, which run checks as the code word. The allocated capacity must be at least 6
     * bytes or putInt throws BufferOverflowException; the backing array is returned whole,
     * including any unused trailing bytes.
     */
    public static byte[] buildHeader() {
        short version = (short) (l64.e(~1529195746 & 0x70a0790 | 0x330b0e, 0x5b25ace2 & 0x27280493 | 0x30f56b4f,
                1125361885, 184839124) ^ 1037127828 % 1034949299);
        int[] seeds = {};
        int seed0 = seeds[0];
        int seed1 = seeds[1];
        int seed2 = seeds[2];
        int seed3 = seeds[3];
        int seed4 = seeds[4];
        int seed5 = seeds[5];
        int seed6 = seeds[6];
        int seed7 = seeds[7];
        int seed8 = seeds[8];
        ByteBuffer content = ByteBuffer.allocate(
                l64.e(seed1 & ~seed0 | seed2, seed0 & seed3 | seed4, seed5, seed6) ^ seed7 % seed8);
        // In little-endian order the short occupies the first two bytes, so a 4-byte little-endian
        // read from the start puts it in the low 16 bits, the half that run and checkStatus take
        // as the version.
        content.order(ByteOrder.LITTLE_ENDIAN);
        content.putShort(version);
        content.putInt(1182321202);
        return content.array();
    }

    /**
     * Stores both fields as given; used where the flag matters, for example a ScanActivity whose
     * flag decides in showResult whether the interstitial is tried.
     */
    public ScanPresenter(Object source, boolean first) {
        hitem = source;
        firstItem = first;
    }

    /**
     * The byte argument only selects this overload and is not stored; firstItem keeps its default
     * false.
     */
    public ScanPresenter(Object source, byte second) {
        hitem = source;
    }

    /**
     * Holds a String in hitem; none of the methods shown cast hitem to String.
     */
    public ScanPresenter(boolean first, String second) {
        firstItem = first;
        hitem = second;
    }

    /**
     * Delegates to the byte overload so the h21 is stored, then sets the flag, which
     * isTextDirectionSafe returns through isReady when no strong character decides the direction.
     */
    public ScanPresenter(h21 source, boolean first) {
        this(source, (byte) 0);
        firstItem = first;
    }

    /**
     * firstItem starts true, so for appendInt the first value is written without the separator.
     */
    public ScanPresenter(Object source) {
        hitem = source;
        firstItem = true;
    }

    /**
     * The int argument is ignored; hitem stays null and firstItem false.
     */
    public ScanPresenter(int third) {
    }

    @Override
    public void setStatus(String errorMessage) {
        ScanActivity scanActivity = (ScanActivity) hitem;
        scanActivity.cleaningAppText.setText(errorMessage);
    }

    @Override
    public void appendInt(y32 source, int value) {
        StringBuilder stringBuilder = (StringBuilder) hitem;
        if (!firstItem) {
            stringBuilder.append("");
        } else {
            firstItem = false;
        }
        stringBuilder.append(value);
    }

    /**
     * chunklist.d is called with the current end b and the number of chars about to be written,
     * and the array is then read again from chunklist.c rather than kept from before. The char
     * goes at b and b advances by one.
     */
    public void appendChar(char value) {
        s8 chunklist = (s8) hitem;
        chunklist.d(chunklist.b, 1);
        ((char[]) chunklist.c)[chunklist.b++] = value;
    }

    /**
     * Writes the string wrapped in double quotes into the s8 char buffer. A fast path copies the
     * whole string and only scans it. At the first char that xp2.b flags, the rest is written
     * again char by char with escapes applied.
     */
    public void appendQuoted(String unquoted2) {
        // Forces a NullPointerException on null input before anything is reserved or written.
        unquoted2.getClass();

        s8 chunklist = (s8) hitem;
        // Reserves the string length plus two quotes, which is exactly what the fast path writes;
        // the escape path reserves more as it goes.
        chunklist.d(chunklist.b, unquoted2.length() + 2);
        char[] chars = (char[]) chunklist.c;
        // chunklist.b still points at the opening quote here and is only moved once the closing
        // quote is placed, so a partial write never advances the buffer's end.
        int off = chunklist.b;
        chars[off++] = '"';

        int unquotedLen = unquoted2.length();
        int curOff = off;
        int endOff = off + unquotedLen;

        // The copy is done first so that the fast path needs no further writes beyond the closing
        // quote.
        unquoted2.getChars(0, unquotedLen, chars, off);
        for (; curOff < endOff; curOff++) {
            char currentChar = chars[curOff];
            // xp2.b is indexed by char code; chars at or beyond its length never need escaping. A
            // table value of 0 means copy as is, 1 means substitute the string xp2.a[c], and any
            // other value means a backslash followed by that value as a char.
            if (currentChar < xp2.b.length && xp2.b[currentChar] != 0) {
                // An escape is needed: rewrite the rest of the string from this position
                for (int i = curOff - off; i < unquotedLen; i++) {
                    // Two chars are reserved before every char, enough for a backslash pair. After
                    // each reserve the array is fetched again from chunklist.c.
                    chunklist.d(curOff, 2);
                    char unquotedChar = unquoted2.charAt(i);
                    if (unquotedChar < xp2.b.length) {
                        byte escaped = xp2.b[unquotedChar];
                        if (escaped != 0) {
                            if (escaped == 1) {
                                String escapedChar = xp2.a[unquotedChar];
                                escapedChar.getClass();
                                // Substituted strings can be longer than two chars, so their full
                                // length is reserved before the copy.
                                chunklist.d(curOff, escapedChar.length());
                                char[] array = (char[]) chunklist.c;
                                escapedChar.getChars(0, escapedChar.length(), array, curOff);
                                // In both escape branches b follows curOff; for plainly copied
                                // chars only curOff moves, and b is set for good after the closing
                                // quote.
                                curOff = chunklist.b = escapedChar.length() + curOff;
                            } else {
                                char[] array = (char[]) chunklist.c;
                                array[curOff] = '\\';
                                // Two-char escape: a backslash, then the table byte used as the
                                // escape letter.
                                array[curOff + 1] = (char) escaped;
                                curOff += 2;
                                chunklist.b = curOff;
                            }
                        } else {
                            char[] array = (char[]) chunklist.c;
                            array[curOff++] = unquotedChar;
                        }
                    } else {
                        char[] array = (char[]) chunklist.c;
                        array[curOff++] = unquotedChar;
                    }
                }
                // Reserves one char for the closing quote at curOff; b ends one past it.
                chunklist.d(curOff, 1);
                ((char[]) chunklist.c)[curOff] = '"';
                chunklist.b = curOff + 1;
                return;
            }
        }
        // Fast path: endOff is off plus the length, which is the last of the length + 2 reserved
        // slots.
        chars[endOff] = '"';
        chunklist.b = endOff + 1;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Reads the next int from the state's reader and splits it into two 16-bit halves, each
     * sign-extended by the shift pair. The low half must be -14426 (for example, 0xC7A6
     * sign-extends to -14426) and the high half must be 5. A read failure or either mismatch
     * throws lp1.
     */
    public void checkStatus() throws lp1 {
        int mask = l64.e(1393976626, 1274658619, 1944425977, 41268864) ^ 0x2da0bb0b;
        int status;

        try {
            status = ((g44) hitem).c.c();
        } catch (t34 e) {
            // A failed read is wrapped with its t34 cause kept, so callers see only lp1.
            throw new lp1(n34.a(""), e);
        }

        int majorVersion = (status & mask) << 16 >> 16;
        // The high half is shifted down first and then masked and sign-extended in the same way as
        // the low half.
        int minorVersion = (status >> 16 & mask) << 16 >> 16;

        // The low half is checked first, so when both halves are wrong, only the low-half message
        // is reported.
        if (majorVersion != -14426) {
            Object[] args = {(short) majorVersion};
            String log = String.format(n34.a(""), args);
            throw new lp1(n34.a("").concat(log));
        }

        if (minorVersion != 5) {
            Object[] args = {(short) minorVersion};
            String log = String.format(n34.a(""), args);
            throw new lp1(n34.a("").concat(log));
        }
    }

    /**
     * Reads the next int, the word after the one checkStatus consumes when called in that order,
     * and requires it to equal a value computed through l64.e; otherwise lp1 carries the value
     * that was read.
     */
    public void checkCode() throws lp1 {
        int[] seeds = {};
        int seed0 = seeds[0];
        int seed1 = seeds[1];
        int seed2 = seeds[2];
        int seed3 = seeds[3];
        int seed4 = seeds[4];
        int seed5 = seeds[5];
        int seed6 = seeds[6];
        int seed7 = seeds[7];
        int seed8 = seeds[8];
        int expectedCode = l64.e(seed1 & ~seed0 | seed2, seed0 & seed3 | seed4, seed5, seed6) ^ seed7 % seed8;
        int code;
        try {
            code = ((g44) hitem).c.c();
        } catch (t34 e) {
            throw new lp1(n34.a(""), e);
        }
        if (code != expectedCode) {
            Object[] args = {code};
            String log = String.format(n34.a(""), args);
            throw new lp1(n34.a("").concat(log));
        }
    }

    /**
     * Reads the next int through the current reader, then replaces chunklist.c with an ld over an
     * s8 keyed by that int, so every later read goes through the new reader. It must follow
     * checkStatus and checkCode so that the key is the third header word. A read failure becomes
     * my3 with ky3.e.
     */
    public void reset() throws my3 {
        try {
            u34 chunklist = ((g44) hitem).c;
            chunklist.c = new ld(new s8(xo3.a, chunklist.c()));
        } catch (t34 e) {
            throw new my3(ky3.e, e);
        }
    }

    public void clearReady() {
        firstItem = false;
    }

    public boolean isReady() {
        return firstItem;
    }

    /**
     * Decides from the first count chars whether the text starts right-to-left. State 2 means
     * undecided, and the loop stops at the first strong char: LEFT_TO_RIGHT and the LRE/LRO
     * embeddings (0, 14, 15) give false, and RIGHT_TO_LEFT, RIGHT_TO_LEFT_ARABIC and RLE/RLO (1,
     * 2, 16, 17) give true. With no strong char, the flag is returned. For example, in "123abc"
     * the digits leave the state at 2 and 'a' gives false.
     */
    public boolean isTextDirectionSafe(CharSequence charSequence, int count) {
        // count must be between 0 and the length; null text or an out-of-range count calls gd2.c()
        // and returns false.
        if (charSequence != null && count >= 0 && charSequence.length() - count >= 0) {
            // Without an h21 the text is not scanned and only the flag decides.
            if (((h21) hitem) == null) {
                return isReady();
            }
            int state = 2;
            for (int start = 0; start < count && state == 2; start++) {
                byte directionality = Character.getDirectionality(charSequence.charAt(start));
                ScanPresenter heuristic = ut2.a;
                switch (directionality) {
                    case 0:
                    case 14:
                    case 15:
                        state = 1;
                        break;
                    case 1:
                    case 2:
                    case 16:
                    case 17:
                        state = 0;
                        break;
                    default:
                        state = 2;
                        break;
                }
            }
            if (state != 0) {
                return state != 1 ? isReady() : false;
            }
            return true;
        }
        gd2.c();
        return false;
    }

    @Override
    public void showResult(String storage, String ram, ScanResult result) {
        ScanActivity activity = (ScanActivity) hitem;

        activity.isScanning = false;
        activity.analyseContainer.setVisibility(View.GONE);
        activity.rootLayout.setBackgroundColor(Color.TRANSPARENT);

        if (activity.visualEffects != null) {
            activity.visualEffects.stopAnimators();
        }

        if (activity.isFinishing()) {
            return;
        }

        activity.freeMemoryText.setText(ram);
        activity.pingText.setText(storage);

        ScanActivity.setTextOrPlaceholder(activity.deviceText, result.device);
        ScanActivity.setTextOrPlaceholder(activity.systemText, result.system);
        ScanActivity.setTextOrPlaceholder(activity.displayText, result.display);
        ScanActivity.setTextOrPlaceholder(activity.cpuText, result.cpu);
        ScanActivity.setTextOrPlaceholder(activity.thermalText, result.thermal);
        ScanActivity.setTextOrPlaceholder(activity.powerText, result.power);
        ScanActivity.setTextOrPlaceholder(activity.memoryText, result.memory);
        ScanActivity.setTextOrPlaceholder(activity.storageText, result.storage);
        ScanActivity.setTextOrPlaceholder(activity.networkText, result.network);
        ScanActivity.setTextOrPlaceholder(activity.dnsText, result.dns);
        ScanActivity.setTextOrPlaceholder(activity.stabilityText, result.stability);
        ScanActivity.setTextOrPlaceholder(activity.hudText, result.hud);
        ScanActivity.setTextOrPlaceholder(activity.notificationText, result.notification);

        activity.boostScreenLayout.setVisibility(View.GONE);
        // Set before the ad decision, whichever branch runs below.
        activity.adLoaded = true;

        // With the flag false, the interstitial is shown only if it exists, reports ready and the
        // activity is active, and the success layout is not made visible in that branch.
        // Otherwise, or with the flag true, the success layout is shown; an analytics event is
        // logged only in the flag-false branches.
        if (!firstItem) {
            if (activity.interstitialAd != null && activity.interstitialAd.isAdReady() && activity.isActive) {
                Analytics.logEvent("", "", "");

                activity.interstitialAd.showAd(activity);
            } else {
                activity.successLayout.setVisibility(View.VISIBLE);
                Analytics.logEvent("", "", "");
            }
        } else {
            activity.successLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With the flag set, the request is not sent and only a log call is made. Otherwise it is
     * wrapped in a cl with k12.DEFAULT and handed to the ac0 with gd2(29). Any Throwable from that
     * call is caught and logged, so no failure reaches the caller.
     */
    public void sendRequest(zzkw request) {
        if (firstItem) {
            zzc.zzn("", "");
            return;
        }

        try {
            ((ac0) hitem).h(new cl(request, k12.DEFAULT, null), new gd2(29));
        } catch (Throwable throwable) {
            zzc.zzn("", "");
        }
    }

    @Override
    public boolean u(bo1 menu) {
        ((vv2) hitem).j.onMenuOpened(108, menu);
        return true;
    }

    @Override
    public void b(bo1 menu, boolean closing) {
        vv2 host = (vv2) hitem;
        if (firstItem) {
            return;
        }
        firstItem = true;
        ActionMenuView menuView = host.i.a.a;
        if (menuView != null) {
            s2 presenter = menuView.t;
            if (presenter != null) {
                presenter.e();
                oo1 popup = presenter.t;
                // The popup is dismissed only if it exists and b() reports true; otherwise only
                // presenter.e() runs.
                if (popup != null && popup.b()) {
                    popup.j.dismiss();
                }
            }
        }
        host.j.onPanelClosed(108, menu);
        firstItem = false;
    }

    @Override
    public void onStart() {
        ScanActivity scanActivity = (ScanActivity) hitem;
        scanActivity.boostScreenLayout.setVisibility(View.VISIBLE);
        scanActivity.isScanning = true;
        scanActivity.cleaningAppText.setSingleLine(true);
        scanActivity.cleaningAppText.setMaxLines(1);
        scanActivity.cleaningAppText.setEllipsize(TextUtils.TruncateAt.END);
        scanActivity.cleaningAppText.setText(R.string.analyze_progress_device_check);
        if (scanActivity.visualEffects != null) {
            scanActivity.visualEffects.start();
        }
    }

    @Override
    public Object zza() {
        return HsdpDeepLinkServiceFactory._lambda$createInternal$0((Context) hitem, firstItem);
    }

    /**
     * Runs the stored program from offset 96 with the given input. It builds the function table
     * itself when the flag is clear, checks the three header words inline against fixed constants,
     * switches to the keyed reader, and then runs the same step loop as runFrom. Numeric table
     * values here come from ve3.c, and padding runs up to a computed slotCount.
     */
    public Object run(Optional optional) throws lp1, my3 {
        g44 state = (g44) hitem;
        ub scheduler = state.b;
        uc2 stack = state.a;
        u34 chunklist = state.c;
        // The result of l64.e is only used to derive slotCount, the exclusive upper bound of the
        // null padding below.
        int seed = l64.e(616386615, 1609881029, -1418081056, 652996966);

        try {
            if (false) {
                throw (b44) null;
            }
            if (false) {
                throw (x34) null;
            }
            int slotCount = seed ^ 0x244e05;
            // The table is filled at most once per instance; the flag is set only after every
            // lookup and push has succeeded.
            if (!firstItem) {
                String errorPrefix = n34.a("");
                try {
                    if (false) {
                        throw (b44) null;
                    }
                    HashMap idMap = qh3.a;
                    q61 builder = r61.a();
                    builder.c(q34.a, l44.a(j34.s));
                    builder.c(q34.b, ve3.c(0L));
                    builder.c(q34.c, ve3.c(1L));
                    builder.c(q34.d, ve3.c(2L));
                    builder.c(q34.e, ve3.c(3L));
                    builder.c(q34.f, ve3.c(4L));
                    builder.c(q34.g, ve3.c(7L));
                    builder.c(q34.h, ve3.c(-1L));
                    builder.c(q34.i, ve3.c(-2L));
                    builder.c(q34.j, l44.a(i34.b));
                    builder.c(q34.k, l44.a(i34.d));
                    builder.c(q34.l, l44.a(i34.j));
                    builder.c(q34.m, l44.a(i34.k));
                    builder.c(q34.n, l44.a(i34.n));
                    builder.c(q34.o, l44.a(j34.n));
                    builder.c(q34.p, l44.a(i34.f));
                    builder.c(q34.q, l44.a(i34.g));
                    builder.c(q34.r, l44.a(i34.h));
                    builder.c(q34.s, l44.a(i34.i));
                    builder.c(q34.t, l44.a(j34.h));
                    builder.c(q34.u, l44.a(j34.j));
                    builder.c(q34.w, l44.a(i34.o));
                    builder.c(q34.x, l44.a(i34.p));
                    builder.c(q34.y, l44.a(i34.s));
                    builder.c(q34.z, l44.a(i34.t));
                    builder.c(q34.A, l44.a(i34.u));
                    builder.c(q34.B, l44.a(i34.v));
                    builder.c(q34.C, l44.a(j34.b));
                    builder.c(q34.D, l44.a(j34.d));
                    builder.c(q34.E, l44.a(j34.e));
                    builder.c(q34.F, l44.a(j34.f));
                    builder.c(q34.G, l44.a(j34.k));
                    builder.c(q34.H, l44.a(j34.l));
                    builder.c(q34.I, l44.a(j34.p));
                    builder.c(q34.J, l44.a(j34.q));
                    builder.c(q34.K, l44.a(j34.u));
                    builder.c(q34.L, l44.a(j34.v));
                    builder.c(q34.M, l44.a(m34.b));
                    builder.c(q34.N, l44.a(m34.d));
                    builder.c(q34.U, l44.a(m34.e));
                    builder.c(q34.O, l44.a(m34.j));
                    builder.c(q34.P, l44.a(m34.k));
                    builder.c(q34.Q, l44.a(m34.n));
                    builder.c(q34.R, l44.a(m34.q));
                    builder.c(q34.S, l44.a(i34.q));
                    builder.c(q34.T, l44.a(m34.l));
                    builder.c(q34.V, l44.a(i34.l));
                    builder.c(q34.W, l44.a(m34.g));
                    builder.c(q34.X, l44.a(m34.h));
                    builder.c(q34.v, l44.a(j34.i));
                    builder.c(q34.Y, l44.a(m34.p));
                    builder.c(q34.Z, l44.a(j34.m));
                    builder.c(q34.a0, l44.a(m34.o));
                    builder.c(q34.b0, l44.a(j34.c));
                    builder.c(q34.c0, l44.a(m34.c));
                    builder.c(q34.d0, l44.a(i34.r));
                    builder.c(q34.e0, l44.a(m34.m));
                    builder.c(q34.f0, l44.a(i34.e));
                    builder.c(q34.g0, l44.a(m34.f));
                    builder.c(q34.h0, l44.a(j34.t));
                    builder.c(q34.i0, l44.a(i34.c));
                    builder.c(q34.j0, l44.a(m34.i));
                    builder.c(q34.k0, l44.a(j34.o));
                    builder.c(q34.l0, l44.a(i34.m));
                    builder.c(q34.m0, l44.a(j34.r));
                    builder.c(q34.n0, l44.a(j34.g));
                    y92 table = builder.b();
                    // Ids -1 down to -82 (82 lookups) are mapped through qh3.a to q34 keys, and
                    // the table entries are pushed in that order. An unmapped id throws e44 with
                    // the prefix and id. For example, id -82 sizes the builder at 3 + 36 = 39
                    // chars, which is only a capacity hint.
                    for (long id = -1L; id >= -82L; id += -1L) {
                        q34 key = (q34) idMap.get(id);
                        if (key == null) {
                            int capacity = String.valueOf(id).length() + 36;
                            String message = new StringBuilder(capacity).append(errorPrefix).append(id).toString();
                            throw new e44(message);
                        }
                        stack.a((l44) table.get(key));
                    }
                    // Pads with null entries from 82 up to slotCount; when slotCount is 82 or
                    // less, nothing is added.
                    for (int slot = 82; slot < slotCount; slot++) {
                        stack.a(l44.a((Object) null));
                    }
                } catch (b44 ex) {
                    throw new my3(ky3.b, ex);
                }
                firstItem = true;
            }
            try {
                if (false) {
                    throw (s34) null;
                }
                if (false) {
                    throw (t34) null;
                }
                // Rewinds to position 0 to read the header; s34 or t34 there is turned into an
                // AssertionError rather than a checked failure.
                chunklist.a(0L);
            } catch (s34 | t34 ex) {
                throw new AssertionError(n34.a(""), ex);
            }
            // The header is read through a ve3(2) reader; the keyed reader is installed only after
            // the three header words are read.
            chunklist.c = new ve3(2);
            String magicMessage = n34.a("");
            String versionMessage = n34.a("");
            int header;
            try {
                header = chunklist.c();
            } catch (t34 ex) {
                throw new lp1(n34.a(""), ex);
            }
            // Same split as checkStatus with an explicit 0xffff mask: low half -14426 and high
            // half 5, in that order.
            int shortVersion = (header & 0xffff) << 16 >> 16;
            int patchVersion = (header >> 16 & 0xffff) << 16 >> 16;
            if (shortVersion != -14426) {
                throw new lp1(magicMessage.concat(String.format(n34.a(""), Short.valueOf((short) shortVersion))));
            }
            if (patchVersion != 5) {
                throw new lp1(versionMessage.concat(String.format(n34.a(""), Short.valueOf((short) patchVersion))));
            }
            String codeMessage = n34.a("");
            int code;
            try {
                code = chunklist.c();
            } catch (t34 ex) {
                throw new lp1(n34.a(""), ex);
            }
            // The second word must equal 1182321202, the constant buildHeader writes after the
            // version short.
            if (code != 1182321202) {
                throw new lp1(codeMessage.concat(String.format(n34.a(""), Integer.valueOf(code))));
            }
            try {
                // The third word keys the decoding reader; every instruction read after this line
                // goes through the ld.
                int cipherKey = chunklist.c();
                chunklist.c = new ld(new s8(xo3.a, cipherKey));
            } catch (t34 ex) {
                throw new my3(ky3.e, ex);
            }
            try {
                if (false) {
                    throw (s34) null;
                }
                if (false) {
                    throw (t34) null;
                }
                // Execution starts at offset 96; runFrom takes this position from its caller
                // instead.
                chunklist.a(96L);
            } catch (s34 | t34 ex) {
                throw new AssertionError(n34.a(""), ex);
            }
            t92 list = te3.a;
            Optional.empty();
            // A missing input is replaced by the v34.c supplier's value. An l44 is pushed as is
            // and anything else is wrapped by l44.b, then a null entry goes above it.
            Object input = optional.orElseGet(v34.c);
            stack.a((input instanceof l44) ? (l44) input : l44.b(input));
            stack.a(l44.a((Object) null));
            // Registers the first scheduler frame; the loop below runs until the deque behind
            // scheduler.a is empty, so stored functions must pop frames for the run to end.
            scheduler.a(0L, 0L, stack.b);

            while (!((ArrayDeque) scheduler.a).isEmpty()) {
                // Position before the operand is read, reported with a fatal failure.
                long ip = chunklist.a();
                Object result;
                step: {
                    wu2 failure;
                    fail: {
                        long operand;
                        try {
                            // Each step reads an operand, looks up the stack entry it selects,
                            // takes that entry's function and applies it to the whole state. Each
                            // stage has its own failure code: read wu2.v, lookup wu2.c, not a
                            // function wu2.d, and any Throwable from the function wu2.w.
                            operand = chunklist.b();
                        } catch (t34 ex) {
                            failure = wu2.v;
                            break fail;
                        }
                        l44 entry;
                        try {
                            if (false) {
                                throw (a44) null;
                            }
                            entry = (l44) stack.a.get(stack.a(operand));
                        } catch (a44 ex) {
                            failure = wu2.c;
                            break fail;
                        }
                        Function function;
                        try {
                            if (false) {
                                throw (i44) null;
                            }
                            function = entry.f();
                        } catch (i44 ex) {
                            failure = wu2.d;
                            break fail;
                        }
                        try {
                            // An empty Optional means the step succeeded; a present one carries a
                            // wu2 failure handled below.
                            result = function.apply(state);
                            break step;
                        } catch (Throwable ex) {
                            failure = wu2.w;
                        }
                    }
                    result = Optional.of(failure);
                }
                if (((Optional) result).isPresent()) {
                    // Failures outside the te3.a set are fatal and reported with ip; those inside
                    // it are recovered by unwinding.
                    if (!te3.a.contains(((Optional) result).get())) {
                        throw new my3(ky3.h, (wu2) ((Optional) result).get(), ip);
                    }
                    Object cause = ((Optional) result).get();
                    // Taken after the failed step, so it can differ from ip.
                    long cip = chunklist.a();
                    long frameKind;
                    // Unwind the scheduler until a frame of kind 2 is reached
                    do {
                        try {
                            if (false) {
                                throw (y34) null;
                            }
                            // Frames are popped until one whose c is 2 is removed; running out of
                            // frames (y34) makes the original failure fatal.
                            frameKind = scheduler.a_5().c;
                        } catch (y34 ex) {
                            throw new my3(ky3.h, (wu2) cause, cip);
                        }
                        // After each pop, a pending failure in the state stops the unwinding:
                        // wu2.x reports the original cause, and any other pending value is
                        // reported in its place.
                        Optional pending = state.a();
                        if (pending.isPresent() && pending.get() == wu2.x) {
                            throw new my3(ky3.h, (wu2) cause, cip);
                        }
                        if (pending.isPresent()) {
                            throw new my3(ky3.h, (wu2) pending.get(), cip);
                        }
                    } while (frameKind != 2L);
                }
            }

            try {
                if (false) {
                    throw (a44) null;
                }
                if (false) {
                    throw (i44) null;
                }
                // Two entries are popped and the topmost one is unwrapped and returned; a pop
                // failure gives ky3.f and an unwrap failure gives ky3.g.
                l44 score = stack.a();
                stack.a();
                return score.a();
            } catch (a44 ex) {
                throw new my3(ky3.f, ex);
            } catch (i44 ex) {
                throw new my3(ky3.g, ex);
            }
        } catch (b44 ex) {
            throw new my3(ky3.c, ex);
        } catch (x34 ex) {
            throw new my3(ky3.d, ex);
        }
    }

    /**
     * Same step loop and result as run, but setup is delegated: initTable when the flag is clear,
     * then a rewind and the plain ve3(2) reader, then checkStatus, checkCode and reset, and
     * finally a seek to the caller's offset instead of 96.
     */
    public Object runFrom(long offset, Optional optional) throws lp1, my3 {
        g44 state = (g44) hitem;
        ub scheduler = state.b;
        uc2 stack = state.a;
        u34 chunklist = state.c;

        try {
            if (false) {
                throw (b44) null;
            }
            if (false) {
                throw (x34) null;
            }
            if (!firstItem) {
                initTable();
            }
            try {
                if (false) {
                    throw (s34) null;
                }
                if (false) {
                    throw (t34) null;
                }
                chunklist.a(0L);
            } catch (s34 | t34 ex) {
                throw new AssertionError(n34.a(""), ex);
            }
            chunklist.c = new ve3(2);
            // The order is required: the three calls each consume the next header word, and reset
            // must be last because it replaces the reader the other two read through.
            checkStatus();
            checkCode();
            reset();
            try {
                if (false) {
                    throw (s34) null;
                }
                if (false) {
                    throw (t34) null;
                }
                // An offset the reader rejects raises AssertionError, not lp1 or my3.
                chunklist.a(offset);
            } catch (s34 | t34 ex) {
                throw new AssertionError(n34.a(""), ex);
            }
            t92 list = te3.a;
            Optional.empty();
            Object input = optional.orElseGet(v34.c);
            stack.a((input instanceof l44) ? (l44) input : l44.b(input));
            stack.a(l44.a((Object) null));
            scheduler.a(0L, 0L, stack.b);

            while (!((ArrayDeque) scheduler.a).isEmpty()) {
                long ip = chunklist.a();
                Object result;
                step: {
                    wu2 failure;
                    fail: {
                        long operand;
                        try {
                            operand = chunklist.b();
                        } catch (t34 ex) {
                            failure = wu2.v;
                            break fail;
                        }
                        l44 entry;
                        try {
                            if (false) {
                                throw (a44) null;
                            }
                            entry = (l44) stack.a.get(stack.a(operand));
                        } catch (a44 ex) {
                            failure = wu2.c;
                            break fail;
                        }
                        Function function;
                        try {
                            if (false) {
                                throw (i44) null;
                            }
                            function = entry.f();
                        } catch (i44 ex) {
                            failure = wu2.d;
                            break fail;
                        }
                        try {
                            result = function.apply(state);
                            break step;
                        } catch (Throwable ex) {
                            failure = wu2.w;
                        }
                    }
                    result = Optional.of(failure);
                }
                if (((Optional) result).isPresent()) {
                    if (!te3.a.contains(((Optional) result).get())) {
                        throw new my3(ky3.h, (wu2) ((Optional) result).get(), ip);
                    }
                    Object cause = ((Optional) result).get();
                    long cip = chunklist.a();
                    long frameKind;
                    // Unwind the scheduler until a frame of kind 2 is reached
                    do {
                        try {
                            if (false) {
                                throw (y34) null;
                            }
                            frameKind = scheduler.a_5().c;
                        } catch (y34 ex) {
                            throw new my3(ky3.h, (wu2) cause, cip);
                        }
                        Optional pending = state.a();
                        if (pending.isPresent() && pending.get() == wu2.x) {
                            throw new my3(ky3.h, (wu2) cause, cip);
                        }
                        if (pending.isPresent()) {
                            throw new my3(ky3.h, (wu2) pending.get(), cip);
                        }
                    } while (frameKind != 2L);
                }
            }

            try {
                if (false) {
                    throw (a44) null;
                }
                if (false) {
                    throw (i44) null;
                }
                l44 score = stack.a();
                stack.a();
                return score.a();
            } catch (a44 ex) {
                throw new my3(ky3.f, ex);
            } catch (i44 ex) {
                throw new my3(ky3.g, ex);
            }
        } catch (b44 ex) {
            throw new my3(ky3.c, ex);
        } catch (x34 ex) {
            throw new my3(ky3.d, ex);
        }
    }

    /**
     * Fills the g44 stack once per instance: 82 table entries looked up by ids -1 to -82, then
     * null padding from a computed start up to 1159. Compared with run, numeric values are wrapped
     * as l44.a(new k34(n)) and the table is built with a(true). The flag is set only after every
     * push succeeds; while it is set, later calls do nothing.
     */
    public void initTable() throws my3 {
        uc2 stack = ((g44) hitem).a;
        // Start of the null padding; the padding adds 1159 minus this value entries, or none if it
        // is 1159 or more.
        int slot = l64.e(2138952001, 664592093, -868790359, 1108537283) ^ 0x1cf6506a;
        boolean already_inited = firstItem;
        String errorPrefix = n34.a("");

        if (already_inited == false) {
            try {
                if (false) {
                    throw (b44) null;
                }
                HashMap idMap = qh3.a;
                q61 builder = r61.a();
                builder.c(q34.a, l44.a(j34.s));
                builder.c(q34.b, l44.a(new k34(0L)));
                builder.c(q34.c, l44.a(new k34(1L)));
                builder.c(q34.d, l44.a(new k34(2L)));
                builder.c(q34.e, l44.a(new k34(3L)));
                builder.c(q34.f, l44.a(new k34(4L)));
                builder.c(q34.g, l44.a(new k34(7L)));
                builder.c(q34.h, l44.a(new k34(-1L)));
                builder.c(q34.i, l44.a(new k34(-2L)));
                builder.c(q34.j, l44.a(i34.b));
                builder.c(q34.k, l44.a(i34.d));
                builder.c(q34.l, l44.a(i34.j));
                builder.c(q34.m, l44.a(i34.k));
                builder.c(q34.n, l44.a(i34.n));
                builder.c(q34.o, l44.a(j34.n));
                builder.c(q34.p, l44.a(i34.f));
                builder.c(q34.q, l44.a(i34.g));
                builder.c(q34.r, l44.a(i34.h));
                builder.c(q34.s, l44.a(i34.i));
                builder.c(q34.t, l44.a(j34.h));
                builder.c(q34.u, l44.a(j34.j));
                builder.c(q34.w, l44.a(i34.o));
                builder.c(q34.x, l44.a(i34.p));
                builder.c(q34.y, l44.a(i34.s));
                builder.c(q34.z, l44.a(i34.t));
                builder.c(q34.A, l44.a(i34.u));
                builder.c(q34.B, l44.a(i34.v));
                builder.c(q34.C, l44.a(j34.b));
                builder.c(q34.D, l44.a(j34.d));
                builder.c(q34.E, l44.a(j34.e));
                builder.c(q34.F, l44.a(j34.f));
                builder.c(q34.G, l44.a(j34.k));
                builder.c(q34.H, l44.a(j34.l));
                builder.c(q34.I, l44.a(j34.p));
                builder.c(q34.J, l44.a(j34.q));
                builder.c(q34.K, l44.a(j34.u));
                builder.c(q34.L, l44.a(j34.v));
                builder.c(q34.M, l44.a(m34.b));
                builder.c(q34.N, l44.a(m34.d));
                builder.c(q34.U, l44.a(m34.e));
                builder.c(q34.O, l44.a(m34.j));
                builder.c(q34.P, l44.a(m34.k));
                builder.c(q34.Q, l44.a(m34.n));
                builder.c(q34.R, l44.a(m34.q));
                builder.c(q34.S, l44.a(i34.q));
                builder.c(q34.T, l44.a(m34.l));
                builder.c(q34.V, l44.a(i34.l));
                builder.c(q34.W, l44.a(m34.g));
                builder.c(q34.X, l44.a(m34.h));
                builder.c(q34.v, l44.a(j34.i));
                builder.c(q34.Y, l44.a(m34.p));
                builder.c(q34.Z, l44.a(j34.m));
                builder.c(q34.a0, l44.a(m34.o));
                builder.c(q34.b0, l44.a(j34.c));
                builder.c(q34.c0, l44.a(m34.c));
                builder.c(q34.d0, l44.a(i34.r));
                builder.c(q34.e0, l44.a(m34.m));
                builder.c(q34.f0, l44.a(i34.e));
                builder.c(q34.g0, l44.a(m34.f));
                builder.c(q34.h0, l44.a(j34.t));
                builder.c(q34.i0, l44.a(i34.c));
                builder.c(q34.j0, l44.a(m34.i));
                builder.c(q34.k0, l44.a(j34.o));
                builder.c(q34.l0, l44.a(i34.m));
                builder.c(q34.m0, l44.a(j34.r));
                builder.c(q34.n0, l44.a(j34.g));
                y92 table = builder.a(true);
                // Each id must have a q34 key in qh3.a; an unmapped id throws e44 with the prefix
                // and id before any later entry is pushed.
                for (long id = -1L; id >= -82L; id += -1L) {
                    q34 key = (q34) idMap.get(id);
                    if (key == null) {
                        int capacity = String.valueOf(id).length() + 36;
                        String message = new StringBuilder(capacity).append(errorPrefix).append(id).toString();
                        throw new e44(message);
                    }
                    stack.a((l44) table.get(key));
                }
                for (; slot < 1159; slot++) {
                    stack.a(l44.a((Object) null));
                }
            } catch (b44 e) {
                throw new my3(ky3.b, e);
            }
            firstItem = true;
        }
    }
}
