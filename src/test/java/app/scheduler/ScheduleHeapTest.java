/*
 * Robolectric tests for HeapOwner's priority heap of HeapNode objects: adding a node records the
 * owning heap in it, and polling at an index removes that node, clears its owner and sets its
 * index to -1. Repeated polls at index 0 then return the remaining priorities in ascending order,
 * and a plain ScheduleHeap refuses nodes with a ClassCastException.
 */
package app.scheduler;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tasks.HeapNode;
import tasks.HeapOwner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleHeapTest {
    @Test
    public void pollsInPriorityOrder() {
        HeapOwner heap = new HeapOwner();
        HeapNode[] nodes = new HeapNode[9];
        for (int i = 0; i < nodes.length; i++) {
            // (i * 5) % 9 for i = 0..8 gives 0, 5, 1, 6, 2, 7, 3, 8, 4, so every priority from 0
            // to 8 appears once and arrives out of order.
            nodes[i] = new HeapNode((i * 5) % 9);
            heap.add(nodes[i]);
            assertSame(heap, nodes[i].owner);
        }
        // nodes[4] has priority 20 % 9 = 2 and sits somewhere inside the heap, so this exercises
        // removal from the middle.
        HeapNode removed = heap.poll(nodes[4].heapIndex);
        assertSame(nodes[4], removed);
        assertNull(removed.owner);
        assertEquals(-1, removed.heapIndex);
        for (long expected : new long[]{0, 1, 2, 3, 4, 5, 6, 7, 8}) {
            // Priority 2 was already removed, so the loop expects the other eight values in order.
            if (expected == nodes[4].priority) continue;
            assertEquals(expected, heap.poll(0).priority);
        }
    }

    @Test
    public void onlyAnOwnerTakesNodes() {
        assertThrows(ClassCastException.class, () -> new ScheduleHeap().add(new HeapNode(1)));
    }
}
