// Stand-in for the ASN.1 sequence of the repackaged BouncyCastle library the code names
// org.qnbouncycastle.a (getObjects is ajp).
package org.qnbouncycastle.a;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Sequence;

public abstract class t extends s {

    t(ASN1Sequence sequence) {
        super(sequence);
    }

    public Enumeration ajp() {
        return wrapAll(((ASN1Sequence) primitive).getObjects());
    }
}
