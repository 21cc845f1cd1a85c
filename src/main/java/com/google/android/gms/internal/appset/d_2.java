/*
 * Runnable that, when the owner's expiration time is set rather than -1 and has already passed on
 * o0.h_2's clock, calls e_2.e on e_2.b(owner).
 */
package com.google.android.gms.internal.appset;

final class d_2 implements Runnable {
    final e_2 b;

    d_2(e_2 owner, u0.f_2 ignored) {
        this.b = owner;
    }

    @Override
    public final void run() {
        long expirationTime = this.b.a();
        if (expirationTime != -1 && o0.h_2.b().currentTimeMillis() > expirationTime) {
            e_2.e(e_2.b(this.b));
        }
    }
}
