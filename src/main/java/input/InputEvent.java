package input;

/**
 * An input source whose listeners a ListenerHolder keeps.
 */
public class InputEvent {
}
