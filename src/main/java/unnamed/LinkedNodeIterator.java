/*
 * Walks a LinkedNodeList from its head along next links, and keeps walking when the node it last
 * returned is removed, by stepping its cursor back to that node's predecessor.
 */
package unnamed;

import java.util.Iterator;

public final class LinkedNodeIterator extends LinkedNodeBase implements Iterator {
    public LinkedNode current;
    public final LinkedNodeList list;
    public boolean atStart;

    public LinkedNodeIterator(LinkedNodeList list) {
        this.list = list;
        this.atStart = true;
    }

    @Override
    public final void onNodeRemoved(LinkedNode node) {
        // The cursor moves only when the removed node is the one last returned. With no
        // predecessor it returns to the start state, so next() fetches the list's head again.
        LinkedNode node2 = this.current;
        if (node == node2) {
            LinkedNode prev = node2.previous;
            this.current = prev;
            this.atStart = prev == null;
        }
    }

    @Override
    public final boolean hasNext() {
        LinkedNode node;
        // Before the first next(), only an empty list ends iteration. After it, a null cursor or a
        // null next link does.
        if (this.atStart) {
            if (this.list.head == null) {
                return false;
            }
        } else {
            node = this.current;
            if (node == null || node.next == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object next() {
        if (this.atStart) {
            this.atStart = false;
            LinkedNodeList list = this.list;
            LinkedNode head = list.head;
            this.current = head;
            return head;
        }
        LinkedNode node = this.current;
        // At the end this returns null rather than throwing.
        LinkedNode next = node != null ? node.next : null;
        this.current = next;
        return next;
    }
}
