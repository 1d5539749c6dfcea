/*
 * Character matcher that rejects every character; NONE is the shared instance, and toString
 * reports it as CharMatcher.none().
 */
package unnamed;

public final class NoneCharMatcher extends BaseCharMatcher {
    public static final NoneCharMatcher NONE = new NoneCharMatcher();

    @Override
    public final boolean matches(char c) {
        return false;
    }

    @Override
    public final String toString() {
        return "CharMatcher.none()";
    }
}
