package com.ibm.norbevia.bux.service.atom;

import com.ibm.norbevia.bux.BUXService;

import java.util.Set;

/**
 * A provider of Atom feeds: the BUX Atom service hands it the requests whose path (below the
 * service's own) starts with one of its url paths.
 */
public interface AtomProvider extends BUXService
{
    /**
     * The paths this provider serves, such as "/toolbox"; filled when the provider is initialised.
     *
     * @return the url paths of the provider.
     */
    Set<String> getUrlPaths();
}
