// Stand-in for the DER tagged object of the repackaged BouncyCastle library the code names
// org.qnbouncycastle.a.
package org.qnbouncycastle.a;

import org.bouncycastle.asn1.ASN1TaggedObject;

public class bm extends y {

    bm(ASN1TaggedObject tagged) {
        super(tagged);
    }
}
