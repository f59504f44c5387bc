/*
 * Holds four values read from the native library native-lib and builds request credentials from
 * them. The static block loads the library the first time the class is used. loadKeys must then
 * run before buildToken is called or apiHost is read, because the fields start as null. buildToken
 * encrypts the prefix plus the current time with AES in CBC mode, and getSignatureHash returns a
 * number derived from the app's first signing certificate.
 */
package com.dornedor.revengers.sticker.shield;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ShieldLib {
    public static String aesKey;
    public static String aesIv;
    public static String apiHost;
    public static String tokenPrefix;

    private static native String a();

    private static native String b();

    private static native String c();

    private static native String d();

    /**
     * @return The hash code of the first signature of the calling app.
     * If something goes wrong, return -1;
     */
    public static int getSignatureHash(Context context) {
        int res;
        try {
            Signature[] signs = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;

            res = signs[0].hashCode();
        } catch (Exception e) {
            res = -1;
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Load the values of AES key, AES iv, the api host and the token prefix into static fields.
     */
    public static void loadKeys() {
        aesKey = a();
        aesIv = b();
        apiHost = c();
        tokenPrefix = d();
    }

    /**
     * The plain text is tokenPrefix followed by fourteen digits of local time, from the year down
     * to the second. The result is Base64 without line breaks. It is null if any step throws, for
     * example when loadKeys has not run and the key is null.
     */
    public static String buildToken() {
        Date date = new Date();
        String currentTimestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
        String plainToken = tokenPrefix + currentTimestamp;

        String encKey = aesKey;
        String validInitVector = aesIv;

        String option = "AES/CBC/PKCS5PADDING";
        String finalCipherToken = null;
        try {
            // The key must be exactly 16 characters: pad with "0" or cut
            if (encKey.length() < 16) {
                // A 10-character key gets six "0" characters appended, and a 20-character key
                // keeps only its first 16 characters, giving a 128-bit AES key.
                int padding = 16 - encKey.length();
                for (int i = 0; i < padding; i++) {
                    encKey += "0";
                }
            } else if (encKey.length() > 16) {
                encKey = encKey.substring(0, 16);
            }

            // ISO-8859-1 maps each character up to U+00FF to one byte. CBC needs a 16-byte IV, or
            // init throws and the token is null.
            IvParameterSpec iv = new IvParameterSpec(validInitVector.getBytes("ISO-8859-1"));
            SecretKeySpec key = new SecretKeySpec(encKey.getBytes("ISO-8859-1"), "AES");

            Cipher cipher = Cipher.getInstance(option);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);

            // getBytes() with no argument uses the platform default charset, which is UTF-8 on
            // Android.
            byte[] encrypted = cipher.doFinal(plainToken.getBytes());
            finalCipherToken = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return finalCipherToken;
    }

    static {
        System.loadLibrary("native-lib");
    }
}
