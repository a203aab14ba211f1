/*
 * Holds a string only in encrypted form. set encrypts its UTF-8 bytes through a new JCAMCrypto
 * session and decrypt reverses this, while a null value is stored as no data.
 */
package com.ibm.bi.platform.moser.core.utils;

import com.ibm.bi.platform.commons.crypto.JCAMCrypto;
import com.ibm.bi.platform.moser.common.utils.MoserException;

import java.nio.charset.StandardCharsets;

public class EncryptedObject<T> {
	private byte[] mSecureData = null;

	public EncryptedObject() {
	}

	public EncryptedObject(T value) {
		set(value);
	}

	public void set(T value) {
		if (null == value) {
			mSecureData = null;
			return;
		}
		// The value is cast to String, so any other T throws ClassCastException.
		encryptString((String)value);
	}

	@SuppressWarnings("unchecked")
	public T decrypt() {
		if (null == mSecureData) {
			return null;
		}
		return (T)decryptString();
	}

	public boolean hasValue() {
		return mSecureData != null;
	}
	
	private void encryptString(String value) {
		try {
			byte[] stringData = value.getBytes(StandardCharsets.UTF_8);
			mSecureData = JCAMCrypto.createEncryptingSession().encryptData(stringData);
		}
		catch (Exception ex) {
			// Any crypto failure is logged and rethrown as MoserException; mSecureData is assigned
			// only after encryption succeeds, so the previous data stays in place.
			LoggerAdapter.error(EncryptedObject.class, "Failed to ecrypt: " + ex.getMessage(), ex);
			throw new MoserException(ex);
		}
	}

	private String decryptString() {
		try {
			byte[] stringData = JCAMCrypto.createEncryptingSession().decryptData(mSecureData);
			return new String(stringData, StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			LoggerAdapter.error(EncryptedObject.class, "Failed to decrypt: " + ex.getMessage(), ex);
			throw new MoserException(ex);
		}
	}
}
