package com.ibm.norbevia.athena.qls.bi.cache;

import com.ibm.norbevia.athena.qls.bi.cm.CMDataSource;
import com.ibm.norbevia.aurora.core.util.IFactory;

/**
 * Factory interface for creating a data source item for caching
 *
 */
public interface ICMDataSourceFactory extends IFactory<CMDataSource>
{
}
