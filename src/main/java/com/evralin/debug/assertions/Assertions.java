/*
 * Static check helpers whose failures all go through failed, the single place that throws. Each
 * check tests its condition first and builds a message only when the condition fails. Overloads
 * differ only in the message text. checkNotNull, requireNonNull and assertThisIsEventThread are
 * plain aliases of assertNotNull and assertOnThread.
 */
package com.evralin.debug.assertions;

import com.evralin.events.EventSource2;

/**
 * Debug assertions. They are checked only when Java assertions are enabled for this class (debug
 * and test runs, java -ea); otherwise every call returns at once, so callers still handle the
 * failing case themselves. A failed check throws AssertionError.
 */
public class Assertions {

    /**
     * Read once at class initialization; later changes to the class loader's assertion settings do
     * not affect it.
     */
    private static final boolean ENABLED = Assertions.class.desiredAssertionStatus();

    /**
     * Returns quietly when assertions are disabled, so a public check then does nothing beyond
     * evaluating its arguments.
     */
    private static void failed(String message) {
        if (ENABLED) {
            throw new AssertionError(message);
        }
    }

    public static void fail() {
        failed("assertion failed");
    }

    public static void assertTrue(boolean condition) {
        if (!condition) {
            failed("assertion failed");
        }
    }

    public static void assertTrue(String message, boolean condition) {
        if (!condition) {
            failed(message);
        }
    }

    public static void assertFalse(boolean condition) {
        if (condition) {
            failed("assertion failed");
        }
    }

    public static void assertFalse(String message, boolean condition) {
        if (condition) {
            failed(message);
        }
    }

    public static void assertEquals(long expected, long actual) {
        if (expected != actual) {
            // Example: assertEquals(3, 4) fails with "expected 3 but was 4"; the message overload
            // with "count" produces "count: expected 3 but was 4".
            failed("expected " + expected + " but was " + actual);
        }
    }

    public static void assertEquals(String message, long expected, long actual) {
        if (expected != actual) {
            failed(message + ": expected " + expected + " but was " + actual);
        }
    }

    /**
     * Two nulls are equal; otherwise expected's equals decides.
     */
    public static void assertEquals(Object expected, Object actual) {
        // Example: null against null passes; null against "a" fails; "a" against null calls
        // "a".equals(null), which returns false and fails.
        if (expected == null ? actual != null : !expected.equals(actual)) {
            failed("expected " + expected + " but was " + actual);
        }
    }

    public static void assertNotNull(Object object) {
        if (object == null) {
            failed("unexpected null");
        }
    }

    public static void assertNull(Object object) {
        if (object != null) {
            failed("expected null but was " + object);
        }
    }

    public static void checkNotNull(Object object) {
        assertNotNull(object);
    }

    /**
     * Unlike java.util.Objects.requireNonNull, this throws AssertionError, does so only when
     * assertions are on, and returns nothing.
     */
    public static void requireNonNull(Object object) {
        assertNotNull(object);
    }

    /**
     * Checks that the caller runs on the executor's own thread. Only an executor that is itself a
     * Thread can be matched; for any other executor the check passes.
     */
    public static void assertOnThread(EventSource2 executor) {
        // Example: an executor that is a Thread named T, checked from a thread named U, fails with
        // "called on U instead of T".
        if (executor instanceof Thread && Thread.currentThread() != executor) {
            failed("called on " + Thread.currentThread().getName() + " instead of "
                    + ((Thread) executor).getName());
        }
    }

    public static void assertThisIsEventThread(EventSource2 executor) {
        assertOnThread(executor);
    }
}
