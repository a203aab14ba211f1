/*
 * Supplies the update chain to apply from a given schema version, plus a schema installer.
 */
package com.ibm.norbevia.internal.hts.schema;

import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

public interface SchemaVersionChangeFactory
{
    SchemaVersionUpdate getSchemaVersionUpdate(int fromVersion) throws HumanTaskServiceException;

    SchemaVersionInstall getSchemaVersionInstall() throws HumanTaskServiceException;
}
