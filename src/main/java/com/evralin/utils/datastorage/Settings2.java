package com.evralin.utils.datastorage;

import java.io.IOException;

/**
 * Operations for resolving, moving and removing paths.
 */
public interface Settings2
{

	void move(String fromPath, String toPath)       throws IOException    ;

	String resolvePath(String fileName)     throws IOException    ;

	public void remove(String path)     throws IOException    ;

}
