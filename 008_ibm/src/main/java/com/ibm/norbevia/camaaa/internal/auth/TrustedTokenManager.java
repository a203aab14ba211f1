package com.ibm.norbevia.camaaa.internal.auth;

import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.util.TimedObjectMap;

import java.security.SecureRandom;

/**
 * Manager for all trusted tokens in a core. This is a singleton, only access it via getInstance()
 * and destroyInstance();
 * 
 * Thread safety: All methods must be externally thread safe.
 */
public final class TrustedTokenManager
{
    /**
     * Private constructor.
     */
    private TrustedTokenManager()
    {
        // The map prunes expired entries every 60000 ms, so expired tokens can stay in it for up
        // to a minute; getTrustedToken checks expiry itself.
        this.trustedTokensMap = new TimedObjectMap(TRUSTED_TOKEN_PRUNING_FREQUENCY);
    }

    /**
     * Destroy the one and only instance of this singleton class.
     * 
     * Thread safety: Implementations must be synchronized.
     */
    public static synchronized void destroyInstance()
    {
        // Destroys the current instance; the next getInstance call builds a new, unconfigured one.
        if (TrustedTokenManager.instance != null)
        {
            TrustedTokenManager.instance.destroy();
            TrustedTokenManager.instance = null;
        }
    }

    /**
     * Get the one and only instance of this singleton class. Must be called before any other method
     * on this class.
     * 
     * @return TrustedTokenManager The instance of this class.
     * 
     *         Thread safety: Implementations must be synchronized.
     */
    public static synchronized TrustedTokenManager getInstance()
    {
        if (TrustedTokenManager.instance == null)
        {
            TrustedTokenManager.instance = new TrustedTokenManager();
        }

        return TrustedTokenManager.instance;
    }

    /**
     * Configure manager based off configuration object.
     * 
     * @param theConfiguration
     *            The configuration object representing the configuration of this authentication
     *            connector.
     * 
     *            Thread safety: Implementations must be synchronized.
     */
    public synchronized void configure(Configuration theConfiguration)
    {
        // May be called only once for each instance. A second call throws, even if the
        // configuration is the same.
        if (this.isConfigured)
        {
            throw new RuntimeException("The trusted token manager is already configured.");
        }
            // The property is given in seconds. If it is missing, not a number, zero or negative,
            // the default of 120000 ms is kept.
            String validityTimeoutStr = theConfiguration.getOptionalValue(TrustedTokenManager.TRUSTED_ENV_VALIDITY_WINDOW_XPATH_EXPRESSION, null);
        if (validityTimeoutStr != null)
        {
            try
            {
                long validityWindow = Long.valueOf(validityTimeoutStr);
                if (validityWindow > 0)
                {
                    // Seconds are converted to milliseconds. For example, 300 becomes 300000 ms.
                    this.tokenValidityTimout = (validityWindow * TrustedTokenManager.MILLISECONDS_IN_A_SECOND);
                }
            }
            catch (NumberFormatException ex)
            {

            }
        }

        this.isConfigured = true;
    }

    /**
     * Create a trusted token.
     * 
     * @return TrustedToken The trusted token object.
     * 
     *         Thread safety: Implementations must be synchronized.
     */
    public synchronized TrustedToken createTrustedToken()
    {
        // IDs are random 10-digit numbers and are not checked for collision. A duplicate would
        // replace the older entry in the map.
        String trustedTokenId = this.uniqueIDGenerator.getID();
        TrustedToken trustedToken =
                new TrustedTokenImpl(trustedTokenId.toString(), this.tokenValidityTimout);
        this.trustedTokensMap.put(trustedToken.getID(), trustedToken);
        return trustedToken;
    }

