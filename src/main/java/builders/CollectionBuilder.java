package builders;

import java.util.AbstractList;
import java.util.ArrayList;

/**
 * A list that is filled, then made read-only (WebUtils.finishRead).
 */
public final class CollectionBuilder extends AbstractList<Object> {
    /** The shared read-only empty list. */
    public static final CollectionBuilder EMPTY = new CollectionBuilder();

    static {
        EMPTY.isReadOnly = true;
    }

    private final ArrayList<Object> items = new ArrayList<>();
    public boolean isReadOnly;

    public void checkIsMutable() {
        if (isReadOnly) {
            throw new UnsupportedOperationException();
        }
    }

    public int getLength() {
        return items.size();
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, Object element) {
        checkIsMutable();
        items.add(index, element);
    }
}
