/*
 * Supplies an empty crypto configuration. Every string and cipher-suite getter returns null or an
 * empty string, and both the SSL confidentiality and mutual-authentication flags are false. It is
 * the fallback the configuration holder uses when no real provider can be loaded.
 */
package com.ibm.bi.platform.commons.crypto;

/**
 * A no-op implementation of {@link JCAMCryptoConfigurationProvider}.
 */
public class NOOPCryptoConfigurationProvider implements JCAMCryptoConfigurationProvider {

	public String getCamKeystoreFile() {
		return null;
	}

	public String getCamKeystorePwdCiphertext() {
		return null;
	}

	public String getCamKeystorePwdPlaintext() {
		return null;
	}

	public boolean getSSLConfidentiality() {
		return false;
	}

	/**
	 * Returns null rather than an empty array, so callers that iterate the suites must check for
	 * null first.
	 */
	public String[] getJSSECiphersuites() {
		return null;
	}

	public String getNorbeviaCryptoCiphersuite() {
		return null;
	}

	public String[] getSSLProtocols() {
		return null;
	}

	public String getCSKPath() {
		return null;
	}

	public String getCSKPathPassword() {
		return null;
	}

	@Override
	public String getInternalDispatcher() {
		// Returns an empty string, not null, so callers receive a non-null value for the
		// dispatcher settings.
		return "";
	}

	public String getCSKPathP12() {
		return null;
	}

	public String getCryptoProvider() {
		return null;
	}

	@Override
	public String getExternalDispatcher() {
		return "";
	}

	public String getJVMTrustStorePassword() {
		return "";
	}

	public String getConfidentialityAlgorithm() {
		return "";
	}

	public String getDigestAlgorithm() {
		return "";
	}

	public String getHMACAlgorithm() {
		return "";
	}

	public String getPDFEncryptionAlgorithm() {
		return "";
	}

	public String getTempFileLocation() {
		return "";
	}

	/**
	 * Mutual authentication stays off, consistent with getSSLConfidentiality.
	 */
	public boolean useMutualAuthentication() {
		return false;
	}
}
