/*
 * Authenticates a logon request by taking one credential source from the bus header in a fixed
 * priority order and passing it to LogonUtils, and answers directory searches through SearchUtils.
 * Logon tries, in order: a JWT cookie, an OIDC authorization code form field, trusted credentials,
 * and plain credentials or CAM form fields. If none of these is present, it calls
 * LogonUtils.throwRedirectException. Every LogonUtils call gets the message locale from
 * getMessageLocale and the inherited state used here: configuration, provider, certManager,
 * rcFactory and requestThrottler.
 */
package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import com.norbevia.CAM_AAA.authentication.IBiBusHeader;
import com.norbevia.CAM_AAA.authentication.IBiBusHeader2;
import com.norbevia.CAM_AAA.authentication.INamespaceAuthenticationProvider2;
import com.norbevia.CAM_AAA.authentication.IQuery;
import com.norbevia.CAM_AAA.authentication.IQueryResult;
import com.norbevia.CAM_AAA.authentication.ISearchExpression;
import com.norbevia.CAM_AAA.authentication.ISearchFilter;
import com.norbevia.CAM_AAA.authentication.ISearchStep;
import com.norbevia.CAM_AAA.authentication.IVisa;
import com.norbevia.CAM_AAA.authentication.QueryResult;
import com.norbevia.CAM_AAA.authentication.SystemRecoverableException;
import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.norbevia.CAM_AAA.authentication.UserRecoverableException;
import com.ibm.bi.platform.commons.messages.Message;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OIDCAuthProvider extends Namespace implements INamespaceAuthenticationProvider2 {
    private static final Logger LOGGER = LoggerFactory.getLogger(OIDCAuthProvider.class);
    /**
     * Key names shared by the trusted-credential and credential lookups in logon.
     */
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String CAM_USERNAME = "CAMUsername";
    private static final String CAM_PASSWORD = "CAMPassword";

    public OIDCAuthProvider() {
        // Added at construction, so the capability is in place before any logon or search call.
        addCapability("notBrowsable");
    }

    @Override
    public void logoff(IVisa theVisa, IBiBusHeader theBiBusHeader) {
        // nothing to do in IdP case
    }

    @Override
    public IVisa logon(IBiBusHeader2 theBiBusHeader) throws UserRecoverableException, SystemRecoverableException, UnrecoverableException {
        Locale messageLocale = getMessageLocale(theBiBusHeader);
        IVisa visa = null;
        String jwtCookieValue[] = null;
        // The cookie is read only when a cookie name is configured, so with no name jwtCookieValue
        // stays null and the JWT branch is skipped.
        String jwtCookieName = configuration.getJwtCookieName();
        if((jwtCookieName != null) && !(jwtCookieName.isEmpty())) {
            jwtCookieValue = theBiBusHeader.getCookieValue(configuration.getJwtCookieName());
        }
        String oidcCode[] = theBiBusHeader.getFormFieldValue("code");
        // Each branch needs exactly one non-empty value. For example, a cookie sent twice gives a
        // length of 2 and falls through to the code check.
        if((jwtCookieValue != null) && (jwtCookieValue.length == 1) && !(jwtCookieValue[0].isEmpty())) {
            visa = LogonUtils.logonWithJWT(rcFactory, configuration, provider, certManager, messageLocale, jwtCookieValue[0]);
        } else if((oidcCode != null) && (oidcCode.length == 1) && !(oidcCode[0].isEmpty())) {
            String[] redirectURLFF = theBiBusHeader.getFormFieldValue("redirectURL");
            String redirectURL = null;
            // A missing, repeated or empty redirectURL becomes null, and LogonUtils receives that
            // null.
            if((redirectURLFF != null) && (redirectURLFF.length == 1) && !(redirectURLFF[0].isEmpty()))  {
                redirectURL = redirectURLFF[0];
            }
            visa = LogonUtils.getVisaFromCode(rcFactory, configuration, provider, certManager, messageLocale, oidcCode[0], redirectURL);
        } else {
            String tcIdToken[] = theBiBusHeader.getTrustedCredentialValue("idToken");
            String tcUsername[] = theBiBusHeader.getTrustedCredentialValue(USERNAME);
            String tcPassword[] = theBiBusHeader.getTrustedCredentialValue(PASSWORD);
            String tcRefreshToken[] = theBiBusHeader.getTrustedCredentialValue("refreshToken");
            // Any one of the three trusted forms is enough: an id token, a username and password
            // pair, or a refresh token. All four arrays are passed on, so LogonUtils chooses among
            // them.
            if( ((tcIdToken != null) && (tcIdToken.length == 1)) ||
                ((tcUsername != null) && (tcPassword != null) && (tcUsername.length == 1) && (tcPassword.length == 1)) ||
                ((tcRefreshToken != null) && (tcRefreshToken.length == 1)) ) 
            {
                visa = LogonUtils.logonWithTC(theBiBusHeader, rcFactory, configuration, provider, certManager, requestThrottler, messageLocale, tcIdToken, tcUsername, tcPassword, tcRefreshToken);
            } else {
                String username[] = theBiBusHeader.getCredentialValue(USERNAME);
                String password[] = theBiBusHeader.getCredentialValue(PASSWORD);
                // The CAM form fields replace the credentials only when either credential array is
                // null. Both arrays being present with the wrong length does not trigger the
                // fallback.
                if((username == null) || (password == null)) {
                    username = theBiBusHeader.getFormFieldValue(CAM_USERNAME);
                    password = theBiBusHeader.getFormFieldValue(CAM_PASSWORD);
                }
                if((username != null) && (username.length == 1) && (password != null) && (password.length == 1)) {
                    visa = LogonUtils.logonWithCredentials(theBiBusHeader, rcFactory, configuration, provider, certManager, messageLocale, username, password);
                } else {
                    LOGGER.debug("Code not found... about to redirect");
                    // On this path visa is never assigned.
                    LogonUtils.throwRedirectException(configuration, provider, null, messageLocale, null);
                }
            }
        }
        return visa;
    }

    /**
     * Resolves the message locale in order: content locale, then product locale, then the JVM
     * default. The result is never null.
     */
    private Locale getMessageLocale(IBiBusHeader2 theBiBusHeader) {
        Locale contentLocale = theBiBusHeader.getContentLocale();
        if(contentLocale == null) {
            contentLocale = theBiBusHeader.getProductLocale();
            if(contentLocale == null) {
                contentLocale = Locale.getDefault();
            }
        }
        return contentLocale;
    }

    @Override
    public IQueryResult search( IVisa theVisa, IQuery theQuery) throws UnrecoverableException {
        Locale productLocale = theQuery.getProductLocale();
        QueryResult queryResult = new QueryResult();
        {
            ISearchExpression theSearchExp = theQuery.getSearchExpression();
            ISearchStep[] theSearchSteps = theSearchExp.getSteps();
            // Zero steps are rejected as well as several, since only a length of exactly 1 passes.
            if(theSearchSteps.length != 1) {
                String caption = new Message(OIDCMessageKeys.internal_error).getLocalizedMessage(productLocale);
                String message = new Message(OIDCMessageKeys.multiple_search_steps_not_supported).getLocalizedMessage(productLocale);
                throw new UnrecoverableException(caption, message);
            }
            int theAxis = theSearchSteps[0].getAxis();
            ISearchFilter theFilter = theSearchSteps[0].getPredicate();
            String theObjectId = theSearchExp.getObjectID();
            // Both helpers add to the same queryResult, so visa objects matching the filter come
            // before any CAMID match.
            SearchUtils.addVisaObjectsToResultsIfMatchFilter(theVisa, theObjectId, theFilter, theAxis, this, queryResult);
            Configuration config = getConfiguration();
            SearchUtils.addObjectIfSearchForCAMID(theFilter, theAxis, this, config, queryResult);
        }
        return queryResult;
    }

}
