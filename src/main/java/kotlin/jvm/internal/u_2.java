package kotlin.jvm.internal;

/** A boolean that a lambda shares with its creator (Ref.BooleanRef in its compiled form). */
public final class u_2 {
    public boolean a;
}
