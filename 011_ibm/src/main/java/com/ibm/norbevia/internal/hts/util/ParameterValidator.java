package com.ibm.norbevia.internal.hts.util;

import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

/**
 * Checks request parameters before an operation uses them.
 */
public class ParameterValidator
{
	/**
	 * Accepts a value that names a constant of the enum exactly, and an absent (null) value; any
	 * other value is rejected as an invalid parameter, naming the parameter, the operation and the
	 * value.
	 */
	public static <E extends Enum<E>> void validateEnum(Class<E> enumClass, String value, String operation,
			String parameterName) throws HumanTaskServiceException
	{
		// An absent parameter passes this check; only a value that is actually given must match.
		if (value == null)
		{
			return;
		}
		for (E constant : enumClass.getEnumConstants())
		{
			// Matching is by the constant's name and is case-sensitive, so "high" does not match
			// HIGH.
			if (constant.name().equals(value))
			{
				return;
			}
		}
		throw new HumanTaskServiceException(UsI18NCode.MSG_US_INVALID_PARAMETER, new Object[] { parameterName,
				operation, value });
	}
}
