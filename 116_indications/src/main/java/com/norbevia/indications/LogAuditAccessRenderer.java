package com.norbevia.indications;

/**
 * Renders an audit access indication as the audit line followed by the object type, object
 * path, status and error message, tab-separated.
 */
public class LogAuditAccessRenderer extends LogAuditRenderer
{
	public String doRender(Object o)
	{
		// Other objects fall back to the audit line, or to String.valueOf for objects that are not
		// audit indications.
		if (!(o instanceof LogAuditAccessIndication))
			return super.doRender(o);
		LogAuditAccessIndication ind = (LogAuditAccessIndication) o;
		// Null fields come out as the text "null" because of string concatenation.
		return super.doRender(ind) + '\t' + ind.getObjectType() + '\t' + ind.getObjectPath()
			+ '\t' + ind.getStatus() + '\t' + ind.getErrorMessage();
	}
}
