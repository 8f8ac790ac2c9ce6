/*
 * Adapts a java.security.cert.X509Certificate to the QnX509Certificate operations. Dates, names
 * and extension bytes are read straight from the wrapped certificate, while signature checks, CRL
 * parsing and downloads use the standard security, certificate and URL APIs. Instances are built
 * by fromX509Certificate, which sets the wrapped certificate and a private X.509
 * CertificateFactory that parseCrl uses later. Most failures are logged and turned into false or
 * null rather than thrown; downloadUrl alone declares a checked exception.
 */
package com.evralin.security.certificates;

import com.evralin.c.ComponentFactory;
import com.evralin.utils.StreamUtils;
import com.evralin.utils.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Hashtable;

public class QnX509CertificateImpl extends QnX509Certificate {
    
    private static final Logger LOG = Logger.getClassLogger(QnX509CertificateImpl.class);
    
    private CertificateFactory x509Factory;

    X509Certificate certificate;
    private static final String[] signatureOids = {
            "1.2.840.113549.1.1.5", // sha1WithRSAEncryption
            "1.2.840.113549.1.1.14", //sha224WithRSAEncryption
            "1.2.840.113549.1.1.11", //sha256WithRSAEncryption
            "1.2.840.113549.1.1.12", //sha384WithRSAEncryption
            "1.2.840.113549.1.1.13", //sha512WithRSAEncryption
    };
    
    /**
     * The instance comes from ComponentFactory keyed by the base class and must be a
     * QnX509CertificateImpl, or the cast fails. A missing X.509 factory is turned into a
     * RuntimeException.
     */
    public static QnX509Certificate fromX509Certificate(java.security.cert.X509Certificate cert) {
        QnX509CertificateImpl ret = (QnX509CertificateImpl)ComponentFactory.createInstance(QnX509Certificate.class);
        ret.certificate = cert;
        try {
            ret.x509Factory = CertificateFactory.getInstance("X.509");
        } catch (CertificateException e) {
            throw new RuntimeException("Cannot create CertificateFactory");
        }
        return ret;
    }
    
    /**
     * Exact string match against signatureOids. For example, "1.2.840.113549.1.1.11" returns true,
     * while a null or unlisted OID returns false.
     */
    public static boolean isSupportedAlgorithm(String oid) {
        for (int i = 0; i < signatureOids.length; ++i) {
            if (signatureOids[i].equals(oid)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Equal only when both objects have the same runtime class and their wrapped certificates are
     * equal by X509Certificate.equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && this.getClass() == obj.getClass()) {
            X509Certificate cert2 = ((QnX509CertificateImpl)obj).getX509Certificate();
            return getX509Certificate().equals(cert2);
        }
        return false;
    }
        
    public X509Certificate getX509Certificate() {
        return certificate;
    }

    /**
     * Only the leading part of the subject DN is checked, and the comparison is case-sensitive.
     * With "CN=a.example, O=X", host "a.example" matches through the prefix test, while "a.exam"
     * fails because the character after it is not a comma. A DN whose first part is not CN never
     * matches.
     */
    @Override
    public boolean matchesSubjectCn(String host) {
        String hostname = certificate.getSubjectDN().getName();
        if (hostname.equals("CN=" + host)) {
            return true;
        }
        return hostname.startsWith("CN=" + host + ",");
    }
    
    @Override
    public String getSubject() {
        return certificate.getSubjectDN().toString();
    }

    @Override
    public String getIssuer() {
        return certificate.getIssuerDN().toString();
    }

    @Override
    public Date getNotBefore() {
        return certificate.getNotBefore();
    }

    @Override
    public Date getNotAfter() {
        return certificate.getNotAfter();
    }

    @Override
    public boolean isSignatureAlgorithmSupported() {
        String algorithm = certificate.getSigAlgOID();
        return isSupportedAlgorithm(algorithm);
    }

    /**
     * The issuer must be a QnX509CertificateImpl. It verifies this certificate's signature over
     * its to-be-signed bytes, using the issuer's public key and this certificate's signature
     * algorithm. Each of the four caught exceptions is logged and gives false; validity dates and
     * names are not checked here.
     */
    @Override
    public boolean verifyIssuedBy(QnX509Certificate issuer) {
        boolean result = false;
        QnX509CertificateImpl impl = (QnX509CertificateImpl)issuer;
        try {
            String algorithm = certificate.getSigAlgName();
            Signature c = Signature.getInstance(algorithm);
            c.initVerify(impl.certificate.getPublicKey());
            c.update(certificate.getTBSCertificate());
            result = c.verify(certificate.getSignature());
        } catch (NoSuchAlgorithmException e) {
            LOG.warn("No such algorithm exception: " + e.getMessage());
        } catch (InvalidKeyException e) {
            LOG.warn("Invalid key exception: " + e.getMessage());
        } catch (CertificateException e) {
            LOG.warn("Certificate exception: " + e.getMessage());
        } catch (SignatureException e) {
            LOG.warn("Signature exception: " + e.getMessage());
        }
        return result;
    }

    /**
     * Matches the first seven bytes of the raw extension value as DER. They must be an octet
     * string and a sequence, both with short-form lengths, then a one-byte boolean equal to 0xFF
     * (-1 as a signed byte). For example, 04 05 30 03 01 01 FF gives true; a value shorter than
     * seven bytes, or any differing byte, gives false.
     */
    @Override
    public boolean isCa() {
        byte[] bc = certificate.getExtensionValue("2.5.29.19");
        if (bc == null || bc.length < 7) {
            return false;
        }
        return bc[0] == 0x4 && ((bc[1] & 0x80) == 0) && // octet string
                bc[2] == 0x30 && ((bc[3] & 0x80) == 0) && // sequence
                bc[4] == 0x1 && bc[5] == 0x1 && // bool
                bc[6] == -1; // true
    }

    @Override
    public byte[] getCrlDistributionExtension() {
        return certificate.getExtensionValue("2.5.29.31");
    }

    @Override
    public byte[] getSubjectAltNameExtension() {
        return certificate.getExtensionValue("2.5.29.17");
    }
    
    /**
     * Each call parses with this object's own factory. A CRLException is logged and, like a null
     * parse result, gives null.
     */
    @Override
    public RevocationInfo parseCrl(byte[] crl, Hashtable extensions) {
        RevocationInfo revInfo = null;
        try {
            X509CRL parsedCrl = (X509CRL)x509Factory.generateCRL(new ByteArrayInputStream(crl));
            revInfo = parsedCrl == null ? null : new CrlRevocationInfo(parsedCrl);
        } catch (CRLException e) {
            LOG.warn("CRL exception: " + e.getMessage());
        }
        return revInfo;
    }

    /**
     * Connect and read each time out after 5000 ms, and caches are off, so every call fetches
     * again. A malformed URL or a network error is thrown as IOException; otherwise it returns
     * what StreamUtils.readAll reads from the response stream.
     */
    @Override
    public byte[] downloadUrl(String location) throws IOException {
        URL url = new URL(location);
        URLConnection connection =url.openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setUseCaches(false);
        return StreamUtils.readAll(connection.getInputStream());
    }

}
