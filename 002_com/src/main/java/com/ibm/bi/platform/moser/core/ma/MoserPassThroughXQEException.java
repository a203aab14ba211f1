/*
 * Carries a chosen HTTP status and a ready-made message, and returns that message unchanged as the
 * REST body.
 */
package com.ibm.bi.platform.moser.core.ma;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;

import java.util.Locale;

import javax.ws.rs.core.Response;

public class MoserPassThroughXQEException extends MoserException {
    private static final long serialVersionUID = 9108354034952058988L;
    private final String msg; 

    public MoserPassThroughXQEException(Response.Status status, String m) {
        super(MoserError.INTERNAL_ERROR);
        httpStatus = status.getStatusCode();
        msg = m;
    }
    
    /**
     * The locale is ignored, so the message is returned without localization.
     */
    public Object getRESTResponseEntity(Locale productLocale) {
        return msg;
    }
}
