/*
 * Caches identities by the passport id found in the SOAP header, so repeated requests with the
 * same passport skip the identity lookup done by the superclass. getIdentity reads the passport id
 * and generation with XPath and reuses a cached entry only if it is unexpired and its generation
 * is not older than the header's. On a miss it fetches from the superclass, casts the result to
 * CAMIdentityCache and stores it in both a synchronized map and a TimerPruningTask. The
 * createIdentity overrides build CAMIdentityCache objects with the timeout in milliseconds and a
 * reference back to this provider. A daemon Timer started by each constructor runs the pruning
 * task, and destroy cancels it and empties the map.
 */
package com.ibm.norbevia.camaaa.internal.accesscontrol;

import com.ibm.norbevia.camaaa.internal.auth.soap.TenancyInfo;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.util.CAMAAServiceCommunicator;
import com.ibm.norbevia.camaaa.internal.common.util.TimerPruningTask;
import com.ibm.norbevia.internal.camaaa.accesscontrol.AccessControlException;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.dom4j.Element;

public class CAMCachedIdentityProvider extends CAMIdentityProvider {
    
    private static final int MILLISECONDS_IN_SECOND = 1000;

    private static final String CAM_PASSPORT_XPATH =
        "./*[local-name()='biBusHeader']/*[local-name()='CAM']/*[local-name()='CAMPassport']";

    private static final String CAM_PASSPORT_ID_XPATH =
        "./*[local-name()='biBusHeader']/*[local-name()='CAM']/*[local-name()='CAMPassport']/*[local-name()='id']/text()";

    private static final String CAM_PASSPORT_GENERATION_XPATH =
        "./*[local-name()='biBusHeader']/*[local-name()='CAM']/*[local-name()='CAMPassport']/" +
            "*[local-name()='generation']/text()";

    /**
     * Given in seconds; both the identity lifetime and the pruning period are this value times
     * 1000, so 60 gives 60000 ms.
     */
    private final long cacheTimeoutInSeconds;

    /**
     * Keyed by passport id; initPrunningTask wraps it as a synchronized map so concurrent
     * getIdentity calls can read and write it.
     */
    private Map camIdentityCache;
    private TimerPruningTask timerPruningTask;
    private Timer timer;

    CAMCachedIdentityProvider(
            final CAMAAServiceCommunicator theConntectionHandler,
            final long theCacheTimeoutInSeconds) {
        super(theConntectionHandler);
        cacheTimeoutInSeconds = theCacheTimeoutInSeconds;
        initPrunningTask();
    }

    CAMCachedIdentityProvider(final long theCacheTimeoutInSeconds) {
        cacheTimeoutInSeconds = theCacheTimeoutInSeconds;
        initPrunningTask();
    }

    CAMCachedIdentityProvider(
            final URL theQueryServiceURL,
            final int maxHostConnections,
            final long theCacheTimeoutInSeconds) throws AccessControlException {
        super(theQueryServiceURL, maxHostConnections);
        cacheTimeoutInSeconds = theCacheTimeoutInSeconds;
        initPrunningTask();
    }

    /**
     * The entry goes into the map for lookup and into the pruning task; getIdentityFromCache and
     * removeIdentityFromCacheAndTimer remove it from both.
     */
    protected void addCAMIdentityToTheCache(final CAMIdentityCache camIdentity)
    {
        camIdentityCache.put(camIdentity.getUniqueId(), camIdentity);
        timerPruningTask.add(camIdentity);
    }

    @Override
    protected Identity createIdentity(final Element queryResponse) throws AccessControlException {
        return new CAMIdentityCache(queryResponse, cacheTimeoutInSeconds * MILLISECONDS_IN_SECOND, this);
    }

    protected Identity createIdentity(
            final String passportId,
            final List identityValueElements,
            final TenancyInfo tenancyInfo) throws AccessControlException {
        return new CAMIdentityCache(passportId, identityValueElements, tenancyInfo, cacheTimeoutInSeconds
                * MILLISECONDS_IN_SECOND, this);
    }

    /**
     * Cancels the pruning timer and empties the map.
     */
    public void destroy()
    {
        timer.cancel();
        timer = null;
        if (camIdentityCache != null) {
            camIdentityCache.clear();
        }
    }

    protected int getCacheSize()
    {
        return camIdentityCache.size();
    }

    @Override
    public Identity getIdentity(final Element soapHeader) throws AccessControlException {
       final String camPassportID = getPassportID(soapHeader);
       final int generation = getIdentityGeneration(soapHeader);
       Identity identity = getIdentityFromCache(camPassportID, generation);
       // On a miss, the identity from the superclass is cast to CAMIdentityCache and cached, so it
       // must be of that type.
       if (identity == null) {
           identity = super.getIdentity(soapHeader);
           addCAMIdentityToTheCache((CAMIdentityCache) identity);
       }
       return identity;
    }

    /**
     * A hit needs an unexpired entry whose generation is at least the header's. For example,
     * cached generation 3 with header generation 4 counts as stale: the entry is evicted from the
     * map and the pruning task, and null makes the caller fetch again. Header generation 3 reuses
     * the entry.
     */
    protected Identity getIdentityFromCache(final String camPassportID, final int generation)
    {
        Identity identity = null;
        final CAMIdentityCache cachedIdentity = (CAMIdentityCache) camIdentityCache.get(camPassportID);
        if (cachedIdentity != null) {
            if (!cachedIdentity.isExpired() && generation <= cachedIdentity.getGeneration()) {
                identity = cachedIdentity;
            }
            else {
                camIdentityCache.remove(camPassportID);
                timerPruningTask.remove(cachedIdentity);
            }
        }
        return identity;
    }

    /**
     * A missing or non-numeric generation yields 0, so such headers accept any unexpired cached
     * entry whose generation is 0 or more.
     */
    private int getIdentityGeneration(final Element soapHeader)
    {
        final String generationStr = DocumentHelper.valueOf(CAM_PASSPORT_GENERATION_XPATH, soapHeader);
        if (generationStr != null) {
            try {
                final int generation = Integer.parseInt(generationStr);
                return generation;
            }
            catch (final NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    private String getPassportID(final Element soapHeader)
    {
        return DocumentHelper.valueOf(CAM_PASSPORT_ID_XPATH, soapHeader);
    }

    /**
     * Called by every constructor. Delay 0 runs the first prune at once, then repeats every
     * timeout period. Timer(true) uses a daemon thread, so it does not keep the JVM running. A
     * timeout of 0 makes Timer.schedule throw IllegalArgumentException, because the period must be
     * positive.
     */
    private void initPrunningTask()
    {
        camIdentityCache = Collections.synchronizedMap(new HashMap());
        timerPruningTask = new TimerPruningTask();
        timer = new Timer(true);
        timer.schedule(timerPruningTask, 0, cacheTimeoutInSeconds * MILLISECONDS_IN_SECOND);
    }

    /**
     * Removes only the map entry; the pruning task keeps its reference.
     */
    void removeIdentityFromCache(final String passportID)
    {
        camIdentityCache.remove(passportID);
    }

    protected void removeIdentityFromCacheAndTimer(final String passportId)
    {
        final CAMIdentityCache cachedIdentity = (CAMIdentityCache) camIdentityCache.remove(passportId);
        if (cachedIdentity != null) {
            timerPruningTask.remove(cachedIdentity);
        }
    }
}
