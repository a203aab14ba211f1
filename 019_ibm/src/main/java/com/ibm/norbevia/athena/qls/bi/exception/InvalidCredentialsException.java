/*
 * Specializes the logon failure with subcode INVALID_CREDENTIALS, which the parent writes as
 * faultSubcode 1, and uses the locale's DS_InvalidCredentials message as the fault substring.
 */
package com.ibm.norbevia.athena.qls.bi.exception;

import com.ibm.norbevia.athena.qls.bi.cm.CMConnection;
import com.ibm.norbevia.athena.qls.bi.cm.CMDataSource;
import com.ibm.norbevia.athena.qls.bi.cm.CMSignon;
import com.ibm.norbevia.aurora.api.exception.Messages;

import java.util.Locale;

public class InvalidCredentialsException extends LogonFailureException {

	private static final long serialVersionUID = 9122157489190144045L;

	public InvalidCredentialsException(Locale locale, CMDataSource _DataSource,
			CMConnection _DataSourceConnection, CMSignon _signon,
			String _strDataSourceType) {
		super(
				locale,
				_DataSource,
				_DataSourceConnection,
				_signon,
				_strDataSourceType,
				LogonFailureException.subCodeEnum.INVALID_CREDENTIALS,
				Messages.getMessage(QLSBIMessageKeys.DS_InvalidCredentials, locale));
	}

	public InvalidCredentialsException(Locale locale,
			CMDataSource _DataSource, CMConnection _DataSourceConnection,
			String _strDataSourceType) {
		// Same as above but with a null signon, so the parent's envelope leaves out the
		// faultSignon element and the data source tree has no signon child.
		super(
				locale,
				_DataSource,
				_DataSourceConnection,
				null,
				_strDataSourceType,
				LogonFailureException.subCodeEnum.INVALID_CREDENTIALS,
				Messages.getMessage(QLSBIMessageKeys.DS_InvalidCredentials, locale));
	}

}
