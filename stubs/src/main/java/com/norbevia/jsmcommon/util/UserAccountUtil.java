// Stand-in for the job scheduler common SDK (jsmcommon): UserAccountUtil, the account of the user whose headers are given.
package com.norbevia.jsmcommon.util;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.jsmcommon.soap.client.Client;
import com.norbevia.jsmcommon.soap.client.SDKClientException;
import com.norbevia.jsmcommon.soap.client.ports.ContentManagerServiceClientPort;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;

/** Reads the account ("~") from the content manager, at once or on first use. */
public class UserAccountUtil
{
    private final JobBiBusHeaders headers;
    private BaseClass account;

    public UserAccountUtil(JobBiBusHeaders headers, boolean load) throws SDKClientException, EMFSecurityException
    {
        this.headers = headers;
        if (load)
            load();
    }

    private void load() throws SDKClientException, EMFSecurityException
    {
        ContentManagerServiceClientPort cm = Client.instance().getContentManagerServiceClient(headers);
        try
        {
            BaseClass[] found = cm.query("~", new PropEnum[] { PropEnum.searchPath, PropEnum.defaultName, PropEnum.storeID },
                new Sort[0], new QueryOptions());
            if (found == null || found.length == 0)
                throw new EMFSecurityException("No account for the request");
            account = found[0];
        }
        finally
        {
            cm.close();
        }
    }

    public BaseClass getAccount() throws SDKClientException, EMFSecurityException
    {
        if (account == null)
            load();
        return account;
    }

    /** The account's search path (its CAMID). */
    public String getUserSearchPath() throws SDKClientException, EMFSecurityException
    {
        BaseClass a = getAccount();
        return a.getSearchPath() == null ? null : a.getSearchPath().getValue();
    }
}
