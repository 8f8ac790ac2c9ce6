/*
 * Validates a server's certificate chain for a hostname against built-in trusted chains and
 * against certificate revocation lists. verify first checks that the built-in chains are well
 * formed and that the leaf certificate matches the hostname. If the presented chain does not end
 * in a self-signed certificate, verify appends a self-signed trusted root and passes the completed
 * chain to validateCertificatePath, which checks each link and calls checkRevocation.
 * checkRevocation looks for a CRL in the in-memory expiring cache, then in the persistent cache
 * loaded at construction, then by download, and saves the persistent cache on each call. Finally,
 * verify requires every certificate of at least one trusted chain to appear in the completed
 * chain, and it reports failures as localized messages appended to the caller's errors vector.
 */
package com.evralin.security.certificates;

import com.evralin.messages.FileEntry;
import com.evralin.network.packet.CertificateVerifier;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.ExpiringCache;
import com.evralin.utils.logger.Logger;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Classe che contiene i certificati in una lista. Un certificato viene
 * controllato confrontando con quelli passati e con quelli elencati nella CRL
 */
public class CertificateChainValidator implements CertificateVerifier {
  private static final Logger log = Logger.getClassLogger(CertificateChainValidator.class);
  /**
   * Each inner array is one trusted chain. verify needs every inner array to be non-empty, free of
   * nulls and to hold a self-signed certificate, and it accepts a chain only if all members of one
   * inner array occur in it.
   */
  private final QnX509Certificate[][] trustedChains;
  /**
   * Built from the constructor's stale and expire periods. A stale entry is used only as a
   * fallback when no downloaded CRL parses.
   */
  private final ExpiringCache revocationCache;
  /**
   * Encoded CRLs keyed by URL, kept in the file named CRLCache and saved after every revocation
   * check.
   */
  private final PersistentCache persistentCache;

  /**
   * Costruttore di CertificateChainValidator
   * @param trustedChains Certificati reputati fidati
   */
  public CertificateChainValidator(QnX509Certificate[][] trustedChains, long stalePeriod, long expirePeriod) {
    this.trustedChains = trustedChains;
    this.revocationCache = new ExpiringCache(stalePeriod,expirePeriod);
    this.persistentCache = new PersistentCache("CRLCache");
    try {
      // A missing or unreadable cache file is not fatal: the cache is emptied and its file
      // deleted, so the next save starts afresh.
      this.persistentCache.load();
    } catch (IOException ex) {
      log.debug(ex.toString());
      this.persistentCache.clear();
    }
  }

