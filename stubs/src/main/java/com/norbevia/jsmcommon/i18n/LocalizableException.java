// Stand-in for the job scheduler common SDK (jsmcommon): LocalizableException, an exception whose message is an I18NCode with parameters.
package com.norbevia.jsmcommon.i18n;

import java.util.Locale;

import com.norbevia.developer.schemas.bibus._3.SeverityEnum;

public class LocalizableException extends Exception
{
    private I18NCode code;
    private Object[] params;
    private SeverityEnum severity;

    public LocalizableException(I18NCode code)
    {
        this(code, null, null, SeverityEnum.error);
    }

    public LocalizableException(I18NCode code, Object[] params)
    {
        this(code, params, null, SeverityEnum.error);
    }

    public LocalizableException(I18NCode code, Throwable nested)
    {
        this(code, null, nested, SeverityEnum.error);
    }

    public LocalizableException(I18NCode code, Object[] params, Throwable nested)
    {
        this(code, params, nested, SeverityEnum.error);
    }

    public LocalizableException(I18NCode code, Object[] params, Throwable nested, SeverityEnum severity)
    {
        super(code == null ? null : code.getUniqueIdentifier(), nested);
        this.code = code;
        this.params = params;
        this.severity = severity == null ? SeverityEnum.error : severity;
    }

    public I18NCode getI18NCode()
    {
        return code;
    }

    public Object[] getParams()
    {
        return params;
    }

    public void setParams(Object[] params)
    {
        this.params = params;
    }

    /** The exception this one wraps, or null. */
    public Throwable getNested()
    {
        return getCause();
    }

    public SeverityEnum getSeverity()
    {
        return severity;
    }

    public String getMessage(Locale locale)
    {
        return code == null ? super.getMessage() : I18NUtil.getMessage(code, params, locale);
    }

    public String getMessage()
    {
        return getMessage(Locale.getDefault());
    }
}
