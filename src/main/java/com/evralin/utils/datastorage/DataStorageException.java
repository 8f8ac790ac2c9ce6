package com.evralin.utils.datastorage;

/**
 * Exception generated during a data storage access operation
 */
@SuppressWarnings("serial")
public class DataStorageException extends RuntimeException
{
}
