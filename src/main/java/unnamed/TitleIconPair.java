/*
 * Pairs a title with an icon and gives them equality, hashing and a string form that all accept
 * nulls.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.util.Objects;

public final class TitleIconPair {
    public final Object title;
    public final Object icon;

    public TitleIconPair(CharSequence charSequence, Drawable drawable) {
        this.title = charSequence;
        this.icon = drawable;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof TitleIconPair)) {
            return false;
        }
        TitleIconPair titleIconPair = (TitleIconPair) obj;
        // Objects.equals makes two null titles, or two null icons, count as equal.
        return Objects.equals(titleIconPair.title, this.title) && Objects.equals(titleIconPair.icon, this.icon);
    }

    @Override
    public final int hashCode() {
        int titleHash;
        Object titleValue = this.title;
        int iconHash = 0;
        if (titleValue == null) {
            titleHash = 0;
        } else {
            titleHash = titleValue.hashCode();
        }
        Object iconValue = this.icon;
        if (iconValue != null) {
            iconHash = iconValue.hashCode();
        }
        // Null members hash as 0 and the two hashes are XORed, so a title and an icon with equal
        // hashes, such as 5 and 5, give 0.
        return titleHash ^ iconHash;
    }

    @Override
    public final String toString() {
        // Prints as Pair{title icon}, with "null" for a missing member.
        return "Pair{" + this.title + " " + this.icon + "}";
    }
}
