/*
 * Streams an application's desktop layout to the client as a zip attachment named after the
 * application, with a .cdd extension. doGet takes the application id from the "aid" parameter or
 * the request path. Depending on a configuration flag, it then reads the layout and display name
 * through a per-request planning service, or reads the bytes directly with no session. Failures
 * become HTTP 400, 401, 403 or 404 through sendError, or go to returnError for thrown exceptions.
 * The finally block releases the planning service and clears the logging context on every exit,
 * and POST requests follow the same path.
 */
package com.ibm.norbevia.pmpsvc.servlet;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.ibm.norbevia.fpmsvc.bean.PropertyValue;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.PMPService;
import com.ibm.norbevia.pmpsvc.PMPServiceUtil;
import com.ibm.norbevia.pmpsvc.service.api.IPlanningService;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.service.api.ServiceCredentialException;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet that uses its PMPSVCServlet base for the session, planning service, logging context and
 * error reporting.
 */
public class CDDLayoutServlet extends PMPSVCServlet {
    /**
     * required because Java Serializable
     */
    private static final long serialVersionUID = 2798622549865144896L;

    private static Logger _logger = Logger
            .getLogger(CDDLayoutServlet.class);

    /**
     * construct a CDDLayoutServlet object.
     */
    public CDDLayoutServlet() {
        super();
    }

    /**
     * POST handler which simply invokes the GET handler.
     *
     * @param httpRequest  Http request
     * @param httpResponse Http response
     */
    protected void doPost(
            HttpServletRequest httpRequest,
            HttpServletResponse httpResponse)
    {
        // Simply delegate POST requests to the GET handler
        doGet(httpRequest, httpResponse);
    }

    /**
     * <p>Retrieve the desktop layout (GET).</p>
     *
     * <p>Get the desktop
     * definition for a given application and stream to the client.</p>
     *
     * @param httpRequest  Http request
     * @param httpResponse Http response
     */
    protected void doGet(
            HttpServletRequest httpRequest,
            HttpServletResponse httpResponse)
    {
        try {
            // Tags log lines for this request; resetLoggerNDC in the finally block undoes it.
            setLoggerNDC("CDDLayoutServlet");
            String strApplicationId = getApplicationIDFromRequest(httpRequest);

            // A missing or bad id from both the parameter and the path gets 400 before any service
            // is acquired.
            if (CCLCheck.isBadString(strApplicationId)) {
                setBadRequestResponse(httpRequest, httpResponse);
                return;
            }

            // Stays the raw id unless the authenticated branch replaces it with the encoded
            // application name.
            String strApplicationName = strApplicationId;
            byte[] expApp = null;
            PMPService planningService = null;
            // When the configuration requires authentication, the layout is read through the
            // user's planning service; otherwise it is read with no session or credentials.
            if (FPMConfig.getInsightLayoutRequiresAuthenticationForRead()) {
                try {
                    // Any failure to get a service is treated as having no valid session, so the
                    // client gets 401 and can log in.
                    planningService = this.getPlanningService(httpRequest, httpResponse);
                } catch (Exception e) {
                    // we want to send back not authorized ( user could login )
                    setNoSessionResponse( httpRequest, httpResponse);
                    return;
                }

                try {
                    expApp = planningService.getNorbeviaDesktopLayoutData(strApplicationId);
                    PropertyValue[] props = planningService.getApplicationProperties(strApplicationId,
                            new String[] { IPlanningService.ApplicationProperty.Name.name() });
                    // Only the first returned property is used. URLEncoder turns "Q1 Plan" into
                    // "Q1+Plan", and replacing the plus gives "Q1%20Plan", because the filename*
                    // header form expects percent encoding, not form encoding.
                    strApplicationName = URLEncoder.encode(props[0].getValue(), "UTF-8").replaceAll("\\+", "%20");
                } catch (Exception e) {
                    // If the session can still reach the application's model file, the application
                    // exists and the failed read is answered with 403; otherwise the answer is
                    // 404.
                    if ( PMPServiceUtil.getApplicationModelFile( this.getSession( httpRequest ), strApplicationId ) != null )
                        setForbiddenResponse( httpRequest, httpResponse);
                    else
                        setNotFoundResponse( httpRequest, httpResponse);
                    return;
                }
            } else {
                expApp = PMPServiceUtil.getDesktopDefinitionBytes(null, null, strApplicationId);
            }

            // A null or zero-length layout is treated as not found.
            if (expApp == null || expApp.length <= 0) {
                setNotFoundResponse(httpRequest, httpResponse);
                return;
            }
            httpResponse.setContentType("application/zip;charset=UTF-8");

            String userAgent = httpRequest.getHeader("User-Agent");
            // User agents containing "MSIE" get a quoted plain filename; others get the RFC 5987
            // filename* form, which declares the percent-encoded name as UTF-8.
            if (userAgent != null && userAgent.indexOf("MSIE") != -1) {
                httpResponse.addHeader("Content-Disposition", "attachment;filename=\"" + strApplicationName + ".cdd\"");
            } else {
                httpResponse.addHeader("Content-Disposition", "attachment;filename*=UTF-8''" + strApplicationName + ".cdd");
            }
            // The whole layout is written in one call from the byte array already held in memory.
            httpResponse.getOutputStream().write(expApp);
        } // catch clauses must occur early, before general Exception catch

        catch(ServiceCredentialException ex){
              // A credential failure is reported as an expired session, localized with the
              // request's locale.
              _logger.error( "CDDLayoutServlet ServiceCredentialException", ex);
              returnError(httpResponse,
                      new FPMSVCException( PlanningServiceExceptionCode.EXPIRED_SESSION,
                              httpRequest.getLocale()));
              return;
        }

        catch ( FPMSVCException ex ) {
            // handle server exceptions
            _logger.error("CDDLayoutServlet FPMSVCException", ex );
            returnError(httpResponse, ex);
            return;
        }
        catch ( PMPSVCException ex ) {
            // handle PMP exceptions
            _logger.error("CDDLayoutServlet PMPSVCException", ex );
            returnError(httpResponse, ex);
            return;
        }

        catch (Exception ex) {
            _logger.error("CDDLayoutServlet exception", ex );
            // Any other exception is wrapped under a generic code, localized with the response's
            // locale.
            returnError(httpResponse,
                    new PMPSVCException( PlanningServiceExceptionCode.EXCEPTION,
                            httpResponse.getLocale(), ex));
            return;
        }

        // NOTE: Maintain this at the end of the catch	handlers
        // so that a possibly more specific handlers above are not swallowed!
        catch (Throwable th) {
            // Also catches errors that are not exceptions, so the client still gets an error
            // response.
            _logger.error("CDDLayoutServlet exception", th );
            returnError(httpResponse,
                    new PMPSVCException( PlanningServiceExceptionCode.EXCEPTION,
                            httpResponse.getLocale(), th));
            return;
        }

        finally {
            // Runs after each early return above as well, so the service acquired for this request
            // is released on every exit.
            releasePlanningService();
            resetLoggerNDC();
        }
    }

