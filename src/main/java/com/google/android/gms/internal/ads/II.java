/*
 * Provider whose r() builds a new HI on each call from the results of r() on both stored
 * providers.
 */
package com.google.android.gms.internal.ads;

public final class II implements dp0 {
    private final qp0 a;
    private final qp0 b;

    public II(qp0 first, qp0 second) {
        this.a = first;
        this.b = second;
    }

    @Override
    public final Object r() {
        return new HI(((fu) this.a).r(), (EI) this.b.r());
    }
}
