package com.norbevia.cclcfgapi;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/* This class will be used to get InetAddress using java. */

public class CCLResolveInetAddress 
{
    // Configuration entry which stores the network preference value.
    private static final String NETWORK_PREFERENCE_VALUE_IPV6 = "IPv6";
    /**
     * Only the value "IPv6", in any case, changes the preference; anything else, or a missing
     * entry, keeps IPv4.
     */
    private static final String NETWORK_PREFERENCE_NAME="networkConfiguration";

    // IPs in this range should not be used as it is.
    private static final String DNS_UNAVAILABLE_IP_SEGMENT="169.254";
  
    /**
     * Simple pass-through to InetAddress.getByName; the network preference is not applied here.
     */
    public static InetAddress getByName( String hostname )
        throws UnknownHostException 
    {
        InetAddress address = InetAddress.getByName( hostname );
        return address;
    }

    /**
     * Returns null when no loopback interface that is up has an address.
     */
    public static InetAddress getLoopbackAddress()
    {
        InetAddress address = null;
        boolean isIPv4 = isNetworkPreferenceIPV4();
        address = getNetworkAddresses(true, isIPv4);
        return address;
    }

    /**
     * Any failure in the lookup is reported as UnknownHostException. A null result, meaning no
     * usable address, is returned as is and not raised.
     */
    public static InetAddress getLocalHost ()
        throws UnknownHostException 
    {
        InetAddress adr = null;
        boolean isIPv4 = isNetworkPreferenceIPV4();
        try
        {
            adr = getNetworkAddresses(false, isIPv4);
        }
        catch (Exception e)
        {
            throw new UnknownHostException();
        }

        return adr;
    }

    /**
     * If reading the configuration fails, the default IPv4 preference is kept.
     */
    private static boolean isNetworkPreferenceIPV4()
    {
        // Default is preferred network address type is IPv4.
        boolean isIPv4 = true; 

            try
        {
            String param = CCLConfigurationFactory.getInstance().getValue(NETWORK_PREFERENCE_NAME,
                                                                          false);    
           
            if ((param!=null)&&(param.equalsIgnoreCase(NETWORK_PREFERENCE_VALUE_IPV6)))
                isIPv4 = false;
        }
        catch (CCLConfigurationException cce)
        {
            // Set IPV4 to true for default.
        }

        return isIPv4;
    }

    /**
     * Returns the best address from up interfaces whose loopback flag matches isLoopback. An
     * address that resolves to a real host name and matches the preferred family goes to the
     * front. An unresolved one, or a link-local 169.254.x.x one, goes to the back. Returns null
     * when nothing is found.
     */
    private static InetAddress getNetworkAddresses(boolean isLoopback, boolean isIPv4)
    {
        Enumeration<NetworkInterface> interfaces = null;
        InetAddress inadr;
        List<InetAddress> addresses = new ArrayList<InetAddress>();

        try
       {
            interfaces = NetworkInterface.getNetworkInterfaces();
   
            while( interfaces.hasMoreElements()) 
            {
            NetworkInterface interf = interfaces.nextElement();
   
                if (interf != null && interf.isUp() && 
                   (isLoopback == interf.isLoopback()))
            {
                    Enumeration<InetAddress> adrs = interf.getInetAddresses();
         
                    while (adrs.hasMoreElements()) 
            {
                        inadr = adrs.nextElement();
   
                // Only addresses of 4 or 16 bytes, meaning IPv4 or IPv6, count.
                // getCanonicalHostName can be slow because it does a reverse DNS lookup for each
                // address.
                if (inadr !=null)
                {
                   byte[] b = inadr.getAddress();
                   int addrLen = b.length;

                   if ((addrLen == 4) || (addrLen == 16)) 
                   {
                       // Found a valid IPv4 or IPv6 address.
                       // Store the FQDN and IP.
                       String fqdn = inadr.getCanonicalHostName();
                       String ip = inadr.getHostAddress();

                       if (fqdn != null && ip != null && ip.length()>0)
                       {
                           // Check if fqdn is not equal to ip. Also it should be non empty.
                           // To determine if we have a fully resolved address. 
                           // In case of fqdn equals ip or DHCP domain, this is not the valid address.
                           if ((!(fqdn.length()>0)) || (fqdn.equalsIgnoreCase(ip)) || (ip.startsWith(DNS_UNAVAILABLE_IP_SEGMENT)))
                               addresses.add(inadr);
                           else if ((isIPv4 && (addrLen==4)) || ((!isIPv4) && (addrLen==16)))
                               addresses.add(0, inadr);
                           else
                               addresses.add(inadr);
                       }
                   }
                }
            }
          }
          }
        }
        catch (SocketException se)
        {
        }
        if (addresses.isEmpty())
            return null;
        else
            return addresses.get(0);
    }
}
