/*
 * Declares how names are made for datasets, dataset labels, tenant schemas, storage tables and
 * table columns, from the document section, tenant id, dataset or data item with its SQL type and
 * position.
 */
package com.ibm.neo.dataimport;

import com.ibm.neo.dataimport.cdf.DocumentType;
import com.ibm.neo.dataimport.nodel.DataItem;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.DocumentSection;
import com.ibm.neo.dataimport.nodel.ds.DocumentDataSource;
import com.ibm.neo.dataimport.nodel.storage.SQLDataType;
import com.ibm.neo.persist.ion.IONObjectId;

public interface INamingStrategy {

    public String makeDatasetName(DocumentDataSource aDataSource, DocumentSection aSection);
    public String makeDatasetLabel(DocumentType aDocType, DocumentSection aSection);
    public String makeTenantSchemaName(IONObjectId aTenantId);
    public String makeTableName(Dataset aDataset);
    public String makeColumnName(DataItem aDataItem, SQLDataType aDataType, int aIndex);
}
