// Stand-in for the ASN.1 tagged object of the repackaged BouncyCastle library the code names
// org.qnbouncycastle.a (isExplicit is ajt, getObject is aju).
package org.qnbouncycastle.a;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;

public abstract class y extends s {

    y(ASN1TaggedObject tagged) {
        super(tagged);
    }

    public boolean ajt() {
        return ((ASN1TaggedObject) primitive).isExplicit();
    }

    /** True when the tag carries no contents. */
    public boolean isEmpty() {
        if (ajt()) {
            return false;
        }
        ASN1Primitive base = ((ASN1TaggedObject) primitive).getBaseObject().toASN1Primitive();
        if (base instanceof ASN1OctetString) {
            return ((ASN1OctetString) base).getOctets().length == 0;
        }
        return base instanceof ASN1Sequence && ((ASN1Sequence) base).size() == 0;
    }

    /** The tagged object: the inner object when explicit, else the contents as read. */
    public s aju() {
        return wrap(((ASN1TaggedObject) primitive).getBaseObject());
    }
}
