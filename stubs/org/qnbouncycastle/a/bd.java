// Stand-in for the ASN.1 octet string of the repackaged BouncyCastle library the code names
// org.qnbouncycastle.a (getOctets is aji).
package org.qnbouncycastle.a;

import org.bouncycastle.asn1.ASN1OctetString;

public abstract class bd extends s {

    bd(ASN1OctetString octetString) {
        super(octetString);
    }

    public byte[] aji() {
        return ((ASN1OctetString) primitive).getOctets();
    }
}
