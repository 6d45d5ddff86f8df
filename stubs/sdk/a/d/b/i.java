// Stand-in for kotlin.jvm.internal.Lambda under the shortened name that decompiled Java files use
// (a.d.b.i): the base of a compiled lambda, with its arity.
package a.d.b;

import kotlin.jvm.internal.Lambda;

public abstract class i<R> extends Lambda<R> {

    public i(int arity) {
        super(arity);
    }
}
