package com.evralin.security.certificates;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import com.evralin.c.AudioProcessor;

import org.qnbouncycastle.a.ay;
import org.qnbouncycastle.a.bc;
import org.qnbouncycastle.a.bd;
import org.qnbouncycastle.a.bg;
import org.qnbouncycastle.a.bh;
import org.qnbouncycastle.a.bj;
import org.qnbouncycastle.a.bm;
import org.qnbouncycastle.a.i;
import org.qnbouncycastle.a.s;
import org.qnbouncycastle.a.t;
import org.qnbouncycastle.a.v;
import org.qnbouncycastle.a.y;

/**
 * Base class for X509 certificates.
 */
public abstract class QnX509Certificate implements AudioProcessor {

    /**
     * Both bounds are inclusive, and the clock is read twice, so a call made exactly at the end
     * boundary may see two slightly different times.
     */
    public boolean isWithinValidity() {
        return System.currentTimeMillis() >= getNotBefore().getTime() &&
                System.currentTimeMillis() <= getNotAfter().getTime();
    }
    
    public abstract boolean isSignatureAlgorithmSupported();
    
    /**
     * Verify that the certificate is issued by the provided issuer.
     * @param issuer the expected issuer of the certificate
     * @return true if the certificate is signed by the issuer, {@code false} otherwise
     */
    public abstract boolean verifyIssuedBy(QnX509Certificate issuer);
    
    /**
     * Gets the issuer, ie. the CA that issued the certificate.
     * @return the DN of the issuer
     */
    public abstract String getIssuer();

    /**
     * Gets the subject, ie. the identity of the certified object.
     * @return the DN of the subject
     */
    public abstract String getSubject();

    public abstract Date getNotBefore();
    public abstract Date getNotAfter();
    
    public abstract boolean isCa();
    
    protected abstract byte[] getSubjectAltNameExtension();
    
    /**
     * Gets the names listed in the CRL distribution points extension.
     * @return the collected names, or an empty array if there are none or the extension cannot be parsed
     */
    public String[] getCrlUrls() {
        // Returns an empty array, never null, when the extension is absent, cannot be read, or
        // yields no names.
        byte[] crlDp = getCrlDistributionExtension();
        if (crlDp == null) {
            return new String[0];
        }
        Vector names;
        try {
            i asn1 = new i(crlDp);
            names = parseNames(asn1.ajg());
        } catch (IOException e) {
            return new String[0];
        }
        if (names == null) {
            return new String[0];
        }
        // Each collected name is raw bytes turned into a String with the platform default charset.
        String[] urls = new String[names.size()];
        for (int j = 0; j < names.size(); j++) {
            urls[j] = new String((byte[])names.elementAt(j));
        }
        return urls;
    }
    protected abstract byte[] getCrlDistributionExtension();
    
    /**
     * Check if a host name matches a SAN entry, or the subject CN when there are no SAN entries.
     * @param host the host name to match without protocol or path
     * @return {@code true} if the host name is included, {@code false} otherwise
     */
    public boolean matchesHost(String host) {
        // SAN entries take precedence; the subject CN is only consulted when there are no SAN
        // names at all.
        Vector sanHosts = getSubjectAltNames();
        if (sanHosts != null && sanHosts.size() > 0) {
            for (int i = 0; i < sanHosts.size(); i++) {
                // Exact, case-sensitive comparison with no wildcard handling, so "a.example.com"
                // does not match "*.example.com".
                if (host.equals(new String((byte[])sanHosts.elementAt(i)))) {
                    return true;
                }
            }
            // A certificate with SAN names but no match fails here without falling back to the CN.
            return false;
        }
        return matchesSubjectCn(host);
    }
    
    
    /**
     * Parses a CRL.
     * @param crl byte array of the CRL
     * @param extensions additional parameters
     * @return the revocation info, or {@code null} if the CRL cannot be parsed
     */
    public abstract RevocationInfo parseCrl(byte[] crl, Hashtable extensions);

    
    /**
     * Parse failures are swallowed and give null, which matchesHost treats the same as having no
     * SAN entries.
     */
    private Vector getSubjectAltNames() {
        Vector result = null;
        byte[] san = getSubjectAltNameExtension();
        if (san != null) {
            try {
                i asn1 = new i(san);
                s obj = asn1.ajg();
                result = parseNames(obj);
            } catch (IOException e) {}
        }
        return result;
    }
    
