// Stand-in for the request validator (CAF) API: ValidatorConfig, the hosts and domains that URLs in requests may name.
package com.norbevia.validator.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ValidatorConfig
{
    /** host:port values that are always valid (this server's). */
    public static final Set<String> m_validHostPorts = Collections.synchronizedSet(new HashSet<String>());

    public static final ValidDomainsManager validDomainsManager = new ValidDomainsManager();

    /**
     * The valid domains of each client: exact host names, and high-level domains given as
     * "*.example.com" or ".example.com" (kept as ".example.com").
     */
    public static class ValidDomainsManager
    {
        private final Map<String, Set<String>> m_exact = new HashMap<String, Set<String>>();
        private final Map<String, Set<String>> m_highLevel = new HashMap<String, Set<String>>();

        public synchronized Set<String> getExactValidDomains(String client)
        {
            return new HashSet<String>(set(m_exact, client));
        }

        public synchronized Set<String> getHighLevelValidDomains(String client)
        {
            return new HashSet<String>(set(m_highLevel, client));
        }

        public synchronized void resetDomains(String client)
        {
            m_exact.remove(client);
            m_highLevel.remove(client);
        }

        /** Adds a domain; false when it is empty or already there. */
        public synchronized boolean addDomain(String client, String domain)
        {
            if (domain == null || domain.trim().length() == 0)
                return false;
            String d = domain.trim().toLowerCase();
            if (d.startsWith("*."))
                return set(m_highLevel, client).add(d.substring(1));
            if (d.startsWith("."))
                return set(m_highLevel, client).add(d);
            return set(m_exact, client).add(d);
        }

        private static Set<String> set(Map<String, Set<String>> map, String client)
        {
            Set<String> s = map.get(client);
            if (s == null)
            {
                s = new HashSet<String>();
                map.put(client, s);
            }
            return s;
        }
    }
}
