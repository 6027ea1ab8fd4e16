/* Stand-in for the material library's interface of drawables that take a shape appearance model. */
package E2;

public interface x_2 {
    void setShapeAppearanceModel(m_2 model);
}
