package com.evralin.events;

import java.lang.ref.WeakReference;

/**
 * Weak Referenzen, die ihre Objekte ueber Identitaet (und nicht ueber equals()-Methode)
 * vergleichen. Ob das Objekt, auf das verwiesen wird, noch lebt, kann ueber 
 * <code>get() != null</code> abgefragt werden.<br><br>
 */
public class WeakIdentityRef extends WeakReference {

  /**
   * Erzeugt eine Weak-Referenz auf das uebergebene Objekt.
   * @param obj Das Objekt, auf den diese Referenz verweisen soll. 
   */
  public WeakIdentityRef(Object obj) {
    super(obj);
  }

  /**
   * Nutzt zum Ueberpruefen der Gleichheit == auf referenzierte Objekte
   * statt equals(Object)!
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof WeakIdentityRef))
      return false;
    WeakIdentityRef ref2 = (WeakIdentityRef)obj;
    // Once either referent is collected the refs compare unequal, even a ref compared with itself.
    if (get() == null || ref2.get() == null)
      return false;
    return get() == ref2.get();
  }

  /** Identity-based HashCode */
  public int hashCode() {
    // After collection get() returns null and System.identityHashCode(null) is 0, so the hash code
    // changes.
    return System.identityHashCode(get());
  }

}
