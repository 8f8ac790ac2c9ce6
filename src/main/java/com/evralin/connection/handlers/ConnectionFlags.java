/*
 * Immutable holder of six booleans, each set once in the constructor and read back through its own
 * getter. Nothing in the class gives the flags a meaning, so their sense lies with the code that
 * builds and reads them.
 */
package com.evralin.connection.handlers;

public class ConnectionFlags {
    private final boolean firstFlag;
    private final boolean secondFlag;
    private final boolean thirdFlag;
    private final boolean fourthFlag;
    private final boolean fifthFlag;
    private final boolean sixthFlag;

    /**
     * Arguments map in order: the first parameter becomes isFirstFlag, and so on through the
     * sixth. All six share the type boolean, so swapping two arguments still compiles and silently
     * swaps their meanings.
     */
    public ConnectionFlags(boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, boolean fifthFlag, boolean sixthFlag) {
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.fourthFlag = fourthFlag;
        this.fifthFlag = fifthFlag;
        this.sixthFlag = sixthFlag;
    }

    public boolean isFirstFlag() {
        return this.firstFlag;
    }

    public boolean isSecondFlag() {
        return this.secondFlag;
    }

    public boolean isThirdFlag() {
        return this.thirdFlag;
    }

    public boolean isFourthFlag() {
        return this.fourthFlag;
    }

    public boolean isFifthFlag() {
        return this.fifthFlag;
    }

    public boolean isSixthFlag() {
        return this.sixthFlag;
    }
}
