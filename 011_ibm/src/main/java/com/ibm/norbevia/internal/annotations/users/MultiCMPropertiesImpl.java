/*
 * Sends the query requests of several CMProperties objects to the content manager in one
 * queryMultiple call and gives each reply back to the object that built it. getCMInfo takes the
 * header from the stored envelope and, if a requestor operation was set, adds it to the header. It
 * then opens a port, sends the requests in array order and matches each reply to a properties
 * entry by index. The port is closed and the CM request count and time are recorded whether the
 * call succeeds or fails. setRequestorOperation only takes effect if it is called before
 * getCMInfo.
 */
package com.ibm.norbevia.internal.annotations.users;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.QueryReply;
import com.norbevia.developer.schemas.bibus._3.QueryRequest;
import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.jsmcommon.soap.client.IClient;
import com.norbevia.jsmcommon.soap.client.SDKClientException;
import com.norbevia.jsmcommon.soap.client.ports.ContentManagerServiceClientPort;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.norbevia.jsmcommon.util.BiBusUtilities;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationAuthenticationException;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.metrics.AnnotationPerfMBeanImpl;

import java.util.Date;

public class MultiCMPropertiesImpl implements MultiCMProperties
{
  private IClient cmClient = null;
  BIBusEnvelope request = null;
  private CMProperties[] properties;
  private boolean useTrusted = false;
  private String requestorOperation = null;

  /**
   * Delegates to the three-argument constructor, then sets the flag that makes getCMInfo sign the
   * outgoing request.
   */
  public MultiCMPropertiesImpl(CMProperties[] properties, IClient cmClient, BIBusEnvelope request, boolean useTrusted)
  {
    this(properties, cmClient, request);
    this.useTrusted = useTrusted;
  }

  public MultiCMPropertiesImpl(CMProperties[] properties, IClient cmClient, BIBusEnvelope request)
  {
    this.properties = properties;
    this.cmClient = cmClient;
    this.request = request;
  }

  public QueryReply[] getCMInfo() throws AnnotationServiceException
  {
    BiBusHeader header = BiBusUtilities.retrieveHeader(request);

    if (requestorOperation != null) {
      // The value is sent as "ANS:" followed by the operation, for example "ANS:read".
      BiBusUtilities.addRequesterDispatcherTransportVar(header, "ANS:" + requestorOperation);
    }

    JobBiBusHeaders headers = new JobBiBusHeaders(header);
    ContentManagerServiceClientPort cm_port = cmClient.getContentManagerServiceClient(headers);
    QueryRequest[] requests = new QueryRequest[properties.length];
    // requests[i] comes from properties[i], and the reply matching below depends on this index
    // order.
    for (int i = 0; i < properties.length; i++) {
      requests[i] = properties[i].getRequest();
    }
    if (useTrusted) {
      cm_port.signNextRequest("ANS");
    }
    QueryReply[] replies = null;
    Date perf_start = new Date();
    try {
      // requestedTime for the performance counter runs from just before this call until the
      // finally block.
      replies = cm_port.queryMultiple(requests);
    }
    catch (SDKClientException e) {
      // Client failures become AnnotationServiceException with the SDK_CLIENT_EXCEPTION code, and
      // security failures become AnnotationAuthenticationException.
      throw new AnnotationServiceException(AnnotationI18NCode.SDK_CLIENT_EXCEPTION, e);
    }
    catch (EMFSecurityException e) {
      throw new AnnotationAuthenticationException(e);
    }
    finally {
      AnnotationPerfMBeanImpl.getInstance().incrementCmRequestCount();
      AnnotationPerfMBeanImpl.getInstance().updateTimeInCM(perf_start, new Date());
      // Closes the port even when queryMultiple throws.
      if (cm_port != null) {
        cm_port.close();
      }
    }

    if (replies != null) {
      for (int i = 0; i < properties.length; i++) {
        // For example, with 3 properties and 2 replies, entries 0 and 1 receive the single result
        // of their reply and entry 2 receives null. A reply whose result is null, empty or has
        // more than one item leaves its entry untouched.
        if (i < replies.length) {
          if ((replies[i].getQueryResult() != null) && (replies[i].getQueryResult().length == 1))
            properties[i].acceptResult(replies[i].getQueryResult()[0]);
        }
        else {
          properties[i].acceptResult(null);
        }
      }
    }
    // Returns the raw replies, or null if queryMultiple returned null, in which case no entry is
    // updated.
    return replies;
  }

  public String getRequestorOperation() {
    return requestorOperation;
  }

  public void setRequestorOperation(String requestorOperation) {
    this.requestorOperation = requestorOperation;
  }
}
