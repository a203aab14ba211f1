/*
 * Handles an application upload. The multipart request is parsed into an ImportRequestInfo, which
 * is checked for a server name and file content. Only then is the planning service obtained, and
 * the content is either deployed as a Norbevia Desktop CDD application or imported, with a status
 * sent back. Each kind of failure maps to its own error code. The planning service is released and
 * the log context reset on every path.
 */
package com.ibm.norbevia.pmpsvc.servlet;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.ibm.norbevia.fpmsvc.bean.ProblemBean;
import com.ibm.norbevia.fpmsvc.bean.StatusBean;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.PMPService;
import com.ibm.norbevia.pmpsvc.bean.DeployStatus;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.log4j.Logger;

/**
 * Accepts a multipart upload of an application and either imports it or deploys it as a Norbevia
 * Desktop CDD application.
 */
public class ImportApplicationServlet extends PMPSVCServlet
{
    private static final long serialVersionUID = 2798622549865144896L;

    private static Logger _logger = Logger.getLogger(ImportApplicationServlet.class);

    /**
     * Constant names must match the multipart field names exactly, including the lowercase
     * "importComments".
     */
    static protected enum ImportParam
    {
        /**
         * ApplicationFile is read as raw bytes through get(); every other field is read as text
         * through getString().
         */
        ApplicationFile,
        ServerName,
        IncludeSecurity,
        IncludeAdmin,
        IsNorbeviaDesktopCDD,
        /**
         * Sets the commentary flag, which only the regular import path passes on; the CDD deploy
         * call does not take it.
         */
        importComments
    };

