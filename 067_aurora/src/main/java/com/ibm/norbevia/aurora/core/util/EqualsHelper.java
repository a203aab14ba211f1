package com.ibm.norbevia.aurora.core.util;

import org.apache.commons.lang.builder.EqualsBuilder;

@SuppressWarnings("nls")
public class EqualsHelper extends EqualsBuilder
{
	public enum STATE
	{
		/** no need to check other fields */
		TRUE(true),
		/** no need to check other fields */
		FALSE(false),
		/** other fields need to be checked */
		UNKNOWN(null);

		private STATE(Boolean value)
		{
			val = value;
		}

		public Boolean value()
		{
			return val;
		}

		private final Boolean val;
	}

	private final Object lhs;
	private final Object rhs;

	private STATE identityEquals;

	/**
	 * Creates helper for equals()
	 * 
	 * @param thisObj
	 * @param otherObj
	 */
	public EqualsHelper(Object thisObj, Object otherObj)
	{
		lhs = thisObj;
		rhs = otherObj;
		// Sets the shortcut result: both null gives TRUE, one null gives FALSE, the same reference
		// gives TRUE, and different exact classes give FALSE. Subclasses therefore never compare
		// equal to their base class.
		if (lhs == null && rhs == null)
		{
			identityEquals = STATE.TRUE;
		}
		else if (lhs == null || rhs == null)
		{
			identityEquals = STATE.FALSE;
		}
		else if (rhs == lhs)
		{
			identityEquals = STATE.TRUE;
		}
		else if (rhs.getClass() != lhs.getClass())
		{
			identityEquals = STATE.FALSE;
		}
		else
		{
			identityEquals = STATE.UNKNOWN;
		}

	}

	public STATE checkObjectIdentity()
	{
		return identityEquals;
	}

	@Override
	public boolean isEquals()
	{
		// A shortcut result overrides any field comparisons appended to the builder.
		if (identityEquals != STATE.UNKNOWN)
			return identityEquals.value();
		return super.isEquals();
	}

}
