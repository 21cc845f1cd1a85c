package com.galvolio.fishing.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

import app.fishing.sync.ByteCipher;

/**
 * The app's signature as the server checks it: the header X-Fish-AppSign of the pond list and the
 * last field of X-Fish-Fopl in login and sync.
 */
public abstract class FishingService {

    /**
     * Hex SHA-1 of the first signing certificate; "unsigned" when the package shows none. Never null.
     */
    public static String getAppSignature(PackageManager pm, Context context) {
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0)
                return ByteCipher.toHexString(MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "unsigned";
    }
}
