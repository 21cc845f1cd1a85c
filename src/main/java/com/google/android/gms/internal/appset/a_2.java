/*
 * Connection client for the service interface named in J(), bound through the start action in K().
 * The constructor passes the fixed value 300 with the settings and callbacks to the superclass.
 * A() reports the features in zze.zzb, and o() returns 212800000, the same minimum that
 * g.getAppSetIdInfo checks availability against. x turns the bound IBinder into the b_2 interface,
 * returning null for a null binder.
 */
package com.google.android.gms.internal.appset;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.appset.zze;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.m_2;

public final class a_2 extends com.google.android.gms.common.internal.c_2 {
    protected a_2(Context context, Looper looper, g0.c_2 settings, com.google.android.gms.common.api.internal.f_2 callbacks, m_2 failureListener) {
        super(context, looper, 300, settings, callbacks, failureListener);
    }

    @Override
    public final Feature[] A() {
        return zze.zzb;
    }

    @Override
    protected final String J() {
        return "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    protected final String K() {
        return "com.google.android.gms.appset.service.START";
    }

    @Override
    protected final boolean N() {
        return true;
    }

    @Override
    public final boolean X() {
        return true;
    }

    @Override
    public final int o() {
        return 212800000;
    }

    @Override
    protected final IInterface x(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.appset.internal.IAppSetService");
        // queryLocalInterface returns an object only when the service runs in this process, so
        // that object is used directly instead of a proxy.
        if (queryLocalInterface instanceof b_2) {
            return (b_2) queryLocalInterface;
        }
        return new b_2(iBinder);
    }
}
