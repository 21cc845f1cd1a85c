/*
 * Makes a fresh RSA key pair and signs a purchase JSON string with SHA1withRSA. It then checks
 * that PurchaseSignatureVerifier.verifyPurchase accepts the Base64 public key, the data and the
 * signature together, and refuses altered data or an empty signature.
 */
package com.galvolio.fishing.billing.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class PurchaseSignatureVerifierTest {

    @Test
    public void acceptsTheSignatureOfTheDataAndRefusesAnyOther() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // getEncoded() gives the standard X.509 form of the public key, sent as Base64 on one line
        // without breaks.
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        String data = "{\"productId\":\"coins_100\",\"purchaseTime\":1}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(data.getBytes());
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        assertTrue(PurchaseSignatureVerifier.verifyPurchase(key, data, signature));
        // Replacing every '1' changes both "coins_100" and the purchase time, so the signature no
        // longer matches the signed bytes.
        assertFalse(PurchaseSignatureVerifier.verifyPurchase(key, data.replace('1', '2'), signature));
        assertFalse(PurchaseSignatureVerifier.verifyPurchase(key, data, ""));
    }
}
