// Stand-in for a Kotlin runtime internal: a class reference.
package kotlin.jvm.internal;

public class e_2 extends reflection.ClassRef {
    public e_2(Class<?> jClass) {
        super(jClass);
    }
}
