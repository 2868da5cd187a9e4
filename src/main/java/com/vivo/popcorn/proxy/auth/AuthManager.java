/*
 * Signs and checks strings with Utils.md5 of the string, an underscore and a salt. The salt is six
 * random letters or digits drawn once when the shared instance is created, so a signature only
 * verifies against that same instance.
 */
package com.vivo.popcorn.proxy.auth;

import android.text.TextUtils;

import com.vivo.popcorn.base.Utils;

import java.security.SecureRandom;
import java.util.Random;

public class AuthManager {

    /**
     * Volatile plus the double check in getInstance means only one instance, and so one salt, is
     * made.
     */
    private static volatile AuthManager instance;

    public static AuthManager getInstance() {
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager();
                }
            }
        }
        return instance;
    }

    private String salt;

    private AuthManager() {
        salt = randomString(6);
    }

    private String randomString(int size) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new SecureRandom();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < size; i++) {
            int num = random.nextInt(str.length());
            buf.append(str.charAt(num));
        }
        return buf.toString();
    }

    public boolean verify(String url, String md5String) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5String)) {
            return false;
        }
        return md5String.equals(sign(url));
    }

    public String sign(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Utils.md5(url + "_" + salt);
    }
}
