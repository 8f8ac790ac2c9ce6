/*
 * Fixed set of six entry types. Each has an internal value used for ordering and a separate wire
 * code. fromCode and toCode translate between wire codes and these shared instances, while
 * equality, hashing and ordering use only the internal value.
 */
package com.evralin.chat.persistent;

import com.evralin.debug.assertions.Assertions;

import java.util.Vector;

public class ChatEntryType implements Comparable {

    public static final ChatEntryType MESSAGE = new ChatEntryType(1);
    public static final ChatEntryType RECEIVED = new ChatEntryType(3);
    public static final ChatEntryType READ = new ChatEntryType(2);
    public static final ChatEntryType TYPING = new ChatEntryType(4);
    public static final ChatEntryType SENT = new ChatEntryType(5);
    public static final ChatEntryType FAILED = new ChatEntryType(6);

    private final int type;

    /**
     * The constructor is private, so the six constants are the only instances.
     */
    private ChatEntryType(int level) {
        this.type = level;
    }

    @Override
    public boolean equals(Object obj) {
        return ((obj != null) && (obj instanceof ChatEntryType)
            && (((ChatEntryType) obj).type == type));
    }

    @Override
    public int hashCode() {
        return type;
    }

    @Override
    public String toString() {
        return String.valueOf(type);
    }

    /** Maps a wire code to its entry type. */
    public static ChatEntryType fromCode(int code) {
        // The wire code differs from the internal value. For example, code 1 gives TYPING, whose
        // internal value is 4, and TYPING.toCode() gives 1 back. Unknown codes trip the assertion
        // and return null.
        switch (code) {
        case 1:
            return TYPING;
        case 2:
            return RECEIVED;
        case 4:
            return MESSAGE;
        case 6:
            return READ;
        case 9:
            return SENT;
        case 10:
            return FAILED;
        default:
            Assertions.fail();
            return null;
        }
    }

    /** Maps this entry type to its wire code. */
    public int toCode() {
        int code;
        // Each constant maps back to the code that fromCode accepts for it, for example SENT to 9
        // and FAILED to 10.
        if (type == SENT.type)
            code = 9;
        else if (type == FAILED.type)
            code = 10;
        else if (type == MESSAGE.type)
            code = 4;
        else if (type == READ.type)
            code = 6;
        else if (type == RECEIVED.type)
            code = 2;
        else if (type == TYPING.type)
            code = 1;
        else {
            Assertions.fail();
            code = 100;
        }
        return code;
    }

    @Override
    public int compareTo(Object o) {
        ChatEntryType t = (ChatEntryType) o;
        // Orders by internal value, not by wire code. MESSAGE (1) sorts before READ (2), even
        // though their codes are 4 and 6.
        return this.type - t.type;
    }

    /**
     * Each element is cast, so the vector must hold only ChatEntryType objects.
     */
    public static ChatEntryType[] toArray(Vector vector) {
        final int size = vector.size();
        ChatEntryType[] array = new ChatEntryType[size];
        for (int i = 0; i < size; i++)
            array[i] = (ChatEntryType) vector.elementAt(i);

        return array;
    }
}
