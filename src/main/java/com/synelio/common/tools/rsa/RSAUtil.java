package com.synelio.common.tools.rsa;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密 (RSA/ECB/PKCS1Padding); the server holds the matching private key.
 */
public class RSAUtil {
    /** The app's public key, Base64 of the X.509 encoding. */
    public static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDfo4xnZsW+dZJsfW6gRPWbrhqV7KoLFiE37Fkg7XR8I6zqJtJdhhJWIYlrJwhoI2dknerkrhzxJrHoxz6ceUfN73vuZaoAnT8D4gPzSo1RCFWpEZmkBATmOO/uJxowFeblK0e37eygAemx+BOdVmURHTxv2xLAfS44D9F0stcBQQIDAQAB";

    public static byte[] encryptByPublicKey(byte[] data, String key) throws Exception {
        PublicKey pub = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64Utils.decodeBase64(key.getBytes("UTF-8"))));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pub);
        return cipher.doFinal(data);
    }
}
