/*
 * Declares one boolean check over a QnX509Certificate array, a string and a Vector that may fail
 * with IOException.
 */
package com.evralin.network.packet;

import com.evralin.security.certificates.QnX509Certificate;

import java.io.IOException;
import java.util.Vector;

public interface CertificateVerifier
{

    public abstract boolean verify(QnX509Certificate x509certificate[], String s, Vector vector)
        throws IOException;
}