    /**
     * GET is routed to POST; the multipart parse then decides whether the request is usable.
     */
    protected void doGet(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
    {
        doPost(httpRequest, httpResponse);
    }

    protected void doPost(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
    {
        try
        {
            // Set first so that every log line below, including those in the catch blocks, carries
            // this context until resetLoggerNDC runs in finally.
            setLoggerNDC("ImportApplicationServlet");    //$NON-NLS-1$

            // An upload with no parts throws PMPSVCException with INVALID_PARAM here, which
            // reaches the PMPSVCException catch below rather than the validation branch.
            ImportRequestInfo info = collectImportRequestInfo(httpRequest);
            // The server name and file content are required; the boolean flags default to false.
            if (!info.validate())
            {
                _logger.error("ImportApplicationServlet missing required parameters");
                returnError(httpResponse, new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM,
                    httpResponse.getLocale()));
                return;
            }

            // Obtained only after validation so that a rejected request does not acquire the
            // service.
            PMPService planningService = getPlanningService(httpRequest, httpResponse);

            // The CDD flag chooses between two service calls with different result types:
            // DeployStatus for a deploy, StatusBean for an import.
            if (info.isNorbeviaDesktopCDD())
            {
                // Deploy a Norbevia Desktop CDD application
                DeployStatus status =
                    planningService.deployNorbeviaDesktopApplication(info.getApplicationContent(), info.getTm1ServerName(),
                        info.isSecurityIncluded(), info.isAdminIncluded());

                // A deploy is reported as OK only when it returned a non-empty id; otherwise
                // FAILED is sent with that id.
                if(CCLCheck.isValidString(status.getId()))
                {
                    // The problem list is empty on both branches, so success or failure is carried
                    // only by the status text.
                    returnStatus(httpResponse, new StatusBean("OK", status.getId(),
                        new ProblemBean[]{}));
                }
                else
                {
                    // The id that failed the check is still sent back as the deploy returned it.
                    returnStatus(httpResponse, new StatusBean("FAILED", status.getId(),
                        new ProblemBean[]{}));
                }
            }
            else
            {
                // Regular application import
                StatusBean status =
                    planningService.importApplication(info.getApplicationContent(), info.getTm1ServerName(),
                        info.isSecurityIncluded(), info.isAdminIncluded(), info.isCommentaryIncluded());

                // The service's own StatusBean, with any problems it lists, is handed to the
                // client as returned.
                returnStatus(httpResponse, status);
            }
        }
        catch (NotUTF8EncodedException ex)
        {
            _logger.error("ImportApplicationServlet exception", ex);
            // A body that is not UTF-8 is reported as an application-definition format error; the
            // exception is logged but not attached to the error sent back.
            returnError(httpResponse, new PMPSVCException(PlanningServiceExceptionCode.APPDEF_FORMAT,
                httpResponse.getLocale()));
        }
        catch (FileUploadException ex)
        {
            _logger.error("ImportApplicationServlet exception", ex);
            // A failed multipart parse becomes an application-read error, again without the cause
            // attached.
            returnError(httpResponse, new PMPSVCException(PlanningServiceExceptionCode.APP_READ,
                httpResponse.getLocale()));
        }
        catch (FPMSVCException ex)
        {
            _logger.error("ImportApplicationServlet exception", ex);
            // Service exceptions already carry their own code and locale, so they are returned
            // directly rather than wrapped.
            returnError(httpResponse, ex);
        }
        catch (PMPSVCException ex)
        {
            _logger.error("ImportApplicationServlet exception", ex);
            returnError(httpResponse, ex);
        }
        catch (Exception ex)
        {
            _logger.error("ImportApplicationServlet exception", ex);
            // The catch order matters: the specific types above must come before Exception, and
            // the last clause catches Throwables that are not Exceptions, such as Errors.
            returnError(httpResponse, new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
                httpResponse.getLocale(), ex));
        }
        catch (Throwable th)
        {
            _logger.error("ImportApplicationServlet exception", th);
            returnError(httpResponse, new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
                httpResponse.getLocale(), th));
        }
        finally
        {
            // Released on every path, including the early return after failed validation.
            releasePlanningService();

            resetLoggerNDC();
        }
    }

    /**
     * An empty multipart request is rejected at once; unknown fields are ignored, and a repeated
     * field keeps its last value.
     */
    @SuppressWarnings("unchecked")
    private ImportRequestInfo collectImportRequestInfo(HttpServletRequest httpRequest) throws PMPSVCException,
        IOException, FileUploadException, NotUTF8EncodedException
    {       
        // Created before parsing so that fields missing from the upload keep their defaults: null
        // for the server name and content, false for each flag.
        ImportRequestInfo info = new ImportRequestInfo();

        // Each FileItem is one multipart part, either an uploaded file or a plain form field.
        List<FileItem> items = parseImportRequest(httpRequest);
        if (items.size() == 0)
        {
            // This error uses the request locale, while the errors built in doPost use the
            // response locale.
            throw new PMPSVCException(PlanningServiceExceptionCode.INVALID_PARAM, httpRequest.getLocale());
        }

        // For example, parts ServerName=srv and IncludeAdmin=TRUE give server name "srv" and admin
        // true but no content, so validate() fails and INVALID_PARAM is returned.
        for (FileItem fileItem : items)
        {
             if (ImportParam.ApplicationFile.name().equals(fileItem.getFieldName()))
             {
                 // get() returns the whole part as a byte array held in memory.
                 info.setApplicationContent(fileItem.get());
             }
             else if (ImportParam.ServerName.name().equals(fileItem.getFieldName()))
             {
                 // The text is stored as sent, without trimming.
                 info.setTm1ServerName(fileItem.getString());
             }
             else if (ImportParam.IncludeSecurity.name().equals(fileItem.getFieldName()))
             {
                 // Any value other than "true", in any case, means false.
                 info.setIncludeSecurity(fileItem.getString().equalsIgnoreCase("true"));
             }
             else if (ImportParam.IncludeAdmin.name().equals(fileItem.getFieldName()))
             {
                 info.setIncludeAdmin(fileItem.getString().equalsIgnoreCase("true"));
             }
             else if (ImportParam.IsNorbeviaDesktopCDD.name().equals(fileItem.getFieldName()))
             {
                 info.setIsNorbeviaDesktopCDD(fileItem.getString().equalsIgnoreCase("true"));
             }
             else if (ImportParam.importComments.name().equals(fileItem.getFieldName()))
             {
                 info.setIncludeCommentary(fileItem.getString().equalsIgnoreCase("true"));
             }
        }

        return info;
    }

    /**
     * Holds the parsed upload fields; validate() is the only completeness check.
     */
    static class ImportRequestInfo
    {
        /**
         * Stays null unless a ServerName part arrives; validate() relies on that.
         */
        String _tm1ServerName;

        boolean _includeSecurity = false;

        boolean _includeAdmin = false;

        /**
         * Stays null unless an ApplicationFile part arrives; validate() relies on that.
         */
        byte[] _applicationFileContent;

        boolean _isNorbeviaDesktopCDD = false;

        /**
         * Read only on the regular import path.
         */
        boolean _bImportCommentary = false;

        void setTm1ServerName(String tm1ServerName)
        {
            _tm1ServerName = tm1ServerName;
        }

        String getTm1ServerName()
        {
            return _tm1ServerName;
        }

        void setIncludeSecurity(boolean includeSecurity)
        {
            _includeSecurity = includeSecurity;
        }

        boolean isSecurityIncluded()
        {
            return _includeSecurity;
        }

        void setIncludeAdmin(boolean includeAdmin)
        {
            _includeAdmin = includeAdmin;
        }

        boolean isAdminIncluded()
        {
            return _includeAdmin;
        }

        void setApplicationContent(byte[] applicationFileContent)
        {
            _applicationFileContent = applicationFileContent;
        }

        byte[] getApplicationContent()
        {
            return _applicationFileContent;
        }

        /**
         * Only presence is checked; an empty server name or zero-byte file passes.
         */
        boolean validate()
        {
            return (_tm1ServerName != null && _applicationFileContent != null);
        }

        public boolean isNorbeviaDesktopCDD()
        {
            return _isNorbeviaDesktopCDD;
        }

        public void setIsNorbeviaDesktopCDD(boolean isNorbeviaDesktopCDD)
        {
            _isNorbeviaDesktopCDD = isNorbeviaDesktopCDD;
        }

        public boolean isCommentaryIncluded()
        {
            return _bImportCommentary;
        }

        public void setIncludeCommentary(boolean bImportCommentary)
        {
            _bImportCommentary = bImportCommentary;
        }

    }
}
