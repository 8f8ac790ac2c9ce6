/*
 * Immutable identity for a phone number, held as its text. parse checks the text against pattern
 * and a length limit, while fromNullable and copy skip the check. Equality, ordering and hash all
 * use the text, and an Msisdn serves as its own msisdn.
 */
package com.evralin.recipient;

import com.evralin.utils.NullSafeEquals;

/**
 * Helper class for dealing with msisdn's. MSISDN's are strings - we do
 * not attempt to parse them.
 */
public class Msisdn implements Identity {

    private final static d.a.b_2 pattern = new d.a.b_2("^\\+?[0-9*#]+$");
    private final static d.a.b_2 separatorPattern = new d.a.b_2("[^01234567890#+*]");
    private final String value;
    
    public static Msisdn parse(String string) throws InvalidMsisdnException {
        if (!Msisdn.isValid(string)) 
            throw new InvalidMsisdnException ("Invalid msisdn " + string);
        return new Msisdn(string);
    }
    
    /**
     * Null stays null; any other string is wrapped without validation.
     */
    public static Msisdn fromNullable(String string) {
        return (string == null) ? null : new Msisdn(string);
    }
    
    public static boolean isValid(String string) {
        boolean result;
        // The pattern objects are static and shared, so checks are serialized on pattern. Valid
        // text must also be under 30 characters, which makes 29 the maximum.
        synchronized (pattern) {
            result = pattern.match(string) && (string.length() < 30);
        }
        return result;
    }
    
    public static String stripSeparators(String s) {
        return separatorPattern.subst(s, "");
    }
    
    private Msisdn(String value) {
        this.value = value;
    }
  
    public Identity copy() {
        return new Msisdn(this.value);
    }
    
    public String toString() {
        return this.value;
    }
    
    public int compareTo(Object that) {
        return this.value.compareTo(((Msisdn) that).value);
    }

    public boolean equals(Object that) {
        boolean retval = false;
        if ((that != null) && (that instanceof Msisdn)) {
            retval = NullSafeEquals.equal(this.value, ((Msisdn)that).value);
        }
        return retval;
    }

    public int hashCode() {
        return this.value.hashCode();
    }

    /**
     * Same check as parse, but a failure becomes a MalformedMsisdnException that keeps the
     * original as its cause.
     */
    public static Msisdn parseFromProtocol(String string)
        throws MalformedMsisdnException
    {
        try {
            return parse(string);
        } catch (InvalidMsisdnException imx) {
            throw new MalformedMsisdnException("Malformed MSISDN from protocol", imx);
        }
    }

    public String getAddress() {
      return this.toString();  
    }
    
    public Msisdn getMsisdn() {
      return this;  
    }
    
    /**
     * Accepts null, or an msisdn with the same text, and changes nothing; any other value throws
     * IllegalArgumentException.
     */
    public void setMsisdn(Msisdn msisdn) {
        if (msisdn != null && !value.equals(msisdn.value)) 
          throw new IllegalArgumentException();
    }
}
