package com.ibm.norbevia.aurora.qls.query.provider.connection;

import com.ibm.norbevia.aurora.api.query.EQLSMessageCode;
import com.ibm.norbevia.aurora.api.query.QLSRuntimeException;

/**
 * Thrown by a data provider when the server of a data source refuses the credentials of its
 * connection spec (for example from testDataSource), so callers can tell a logon refusal from
 * other connection failures.
 */
public class InvalidCredentialsException extends QLSRuntimeException
{
	private static final long serialVersionUID = 1L;

	public InvalidCredentialsException(String message, Throwable cause)
	{
		super(message, cause, EQLSMessageCode.createMessageContext(EQLSMessageCode.CONNECTION_FAILURE));
	}
}
