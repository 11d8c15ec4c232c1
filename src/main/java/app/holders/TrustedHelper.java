package app.holders;

/** Held by ComponentHolder; it has no members. */
public final class TrustedHelper {
}
