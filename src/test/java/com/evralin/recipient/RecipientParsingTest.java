package com.evralin.recipient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class RecipientParsingTest {

    @Test
    public void msisdnAcceptsDigitsWithOptionalPlusUpTo29Characters() throws Exception {
        assertEquals("+491701234567", Msisdn.parse("+491701234567").toString());
        assertTrue(Msisdn.isValid("*100#"));
        assertFalse(Msisdn.isValid("0170-123"));
        assertFalse(Msisdn.isValid("12+34"));
        assertTrue(Msisdn.isValid("12345678901234567890123456789"));
        assertFalse(Msisdn.isValid("123456789012345678901234567890"));
        assertEquals("+4917012345", Msisdn.stripSeparators("+49 (170) 123-45"));
        assertEquals(Msisdn.parse("0171"), Msisdn.fromNullable("0171"));
    }

    @Test
    public void msisdnErrorPaths() {
        try {
            Msisdn.parse("abc");
            fail();
        } catch (InvalidMsisdnException expected) {
        }
        try {
            Msisdn.parseFromProtocol("");
            fail();
        } catch (MalformedMsisdnException expected) {
        }
        try {
            Msisdn.fromNullable("1").setMsisdn(Msisdn.fromNullable("2"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
