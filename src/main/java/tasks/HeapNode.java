package tasks;

/**
 * An entry of a ScheduleHeap; a lower priority value comes out first.
 */
public class HeapNode implements Comparable<HeapNode> {
    /** The heap holding this node, or null. */
    public HeapOwner owner;
    /** The node's slot in its heap, -1 when in none. */
    public int heapIndex = -1;
    public final long priority;

    public HeapNode(long priority) {
        this.priority = priority;
    }

    @Override
    public int compareTo(HeapNode other) {
        return Long.compare(priority, other.priority);
    }
}