    private void setNoSessionResponse(
            HttpServletRequest httpRequest,
            HttpServletResponse httpResponse) throws IOException
    {
        // the user is not logged in. we send back 401 so that the browser presents the
        // login page.
        httpResponse.sendError( HttpServletResponse.SC_UNAUTHORIZED,
                "No Session" );

    }

    /**
     * Each of these error helpers sends the path info prefixed with "/desktop" as the message;
     * path info "/Sales.cdd" gives "/desktop/Sales.cdd".
     */
    private void setForbiddenResponse(
            HttpServletRequest httpRequest,
            HttpServletResponse httpResponse) throws IOException
    {
        httpResponse.sendError(
                HttpServletResponse.SC_FORBIDDEN,
                "/desktop"+httpRequest.getPathInfo());
    }

    private void setBadRequestResponse(
            HttpServletRequest httpRequest,
            HttpServletResponse httpResponse) throws IOException
    {
        httpResponse.sendError(
                HttpServletResponse.SC_BAD_REQUEST,
                "/desktop"+httpRequest.getPathInfo());
    }

    private void setNotFoundResponse(
            HttpServletRequest httpRequest,
            HttpServletResponse httpResponse) throws IOException
    {
        httpResponse.sendError(
                HttpServletResponse.SC_NOT_FOUND,
                "/desktop"+httpRequest.getPathInfo());
    }

    /**
     * Prefers the "aid" parameter. When that is bad, it takes the last path segment before a
     * trailing ".cdd", matched case-insensitively. For path info "/apps/Sales.cdd" the last slash
     * is at 5 and ".cdd" at 11, so substring(6, 11) gives "Sales". A path with no separator yields
     * null, and a path not ending in .cdd leaves the bad parameter value as the result.
     */
    private String getApplicationIDFromRequest( HttpServletRequest httpRequest ) {
        String appID = httpRequest.getParameter( "aid" );
        if (CCLCheck.isBadString(appID)) {
            String context = httpRequest.getPathInfo();
            if ( context != null && context.toLowerCase().endsWith( ".cdd" ) ) {
                int iIndexStart = context.lastIndexOf( "/" );
                // Falls back to a backslash separator when the path has no forward slash.
                if (iIndexStart < 0) iIndexStart = context.lastIndexOf( "\\" );
                if (iIndexStart < 0) return null;
                int iIndexEnd = context.toLowerCase().lastIndexOf( ".cdd" );
                if (iIndexEnd <= iIndexStart) return null;
                appID = context.substring( iIndexStart+1, iIndexEnd );
            }
        }
        return appID;
    }
}
