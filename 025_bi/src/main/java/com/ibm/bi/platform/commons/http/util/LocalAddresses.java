/*
 * Tells whether an address string belongs to this machine. The set of local IP strings holds the
 * local host address, every address of each network interface, and all addresses for "localhost".
 * It is built by makeLocalAddressSet and kept in a Guava loading cache under one fixed key.
 * isLocal strips any zone id before checking membership, and getHostName gives the machine name
 * with "unknown" as a fallback.
 */
package com.ibm.bi.platform.commons.http.util;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LocalAddresses
{
    private static final Logger LOGGER = LoggerFactory.getLogger( LocalAddresses.class );

    private LocalAddresses()
    {

    }

    /**
     * On UnknownHostException or SocketException the addresses gathered so far are returned,
     * possibly none, and isLocal then answers false for the rest.
     */
    static Set<String> makeLocalAddressSet()
    {
        Set<String> localAddresses = new HashSet<>();
        try
        {
            localAddresses.add( InetAddress.getLocalHost().getHostAddress() );
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while ( en.hasMoreElements() )
            {
                NetworkInterface intf = en.nextElement();
                // collect every address of each interface, without any zone id
                Enumeration<InetAddress> ipAddrs = intf.getInetAddresses();
                while ( ipAddrs.hasMoreElements() )
                {
                    String addr = ipAddrs.nextElement().getHostAddress();
                    // IPv6 link-local addresses carry a zone such as "fe80::1%eth0"; cutting it to
                    // "fe80::1" matches the same stripping in isLocal.
                    if ( StringUtils.contains( addr, "%" ) )
                    {
                        addr = StringUtils.substringBefore( addr, "%" );
                    }
                    localAddresses.add( addr );
                }
            }
            // grab names/addresses for localhost
            for ( InetAddress inetAddress : InetAddress.getAllByName( "localhost" ) )
            {
                localAddresses.add( inetAddress.getHostAddress() );
            }
            LOGGER.trace( "Local ip addresses:" + localAddresses );
        }
        catch ( UnknownHostException | SocketException e )
        {
            LOGGER.error( e.getLocalizedMessage() );
        }
        return localAddresses;
    }


    public static boolean isLocal( String address )
    {
        try
        {
            if ( StringUtils.contains( address, "%" ) )
            {
                address = StringUtils.substringBefore( address, "%" );
            }
            // The first lookup builds the set in the calling thread; later calls reuse the cached
            // set.
            return cache.get( "localaddresses" ).contains( address );
        }
        catch ( ExecutionException e )
        {
            LOGGER.error( "unexpected exception testing address", e );
            return false;
        }
    }

    /**
     * Only the key "localaddresses" is ever used. Once an entry is older than 60 seconds, the next
     * lookup reloads it, so interface changes show up within about a minute.
     */
    static LoadingCache<String, Set<String>> cache = CacheBuilder.newBuilder()
        .maximumSize( 2 )
        .refreshAfterWrite( 60, TimeUnit.SECONDS )
        .build(
            new CacheLoader<String, Set<String>>()
            {
                @Override
                public Set<String> load( String key ) throws Exception
                {
                    return makeLocalAddressSet();
                }
            } );

    public static String getHostName()
    {
        try
        {
            return InetAddress.getLocalHost().getHostName();
        }
        catch ( UnknownHostException e )
        {
            LOGGER.error( "Error getting hostname", e);
            // Callers such as HttpUtils.getServerName put this value into a URL as the host.
            return "unknown";
        }
    }
}
