/*
 * Redirects an image request to a locale-suffixed variant of the same file. The locale is resolved
 * as in the documentation servlet: the "pl" parameter, then the session, then the request locale.
 * getImageForLocale splits the path into a base name and an extension and inserts "_" plus a
 * lowercase locale tag between them. It probes candidates under the images root with HEAD requests
 * and redirects to the first that answers 200. This servlet sets no logger NDC.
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

public final class ImageServlet extends PMPSVCServlet
{
    private static final long serialVersionUID = 6510958615399926419L;

    /**
     * Used for the last-resort URL, which is returned without being probed.
     */
    private static final String LAST_LANG_TO_TRY = "en"; //$NON-NLS-1$

    private static final String LOCALE_PARAM = "pl"; //$NON-NLS-1$

    private static final String IMAGES_ROOT_FOLDER = "/images"; //$NON-NLS-1$

    protected void doGet(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
    {
        try
        {
            String imageFile = httpRequest.getPathInfo();
            // A request without path info fails inside getImageForLocale and is reported through
            // returnError.
            httpResponse.sendRedirect(getImageForLocale(httpRequest, imageFile));
        }
        catch (Exception ex)
        {
            returnError(httpResponse, new PMPSVCException(PlanningServiceExceptionCode.EXCEPTION,
                httpResponse.getLocale(), ex));
        }
    }

    /**
     * The order is query parameter, then session, then request locale. A session lookup that
     * throws FPMSVCException is ignored so that the next source is tried.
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
        if (pl == null)
        {
            return null;
        }

        // split to language and/or country and/or variant
        String[] plParts = pl.split("_|-");  //$NON-NLS-1$

        Locale productLocale = null;

        // Parts come from splitting on underscore or hyphen, so "pt-BR" and "pt_BR" give the same
        // locale. Unusable values return null.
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

    private String getImageForLocale(HttpServletRequest httpRequest, String imageFile)
    {
        String imageType;
        String imageName;

        // parse image file
        int typeLocation = imageFile.lastIndexOf("."); //$NON-NLS-1$

        // With no dot the suffix goes at the very end, for example "/icons/save_de".
        if (typeLocation == -1)
        {
            // no extension
            imageType = ""; //$NON-NLS-1$
            imageName = imageFile;
        }
        else
        {
            imageName = imageFile.substring(0, typeLocation);
            imageType = imageFile.substring(typeLocation);
        }

        // get user's locale preference
        Locale pl = getProductLocale(httpRequest);

        // create list of all locales from the most specific:
        // lang-country-variant, lang-country, lang
        String[] possibleImageLocale =
            new String[]{
                pl.getLanguage() + "-" + pl.getCountry() + "-" + pl.getVariant(), pl.getLanguage() + "-" + pl.getCountry(),
                pl.getLanguage()};

        // Image names are appended directly, so the path info is expected to begin with a slash.
        String imageRoot = FPMConfig.getExternalServicePort() + FPMConfig.getContextPath() + IMAGES_ROOT_FOLDER;
        // For locale de_DE and "/icons/save.png" the loop tries save_de-de-.png, save_de-de.png
        // and save_de.png. If none answers, save_en.png is returned unchecked.
        for (String imageLocale : possibleImageLocale)
        {
            String imageLocPath = imageRoot + imageName + "_" + imageLocale.toLowerCase() + imageType;

            // check if external file exists
            if (doesWebContentExist(imageLocPath))
            {
                return imageLocPath;
            }
        }

        // last resort
        return imageRoot + imageName + "_" + LAST_LANG_TO_TRY + imageType;
    }

    /**
     * Only HTTP 200 counts as present. Any other status or any exception returns false.
     */
    private boolean doesWebContentExist(String qualifiedUrl)
    {
        try
        {
            URL url = new URL(qualifiedUrl);
            HttpURLConnection httpConnection = (HttpURLConnection)url.openConnection();
            httpConnection.setRequestMethod("HEAD");    //$NON-NLS-1$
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
