/*
 * Chooses the DH key pair generator for the Android runtime. Above API level 19 it asks for the BC
 * provider, and if BC is not registered it falls back to the default DH provider.
 */
package com.evralin.security;

import android.os.Build;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

public class DHKeyAgreementImpl extends DHKeyAgreementImplBase {
	@Override
	protected KeyPairGenerator createKeyPairGenerator() throws NoSuchAlgorithmException {
		KeyPairGenerator keyGen;
		if (Build.VERSION.SDK_INT > 19) {
			try {
				keyGen = KeyPairGenerator.getInstance("DH", "BC");
			} catch (NoSuchProviderException e) {
				keyGen = KeyPairGenerator.getInstance("DH");
			}
		} else {
			keyGen = KeyPairGenerator.getInstance("DH");
		}
		return keyGen;
	}
}
