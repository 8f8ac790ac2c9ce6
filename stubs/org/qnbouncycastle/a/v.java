// Stand-in for the ASN.1 set of the repackaged BouncyCastle library the code names
// org.qnbouncycastle.a (getObjects is ajp).
package org.qnbouncycastle.a;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Set;

public abstract class v extends s {

    v(ASN1Set set) {
        super(set);
    }

    public Enumeration ajp() {
        return wrapAll(((ASN1Set) primitive).getObjects());
    }
}
