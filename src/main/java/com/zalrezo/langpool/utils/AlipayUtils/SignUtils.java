/*
 * Signs a string with RSA over a SHA-1 digest, using a PKCS#8 private key given as Base64 text,
 * and returns the signature as Base64 text via the package's Base64 helper. Any failure prints a
 * stack trace and returns null instead of throwing.
 */
package com.zalrezo.langpool.utils.AlipayUtils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 签名
 */
public class SignUtils {

    private static final String ALGORITHM = "RSA";

    private static final String DEFAULT_CHARSET = "UTF-8";

    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";


    public static String sign(String content, String privateKey) {
        try {
            // The key text must decode to PKCS#8 bytes; any other key format makes generatePrivate
            // throw, and the method then returns null.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            //签名方式
            java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHMS);
            //开始签名
            signature.initSign(priKey);
            signature.update(content.getBytes(DEFAULT_CHARSET));

            byte[] signed = signature.sign();
            return Base64.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after a caught exception, so callers must handle a null signature.
        return null;
    }

}
