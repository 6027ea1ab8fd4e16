package functions;

/**
 * A function of six values.
 */
public interface SixArgFunction {
    Object invoke(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth);
}
