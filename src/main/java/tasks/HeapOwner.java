package tasks;

import app.scheduler.ScheduleHeap;

/**
 * A ScheduleHeap that owns the nodes added to it.
 */
public class HeapOwner extends ScheduleHeap {
}
