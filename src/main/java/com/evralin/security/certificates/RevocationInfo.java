/*
 * Abstract view of a certificate revocation list; subclasses supply the times in milliseconds and
 * the signature and revocation checks.
 */
package com.evralin.security.certificates;

/**
 * Classe astratta che serve per controllare la CRL
 */
public abstract class RevocationInfo {
  public boolean isCurrent() {
    // Both bounds are exclusive: with thisUpdate 1000 and nextUpdate 2000, the list is current
    // only from 1001 to 1999.
    return getThisUpdate() < System.currentTimeMillis() && System.currentTimeMillis() < getNextUpdate();
  }

  public abstract long getNextUpdate();

  public abstract long getThisUpdate();

  public abstract boolean isSignedBy(QnX509Certificate issuer);

  public abstract boolean hasAcceptableSignature();

  public abstract String getIssuer();

  public abstract boolean isRevoked(QnX509Certificate subject);

  public abstract byte[] getEncoded();
}
