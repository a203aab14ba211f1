/*
 * Installs the schema for a given version; may throw HumanTaskServiceException.
 */
package com.ibm.norbevia.internal.hts.schema;

import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public interface SchemaVersionInstall
{
    void install(int version) throws HumanTaskServiceException;
}
