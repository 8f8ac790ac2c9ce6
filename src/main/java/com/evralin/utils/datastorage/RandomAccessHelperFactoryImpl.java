package com.evralin.utils.datastorage;

import lombok.SneakyThrows;

/**
 * This class provides an actual implementation of the RandomAccessHelperFactory
 *  factory class.
 */
public class RandomAccessHelperFactoryImpl extends RandomAccessHelperFactory
{

	/**
	 * A FileNotFoundException from opening the file passes through undeclared.
	 */
	@Override
	@SneakyThrows
	public FileAccess createHelper(String fileName, String mode)
    {
        // Returns a new helper on every call; the caller owns it and must close it.
        return new DeletableRandomAccessFile(fileName, mode);	
    }

}
