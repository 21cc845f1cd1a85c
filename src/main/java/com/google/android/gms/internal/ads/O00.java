/*
 * Runnable that passes the owner's e field to T00.b and calls g0 on the result.
 */
package com.google.android.gms.internal.ads;

public final class O00 implements Runnable {
    public final S00 b;

    public O00(S00 owner) {
        this.b = owner;
    }

    @Override
    public final void run() {
        T00.b(this.b.e).g0();
    }
}
