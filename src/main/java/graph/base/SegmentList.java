/*
 * Keeps values in a doubly linked chain of ListCursor cells, tracked by head, tail and a size
 * count. Callers can hold cells from firstCell, lastCell or next() and remove them in constant
 * time with removeCell, which the iterator's remove also uses. get walks from the head, so its
 * cost grows with the index.
 */
package graph.base;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A doubly linked list whose cells (ListCursor) can be walked and removed directly.
 */
public class SegmentList extends AbstractCollection
{
    private ListCursor head;
    private ListCursor tail;
    private int size;

    public boolean add(Object value)
    {
        ListCursor cell = new ListCursor(value);
        // The new cell is linked after the tail; on an empty list it becomes both head and tail.
        cell.prev = tail;
        if (tail == null) {
            head = cell;
        } else {
            tail.next = cell;
        }
        tail = cell;
        size++;
        return true;
    }

    public int size()
    {
        return size;
    }

    public void clear()
    {
        // Only head and tail are dropped; cells already handed out keep their links to each other.
        head = tail = null;
        size = 0;
    }

    public Object get(int index)
    {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Index: " + index + ", size: " + size);
        }
        ListCursor cell = head;
        for (int i = 0; i < index; i++) {
            cell = cell.next;
        }
        return cell.value;
    }

    /**
     * Returns the first value, or null when the list is empty.
     */
    public Object first()
    {
        return head != null ? head.value : null;
    }

    /**
     * Returns the last value, or null when the list is empty.
     */
    public Object last()
    {
        return tail != null ? tail.value : null;
    }

    public ListCursor firstCell()
    {
        return head;
    }

    public ListCursor lastCell()
    {
        return tail;
    }

    /**
     * Removes the cell from this list; a null cell is ignored.
     */
    public void removeCell(ListCursor cell)
    {
        // The cell must belong to this list: its neighbours are spliced together and size drops
        // without any membership check.
        if (cell == null) {
            return;
        }
        if (cell.prev == null) {
            head = cell.next;
        } else {
            cell.prev.next = cell.next;
        }
        if (cell.next == null) {
            tail = cell.prev;
        } else {
            cell.next.prev = cell.prev;
        }
        cell.prev = cell.next = null;
        size--;
    }

    public void reverse()
    {
        // After a cell's links are swapped, prev holds the old next, so the loop still moves
        // forward; for A, B, C it leaves C, B, A, and then head and tail trade places.
        for (ListCursor cell = head; cell != null; cell = cell.prev) {
            ListCursor next = cell.next;
            cell.next = cell.prev;
            cell.prev = next;
        }
        ListCursor first = head;
        head = tail;
        tail = first;
    }

    /**
     * Sorts the values in place with a stable sort; the cells stay where they are.
     */
    public void sort(Comparator comparator)
    {
        // Values are sorted in an array and written back in order, so a held cell may now carry a
        // different value.
        Object[] values = toArray();
        Arrays.sort(values, comparator);
        int i = 0;
        for (ListCursor cell = head; cell != null; cell = cell.next) {
            cell.value = values[i++];
        }
    }

    public Iterator iterator()
    {
        return new Iterator()
        {
            private ListCursor next = head;
            private ListCursor last;

            public boolean hasNext()
            {
                return next != null;
            }

            public Object next()
            {
                if (next == null) {
                    throw new NoSuchElementException();
                }
                // next is advanced before returning, so remove() can drop the returned cell
                // without breaking the walk.
                last = next;
                next = next.next;
                return last.value;
            }

            public void remove()
            {
                if (last == null) {
                    throw new IllegalStateException();
                }
                removeCell(last);
                last = null;
            }
        };
    }

    /**
     * Walks the values of this list as edges.
     */
    public EdgeCursor edgeCursor()
    {
        return new EdgeCursor()
        {
            private ListCursor cell = head;

            public boolean hasMore()
            {
                return cell != null;
            }

            public EdgeRef current()
            {
                // Each value must be an EdgeRef or the cast fails.
                return (EdgeRef) cell.value;
            }

            public void advance()
            {
                cell = cell.next;
            }
        };
    }
}
