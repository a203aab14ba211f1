package com.ibm.bi.platform.moser.rs.endpoints;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;

import javax.ws.rs.core.Response;

/**
 * Endpoints whose errors are returned in JSON API form instead of the base format.
 */
public abstract class BaseJSONApiEndpoint extends BaseEndpoint {

  /**
   * Log a MoserException and return it as a JSON API response.
   * 
   * @param me the MoserException that should be sent in the response
   * @return the Response to be sent to the client
   */
  @Override
  protected Response handleMoserException(MoserException me) {
    // Unlike the base version, there is no null check here; a null exception throws.
    LoggerAdapter.errorExceptionStack(this, me);
    return me.getJSONApiResponse(getRequestEnv().getProductLocale());
  }
  
  /**
   * Return a response from a generic thrown Java Exception. This wraps the Exception in a
   * MoserException, which maps to a generic INTERNAL_ERROR message.
   *
   * @param e the generic runtime Exception that should be sent in the response
   * @return the Response to be sent to the client
   */
  protected Response handleException(Throwable e) {
    // Any throwable becomes INTERNAL_ERROR, so its own status and message are not shown to the
    // client.
    LoggerAdapter.errorExceptionStack(BaseJSONApiEndpoint.this, e);
    MoserException me = new MoserException(MoserError.INTERNAL_ERROR, e);
    return me.getJSONApiResponse(getRequestEnv().getProductLocale());
  }
}
