package com.ibm.bi.platform.moser.common.provider.metadata;

import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.provider.ProviderProperties;

import java.util.List;
import java.util.Map;

/**
 * Reads the metadata of a data source (a database through JDBC, an OLAP cube, a package). Errors
 * that do not stop the read are added to <code>exceptions</code>; <code>cancelJob</code> lets a
 * running task be cancelled and carries feedback.
 */
public interface IMetadataProvider {

    /** The schemas of each catalog of the data source. */
    Map<String, List<String>> getCatalogsAndSchemas(ProviderProperties providerProperties, List<Exception> exceptions);

    /** The names of the tables of the catalog and schema. */
    List<String> getTables(ProviderProperties providerProperties, List<Exception> exceptions, Map<String, Object> cancelJob);

    /** A module of the physical metadata (data source, tables, columns, keys) of the tables. */
    Module getPhysicalModule(ProviderProperties providerProperties, List<Exception> exceptions, Map<String, Object> cancelJob);
}
