// Stand-in for the ASN.1 string types of the repackaged BouncyCastle library the code names
// org.qnbouncycastle.a (IA5String, UTF8String, PrintableString and the like).
package org.qnbouncycastle.a;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;

public class bg extends s {

    bg(ASN1Primitive string) {
        super(string);
    }

    public String getString() {
        return ((ASN1String) primitive).getString();
    }
}
