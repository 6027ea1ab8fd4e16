/* Stand-in for the shape appearance overlay of the material library: pixels added to a shape's corners. */
package k0;

public final class f_2 {
    public final float a;

    public f_2(float extraCornerSize) {
        this.a = extraCornerSize;
    }
}
