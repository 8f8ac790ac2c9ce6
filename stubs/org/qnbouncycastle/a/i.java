// Stand-in for the ASN.1 input stream of the repackaged BouncyCastle library the code names
// org.qnbouncycastle.a (readObject is ajg). BouncyCastle's ASN1InputStream does the parsing.
package org.qnbouncycastle.a;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1InputStream;

public class i {

    private final ASN1InputStream input;

    public i(byte[] data) {
        input = new ASN1InputStream(data);
    }

    /** Reads the next object, or null at the end of the data. */
    public s ajg() throws IOException {
        return s.wrap(input.readObject());
    }
}
