// Stand-in for the DER octet string of the repackaged BouncyCastle library the code names
// org.qnbouncycastle.a.
package org.qnbouncycastle.a;

import org.bouncycastle.asn1.ASN1OctetString;

public class ay extends bd {

    ay(ASN1OctetString octetString) {
        super(octetString);
    }
}
