/*
 * Offers key derivation through a subclass found by class lookup and ComponentFactory, plus a
 * static hash helper built on this package's MessageDigest. The String-salt deriveKey converts the
 * salt with StringBytes and forwards to the abstract byte-array form. hash returns 32 bytes for
 * either supported code, or null when the digest cannot be created.
 */
package com.evralin.security;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;
import com.evralin.utils.StringBytes;

public abstract class HashingServices implements AudioProcessor {
    static Class implClass;
    static Class classForName(String className) {
      try {
        return Class.forName(className);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
    public  static HashingServices getInstance() { 
        Class srClass;
        if (implClass == null) {
            srClass = classForName("com.evralin.security.HashingServices");
            implClass = srClass;
        } else {
            srClass = implClass;
        }
        HashingServices hs = (HashingServices)ComponentFactory.createInstance(srClass);
        return hs; 
    }
	public abstract byte[] deriveKey(String pass, byte[] salt, int length, int iterations) throws CipherException;

    public byte[] deriveKey(String pass, String salt, int length, int iterations) throws CipherException {
        return deriveKey(pass, StringBytes.toBytes(salt), length, iterations);
    }

    public static byte[] hash(int hashAlgo, String s) throws CipherException {
        byte[] result = null;
        byte[] bytes = StringBytes.toBytes(s);
        
        switch (hashAlgo) {
            // Code 3 selects SHA-256 and code 2 selects SHA-1, the same codes that
            // MessageDigest.getInstance accepts.
            case 3:
                MessageDigest sha256 = MessageDigest.getInstance(3);
                if (sha256 != null)
                    result = sha256.digest(bytes);
                break;
            case 2:
                MessageDigest sha1 = MessageDigest.getInstance(2);
                if (sha1 == null)
                    break;
                // 20-byte hash followed by 12 bytes of a second hash over (hash, input)
                byte[] hash0 = sha1.digest(bytes);
                sha1.update(hash0);
                sha1.update(bytes);
                byte[] hash1 = sha1.digest();
                result = new byte[32];
                System.arraycopy(hash0, 0, result, 0, hash0.length);
                // Bytes 0 to 19 hold hash0, and bytes 20 to 31 hold the first 12 of hash1's 20
                // bytes.
                System.arraycopy(hash1, 0, result, 20, 12);
                break;
            default:
                throw new CipherException("Hash type unknown");
            
        }
        return result;

    }
}
