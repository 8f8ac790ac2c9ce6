/*
 * Connection flags; ApplicationContext chooses its key listeners by isCompressed.
 */
package com.evralin.engine2;

public interface ConnectionSecurity {
	boolean isSecure();
	boolean isEncrypted();
	boolean isCompressed();
}
