// Stand-in for kotlin.jvm.internal.Intrinsics under the shortened name that decompiled Java files
// use (a.d.b.h): a() throws the NullPointerException of `!!`, a(value, expression) checks that a
// platform value is not null, b(value, parameter) checks a non-null parameter.
package a.d.b;

import kotlin.jvm.internal.Intrinsics;

public final class h {

    private h() {
    }

    public static void a() {
        Intrinsics.throwNpe();
    }

    public static void a(Object value, String expression) {
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    public static void b(Object value, String paramName) {
        Intrinsics.checkParameterIsNotNull(value, paramName);
    }
}