  /**
   * Metodo che controlla un certificato confrontando con i certificati passati
   * al costruttore oppure cercando gli indirizzi presenti nel certificato
   * @param chain Certificato che viene controllato
   * @param errors Messaggi di errore
   * @return true se il certificato è valido, altrimenti false
   */
  @Override
  public boolean verify(QnX509Certificate[] chain, String hostname, Vector errors) throws IOException {
    // The built-in chains are checked on every call before the presented chain, so one malformed
    // trusted chain makes every verification fail.
    if (trustedChains == null || trustedChains.length == 0) {
      errors.addElement(LocalizedStrings.getNoBuiltinCertificate());
      return false;
    }
    for (int i = 0; i < trustedChains.length; i++) {
      if (trustedChains[i] == null || trustedChains[i].length == 0) {
        errors.addElement(LocalizedStrings.getNoClientCertificateIsSelfSigned());
        return false;
      }

      boolean foundSelfSignedCertificate = false;
      for (int j = 0; j < trustedChains[i].length; j++) {
        if (trustedChains[i][j] == null) {
          errors.addElement(LocalizedStrings.formatCertificateNotAvailable(" " + j + " of chain " + i + ""));
          return false;
        }
        // A certificate counts as self-signed when it verifies against its own key.
        if (trustedChains[i][j].verifyIssuedBy(trustedChains[i][j])) {
          foundSelfSignedCertificate = true;
        }
      }
      if (!foundSelfSignedCertificate) {
        errors.addElement(LocalizedStrings.getNoClientCertificateIsSelfSigned());
        return false;
      }
    }
    if (chain == null || chain.length == 0) {
      errors.addElement(LocalizedStrings.formatCertificateNotAvailable("whole chain"));
      return false;
    }

    // Only the first certificate is matched against the hostname; the rest of the chain is treated
    // as its issuers.
    QnX509Certificate leafCert = chain[0];
    if (!leafCert.matchesHost(hostname)) {
      errors.addElement(LocalizedStrings.formatCertificateIsNotValidForHost(leafCert.getSubject(), hostname));
      return false;
    }

    QnX509Certificate completeToRootCertificate[];
    // Check if chain is correctly completed with a certificate that is
    // self-signed
    if (!chain[chain.length - 1].verifyIssuedBy(chain[chain.length - 1])) {
      // The extra last slot holds the trusted root, and the presented certificates fill the front
      // slots below.
      completeToRootCertificate = new QnX509Certificate[chain.length + 1];
      boolean found = false;
      for (int i = 0; i < trustedChains.length; i++) {
        // Once found is set, the inner loops do nothing more, so the first matching self-signed
        // trusted certificate in array order is used.
        for (int j = 0; !found && j < trustedChains[i].length; j++) {
          if (chain[chain.length - 1].verifyIssuedBy(trustedChains[i][j])
                  && trustedChains[i][j].verifyIssuedBy(trustedChains[i][j])) {
            completeToRootCertificate[completeToRootCertificate.length - 1] = trustedChains[i][j];
            found = true;
          }
        }
      }
      if (!found) {
        errors.addElement(LocalizedStrings.formatCertificateNotAvailable(chain[chain.length - 1].getIssuer()));
        return false;
      }
    } else {
      completeToRootCertificate = new QnX509Certificate[chain.length];
    }
    // Copying after the search leaves the appended root last: a chain [leaf, intermediate] not
    // ending in a self-signed certificate becomes [leaf, intermediate, trustedRoot].
    System.arraycopy(chain, 0, completeToRootCertificate, 0, chain.length);

    if (!validateCertificatePath(completeToRootCertificate, errors)) {
      return false;
    }

    // maxCommonChainLength and certNot keep, over all trusted chains, the highest index at which a
    // trusted certificate was first missing, so the error names the chain that matched furthest.
    int maxCommonChainLength = -1;
    String certNot = null;
    boolean allCertificatesTrusted = false;
    for (int i = 0; !allCertificatesTrusted && i < trustedChains.length; i++) {
      if (trustedChains[i].length > 0) {
        allCertificatesTrusted = true;
        // This loop ends at the first missing certificate, so j equals how many leading
        // certificates of this trusted chain were found.
        for (int j = 0; allCertificatesTrusted && j < trustedChains[i].length; j++) {
          boolean foundTrusted = false;
          for (int k = 0; !foundTrusted && k < completeToRootCertificate.length; k++) {
            if (trustedChains[i][j].equals(completeToRootCertificate[k])) {
              foundTrusted = true;
            }
          }
          if (!foundTrusted) {
            if (maxCommonChainLength < j) {
              // Build the CHAIN length and the CN name for error
              // messages
              maxCommonChainLength = j;
              certNot = trustedChains[i][j].getSubject();
            }
            allCertificatesTrusted = false;
          }
        }
      }
    }

    if (!allCertificatesTrusted) {
      errors.addElement(LocalizedStrings.formatBuiltinCertificateNotInCertificateChain(certNot));
    }

    return allCertificatesTrusted;
  }

