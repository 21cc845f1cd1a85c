/*
 * Client for AppSet ID lookups. The static block creates the key and the f_2 factory first, then
 * the API descriptor named "AppSet.API" that binds the two. The constructor hands that descriptor
 * to the superclass and keeps the context and the availability checker. getAppSetIdInfo checks
 * availability against the same minimum that a_2.o() returns and runs the call only when the check
 * passes.
 */
package com.google.android.gms.internal.appset;

import android.content.Context;

import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.zze;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.t_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class g extends com.google.android.gms.common.api.d_2 implements AppSetIdClient {
    private static final com.google.android.gms.common.api.a_2.g m;
    private static final com.google.android.gms.common.api.a_2 o;
    private static final com.google.android.gms.common.api.a_2.a_3 n;
    private final com.google.android.gms.common.b_2 l;
    private final Context k;

    static {
        com.google.android.gms.common.api.a_2.g key = new com.google.android.gms.common.api.a_2.g();
        m = key;
        f_2 appSetClientFactory = new f_2();
        n = appSetClientFactory;
        o = new com.google.android.gms.common.api.a_2("AppSet.API", (com.google.android.gms.common.api.a_2.a_3) appSetClientFactory, key);
    }

    g(Context context, com.google.android.gms.common.b_2 availability) {
        super(context, o, com.google.android.gms.common.api.a_2.d_2.u1, com.google.android.gms.common.api.d_2.a_2.c);
        this.k = context;
        this.l = availability;
    }

    @Override
    public final Task getAppSetIdInfo() {
        // A result of 0 builds a call with the zze.zza features, a u0.g wrapping this client,
        // c(false) and code 27601. Any nonzero result returns a failed task that carries status
        // 17.
        if (this.l.j(this.k, 212800000) == 0) {
            return d(t_2.a().d(zze.zza).b(new u0.g(this)).c(false).e(27601).a());
        }
        return Tasks.forException(new ApiException(new Status(17)));
    }
}
