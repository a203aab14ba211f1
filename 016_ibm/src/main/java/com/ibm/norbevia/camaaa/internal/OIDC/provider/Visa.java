/*
 * Holds an OIDC user session for one namespace: the ID token, the access token and the account and
 * groups derived from them. The constructor or readExternal sets the namespace id and access
 * token, then calls init, which builds the account and groups and marks the state as changed.
 * generateCredential and generateTrustedCredential turn the stored tokens, plus values from the
 * request header, into credential objects. generateTrustedCredential chooses its path from the
 * identity provider's trusted-credential strategy, and may throw to prompt for a logon or to
 * redirect. Only the namespace id and the two tokens are written out; everything else is rebuilt
 * on restore.
 */
package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import com.norbevia.CAM_AAA.authentication.IAccount;
import com.norbevia.CAM_AAA.authentication.IBiBusHeader;
import com.norbevia.CAM_AAA.authentication.ICredential;
import com.norbevia.CAM_AAA.authentication.IDisplayObject;
import com.norbevia.CAM_AAA.authentication.IGroup;
import com.norbevia.CAM_AAA.authentication.IRestorableVisa;
import com.norbevia.CAM_AAA.authentication.IRole;
import com.norbevia.CAM_AAA.authentication.ITrustedCredential;
import com.norbevia.CAM_AAA.authentication.ReadOnlyDisplayObject;
import com.norbevia.CAM_AAA.authentication.SystemRecoverableException;
import com.norbevia.CAM_AAA.authentication.TextDisplayObject;
import com.norbevia.CAM_AAA.authentication.TextNoEchoDisplayObject;
import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.norbevia.CAM_AAA.authentication.UserRecoverableException;
import com.ibm.bi.json.JsonObject;
import com.ibm.bi.platform.commons.messages.Message;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Locale;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Visa implements IRestorableVisa
{
    private final static Logger LOGGER = LoggerFactory.getLogger(Visa.class);

    private final static String RESOURCES_NAME = "resource";

    /**
     * The namespace id is written out in plain form and is the key used to look up the identity
     * provider config and the namespace in every later call.
     */
    private String nsId;

    private IdToken idToken;

    private AccessToken accessToken;

    /**
     * The config, account and groups fields are transient: writeExternal skips them and
     * readExternal rebuilds them through init.
     */
    private transient Configuration config;

    private transient IAccount account;

    private transient Vector<IGroup> groups;

    /**
     * Set by init, reported by hasStateChanged and cleared by resetChangeIndicator.
     */
    private boolean modified;

    public Visa(IdToken theIdToken, AccessToken theAccessToken, Configuration theConfig) throws UnrecoverableException
    {
        this.nsId = theConfig.getNsId();
        // The access token must be assigned before init, because init passes this.accessToken to
        // the group lookup.
        this.accessToken = theAccessToken;
        init(theIdToken, theConfig);
    }

    /**
     * Leaves every field null; readExternal fills them in.
     */
    public Visa()
    {

    }

    /**
     * Shared by the constructor and readExternal, so it requires accessToken to be set already; it
     * replaces the account and groups and sets modified to true.
     */
    public void init(IdToken theIdToken, Configuration config) throws UnrecoverableException
    {
        this.config = config;
        this.idToken = theIdToken;
        this.account = new Account(this.idToken, config);
        this.groups = Group.getGroupsFromUserClaims(this.idToken, this.accessToken, this.account, config);
        this.modified = true;
    }

    public ICredential generateCredential(IBiBusHeader biBusHeader) throws UserRecoverableException, SystemRecoverableException, UnrecoverableException
    {
        // The values of the "resource" form field go unchanged into the access token request.
        String[] resources = biBusHeader.getFormFieldValue(RESOURCES_NAME);
        String nsId = config.getNsId();

        // The result of this first call is discarded; the returned token comes from the second
        // call, which passes the resources and no ID token.
        this.accessToken.getAccessToken(null, idToken);
        String theAccessToken = this.accessToken.getAccessToken(resources, null);
        String theIdToken = idToken.getIdTokenValue();
        return new Credential(nsId, theIdToken, theAccessToken);
    }

    public ITrustedCredential generateTrustedCredential(IBiBusHeader biBusHeader) throws UserRecoverableException, SystemRecoverableException, UnrecoverableException
    {
        TrustedCredential trustedCred = null;
        IdentityProviderConfig idpConfig = IdentityProviderConfig.getIdPInstance(this.nsId);
        String tcStrategy = idpConfig.getTCStrategy();
        LOGGER.debug("generateTrustedCredential: tcStrategy is {}", tcStrategy);
        // Only four strategy values are handled: "credentials", "credentialsAndToken", "token" and
        // "refreshToken". Any other value skips every branch and returns null.
        if ("credentials".equals(tcStrategy) || "credentialsAndToken".equals(tcStrategy))
        {
            String[] theUsernames = biBusHeader.getCredentialValue("username");
            String[] thePasswords = biBusHeader.getCredentialValue("password");
            // The logon form fields are used only when both header credential values are absent;
            // if only one is missing, there is no fallback.
            if (theUsernames == null && thePasswords == null)
            {
                // fall back to the logon form fields
                theUsernames = biBusHeader.getFormFieldValue("CAMUsername");
                thePasswords = biBusHeader.getFormFieldValue("CAMPassword");
            }
            String theUsername = null, thePassword = null;
            // A field is accepted only when it has exactly one value. Zero or several values leave
            // it null, which then fails validation.
            if (theUsernames != null && theUsernames.length == 1)
            {
                theUsername = theUsernames[0];
            }
            if (thePasswords != null && thePasswords.length == 1)
            {
                thePassword = thePasswords[0];
            }

            // promptForUsernamePassword always throws, so the code below runs only with
            // credentials that passed validation.
            if (!areCredentialsValid(idpConfig, theUsername, thePassword))
            {
                promptForUsernamePassword(biBusHeader);
            }

            trustedCred = new TrustedCredential();
            if ("credentials".equals(tcStrategy))
            {
                trustedCred.setCredentials(theUsername, thePassword);
            }
            else
            { // combo case...
                // This path stores the username, the password and the ID token value.
                trustedCred.setCredentialsAndToken(theUsername, thePassword, idToken.getIdTokenValue());
            }
        }
        else if ("token".equals(tcStrategy))
        {
            trustedCred = new TrustedCredential();
            // This path stores the ID token and the user info value, with no username or password.
            trustedCred.setTokens(idToken.getIdTokenValue(), idToken.getUserInfoValue());
        }
        else if ("refreshToken".equals(tcStrategy))
        {
            String[] oidcCode = biBusHeader.getFormFieldValue("code");
            String refreshToken = this.accessToken.getRefreshToken();
            Namespace namespace = NamespaceMgr.getInstance().getNamespaceForID(this.nsId);

            // A refresh token already held by the access token takes priority over an
            // authorization code in the request.
            if (refreshToken != null && !refreshToken.isEmpty())
            {
                LOGGER.debug("generateTrustedCredential: got refresh token from accessToken");
                trustedCred = new TrustedCredential();
                trustedCred.setRefreshToken(refreshToken);
            }
            else if (oidcCode != null && oidcCode.length == 1 && !oidcCode[0].isEmpty())
            {
                LOGGER.debug("Found autorization code for OIDC provider... attempting to obtain refresh token");

                // Exchanges the single non-empty code at the token endpoint and reads
                // refresh_token from the response.
                JsonObject tokenEndpointResp = OIDCComms.getTokenEndpointRespFromCode(namespace.getRESTClientFactory(), namespace.getConfiguration(), idpConfig,
                    namespace.getKeyManager(), oidcCode[0], null);
                refreshToken = tokenEndpointResp.getString("refresh_token");
                if (refreshToken == null || refreshToken.length() == 0)
                {
                    Locale productLocale = biBusHeader.getProductLocale();

                    // No refresh token was returned, so the user is sent back to the provider with
                    // offline access and a forced consent prompt.
                    LogonUtils.throwRedirectException(namespace.getConfiguration(), idpConfig, "&access_type=offline&prompt=consent", productLocale,
                        "Could not get refresh token... trying again.");
                }
                trustedCred = new TrustedCredential();
                trustedCred.setRefreshToken(refreshToken);
            }
            else
            {
                // There is neither a refresh token nor a code, so the user is redirected with the
                // same offline and consent parameters to obtain one.
                LOGGER.debug("generateTrustedCredential: no refresh token... about to redirect"); 
                Locale productLocale = biBusHeader.getProductLocale();
                LogonUtils.throwRedirectException(namespace.getConfiguration(), idpConfig, "&access_type=offline&prompt=consent", productLocale,
                    "Attempting to obtain refresh token");

            }
        }
        return trustedCred;
    }

    /**
     * Always throws. The exception carries a read-only namespace name, a username field and a
     * no-echo password field named CAMUsername and CAMPassword, which are the form fields that
     * generateTrustedCredential reads on the next attempt.
     */
    private void promptForUsernamePassword(IBiBusHeader biBusHeader) throws UserRecoverableException
    {
        Locale productLocale = biBusHeader.getProductLocale();
        Namespace namespace = NamespaceMgr.getInstance().getNamespaceForID(this.nsId);
        Locale[] availLocales = namespace.getAvailableNameLocales();
        String namespaceName = namespace.getName(productLocale);
        // If the namespace has no name in the product locale, the name in the first available
        // locale is used instead.
        if (namespaceName == null && availLocales != null && availLocales.length > 0)
        {
            namespaceName = namespace.getName(availLocales[0]);
        }

        String caption = new Message(OIDCMessageKeys.ask_for_credentials).getLocalizedMessage(productLocale);
        String message = new Message(OIDCMessageKeys.invalid_credentials).getLocalizedMessage(productLocale);
        UserRecoverableException ure = new UserRecoverableException(caption, message);

        IDisplayObject namespaceDisp = new ReadOnlyDisplayObject(new Message(OIDCMessageKeys.namespace_display).getLocalizedMessage(productLocale), "CAMNamespaceName",
            namespaceName);
        IDisplayObject usernamePrompt = new TextDisplayObject(new Message(OIDCMessageKeys.user_id_prompt).getLocalizedMessage(productLocale), "CAMUsername");
        IDisplayObject passwordPrompt = new TextNoEchoDisplayObject(new Message(OIDCMessageKeys.password_prompt).getLocalizedMessage(productLocale), "CAMPassword");
        ure.addDisplayObject(namespaceDisp);
        ure.addDisplayObject(usernamePrompt);
        ure.addDisplayObject(passwordPrompt);

        throw ure;
    }

    /**
     * Null or empty values return false without a remote call. Otherwise the credentials count as
     * valid unless the token endpoint call throws UnrecoverableException.
     */
    boolean areCredentialsValid(IdentityProviderConfig idpConfig, String theUsername, String thePassword)
    {
        Namespace namespace = NamespaceMgr.getInstance().getNamespaceForID(this.nsId);
        if (theUsername != null && theUsername.length() > 0 && thePassword != null && thePassword.length() > 0)
        {
            try
            {
                KeyManager keyMgr = namespace.getKeyManager();
                OIDCComms.getTokenEndpointRespFromUsernamePassword(namespace.getRESTClientFactory(), namespace.getConfiguration(), idpConfig, keyMgr, null, theUsername, thePassword);
            }
            catch (UnrecoverableException e)
            {
                // Swallow this exception... it indicates login failed
                return false;
            }
            return true; // no exception -> creds are valid
        }
        return false; // if we get here, creds are invalid
    }

    @Override
    public IAccount getAccount()
    {
        return this.account;
    }

    @Override
    public IGroup[] getGroups()
    {
        // Returns null rather than an empty array when groups were never built, as with the
        // no-argument constructor before a restore.
        if (this.groups != null)
        {
            IGroup[] array = new IGroup[this.groups.size()];
            return this.groups.toArray(array);
        }
        else
        {
            return null;
        }
    }

    public IRole[] getRoles()
    {
        // This visa carries no roles.
        return null;
    }

    public boolean isValid()
    {
        return true;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // The write order is namespace id, ID token, access token, and readExternal reads in the
        // same order.
        out.writeUTF(this.nsId);
        this.idToken.writeExternal(out);
        this.accessToken.writeExternal(out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        this.nsId = in.readUTF();
        // The provider and namespace are looked up by the restored id first, because both tokens
        // are built from them before their data is read.
        IdentityProviderConfig provider = IdentityProviderConfig.getIdPInstance(nsId);
        Namespace namespace = NamespaceMgr.getInstance().getNamespaceForID(this.nsId);
        IdToken anIdToken = new IdToken(provider);
        anIdToken.readExternal(in);

        this.accessToken = new AccessToken(namespace, provider);
        this.accessToken.readExternal(in);

        try
        {
            // Rebuilds config, account and groups from the restored tokens and sets modified to
            // true.
            init(anIdToken, namespace.getConfiguration());
        }
        catch (UnrecoverableException e)
        {
            // The UnrecoverableException is converted to an IOException to fit this method's
            // signature.
            throw new IOException("readExternal: Could not create Account object.");
        }

    }

    @Override
    public boolean hasStateChanged()
    {
        return this.modified;
    }

    @Override
    public void resetChangeIndicator()
    {
        this.modified = false;
    }

}
