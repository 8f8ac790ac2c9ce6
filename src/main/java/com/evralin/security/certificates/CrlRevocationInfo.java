/*
 * Adapts a java.security X509CRL to the RevocationInfo operations: revocation lookup, update times
 * in milliseconds, issuer name, encoding and signature checks. Certificates passed in must be
 * QnX509CertificateImpl instances, because their wrapped certificate field is read directly; any
 * other implementation causes a ClassCastException.
 */
package com.evralin.security.certificates;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.X509CRL;

public class CrlRevocationInfo extends RevocationInfo {
  private X509CRL crl;

  public CrlRevocationInfo(X509CRL crl) {
    this.crl = crl;
  }

  @Override
  public boolean isRevoked(QnX509Certificate subject) {
    return crl.isRevoked(((QnX509CertificateImpl) subject).certificate);
  }

  @Override
  public long getNextUpdate() {
    return crl.getNextUpdate().getTime();
  }

  @Override
  public long getThisUpdate() {
    return crl.getThisUpdate().getTime();
  }

  @Override
  public boolean isSignedBy(QnX509Certificate issuer) {
    // The signature is checked by hand over the CRL's to-be-signed bytes using the issuer's public
    // key, and any of the four caught exceptions gives false instead of propagating.
    try {
      Signature sig = Signature.getInstance(crl.getSigAlgName());
      sig.initVerify(((QnX509CertificateImpl) issuer).certificate.getPublicKey());
      sig.update(crl.getTBSCertList());
      return sig.verify(crl.getSignature());
    } catch (NoSuchAlgorithmException ex) {
    } catch (InvalidKeyException ex) {
    } catch (CRLException ex) {
    } catch (SignatureException ex) {
    }
    return false;
  }

  @Override
  public boolean hasAcceptableSignature() {
    // Uses the same algorithm-OID test as for certificate signatures.
    return QnX509CertificateImpl.isSupportedAlgorithm(crl.getSigAlgOID());
  }

  @Override
  public String getIssuer() {
    return crl.getIssuerDN().toString();
  }

  @Override
  public byte[] getEncoded() {
    try {
      return crl.getEncoded();
    } catch (CRLException ex) {
      throw new RuntimeException(ex.toString());
    }
  }
}
