/* Stand-in for the material library's listener of shape changes made by a drawable's state. */
package C3;

public interface a_2 {
    void a(E2.i drawable, float cornerSize);
}
