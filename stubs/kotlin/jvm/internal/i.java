/* Stand-in for the Kotlin runtime's function-reference type; nothing more. */
package kotlin.jvm.internal;

public abstract class i {
}
