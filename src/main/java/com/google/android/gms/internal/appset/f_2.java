package com.google.android.gms.internal.appset;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.m_2;

import g0.c_2;

/**
 * Factory that g registers with the AppSet API. d casts the options object to the b_2 options
 * type, which throws ClassCastException for any other non-null type, and then builds a new a_2
 * client from the context, looper, settings, callbacks and failure listener.
 */
final class f_2 extends com.google.android.gms.common.api.a_2.a_3 {
    @Override
    public final com.google.android.gms.common.api.a_2.f_2 d(Context context, Looper looper, c_2 settings, Object obj, com.google.android.gms.common.api.internal.f_2 callbacks, m_2 failureListener) {
        com.google.android.gms.common.api.a_2.d_2.b_2 options = (com.google.android.gms.common.api.a_2.d_2.b_2) obj;
        return new a_2(context, looper, settings, callbacks, failureListener);
    }
}
