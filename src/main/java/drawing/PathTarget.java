package drawing;

/**
 * The path a corner shape draws into.
 */
public interface PathTarget {
}