  /**
   * Checks each certificate against the next one as its parent, from the leaf up to the
   * certificate below the root. The last certificate, which verify made sure is self-signed, is
   * checked only for its validity period.
   */
  private boolean validateCertificatePath(QnX509Certificate[] certChain, Vector errors) throws IOException {
    QnX509Certificate rootCertificate = certChain[certChain.length - 1];
    if (!rootCertificate.isWithinValidity()) {
      errors.addElement(LocalizedStrings.formatCertificateIsNotCurrentlyValidButFromTo(rootCertificate.getSubject(), rootCertificate
              .getNotBefore().toString(), rootCertificate.getNotAfter().toString()));
      return false;
    }

    // The checks run in this order: validity, signature algorithm, issuer name equal to the
    // parent's subject, CA flag, signature, and revocation last. The cache and download work
    // therefore happens only for links that passed the local checks.
    for (int i = 0; i < certChain.length - 1; i++) {
      QnX509Certificate cert = certChain[i];
      QnX509Certificate parent = certChain[i + 1];
      if (!cert.isWithinValidity()) {
        errors.addElement(LocalizedStrings.formatCertificateIsNotCurrentlyValidButFromTo(cert.getSubject(), cert.getNotBefore().toString(),
                cert.getNotAfter().toString()));
        return false;
      }
      if (!cert.isSignatureAlgorithmSupported()) {
        errors.addElement(LocalizedStrings.formatCertificateNotSecureSignatureAlgorithm(cert.getSubject()));
        return false;
      }
      if (!cert.getIssuer().equals(parent.getSubject())) {
        errors.addElement(LocalizedStrings.formatCertificateNotAvailable(cert.getIssuer()));
        return false;
      }
      // Every parent except the last certificate must be a CA. For a chain of 3, i=0 requires
      // certChain[1] to be a CA, while at i=1 the parent is the root and is not tested.
      if ((i < certChain.length - 2) && (!parent.isCa())) {
        errors.addElement(LocalizedStrings.formatCertificateInvalidCAFlag(parent.getSubject()));
        return false;
      }
      if (!cert.verifyIssuedBy(parent)) {
        errors.addElement(LocalizedStrings.formatCertificateNotCorrectlySigned(cert.getSubject()));
        return false;
      }
      // An IOException from the revocation check propagates out of verify.
      if (!checkRevocation(cert, parent, errors)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Finds a current CRL for subject signed by issuer, trying the memory cache, then the persistent
   * cache, then each distribution URL by download, and returns whether subject is absent from that
   * CRL.
   */
  private boolean checkRevocation(QnX509Certificate subject, QnX509Certificate issuer, Vector errors) throws IOException {
    // last currently valid CRL found in the caches, stale or not
    RevocationInfo fallbackCrl = null;
    // cachedCrl takes only CRLs that are current and not stale; when a later URL's entry is stale,
    // the earlier choice is kept.
    RevocationInfo cachedCrl = null;
    String urls[] = subject.getCrlUrls();

    for (int i = 0; i < urls.length; i++) {
      String url = urls[i];
      if (url == null) {
        continue;
      }
      RevocationInfo crl = (RevocationInfo) revocationCache.get(url);
      if (crl != null && crl.isCurrent()) {
        cachedCrl = (revocationCache.isStale(url)) ? cachedCrl : crl;
        fallbackCrl = crl;
      }
    }
    // not found the first time. Check peristent cache now.
    if (cachedCrl == null) {
      for (int i = 0; i < urls.length; i++) {
        String url = urls[i];
        if (url == null) {
          continue;
        }
        // Stored bytes are parsed again and checked against issuer, with the check's messages
        // discarded; entries that fail either step are deleted.
        FileEntry e = persistentCache.getEntry(url);
        if (e != null) {
          Hashtable knownCertificates = new Hashtable();
          knownCertificates.put(issuer.getSubject(), issuer);
          RevocationInfo crl = subject.parseCrl(e.getContent(), knownCertificates);
          if (crl != null && !checkRevocationInfo(crl, new Vector(), issuer)) {
            crl = null;
          }
          if (crl == null) {
            persistentCache.remove(url);
          } else {
            // The entry's size field carries the time given to storeEntry further down, and
            // reading the entry back shows whether the cache still returns it and whether it is
            // stale.
            revocationCache.putAt(url, e.getSize(), crl);
            // get it back and to look if it was not too old
            crl = (RevocationInfo) revocationCache.get(url);
            if (crl != null) {
              cachedCrl = (revocationCache.isStale(url)) ? cachedCrl : crl;
              fallbackCrl = crl;
            } else {
              persistentCache.remove(url);
            }
          }
        }
      }
    }
    RevocationInfo crl = null;
    // Set once any downloaded CRL parses, even if it then fails checkRevocationInfo. It decides
    // whether a stale CRL may be used and whether a missing CRL is reported by exception.
    boolean tryDownloadingCrl = false;
    Vector crlErrors = new Vector();

    if (cachedCrl == null) {
      for (int i = 0; i < urls.length; i++) {
        String url = urls[i];
        if (url == null) {
          continue;
        }
        try {
          // URLs are tried in order until one yields a CRL that passes checkRevocationInfo; fetch
          // and parse failures collect in crlErrors and are shown only if no CRL is found.
          byte[] content = subject.downloadUrl(url);
          Hashtable knownCertificates = new Hashtable();
          knownCertificates.put(issuer.getSubject(), issuer);
          crl = subject.parseCrl(content, knownCertificates);
        } catch (IOException ioe) {
          crlErrors.addElement(LocalizedStrings.formatCrlCouldNotBeFetched(url));
          continue;
        }
        if (crl == null) {
          crlErrors.addElement(LocalizedStrings.formatCrlNotCorrectlySigned(url));
          continue;
        }
        tryDownloadingCrl = true;
        if (checkRevocationInfo(crl, crlErrors, issuer)) {
          revocationCache.put(url, crl);
          // The current time goes into the entry's size field, which the persistent-cache path
          // above passes to putAt.
          persistentCache.storeEntry(url, System.currentTimeMillis(), crl.getEncoded());
          cachedCrl = crl;
          break;
        }
      }
    }
    // Saved on every call, even when nothing changed.
    persistentCache.save();
    crl = cachedCrl;
    if (crl == null && fallbackCrl != null && !tryDownloadingCrl) {
      // There's a stale entry, but CRLs can't be fetched. Use
      // the cached.
      crl = fallbackCrl;
    }

    if (crl == null) {
      errors.addElement(LocalizedStrings.formatCertificateHasNoValidCrl(subject.getSubject()));
      Enumeration e = crlErrors.elements();
      while (e.hasMoreElements()) {
        errors.addElement(e.nextElement());
      }
      // With distribution URLs but no downloaded CRL that parsed, an IOException is thrown after
      // the errors are recorded, so the caller sees a fetch problem; with no URLs at all, the
      // result is just false.
      if (urls.length > 0 && !tryDownloadingCrl) {
        throw new IOException();
      }
      return false;
    }

    if (crl.isRevoked(subject)) {
      errors.addElement(LocalizedStrings.formatCertificateIsRevoked(subject.getSubject()));
      return false;
    }

    return true;
  }

  /**
   * Verifica che la CRL sia stata emessa e firmata dalla CI e che sia attualmente valida
   * @param issuer certificato della CI
   * @return true se la CRL è valida, altrimenti false
   */
  public boolean checkRevocationInfo(RevocationInfo crl, Vector errors, QnX509Certificate issuer) {
    // Checks run in this order: issuer name, validity period, signature algorithm, then signature;
    // the first failure appends one message and returns false. checkRevocation also calls this
    // with a throwaway vector when reloading persisted CRLs.
    if (!issuer.getSubject().equals(crl.getIssuer())) {
      errors.addElement(LocalizedStrings.formatCertificateNotAvailable(crl.getIssuer()));
      return false;
    }
    if (!crl.isCurrent()) {
      errors.addElement(LocalizedStrings.formatCrlIsNotCurrentlyValidButFromTo(crl.getIssuer(), new Date(crl.getThisUpdate()).toString(),
              new Date(crl.getNextUpdate()).toString()));
      return false;
    }
    if (!crl.hasAcceptableSignature()) {
      errors.addElement(LocalizedStrings.formatCrlNotCorrectlySigned(crl.getIssuer()));
      return false;
    }
    if (!crl.isSignedBy(issuer)) {
      errors.addElement(LocalizedStrings.formatCrlNotCorrectlySigned(crl.getIssuer()));
      return false;
    }
    return true;
  }
}
