package ec;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** Kotlin's marker of a suspended call. */
public final class a_2 {
    public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();
}
