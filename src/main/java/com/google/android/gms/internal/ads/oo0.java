/*
 * Singleton check that accepts an int only when po0.a maps it to a nonzero value.
 */
package com.google.android.gms.internal.ads;

final class oo0 implements km0 {
    static final km0 a = new oo0();

    private oo0() {
    }

    @Override
    public final boolean d(int i) {
        return po0.a(i) != 0;
    }
}
