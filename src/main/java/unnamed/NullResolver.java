/*
 * Resolves every non-null string to null; a null string throws NullPointerException.
 */
package unnamed;

public final class NullResolver implements StringResolver {
    @Override // unnamed.StringResolver
    public final ResolvedValue resolve(String str) {
        str.getClass();
        return null;
    }
}
