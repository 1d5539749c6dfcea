/*
 * Immutable pair of a review PendingIntent and a no-op flag, compared and hashed by both fields.
 */
package unnamed;

import android.app.PendingIntent;

public final class ReviewInfoImpl extends ReviewInfo {
    public final PendingIntent pendingIntent;
    public final boolean isNoOp;

    public ReviewInfoImpl(PendingIntent pendingIntent, boolean z) {
        if (pendingIntent != null) {
            this.pendingIntent = pendingIntent;
            this.isNoOp = z;
            return;
        }
        // A null intent is rejected; if nullPointer returns, throw null still raises a
        // NullPointerException.
        Logger2.nullPointer("Null pendingIntent");
        throw null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ReviewInfo) {
            ReviewInfoImpl reviewInfoImpl = (ReviewInfoImpl) ((ReviewInfo) obj);
            if (this.pendingIntent.equals(reviewInfoImpl.pendingIntent) && this.isNoOp == reviewInfoImpl.isNoOp) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the Boolean.hashCode values for true and false; for example, when
        // isNoOp is false, 1237 is XORed into the scaled intent hash.
        return (true != this.isNoOp ? 1237 : 1231) ^ ((this.pendingIntent.hashCode() ^ 1000003) * 1000003);
    }

    @Override
    public final String toString() {
        return "ReviewInfo{pendingIntent=" + this.pendingIntent.toString() + ", isNoOp=" + this.isNoOp + "}";
    }
}
