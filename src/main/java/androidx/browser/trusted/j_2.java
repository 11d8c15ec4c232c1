package androidx.browser.trusted;

/** Held by ComponentHolder; it has no members. */
public final class j_2 {
}
