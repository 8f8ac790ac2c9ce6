/*
 * Declares a package-private class that has no fields and no methods.
 */
package com.evralin.android.telephony;

class EmptyHolder {

}
