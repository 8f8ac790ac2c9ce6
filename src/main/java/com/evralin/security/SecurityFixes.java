/*
 * Called once at start. On API 16 to 18 only, apply reads 1024 bytes from /dev/urandom and passes
 * them by reflection to the platform's NativeCrypto.RAND_seed. Any failure, whether from the read
 * or from the reflection, is logged and ignored.
 */
package com.evralin.security;

import android.os.Build;

import com.evralin.utils.logger.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Run once at application start. Android 4.1 to 4.3 (API 16 to 18) seed the OpenSSL random
 * generator behind SecureRandom too weakly; on those versions it is seeded here with bytes from
 * /dev/urandom. Other versions need nothing.
 */
public final class SecurityFixes {

    private static final Logger log = Logger.getClassLogger(SecurityFixes.class);

    private SecurityFixes() {
    }

    public static void apply() {
        if (Build.VERSION.SDK_INT < 16 || Build.VERSION.SDK_INT > 18) {
            return;
        }
        try {
            byte[] seed = new byte[1024];
            FileInputStream in = new FileInputStream("/dev/urandom");
            try {
                int read = 0;
                // read may return fewer bytes than asked for, so the loop continues until all 1024
                // bytes are filled. A -1 before that point is an error.
                while (read < seed.length) {
                    int n = in.read(seed, read, seed.length - read);
                    if (n < 0) {
                        throw new IOException("/dev/urandom ended");
                    }
                    read += n;
                }
            } finally {
                in.close();
            }
            // The class is looked up by name at run time, so a missing class or method lands in
            // the catch.
            Class nativeCrypto = Class.forName("org.apache.harmony.xnet.provider.jsse.NativeCrypto");
            Method randSeed = nativeCrypto.getMethod("RAND_seed", byte[].class);
            randSeed.invoke(null, seed);
        } catch (Exception e) {
            // The platform's own seeding stays in place.
            log.warn("Failed to seed the OpenSSL random generator: " + e.getMessage());
        }
    }
}
