/*
 * Base for annotation service commands, where each subclass answers a SOAP request through
 * performSoapAction or a REST request through performRestAction. Each works from the request's
 * MessageContext and the shared AnnotationResources. The request envelope is read back from the
 * context's "request.envelope" property on each use rather than kept in a field. Helper factories
 * build user, session and CM property objects from the resources' client factory and that
 * envelope. Each object is tagged with a requestor operation name derived from the request: the
 * HTTP method plus a path segment for REST, or the first body element's name for SOAP.
 */
package com.ibm.norbevia.internal.annotations.commands;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.service.AnnotationResources;
import com.ibm.norbevia.internal.annotations.service.RestResponse;
import com.ibm.norbevia.internal.annotations.users.CMPolicyProperties;
import com.ibm.norbevia.internal.annotations.users.CMPolicyPropertiesImpl;
import com.ibm.norbevia.internal.annotations.users.CMProperties;
import com.ibm.norbevia.internal.annotations.users.CMPropertiesImpl;
import com.ibm.norbevia.internal.annotations.users.MultiCMProperties;
import com.ibm.norbevia.internal.annotations.users.MultiCMPropertiesImpl;
import com.ibm.norbevia.internal.annotations.users.Session;
import com.ibm.norbevia.internal.annotations.users.SessionImpl;
import com.ibm.norbevia.internal.annotations.users.UserImpl;

import java.util.Iterator;

import javax.mail.internet.InternetHeaders;

import org.dom4j.Element;

public abstract class AnnotationCommand {

    private MessageContext mc;
    private AnnotationResources resources;

    public AnnotationResources getResources() {
        return resources;
    }

    public AnnotationCommand(MessageContext mc, AnnotationResources resources) {
        this.mc = mc;
        this.resources = resources;
    }

    public abstract Element performSoapAction() throws AnnotationServiceException;

    public abstract RestResponse performRestAction(String sourcID) throws AnnotationServiceException;

    /**
     * Returns the first child element of the SOAP body, which is taken as the operation. A body
     * with no child elements raises EMPTY_ANNOTATION_OPERATION, and a missing body raises
     * EMPTY_SOAP_BODY; both are flagged as request errors.
     */
    protected Element getOperationElement() throws AnnotationServiceException {
        Element operationElement = null;

        Element body = getRequest().getBody();
        if (body != null) {
            if (operationElement == null) {
                Iterator bodyIterator = body.elementIterator();
                if (!bodyIterator.hasNext()) {
                    throw new AnnotationServiceException(AnnotationI18NCode.EMPTY_ANNOTATION_OPERATION,
                            AnnotationServiceException.FaultType.REQUEST_ERROR);
                }

                operationElement = (Element) bodyIterator.next();
            }

            return operationElement;
        }

        throw new AnnotationServiceException(AnnotationI18NCode.EMPTY_SOAP_BODY,
                AnnotationServiceException.FaultType.REQUEST_ERROR);
    }

    /**
     * Each of these helpers builds a new object on every call, wired to the client factory and the
     * current envelope, and stamps it with the requestor operation.
     */
    CMProperties getUser() {
        UserImpl user = new UserImpl(getResources().getClientFactory(), getRequest());
        user.setRequestorOperation(getRequestorOperation());
        return user;
    }

    Session getSession() {
        SessionImpl session = new SessionImpl(getResources().getClientFactory(), getRequest());
        session.setRequestorOperation(getRequestorOperation());
        return session;
    }

    CMPolicyProperties getCMPolicyProperties(String baseClassID) {
        CMPolicyPropertiesImpl cmProperties = new CMPolicyPropertiesImpl(baseClassID, getResources()
                .getClientFactory(), getRequest());
        cmProperties.setRequestorOperation(getRequestorOperation());
        return cmProperties;
    }

    CMProperties getCMProperties(String baseClassID) {
        CMPropertiesImpl cmProperties = new CMPropertiesImpl(baseClassID, getResources().getClientFactory(),
                getRequest());
        cmProperties.setRequestorOperation(getRequestorOperation());
        return cmProperties;
    }

    MultiCMProperties getMultiCMPropertiesRequest(CMProperties[] properties) {
        MultiCMPropertiesImpl multiCMProperties = new MultiCMPropertiesImpl(properties, getResources()
                .getClientFactory(), getRequest());
        multiCMProperties.setRequestorOperation(getRequestorOperation());
        return multiCMProperties;
    }

    /**
     * Treats the request as REST when the request headers carry no soapAction header. For REST the
     * path is split on '/', so "/annotations/atom" gives ["", "annotations", "atom"], and a GET
     * yields "GET_atom"; a path with fewer than three parts leaves the result null. For SOAP it is
     * the name of the first child element of the body, or null when the body or that element is
     * absent.
     */
    private String getRequestorOperation() {
        String requestorOperation = null;

        InternetHeaders hdrs = (InternetHeaders) mc.getProperty("request.headers");
        String[] sAction = hdrs.getHeader("soapAction");
        boolean bRestReq = (sAction == null);

        if (bRestReq) {
            String pathInfo = (String) mc.getProperty("path_info");
            String httpMethod = (String) mc.getProperty("request.method");

            String[] parts = pathInfo.split("/");

            if (parts.length > 2) {
                String resource_type = parts[2];
                requestorOperation = httpMethod + "_" + resource_type;
            }
        } else {
            BIBusEnvelope requestEnv = (BIBusEnvelope) mc.getProperty("request.envelope");
            Element body = requestEnv.getBody();

            if (body != null) {
                Element operationElement = (Element) body.selectSingleNode("./*");
                if (operationElement != null) {
                    requestorOperation = operationElement.getName();
                }
            }
        }
        return requestorOperation;
    }

    public MessageContext getMessageContext() {
        return mc;
    }

    /**
     * Read from the context on each call; getUser, getSession and the other helpers all pass this
     * envelope on.
     */
    protected BIBusEnvelope getRequest() {
        return (BIBusEnvelope) mc.getProperty("request.envelope");
    }
}
