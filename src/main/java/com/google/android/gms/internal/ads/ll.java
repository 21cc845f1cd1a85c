/*
 * Binder stub for the listener interface named in the constructor. E5 dispatches by transaction
 * code: 1 reads a ParcelFileDescriptor and hands it to X, and 2 reads a zzaz and hands it to I0.
 * Any other code returns false without writing a reply. Handled codes write a no-exception reply
 * and return true.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.ads.internal.util.zzaz;

public abstract class ll extends B8 implements ml {
    public ll() {
        super("com.google.android.gms.ads.internal.request.INonagonStreamingResponseListener");
    }

    @Override
    protected final boolean E5(int i, Parcel parcel, Parcel reply, int flags) {
        if (i == 1) {
            ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) C8.a(parcel, ParcelFileDescriptor.CREATOR);
            C8.c(parcel);
            X(parcelFileDescriptor);
        } else if (i != 2) {
            return false;
        } else {
            zzaz result = (zzaz) C8.a(parcel, zzaz.CREATOR);
            C8.c(parcel);
            I0(result);
        }
        reply.writeNoException();
        return true;
    }
}
