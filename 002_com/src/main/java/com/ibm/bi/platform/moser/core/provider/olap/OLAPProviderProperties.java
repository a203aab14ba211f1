/*
 * Properties type for OLAP providers that adds no members to ProviderProperties.
 */
package com.ibm.bi.platform.moser.core.provider.olap;

import com.ibm.bi.platform.moser.common.provider.ProviderProperties;

public class OLAPProviderProperties extends ProviderProperties {

    private static final long serialVersionUID = -1081869073051468447L;


}
