// Stand-in for the job scheduler common SDK (jsmcommon): SDSServiceException, a service failure with its message code.
package com.norbevia.jsmcommon.api;

import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.i18n.LocalizableException;

public class SDSServiceException extends LocalizableException
{
    public SDSServiceException(I18NCode code, Object[] params)
    {
        super(code, params);
    }

    public SDSServiceException(I18NCode code, Object[] params, Throwable cause)
    {
        super(code, params, cause);
    }
}
