/*
 * An immutable context built as a left-leaning chain: each node holds one element plus the context
 * to its left, and the innermost left is a plain element. Lookups, removal and folding walk the
 * chain from the outermost node inwards. plus folds another context into this one with
 * ContextFoldLambda(2). Two chains are equal when they have the same length and each element of
 * one is found, equal, under its key in the other, whatever their order.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;

public final class CombinedContext implements CoroutineContext, Serializable {
    /**
     * The rest of the chain, kept non-null by the constructor; equals treats a left that is not a
     * CombinedContext as the chain's last ContextElement.
     */
    public final CoroutineContext left;
    /**
     * The constructor does not null-check it, yet get, hashCode and minusKey all call methods on
     * it.
     */
    public final ContextElement element;

    public CombinedContext(ContextElement contextElement, CoroutineContext context) {
        Objects.requireNonNull(context);
        this.left = context;
        this.element = contextElement;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CombinedContext) {
                CombinedContext other = (CombinedContext) obj;
                // Counting starts at 2 because the last node holds two elements, its own and the
                // plain one on its left; each further CombinedContext adds one, so Combined(c,
                // Combined(b, a)) counts 3.
                int otherSize = 2;
                CombinedContext combinedContext = other;
                while (true) {
                    CoroutineContext next = combinedContext.left;
                    if (next instanceof CombinedContext) {
                        combinedContext = (CombinedContext) next;
                    } else {
                        combinedContext = null;
                    }
                    if (combinedContext == null) {
                        break;
                    }
                    otherSize++;
                }
                int size = 2;
                CombinedContext current = this;
                while (true) {
                    CoroutineContext next = current.left;
                    if (next instanceof CombinedContext) {
                        combinedContext = (CombinedContext) next;
                    } else {
                        combinedContext = null;
                    }
                    if (combinedContext == null) {
                        break;
                    }
                    size++;
                    current = combinedContext;
                }
                // Only chains of equal length are compared element by element; a size mismatch
                // falls through to false.
                if (otherSize == size) {
                    boolean containsAll = false;
                    CombinedContext node = this;
                    while (true) {
                        // An element of this chain that other maps to a different value, or to
                        // nothing, ends the loop with containsAll still false.
                        if (!KindUtils.areEqual(other.get(node.element.getKey()), node.element)) {
                            break;
                        }
                        CoroutineContext rest = node.left;
                        if (!(rest instanceof CombinedContext)) {
                            Objects.requireNonNull(rest);
                            // The plain element at the chain's end is checked last, and its result
                            // alone decides containsAll once every node above it matched.
                            ContextElement last = (ContextElement) rest;
                            containsAll = KindUtils.areEqual(other.get(last.getKey()), last);
                            break;
                        } else {
                            node = (CombinedContext) rest;
                        }
                    }
                    if (containsAll) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override // unnamed.CoroutineContext
    public final Object fold(Object obj, MethodInvoker operation) {
        // The left side is folded first, so the operation sees the innermost element first and
        // this node's element last.
        return operation.invoke(this.left.fold(obj, operation), this.element);
    }

    @Override // unnamed.CoroutineContext
    public final ContextElement get(ContextKey key) {
        CombinedContext combinedContext = this;
        Objects.requireNonNull(key);
        while (true) {
            // The first match nearest the outside wins, so an outer node shadows an inner one with
            // the same key.
            ContextElement found = combinedContext.element.get(key);
            if (found != null) {
                return found;
            }
            CoroutineContext next = combinedContext.left;
            if (!(next instanceof CombinedContext)) {
                return next.get(key);
            }
            combinedContext = (CombinedContext) next;
        }
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Summing recurses down the chain, so the result is the sum of all element hashes;
        // addition ignores order, as equals does.
        return this.element.hashCode() + this.left.hashCode();
    }

    @Override // unnamed.CoroutineContext
    public final CoroutineContext minusKey(ContextKey key) {
        Objects.requireNonNull(key);
        ContextElement contextElement = this.element;
        ContextElement found = contextElement.get(key);
        CoroutineContext leftContext = this.left;
        // A match drops this node's element by returning the left unchanged; inner nodes are not
        // searched, because get would already have returned this element.
        if (found != null) {
            return leftContext;
        }
        CoroutineContext minusKey = leftContext.minusKey(key);
        // Returning this when the left came back as the same object avoids a copy when nothing was
        // removed.
        if (minusKey == leftContext) {
            return this;
        }
        if (minusKey == EmptyContext.INSTANCE) {
            // When removal empties the left, the single remaining element stands alone instead of
            // forming a one-element chain.
            return (CoroutineContext) contextElement;
        }
        return new CombinedContext(contextElement, minusKey);
    }

    @Override // unnamed.CoroutineContext
    public final CoroutineContext plus(CoroutineContext context) {
        Objects.requireNonNull(context);
        if (context == EmptyContext.INSTANCE) {
            return this;
        }
        // Folding starts from this chain as the accumulator and lets ContextFoldLambda(2) merge
        // each element of context into it in turn.
        return (CoroutineContext) context.fold(this, new ContextFoldLambda(2));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        // The element strings come from a fold with ContextFoldLambda(1) starting from an empty
        // string and are then wrapped in square brackets.
        return StringHelper.appendAndClose(sb, (String) fold("", new ContextFoldLambda(1)), ']');
    }
}
