// Stand-in for the object identifier of the repackaged BouncyCastle library the code names
// org.qnbouncycastle.a.
package org.qnbouncycastle.a;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class bc extends s {

    bc(ASN1ObjectIdentifier identifier) {
        super(identifier);
    }

    /** The dotted form, e.g. "2.5.29.31". */
    public String getId() {
        return ((ASN1ObjectIdentifier) primitive).getId();
    }
}
