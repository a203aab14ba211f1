/*
 * Serves a single catalog named "_default" over the root container given at construction,
 * returning it for every tenant and for the default lookup. Ids are random UUID strings, and
 * validateId checks that an identifier consists of five hyphen-separated groups of characters from
 * 0-9 and a-g in either case, a shape every generated id matches.
 */
package com.ibm.neo.persist.local;

import com.ibm.neo.persist.ICatalog;
import com.ibm.neo.persist.IPersistenceGateway;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.ion.IONObjectId;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.commons.lang.NullArgumentException;

public class LocalPersistenceGateway
    implements IPersistenceGateway
{
    private final LocalCatalog mDefaultCatalog;
    
    
    public LocalPersistenceGateway(IDocumentContainer root)
    {
        // A null root is rejected at once instead of failing later inside the catalog.
        if (null == root) throw new NullArgumentException("root");
        mDefaultCatalog = new LocalCatalog(this, "_default", root);
    }
    
    
    @Override
    public List<ICatalog> listCatalogs() throws PersistenceException
    {
        List<ICatalog> catalogs = new ArrayList<>(1);
        catalogs.add(mDefaultCatalog);
        return catalogs;
    }

    
    @Override
    public ICatalog getCatalogByName(String name) throws PersistenceException
    {
        if (mDefaultCatalog.getName().equals(name)) return mDefaultCatalog;
        // Any other name, including null, yields null.
        return null;
    }

    
    @Override
    public ICatalog getDefaultCatalog() throws PersistenceException
    {
        return mDefaultCatalog;
    }


    @Override
    public ICatalog getTenantCatalog(String tenantId)
        throws 
            PersistenceException
    {
        // tenantId is not consulted; all tenants share the default catalog.
        return mDefaultCatalog;
    }
    

    @Override
    public void dispose()
    {
        ; // nothing needed
    }


    @Override
    public IONObjectId generateId()
    {
        return new IONObjectId(UUID.randomUUID().toString());
    }


    @Override
    public boolean validateId(IONObjectId id)
    {
        if (null == id) return false;
        // Pattern.matches requires the whole identifier to fit the pattern, not just a part of it.
        return Pattern.matches("[0-9a-gA-G]+-[0-9a-gA-G]+-[0-9a-gA-G]+-[0-9a-gA-G]+-[0-9a-gA-G]+", id.getIdentifier());
    }
}
