// Stand-in for the job scheduler common SDK (jsmcommon): AuthenticatorFactory, the authenticator on the content manager.
package com.norbevia.jsmcommon.security;

import java.rmi.RemoteException;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.Credential;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.norbevia.developer.schemas.bibus._3.TokenProp;
import com.norbevia.developer.schemas.bibus._3.XmlEncodedXML;
import com.norbevia.developer.schemas.bibus._3.AddOptions;
import com.norbevia.jsmcommon.soap.client.Client;
import com.norbevia.jsmcommon.soap.client.SDKClientException;
import com.norbevia.jsmcommon.soap.client.ports.ContentManagerServiceClientPort;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;

public class AuthenticatorFactory
{
    private static final IAuthenticator INSTANCE = new ContentManagerAuthenticator();

    public static IAuthenticator getInstance()
    {
        return INSTANCE;
    }

    /** Every check is a call to the content manager with the user's biBusHeader. */
    static class ContentManagerAuthenticator implements IAuthenticator
    {
        public void authenticate(JobBiBusHeaders headers) throws SDKClientException, EMFSecurityException
        {
            ContentManagerServiceClientPort cm = Client.instance().getContentManagerServiceClient(headers);
            try
            {
                cm.query("~", new PropEnum[] { PropEnum.searchPath }, new Sort[0], new QueryOptions());
            }
            finally
            {
                cm.close();
            }
        }

        public void logon(JobBiBusHeaders headers) throws SDKClientException, EMFSecurityException
        {
            String path = headers.getCamCredential();
            if (path == null)
                throw new EMFSecurityException("No credential to log on with");
            ContentManagerServiceClientPort cm = Client.instance().getContentManagerServiceClient(headers);
            try
            {
                XmlEncodedXML xml = new XmlEncodedXML("<credential><credentialPath>" + escape(path)
                    + "</credentialPath></credential>");
                cm.logon(xml, new SearchPathSingleObject[0]);
            }
            finally
            {
                cm.close();
            }
        }

        public void logoff(BiBusHeader header) throws EMFSecurityException
        {
            try
            {
                ContentManagerServiceClientPort cm = Client.instance().getContentManagerServiceClient(new JobBiBusHeaders(header));
                try
                {
                    cm.logoff();
                }
                finally
                {
                    cm.close();
                }
            }
            catch (SDKClientException e)
            {
                throw new EMFSecurityException("Logoff failed: " + e.getMessage(), e);
            }
        }

        public Credential getCredential(BiBusHeader header) throws SDKClientException, EMFSecurityException
        {
            ContentManagerServiceClientPort cm = Client.instance().getContentManagerServiceClient(new JobBiBusHeaders(header));
            try
            {
                BaseClass[] found = cm.query("~/credential", new PropEnum[] { PropEnum.searchPath, PropEnum.storeID },
                    new Sort[0], new QueryOptions());
                return found != null && found.length > 0 && found[0] instanceof Credential ? (Credential) found[0] : null;
            }
            finally
            {
                cm.close();
            }
        }

        public void generateTC(BiBusHeader header) throws EMFSecurityException
        {
            try
            {
                ContentManagerServiceClientPort cm = Client.instance().getContentManagerServiceClient(new JobBiBusHeaders(header));
                try
                {
                    Credential c = new Credential();
                    c.setDefaultName(new TokenProp("Credential"));
                    ((com.norbevia.developer.schemas.bibus._3.ContentManagerService_PortType) cm.getBinding())
                        .add(new SearchPathSingleObject("~"), new BaseClass[] { c }, new AddOptions());
                }
                finally
                {
                    cm.close();
                }
            }
            catch (RemoteException e)
            {
                throw new EMFSecurityException("Cannot create the credential: " + e.getMessage(), e);
            }
        }

        public boolean hasPermission(BaseClass object, String permission)
        {
            if (object == null || object.getPermissions() == null || object.getPermissions().getValue() == null)
                return false;
            for (String p : object.getPermissions().getValue())
                if (permission.equals(p))
                    return true;
            return false;
        }

        private static String escape(String s)
        {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }
    }
}
