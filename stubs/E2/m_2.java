/* Stand-in for the material library's shape appearance model: the corner size of a rounded shape. */
package E2;

public final class m_2 {
    /** Corner radius in pixels. */
    public final float a;

    public m_2(float cornerSize) {
        this.a = cornerSize;
    }
}
