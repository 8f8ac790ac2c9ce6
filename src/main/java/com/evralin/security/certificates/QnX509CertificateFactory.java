package com.evralin.security.certificates;

import com.evralin.c.ComponentFactory;
import com.evralin.datastorage.Assets;
import com.evralin.utils.datastorage.QnFilePath;
import com.evralin.utils.logger.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Factory class to create QnX509Certificate instances from streams. The expected encodings
 * are PEM and DER.
 */
public abstract class QnX509CertificateFactory implements com.evralin.c.AudioProcessor {

    /**
     * Supported formats with file extension names. The index position is the formatId.
     */
    private static final String[] fileExtensions = {null, ".pem", ".der"};
    
    private static final Logger LOG = Logger.getClassLogger(QnX509CertificateFactory.class);
    
    static Class factoryClass;

    /**
     * Create a new x509 certificate implementation instance.
     */
    public static QnX509CertificateFactory create() {
        if (factoryClass == null) {
            factoryClass = loadClass("com.evralin.security.certificates.QnX509CertificateFactory");
        }
        QnX509CertificateFactory factory = (QnX509CertificateFactory)ComponentFactory.createInstance(factoryClass);
        factory.init();
        return factory;
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Load certificates from a folder. A certificate file can have more than one chained
     * certificate. 
     * @return one certificate array per file in the folder; the array is empty for files
     * that were skipped or malformed
     * @param filePath the path of the folder where the certificates are stored
     * @param format the format index of the files: 1 for PEM, 2 for DER
     */
    public QnX509Certificate[][] loadChains(String filePath, int format) {
        
        QnX509Certificate[][] x509;
        // Valid format ids are 1 and 2; index 0 holds null, so it has to be rejected before
        // endsWith is called.
        if (format <= 0 || format >= fileExtensions.length) {
            LOG.warn("The certificate format is not supported: " + format);
            x509 = new QnX509Certificate[0][0];
            return x509;
        }
        
        try {
            Assets assets = Assets.getInstance();
            String[] files = assets.list2(filePath);
            LOG.info("Start loading certificate chains from: " + filePath);
            // An empty folder is only logged; the result is then a zero-length array.
            if (files.length == 0) {
                LOG.warn("No asset found in the certificate chain folder: " + filePath);
            }
            x509 = new QnX509Certificate[files.length][];
            // A second factory is created here instead of reusing this one, so parsing never
            // depends on whether init ran on this instance.
            QnX509CertificateFactory factory = create();
            int malformedCount = 0;
            for (int i = 0; i < files.length; ++i) {
                LOG.info("Load chain from file: " + files[i]);

                // Check extension type
                if (files[i].endsWith(fileExtensions[format])) {
                    try {
                        InputStream is = assets.open2(filePath + QnFilePath.getInstance().getSeparator() + files[i]);
                        QnX509Certificate[] certs = factory.parseCertificates(is, format);
                        x509[i] = new QnX509Certificate[certs.length];
                        for (int n = 0; n < certs.length; ++n) {
                            x509[i][n] = certs[n];
                            LOG.info("Trusted certificate loaded: " + x509[i][n].getSubject());
                        }
                    } catch (CertificateLoadException ex) {
                        LOG.warn(ex.getMessage());
                        LOG.warn("The certificate file " + files[i] + " is malformed.");
                        // A malformed file yields an empty array rather than aborting, so the
                        // remaining files still load.
                        x509[i] = new QnX509Certificate[0];
                        ++malformedCount;
                    }
                } else {
                    LOG.debug("File " + files[i] + " has not correct format.");
                    x509[i] = new QnX509Certificate[0];
                }
            }
            // Skipped files are not counted, so this warning only fires when every file was
            // malformed (or the folder is empty, where 0 == 0).
            if (malformedCount == files.length) {
                LOG.warn("No valid certificate chain has been found in folder: " + filePath);
            }
        } catch (IOException e) {
            LOG.warn(e.getMessage());
            // A listing or opening failure discards anything loaded so far and returns an empty
            // result.
            x509 = new QnX509Certificate[0][0];
        }
        return x509;
    }

    abstract void init();

    /**
     * Creates QnX509Certificate instances from a stream.
     * @param is the input stream to parse the certificates from
     * @param formatId the format index: 1 for PEM, 2 for DER
     * @return the loaded certificates
     */
    public abstract QnX509Certificate[] parseCertificates(InputStream is, int formatId) 
            throws CertificateLoadException;

}
