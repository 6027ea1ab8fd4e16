package sync;

import holders.ValueHolder;

/** Schedules the upload of a delivery context, which holder holds. */
public final class DeliveryScheduler {
    public final ValueHolder holder;

    public DeliveryScheduler(ValueHolder holder) {
        this.holder = holder;
    }
}
