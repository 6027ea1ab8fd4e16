/* Stand-in for the lifecycle library's observer type: a marker with no abstract method. */
package androidx.lifecycle;

public interface t_2 {
}
