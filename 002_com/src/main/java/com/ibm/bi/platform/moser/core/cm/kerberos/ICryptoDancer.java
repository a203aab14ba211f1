/*
 * Declares two integrated-security lookups by data source name: a delegated credential, or a
 * crypto handle for a locale.
 */
package com.ibm.bi.platform.moser.core.cm.kerberos;

import java.util.Locale;

public interface ICryptoDancer {
	JCAMImpersonator.DelegatedCredential getDelegatedCredentials(String dsName);

	String getCryptoHandleForIntegratedSecurity(String dataSourceName, Locale productLocale);

}
