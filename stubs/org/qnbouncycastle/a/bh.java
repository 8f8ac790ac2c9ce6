// Stand-in for the DER sequence of the repackaged BouncyCastle library the code names
// org.qnbouncycastle.a.
package org.qnbouncycastle.a;

import org.bouncycastle.asn1.ASN1Sequence;

public class bh extends t {

    bh(ASN1Sequence sequence) {
        super(sequence);
    }
}
