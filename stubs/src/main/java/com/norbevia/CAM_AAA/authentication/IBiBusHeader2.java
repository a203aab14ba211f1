// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * A request that may carry trusted credentials (given by a trusted party) apart from the user's.
 */
public interface IBiBusHeader2 extends IBiBusHeader
{
    public String[] getTrustedCredentialValue(String theName);
}
