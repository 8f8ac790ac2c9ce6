// Stand-in for the ASN.1 object base class of the repackaged BouncyCastle library the code names
// org.qnbouncycastle.a. It wraps an object parsed by BouncyCastle (org.bouncycastle.asn1); wrap picks
// the stand-in type the code tests for.
package org.qnbouncycastle.a;

import java.util.Enumeration;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.ASN1TaggedObject;

public class s {

    final ASN1Primitive primitive;

    s(ASN1Primitive primitive) {
        this.primitive = primitive;
    }

    static s wrap(ASN1Encodable object) {
        if (object == null) {
            return null;
        }
        ASN1Primitive primitive = object.toASN1Primitive();
        if (primitive instanceof ASN1Sequence) {
            return new bh((ASN1Sequence) primitive);
        } else if (primitive instanceof ASN1Set) {
            return new bj((ASN1Set) primitive);
        } else if (primitive instanceof ASN1OctetString) {
            return new ay((ASN1OctetString) primitive);
        } else if (primitive instanceof ASN1TaggedObject) {
            return new bm((ASN1TaggedObject) primitive);
        } else if (primitive instanceof ASN1ObjectIdentifier) {
            return new bc((ASN1ObjectIdentifier) primitive);
        } else if (primitive instanceof ASN1String) {
            return new bg(primitive);
        }
        // Integers, booleans, nulls and other types stay the plain base class, unlike
        // BouncyCastle, which gives each its own class.
        return new s(primitive);
    }

    static Enumeration wrapAll(Enumeration objects) {
        Vector wrapped = new Vector();
        while (objects.hasMoreElements()) {
            wrapped.addElement(wrap((ASN1Encodable) objects.nextElement()));
        }
        return wrapped.elements();
    }
}
