/*
 * Sends an application's export as a zip download. doGet gets the planning service and exports the
 * bytes for the "aid" parameter. It then reads the application's Name property to build the
 * download filename and writes the headers and the bytes. Every exception is logged and passed to
 * returnError. The planning service is released and the NDC reset in finally, even when
 * getPlanningService itself failed.
 */
package com.ibm.norbevia.pmpsvc.servlet;

import com.ibm.norbevia.fpmsvc.bean.PropertyValue;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.PMPService;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ExportApplicationServlet extends PMPSVCServlet
{
    private static final long serialVersionUID = 2798622549865144896L;

    private static Logger _logger = Logger.getLogger(ExportApplicationServlet.class);

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
    {
        // POST is handled exactly like GET, so aid may also arrive as a form field.
        doGet(request, response);
    }

    protected void doGet(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
    {
        try
        {
            setLoggerNDC("ExportApplicationServlet");    //$NON-NLS-1$
            PMPService planningService = getPlanningService(httpRequest, httpResponse);
            String strApplicationId = httpRequest.getParameter("aid");   //$NON-NLS-1$
            // The whole export is held in memory as one byte array before anything is written.
            byte[] expApp = planningService.exportApplication(strApplicationId);

            // Only "Name" is requested, so props[0] holds its value.
            PropertyValue[] props = planningService.getApplicationProperties(strApplicationId, new String[]{"Name"});
            // URLEncoder turns spaces into '+', which is rewritten to %20 so browsers decode it as
            // a space; "Q1 Plan" becomes "Q1%20Plan".
            String strApplicationName = URLEncoder.encode(props[0].getValue(), "UTF-8").replaceAll("\\+", "%20");

            httpResponse.setContentType("application/zip;charset=UTF-8");
            String userAgent = httpRequest.getHeader("User-Agent");
            // MSIE gets the plain quoted filename holding the percent-encoded name. Other agents
            // get the extended filename* form with an explicit UTF-8 charset.
            if (userAgent != null && userAgent.indexOf("MSIE") != -1)
            {
                httpResponse.addHeader("Content-Disposition", "attachment;filename=\"" + strApplicationName + ".zip\"");
            }
            else
            {
                httpResponse.addHeader("Content-Disposition", "attachment;filename*=UTF-8''" + strApplicationName
                    + ".zip");
            }

            // Headers must be set before this write, because writing can commit the response.
            httpResponse.getOutputStream().write(expApp);
        }
        catch (FPMSVCException ex)
        {
            _logger.error("ExportApplicationServlet FPMSVCException", ex);
            returnError(httpResponse, ex);
        }
        catch (PMPSVCException ex)
        {
            _logger.error("ExportApplicationServlet PMPSVCException", ex);
            returnError(httpResponse, ex);
        }
        catch (Exception ex)
        {
            _logger.error("ExportApplicationServlet exception", ex);
            returnError(httpResponse, new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
                httpResponse.getLocale(), ex));
        }
        catch (Throwable th)
        {
            _logger.error("ExportApplicationServlet exception", th);
            returnError(httpResponse, new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
                httpResponse.getLocale(), th));
        }
        finally
        {
            releasePlanningService();
            resetLoggerNDC();
        }
    }


}
