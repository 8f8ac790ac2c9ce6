package com.evralin.security.certificates;

/**
 * Exception thrown when a certificate file cannot be parsed. 
 */
public class CertificateLoadException extends Exception {

}
