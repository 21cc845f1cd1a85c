/*
 * Checks that a purchase payload was signed by the holder of a given RSA key. verifyPurchase
 * rejects null or empty inputs, turns the Base64 X.509 public key into an RSA key, then verifies
 * the Base64 signature over the data with SHA1withRSA. A bad signature gives false and is logged
 * under a short tag, but a malformed key or missing RSA support surfaces as an exception rather
 * than false.
 */
package com.galvolio.fishing.billing.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public abstract class PurchaseSignatureVerifier {
    private static final String logTag = "d";

    /**
     * Base64 text becomes DER bytes, which are read as an X.509 SubjectPublicKeyInfo spec to build
     * the RSA key. Bad key bytes are logged and rethrown as IllegalArgumentException, so
     * verifyPurchase throws instead of returning false for a broken key.
     */
    private static PublicKey decodePublicKey(String publicKey) {
        try {
            byte[] decodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            Log.e(logTag, "Invalid key specification.");
            throw new IllegalArgumentException(e);
        }
    }

    private static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
        byte[] decodedSignature;
        try {
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException; that case
            // counts as a failed verification instead of escaping.
            decodedSignature = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.e(logTag, "Base64 decoding failed.");
            return false;
        }
        Signature sig;
        try {
            sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            // getBytes uses the platform default charset, so the data must reach this method
            // encoded the same way the signer encoded it.
            sig.update(signedData.getBytes());
            if (!sig.verify(decodedSignature)) {
                Log.e(logTag, "Signature verification failed.");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            Log.e(logTag, "NoSuchAlgorithmException.");
        } catch (InvalidKeyException e) {
            Log.e(logTag, "Invalid key specification.");
        } catch (SignatureException e) {
            Log.e(logTag, "Signature exception.");
        }
        // Reached only after one of the caught exceptions, each already logged.
        return false;
    }

    public static boolean verifyPurchase(String base64PublicKey, String data, String signature) {
        // TextUtils.isEmpty treats null as empty too; this branch only gives null data its own log
        // line.
        if (data == null) {
            Log.e(logTag, "data is null");
            return false;
        }

        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            Log.e(logTag, "Purchase verification failed: missing data.");
            return false;
        }
        PublicKey key = decodePublicKey(base64PublicKey);
        return verifySignature(key, data, signature);
    }
}
