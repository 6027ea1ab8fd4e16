package delivery;

/** How soon the events of a delivery context go out. */
public enum DeliveryPriority {
    DEFAULT, HIGHEST
}
