/*
 * List that also offers a peeked value and its underlying elements.
 */
package unnamed;

import java.util.List;

public interface PeekableList extends List {
    Object peekValue();

    List getUnderlyingElements();
}
