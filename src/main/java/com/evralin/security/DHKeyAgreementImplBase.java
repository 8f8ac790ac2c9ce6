/*
 * Implements Diffie-Hellman with the JCA. setParams stores the prime and generator and picks up an
 * optional provider. generateKeyPair then creates a fresh key pair, or initKeyPair rebuilds one
 * from raw values. computeSecret combines the stored private key with the peer's public value
 * under the same parameters. setParams, called directly or through initKeyPair, must run before
 * any other method.
 */
package com.evralin.security;

import com.evralin.utils.logger.Logger;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPrivateKeySpec;
import javax.crypto.spec.DHPublicKeySpec;

public class DHKeyAgreementImplBase extends DHKeyAgreement
{
	private static final Logger logger = Logger.getClassLogger(DHKeyAgreementImplBase.class);
	private KeyPair keyPair;
	private DHParameterSpec params;
	private Provider provider;
	
	@Override
	protected boolean setParams(byte[] prime, int generator) {
		// The prime is read as unsigned big-endian bytes, so a set top bit does not make it
		// negative; the method always returns true.
		params = new DHParameterSpec(new BigInteger(1, prime), BigInteger.valueOf(generator));
		if (SecurityProviders.hasProvider())
			provider = SecurityProviders.getProvider();
		return true;
	}
	
	@Override
	protected boolean initKeyPair(byte[] prime, int generator, byte[] pub, byte[] priv) {
		boolean result = true;
		if (!setParams(prime, generator)) {
			result = false;
		} else {
			try {
				KeyFactory keyFactory;
				// Uses the provider that setParams found, or the default DH implementation when
				// there is none.
				if (provider != null)
					keyFactory = KeyFactory.getInstance("DH", provider);
				else
					keyFactory = KeyFactory.getInstance("DH");
				DHPublicKeySpec pubSpec = new DHPublicKeySpec(new BigInteger(1, pub), params.getP(), params.getG());
				DHPrivateKeySpec privSpec = new DHPrivateKeySpec(new BigInteger(1, priv), params.getP(), params.getG());
				keyPair = new KeyPair(keyFactory.generatePublic(pubSpec), keyFactory.generatePrivate(privSpec));
			} catch (Exception e) {
				// Any failure, including a value the key factory rejects, is logged and reported
				// as false; keyPair is only replaced on success.
				logger.warnException(e);
				result = false;
				
			}
		}
		return result;
	}

	@Override
	public boolean generateKeyPair() {
		boolean result = true;
		try{
			KeyPairGenerator keyGen;
			
			if (provider != null)
				keyGen = KeyPairGenerator.getInstance("DH", provider);
			else
				keyGen = createKeyPairGenerator();
			keyGen.initialize(params);
			keyPair = keyGen.generateKeyPair();
		} catch (Exception e) {
			logger.warnException(e);
			return false;
        }
		// Rejects a public value congruent to 1 modulo the prime. With p = 23 and y = 24, 24 mod
		// 23 = 1, so the method returns false even though the key pair was stored.
		if (new BigInteger(1, getPublicValue()).mod(new BigInteger(1, getPrime())).compareTo(BigInteger.ONE) == 0)
			result = false;
		return result;
	}
	
	protected KeyPairGenerator createKeyPairGenerator() throws NoSuchAlgorithmException {
		return KeyPairGenerator.getInstance("DH");
	}

	@Override
	public byte[] getPublicValue() {
		// toByteArray is signed, so a value with its top bit set gains a leading zero byte: 200
		// becomes 00 C8.
		return ((DHPublicKey)keyPair.getPublic()).getY().toByteArray();
	}

	@Override
	public byte[] getPrivateValue() {
		return ((DHPrivateKey)keyPair.getPrivate()).getX().toByteArray();
	}

	@Override
	public byte[] getPrime() {
		return params.getP().toByteArray();
	}

	@Override
	public byte[] computeSecret(byte[] otherKey) {
		byte[] result = null;
		
		if (otherKey != null) {
			try {
				KeyAgreement keyAgree;
				if (provider != null)
					keyAgree  = KeyAgreement.getInstance("DH", provider);
				else
					keyAgree  = KeyAgreement.getInstance("DH");
				keyAgree.init(keyPair.getPrivate(), params);
				// This key factory always uses the default provider, even when the KeyAgreement
				// above uses the stored one.
				KeyFactory keyFactory = KeyFactory.getInstance("DH");
				DHPublicKeySpec pubSpec = new DHPublicKeySpec(new BigInteger(1, otherKey), params.getP(), params.getG());
				keyAgree.doPhase(keyFactory.generatePublic(pubSpec), true);
				// A null peer value or any failure in these steps yields null.
				result = keyAgree.generateSecret();

			} catch (Exception e) {
				logger.warnException(e);
			}
		}
		return result;
	}
}