    /**
     * Parse a sequence of names that appear inside the CRL distribution points and Subject Alternative Names
     * extensions.
     * @param obj parse subtree
     * @return the list of name bytes that were collected 
     */
    private Vector parseNames(s obj) {
        // Extension values arrive wrapped in an outer octet string, so that wrapper is unpacked
        // before the names are walked.
        if (obj instanceof bd) {
            // The actual content is an octet string, we have to parse it.
            bd octetString = (bd)obj;
            try {
                i asn1Wrap = new i(octetString.aji());
                return collectNames(asn1Wrap.ajg());
            } catch (IOException e) {
                return null;
            }
        } else {
            return collectNames(obj);
        }
    }
    
    /**
     * Collect names from an ASN.1 subtree.
     * @param name parse subtree
     * @return the list of name bytes that were collected, or {@code null} for an unsupported subtree 
     */
    private Vector collectNames(s name) {
        // Null marks an unsupported or missing subtree; callers skip it instead of failing the
        // whole walk.
        if (name == null) {
            return null;
        }
        
        Vector collectedNames = new Vector();

        // The four container branches below flatten their children's names in order, so the result
        // lists every leaf name found at any depth.
        if (name instanceof bh) {
            Enumeration topLevel = ((bh)name).ajp();
            while(topLevel.hasMoreElements()) {
                Vector subnames = collectNames((s)topLevel.nextElement());
                if (subnames != null) {
                    for (int j = 0; j < subnames.size(); j++) {
                        collectedNames.addElement(subnames.elementAt(j));
                    }
                }
            }
        } else if (name instanceof t) {
            Enumeration topLevel = ((t)name).ajp();
            while(topLevel.hasMoreElements()) {
                Vector subnames = collectNames((s)topLevel.nextElement());
                if (subnames != null) {
                    for (int j = 0; j < subnames.size(); j++) {
                        collectedNames.addElement(subnames.elementAt(j));
                    }
                }
            }
        } else if (name instanceof bj) {
            Enumeration values = ((bj)name).ajp();
            while(values.hasMoreElements()) {
                Vector subnames = collectNames((s)values.nextElement());
                if (subnames != null) {
                    for (int j = 0; j < subnames.size(); j++) {
                        collectedNames.addElement(subnames.elementAt(j));
                    }
                }
            }
        } else if (name instanceof v) {
            Enumeration values = ((v)name).ajp();
            while(values.hasMoreElements()) {
                Vector subnames = collectNames((s)values.nextElement());
                if (subnames != null) {
                    for (int j = 0; j < subnames.size(); j++) {
                        collectedNames.addElement(subnames.elementAt(j));
                    }
                }
            }
        } else if (name instanceof bc) {
            // Identifiers, octet strings and string values are leaves, each adding one byte array.
            collectedNames.addElement(((bc)name).getId().getBytes());
        } else if (name instanceof ay) {
            collectedNames.addElement(((ay)name).aji());
        } else if (name instanceof bg) {
            collectedNames.addElement(((bg)name).getString().getBytes());
        } else if (name instanceof bm) {
            bm asn1Tagged = (bm)name;
            // A non-empty explicit tag holds a whole object, so it is walked recursively.
            if (asn1Tagged.ajt() && !asn1Tagged.isEmpty()) {
                return collectNames(asn1Tagged.aju());
            } else {
                // Otherwise the tagged content is assumed to be an octet string; any other type
                // makes this cast throw ClassCastException.
                bd outerOctetString = (bd)asn1Tagged.aju();
                collectedNames.addElement(outerOctetString.aji());
            }
        } else if (name instanceof y) {
            y asn1Tagged = (y)name;
            if (asn1Tagged.ajt() && !asn1Tagged.isEmpty()) {
                return collectNames(asn1Tagged.aju());
            } else {
                bd outerOctetString = (bd)asn1Tagged.aju();
                collectedNames.addElement(outerOctetString.aji());
            }
        } else {
            return null;
        }
        return collectedNames;
    }
    
    /**
     * Download resource from the given URL.
     * @throws IOException in case of errors
     */
    public abstract byte[] downloadUrl(String u) throws IOException;
    
    @Override
    public abstract boolean equals(Object obj);

    /**
     * Checks if the given host name matches with the subject name, ie. checks if the
     * host is valid for the certificate.
     * @param host host without service prefix (ie. https)
     * @return true if the host is valid for the certificate
     */
    protected abstract boolean matchesSubjectCn(String host);

}
