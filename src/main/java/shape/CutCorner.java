package shape;

/**
 * Cut corner family (1) of a shape; its operations are those of RoundedCorner.
 */
public class CutCorner extends RoundedCorner {
}
