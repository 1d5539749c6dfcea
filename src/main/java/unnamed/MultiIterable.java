/*
 * Produces one of four kinds of iterator, chosen by type, from a source object and an option
 * object whose meaning depends on that type.
 */
package unnamed;

import com.unity3d.services.core.network.domain.CleanupDirectory$invoke$$inlined$sortedBy$1;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class MultiIterable implements ChunkIterable {
    public final int type;
    public final Object source;
    public final Object option;

    public MultiIterable(File file, WalkDirection direction) {
        this.type = 0;
        // getClass throws NullPointerException when file is null, so a null root fails here.
        file.getClass();
        this.source = file;
        this.option = direction;
    }

    public MultiIterable(int type, Object source, Object option) {
        this.type = type;
        this.source = source;
        this.option = option;
    }

    @Override // unnamed.ChunkIterable
    public final Iterator iterator() {
        switch (this.type) {
            case 0:
                return new FileWalkIterator(this);
            case 1:
                return new ZippingIterator(this);
            case 2: {
                SourceHolder sourceHolder = (SourceHolder) this.source;
                // Type 2 copies the holder's files into a new list and sorts only that copy,
                // leaving the source order intact; each iterator call makes a fresh sorted
                // snapshot.
                ArrayList list = new ArrayList<>();
                for (Object item : (Iterable) sourceHolder.files) {
                    list.add(item);
                }
                CleanupDirectory$invoke$$inlined$sortedBy$1 comparator = (CleanupDirectory$invoke$$inlined$sortedBy$1) this.option;
                // Lists with zero or one item are returned without sorting.
                if (list.size() > 1) {
                    Collections.sort(list, comparator);
                }
                return list.iterator();
            }
            default:
                return new ChainedIterator(this);
        }
    }
}
