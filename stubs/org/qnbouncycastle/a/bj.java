// Stand-in for the DER set of the repackaged BouncyCastle library the code names
// org.qnbouncycastle.a.
package org.qnbouncycastle.a;

import org.bouncycastle.asn1.ASN1Set;

public class bj extends v {

    bj(ASN1Set set) {
        super(set);
    }
}
