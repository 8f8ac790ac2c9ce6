/*
 * Parses X.509 certificates from a stream with the platform CertificateFactory and wraps each one
 * as a QnX509Certificate. init must run first to set the factory, which create() in the parent
 * does; parseCertificates then reads every certificate the stream holds.
 */
package com.evralin.security.certificates;

import java.io.InputStream;
import java.net.ProxySelector;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Iterator;

public class QnX509CertificateFactoryImpl extends QnX509CertificateFactory {

    private CertificateFactory x509Factory;
    
    public static long timeoutMillis = 6000;
    
    private ProxySelector proxySelector = ProxySelector.getDefault();

    /**
     * Failure to obtain an X.509 factory is fatal: the checked exception becomes a
     * RuntimeException that carries only its message.
     */
    @Override
    void init() {
        // Create x.509 certificate factory
        try {
            x509Factory = CertificateFactory.getInstance("X.509");
        } catch (CertificateException e1) {
            e1.printStackTrace();
            throw new RuntimeException(e1.getMessage());
        }
    }

    @Override
    public QnX509Certificate[] parseCertificates(InputStream is, int formatId) throws CertificateLoadException {
        
        QnX509Certificate[] ret = null;
        try {
            // Reads all certificates in the stream, so a file with a leaf and its issuer yields
            // two, wrapped in iteration order. A parse failure becomes a CertificateLoadException
            // without a message.
            Collection chain = x509Factory.generateCertificates(is);
            ret = new QnX509Certificate[chain.size()];
            Iterator it = chain.iterator();
            int i = 0;
            while (it.hasNext()) {
                X509Certificate cert = (X509Certificate)it.next();
                ret[i] = QnX509CertificateImpl.fromX509Certificate(cert);
                i++;
            }
        } catch (CertificateException e) {
            e.printStackTrace();
            throw new CertificateLoadException();
        }
        return ret;
    }

}
