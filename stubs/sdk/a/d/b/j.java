// Stand-in for kotlin.jvm.internal.Ref under the shortened name that decompiled Java files use
// (a.d.b.j): holders that let a lambda write a captured local; b_2 holds an int (IntRef), c an
// object (ObjectRef).
package a.d.b;

public final class j {

    private j() {
    }

    public static final class b_2 {
        public int element;
    }

    public static final class c<T> {
        public T element;
    }
}
