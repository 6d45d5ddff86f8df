// Stand-in for kotlin.Unit under the shortened name that decompiled Java files use (a.i):
// a.i.a is Unit.INSTANCE, what a lambda's invoke returns.
package a;

import kotlin.Unit;

public final class i {

    public static final Unit a = Unit.INSTANCE;

    private i() {
    }
}
