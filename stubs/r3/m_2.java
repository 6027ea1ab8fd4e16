/* Stand-in for the shape appearance type of a UI library's change listener (a type bound only). */
package r3;

public interface m_2 {
}
