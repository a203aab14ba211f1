/*
 * Hands out a new object builder bound to the given client for each entry parsed, so parsing code
 * can obtain builders through a replaceable provider.
 */
package com.ibm.norbevia.cm.ecm.cmis.atom;

import com.ibm.norbevia.cm.ecm.cmis.CMISHttpClient;

class CMISObjectBuilderProvider
{
    CMISObjectBuilder getBuilder(CMISHttpClient client)
    {
        return new CMISObjectBuilder(client);
    }
}
