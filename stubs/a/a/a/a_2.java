// Stand-in for the Base64 codec of an obfuscated library the code names a.a.a.a_2 (a: encode bytes
// to Base64 text bytes; g: decode Base64 text, IllegalArgumentException on bad input), used to
// carry binary secure SMS payloads as text. java.util.Base64 does the work.
package a.a.a;

import java.util.Base64;

public class a_2 {

    public static byte[] a(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    public static byte[] g(String text) {
        return Base64.getDecoder().decode(text);
    }
}
