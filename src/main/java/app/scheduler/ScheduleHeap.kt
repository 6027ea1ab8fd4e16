/*
 * Keeps HeapNode objects in an array-backed binary min-heap ordered by HeapNode's comparison. Each
 * node stores its own slot, so it can be removed from any position. add appends and sifts up,
 * while poll swaps the target with the last node and sifts that node up or down. swap keeps every
 * heapIndex in step with its slot.
 */
package app.scheduler

import tasks.HeapNode
import tasks.HeapOwner
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class ScheduleHeap {
    companion object {
        @JvmField
        val sizeUpdater: AtomicIntegerFieldUpdater<ScheduleHeap> =
            AtomicIntegerFieldUpdater.newUpdater(ScheduleHeap::class.java, "size")
    }

    // The field name is looked up by the updater above.
    @Volatile
    private var size: Int = 0
    var items: Array<HeapNode?>? = null

    fun add(node: HeapNode) {
        // Fails with ClassCastException unless this instance also implements HeapOwner.
        node.owner = this as HeapOwner

        val heap = items ?: Array<HeapNode?>(4) { null }.also { items = it }
        // Capacity doubles when full: a fifth add into four slots copies them into eight.
        if (size >= heap.size) {
            val grown = heap.copyOf(size * 2).also { items = it }
            val index = size
            size += 1
            grown[index] = node
            node.heapIndex = index
            siftUp(index)
        } else {
            val index = size
            size += 1
            heap[index] = node
            node.heapIndex = index
            siftUp(index)
        }
    }

    /**
     * Removes the node at any live slot below size, not only the root. With size 5 and index 1,
     * slot 4 moves into slot 1, then rises if smaller than slot 0, else sinks.
     */
    fun poll(index: Int): HeapNode {
        val heap = items!!
        size -= 1
        val last = size

        if (index < last) {
            swap(index, last)

            val parentIdx = (index - 1) / 2
            if (index > 0 && heap[index]!! < heap[parentIdx]!!) {
                swap(index, parentIdx)
                siftUp(parentIdx)
            } else {
                var k = index
                while (true) {
                    val child = (k * 2) + 1
                    if (child >= size) {
                        break
                    }
                    val h = items!!
                    val childIdx2 = child + 1
                    val child2 = if (childIdx2 < size) {
                        val right = h[childIdx2]!!
                        val left = h[child]!!
                        // Picks the smaller child, taking the left one on ties.
                        if (right >= left) child else childIdx2
                    } else {
                        child
                    }

                    val node = h[k]!!
                    val next = h[child2]!!
                    if (node <= next) {
                        break
                    }
                    swap(k, child2)
                    k = child2
                }
            }
        }

        val removed = heap[size]!!
        // A null owner and heapIndex -1 mark the node as outside any heap.
        removed.owner = null
        removed.heapIndex = -1
        heap[size] = null
        return removed
    }

    fun siftUp(index: Int) {
        var i = index
        while (i > 0) {
            val arr = items!!
            // Slot 5 compares with slot 2, then slot 2 with slot 0; an equal parent stops the
            // climb.
            val parentIdx = (i - 1) / 2
            val parent = arr[parentIdx]!!
            val node = arr[i]!!
            if (parent <= node) {
                break
            }
            swap(i, parentIdx)
            i = parentIdx
        }
    }

    fun swap(first: Int, second: Int) {
        val h = items!!
        val nodeA = h[first]!!
        val nodeB = h[second]!!
        h[first] = nodeB
        h[second] = nodeA
        nodeB.heapIndex = first
        nodeA.heapIndex = second
    }
}
