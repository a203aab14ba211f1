/*
 * Redirects a documentation request to a copy of the requested page in the best available locale
 * folder. The locale comes first from the "pl" request parameter, then from the session, then from
 * the request's own locale. getDocumentationForLocale builds candidate folders from the most to
 * the least specific and probes each one with an HTTP HEAD through doesWebContentExist, taking the
 * first that answers 200. doGet sets the logger NDC on entry and always resets it in finally.
 */
package com.ibm.norbevia.pmpsvc.servlet;

import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public final class DocumentationServlet extends PMPSVCServlet
{

    private static final long serialVersionUID = -8699916003257114984L;

    private static Logger _logger = Logger.getLogger(DocumentationServlet.class);

    /**
     * Last folder tried, after the three folders derived from the resolved locale.
     */
    private static final String DEFAULT_LOCALE = "en";

    /**
     * Request parameter that overrides the session and browser locale, for example pl=fr_CA or
     * pl=fr-CA.
     */
    private static final String LOCALE_PARAM = "pl";

    /**
     * Appended to the external service port value when the configured documentation URI does not
     * answer.
     */
    private static final String DOCUMENTATION_ROOT_FOLDER = "/documentation";

    /**
     * Probed to decide whether a documentation root is reachable, and used as the redirect target
     * when no localized page is found.
     */
    private static final String DOCUMENTATION_DEFAULT_PAGE = "/help_docs.html";

    protected void doGet(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
    {
        try
        {
            setLoggerNDC("DocumentationServlet");    //$NON-NLS-1$

            String docNonLocPath = httpRequest.getPathInfo();
            String strParam = httpRequest.getQueryString();
            if (strParam != null)
            {
                // Re-attaches the query string so the probed and redirected URL keeps the caller's
                // parameters, pl included; for example path /guide.html with query pl=de becomes
                // /guide.html?pl=de.
                docNonLocPath += "?" + strParam;
            }

            String docLocPath = getDocumentationForLocale(httpRequest, docNonLocPath);

            if (_logger.isInfoEnabled())
            {
                _logger.info("redirecting to: " + docLocPath); //$NON-NLS-1$
            }
            httpResponse.sendRedirect(docLocPath);
        }
        catch (Exception ex)
        {
            // Any failure, including an I/O error from sendRedirect, is reported as the generic
            // EXCEPTION code in the response's locale.
            returnError(httpResponse, new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
                httpResponse.getLocale(), ex));
        }
        finally
        {
            // The NDC is per thread, so resetting it in finally stops this servlet's context from
            // tagging later log lines on the same pooled thread.
            resetLoggerNDC();
        }
    }

    /**
     * The priority is query parameter, then session product locale, then request locale. An
     * FPMSVCException from the session lookup is swallowed, so requests without a usable session
     * still get a locale.
     */
    private Locale getProductLocale(HttpServletRequest httpRequest)
    {
        Locale productLocale = null;

        //try query parameter first
        productLocale = getLocaleQueryParam(httpRequest);
        if (productLocale != null)
        {
            return productLocale;
        }

        //then session
        try
        {
            PMPSVCSession session = getSession(httpRequest);
            productLocale = session.getProductLocale();
        }
        catch (FPMSVCException pe)
        {
            // no session locale available, fall through
        }

        if (productLocale != null)
        {
            return productLocale;
        }

        //browser or default if all else failed
        productLocale = httpRequest.getLocale();

        return productLocale;
    }

    private Locale getLocaleQueryParam(HttpServletRequest httpRequest)
    {
        // get it from query string
        String pl = httpRequest.getParameter(LOCALE_PARAM);
        // Null here lets getProductLocale fall through to the session.
        if (pl == null)
        {
            return null;
        }

        // split to language and/or country and/or variant
        String[] plParts = pl.split("_|-");  //$NON-NLS-1$

        Locale productLocale = null;

        // "fr_CA" splits into two parts and yields language fr with country CA. More than three
        // parts, or a value made only of separators (which split reduces to zero parts), returns
        // null.
        if (plParts.length == 3)
        {
            productLocale = new Locale(plParts[0], plParts[1], plParts[2]);
        }
        else if (plParts.length == 2)
        {
            productLocale = new Locale(plParts[0], plParts[1]);
        }
        else if (plParts.length == 1)
        {
            productLocale = new Locale(plParts[0]);
        }
        else
        {
            return null;
        }

        return productLocale;
    }

    private String getDocumentationRootFolder()
    {
        String strExternalDocumentation = FPMConfig.getDocumentationURI();

        if (_logger.isDebugEnabled())
        {
            _logger.info("FPM external documentation path=" + strExternalDocumentation); //$NON-NLS-1$
        }

        // try external doc first
        if (doesWebContentExist(strExternalDocumentation + DOCUMENTATION_DEFAULT_PAGE))
        {
            return strExternalDocumentation;
        }

        if (_logger.isDebugEnabled())
        {
            _logger.info("External doc path not found - using FPM context"); //$NON-NLS-1$
        }

        return FPMConfig.getExternalServicePort() + DOCUMENTATION_ROOT_FOLDER;
    }

    /**
     * For locale fr_CA and path /a.html under root R, this tries R/fr-ca-/a.html, R/fr-ca/a.html,
     * R/fr/a.html and R/en/a.html in that order. An empty variant or country leaves the trailing
     * hyphens in place. Counting the root probe, one request can make up to five HEAD calls.
     */
    private String getDocumentationForLocale(HttpServletRequest httpRequest, String docNonLocRelPath)
    {
        Locale pl = getProductLocale(httpRequest);

        // create all formats of locales from the most to the least specific:
        // lang-country-variant, lang-country, lang, DEFAULT_LOCALE
        String[] possibleDocLocFolders =
            new String[]{
                pl.getLanguage() + "-" + pl.getCountry() + "-" + pl.getVariant(),
                pl.getLanguage() + "-" + pl.getCountry(),
                pl.getLanguage(), DEFAULT_LOCALE};

        // The root is resolved once, before the loop, so every candidate shares it.
        String docRoot = getDocumentationRootFolder();
        for (String docLocFolder : possibleDocLocFolders)
        {
            // documentation folders are lowercase
            String docLocPath = docRoot + "/" + docLocFolder.toLowerCase() + docNonLocRelPath;

            if (_logger.isDebugEnabled())
            {
                _logger.info("Looking for: " + docLocPath); //$NON-NLS-1$
            }

            // check if web content exists
            if (doesWebContentExist(docLocPath))
            {
                return docLocPath;
            }
        }

        // When no candidate answers, the redirect goes to the root's default page, and the
        // requested path and query are dropped.
        if (_logger.isInfoEnabled())
        {
            _logger.info("Could not find documentation: " + docNonLocRelPath); //$NON-NLS-1$
        }

        // none of them exist, fall back to the default page
        return docRoot + DOCUMENTATION_DEFAULT_PAGE;
    }

    /**
     * Only a 200 answer counts. Any other status, and any exception such as a malformed URL or a
     * connection error, gives false, so callers move on to the next candidate.
     */
    private boolean doesWebContentExist(String qualifiedUrl)
    {
        try
        {
            URL url = new URL(qualifiedUrl);
            HttpURLConnection httpConnection = (HttpURLConnection)url.openConnection();
            httpConnection.setRequestMethod("HEAD"); //$NON-NLS-1$
            int code = httpConnection.getResponseCode();

            if (HttpURLConnection.HTTP_OK == code)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception x)
        {
            return false;
        }
    }

}
