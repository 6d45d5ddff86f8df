// Stand-in for kotlin.jvm.functions.Function1 under the shortened name that decompiled Java files
// use (a.d.a.b): a one-argument function; being a Function1, it is what Anko's tasks take.
package a.d.a;

import kotlin.jvm.functions.Function1;

public interface b_2<P1, R> extends Function1<P1, R> {
}
