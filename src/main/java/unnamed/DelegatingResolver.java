/*
 * Forwards resolve calls and source lookups to a delegate whose type is chosen by kind: 0 casts it
 * to CoroutineOwner, and any other value casts it to RepositoryOwner. A delegate that does not
 * match its kind fails with a ClassCastException.
 */
package unnamed;

public final class DelegatingResolver implements SourceResolver, SourceProvider {

    public final int kind;

    public final Object delegate;

    public DelegatingResolver(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object resolve(String url, Resolver resolver, ContinuationHandle continuation) {
        switch (this.kind) {
            case 0:
                return ((CoroutineOwner) this.delegate).resolve(url, resolver, continuation);
            default:
                return ((RepositoryOwner) this.delegate).resolve(url, resolver, continuation);
        }
    }

    @Override
    public final DatabaseConnection getSource() {
        switch (this.kind) {
            case 0:
                return ((CoroutineOwner) this.delegate).source;
            default:
                return ((RepositoryOwner) this.delegate).source;
        }
    }
}
