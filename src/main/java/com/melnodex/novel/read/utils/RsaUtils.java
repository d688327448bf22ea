/*
 * Loads a PEM public key and uses it to decrypt data in blocks the size of the modulus.
 * loadPublicKey strips the armor lines and decodes the Base64 body into an X.509 key;
 * decryptWithPublicKey feeds each block to one Cipher and joins the outputs.
 */
package com.melnodex.novel.read.utils;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA helpers for data the server encrypts with its private key (PKCS#1 v1.5, one block per
 * modulus length).
 */
public class RsaUtils {

    /**
     * Reads a PEM "PUBLIC KEY" (X.509) and closes the stream.
     */
    public static PublicKey loadPublicKey(InputStream in) throws Exception {
        StringBuilder base64 = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            for (String line; (line = reader.readLine()) != null; ) {
                // Skips the BEGIN and END lines; trimming drops stray spaces and carriage returns.
                if (!line.startsWith("-----")) {
                    base64.append(line.trim());
                }
            }
        } finally {
            reader.close();
        }
        byte[] der = Base64.decode(base64.toString(), Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    public static byte[] decryptWithPublicKey(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        // A 2048-bit modulus gives 256 bytes, so a 512-byte input is two blocks, each decrypted on
        // its own, and their plaintexts are concatenated. Empty input gives empty output, and a
        // non-RSA key fails this cast.
        int block = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }
}
