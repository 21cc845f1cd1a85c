/*
 * Client-side proxy for the service interface: K0 writes params and then the callback into a
 * parcel obtained from g() and sends it as transaction code 1.
 */
package com.google.android.gms.internal.appset;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.appset.zza;

import u0.c_2;

public final class b_2 extends u0.a_2 implements IInterface {
    b_2(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.appset.internal.IAppSetService");
    }

    public final void K0(zza params, u0.e_2 callback) {
        Parcel parcel = g();
        c_2.b(parcel, params);
        c_2.c(parcel, callback);
        E(1, parcel);
    }
}