    /**
     * Destroy and clean up all TrustedToken objects.
     * 
     * Thread safety: Implementations must be synchronized.
     */
    private synchronized void destroy()
    {
        // Clean up.
        this.isConfigured = false;
        // The timeout is reset so that a later configure starts from the default.
        this.tokenValidityTimout = TrustedTokenManager.DEFAULT_VALIDITY_TIMEOUT;

        // Removes entries one at a time until the map is empty. Each removal goes through
        // destroyTrustedToken, which is synchronized on this same object. A null value would never
        // be removed, and this loop would not end.
        while (!this.trustedTokensMap.isEmpty())
        {
            Object obj = this.trustedTokensMap.values().iterator().next();

            if (obj != null)
            {
                destroyTrustedToken(((TrustedToken) obj).getID());
            }
        }

        // Expiry is stopped only after the map is emptied.
        this.trustedTokensMap.stopExpiry();
    }

    /**
     * Destroy a trusted token.
     * 
     * @param theTrustedTokenId
     *            The trusted token ID.
     * 
     *            Thread safety: Implementations must be synchronized.
     */
    public synchronized void destroyTrustedToken(String theTrustedTokenId)
    {
        this.trustedTokensMap.remove(theTrustedTokenId);
    }

    /**
     * Return a trusted token given its ID. Returns null if the ID is not found among the set of
     * known trusted tokens, or if it has expired.
     * 
     * @param theTrustedTokenId
     *            The trusted token ID.
     * 
     * @return TrustedToken The trusted token.
     * 
     *         Thread safety: Implementations must be synchronized.
     */
    public synchronized TrustedToken getTrustedToken(String theTrustedTokenId)
    {
        TrustedToken trustedToken = null;

        // Expired tokens that are still in the map are hidden from callers here. They are not
        // removed.
        if (this.trustedTokensMap.containsKey(theTrustedTokenId))
        {
            trustedToken = (TrustedToken) this.trustedTokensMap.get(theTrustedTokenId);

            if (trustedToken.isExpired())
            {
                trustedToken = null;
            }
        }

        return trustedToken;
    }

    /**
     * Returns true if this manager is configured. This may be useful for determining if we should
     * try to configure the manager, or that is has already been configured, either by us or by
     * another thread or other entity.
     * 
     * @return boolean True if manager is configured, false if not.
     */
    public boolean isConfigured()
    {
        // Not synchronized, so a thread may read an out-of-date value.
        return this.isConfigured;
    }

    /**
     * The frequency of pruning for the set of trusted tokens, in milliseconds.
     */
    private static final int TRUSTED_TOKEN_PRUNING_FREQUENCY = 60000;

    /**
     * The default validity timeout for a trusted token in milliseconds.
     */
    private static final long DEFAULT_VALIDITY_TIMEOUT = 120000;

    /**
     * The number of milliseconds in 1 second.
     */
    private static final long MILLISECONDS_IN_A_SECOND = 1000;

    /**
     * The xpath expression to access all the advanced properties of a configuration.
     */
    private static final String ADVANCED_PROPERTIES_XPATH_EXPRESSION =
            "./*[local-name()='parameter'][@name=\"advancedProperties\"]/*[local-name()='value']";


    /**
     * The xpath expression to retrieve the trusted environment validity window advanced property,
     * in seconds.
     */
    private static final String TRUSTED_ENV_VALIDITY_WINDOW_XPATH_EXPRESSION =
            TrustedTokenManager.ADVANCED_PROPERTIES_XPATH_EXPRESSION +
                    "/*[local-name()='parameter'][@name=\"trustedEnvValidityWindow\"]" +
                    "/*[local-name()='value']/text()";
    
    /**
     * A map of all valid trusted tokens and their timeouts.
     */
    private final TimedObjectMap trustedTokensMap;

    /**
     * The unique ID generator.
     */
    private final UniqueIDGenerator uniqueIDGenerator = new UniqueIDGenerator(new SecureRandom());

    /**
     * Indicator of whether or not the singleton is in a configured state.
     */
    private boolean isConfigured = false;

    /**
     * The lifetime of a new trusted token, measured in milliseconds.
     */
    private long tokenValidityTimout = TrustedTokenManager.DEFAULT_VALIDITY_TIMEOUT;

    /**
     * The one and only instance of this singleton class.
     */
    private static TrustedTokenManager instance;
}
