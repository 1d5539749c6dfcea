/*
 * Turns a font fetch result into a platform Font when its URI names a system font family, and
 * returns null otherwise. The URI authority is used as the family name. Variation settings, when
 * present, are applied to a rebuilt copy of the font.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Objects;

public final class SystemFontApi31Impl extends FontCompatImpl {
    @Override // unnamed.FontCompatImpl
    public final Font createFont(FontFetchResult fontFetchResult) {
        Typeface typeface;
        Uri uri = fontFetchResult.uri;
        // Only the "systemfont" scheme is handled; any other scheme leaves authority null, so the
        // method returns null.
        boolean equals = Objects.equals(uri.getScheme(), "systemfont");
        String variationSettings = fontFetchResult.variationSettings;
        String authority = equals ? uri.getAuthority() : null;
        Typeface create = authority != null ? Typeface.create(authority, 0) : null;
        Typeface create2 = authority != null ? Typeface.create(Typeface.DEFAULT, 0) : null;
        // Typeface.create falls back to the default typeface for unknown family names, so a result
        // equal to the default counts as not found.
        if (create != null && !create.equals(create2)) {
            typeface = create;
        } else {
            typeface = null;
        }
        if (typeface == null) {
            return null;
        }
        Font font = FontUtils.getFont(typeface);
        if (font == null) {
            return null;
        }
        if (TextUtils.isEmpty(variationSettings)) {
            return font;
        }
        try {
            return new Font.Builder(font).setFontVariationSettings(variationSettings).build();
        } catch (IOException e) {
            Log.e("TypefaceCompatApi31Impl", "Failed to clone Font instance. Fall back to provider font.");
            return null;
        }
    }
}
