/*
 * Builds display and storage names from document, tenant, dataset and data item data using fixed
 * String.format patterns. Table names embed the current time in milliseconds, and column names
 * embed the column's position and SQL type name.
 */
package com.ibm.neo.dataimport;

import com.ibm.neo.dataimport.cdf.DocumentType;
import com.ibm.neo.dataimport.cdf.scrape.dsv.DSVScraperFactory;
import com.ibm.neo.dataimport.nodel.DataItem;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.DocumentSection;
import com.ibm.neo.dataimport.nodel.ds.DocumentDataSource;
import com.ibm.neo.dataimport.nodel.storage.SQLDataType;
import com.ibm.neo.persist.ion.IONObjectId;

public class DefaultNamingStrategy implements INamingStrategy {

    @Override
    public String makeDatasetName(DocumentDataSource aDataSource, DocumentSection aSection) {
        // Title and section path joined by one space, e.g. title "Sales" and path "/Sheet1" give
        // "Sales /Sheet1".
        return String.format("%s %s",
                aSection.getDocument().getTitle(),
                aSection.getPath());
    }

    @Override
    public String makeDatasetLabel(DocumentType aDocType, DocumentSection aSection) {
        // For delimited-text documents the label is the title with its file extension removed,
        // e.g. "orders.csv" becomes "orders" if "csv" is one of the type's extensions; other types
        // use the section name.
        if (DSVScraperFactory.DSV_DOC_TYPE.equals(aDocType)) {
            String title = aSection.getDocument().getTitle();
            for (String extension : aDocType.getFileExtensions()) {
                String dotExtension = "." + extension;
                if (title.endsWith(dotExtension)) {
                    // lastIndexOf finds the occurrence that endsWith just matched, so only the
                    // trailing extension is cut even if the same text appears earlier in the
                    // title.
                    return title.substring(0, title.lastIndexOf(dotExtension));
                }
            }
            // No listed extension matched, so the title is used unchanged.
            return title;
        } else {
            return aSection.getName();
        }
    }

    @Override
    public String makeTenantSchemaName(IONObjectId aTenantId) {
        // Schema name is "tenant-" followed by the tenant identifier.
        return String.format("tenant-%s", aTenantId.getIdentifier());
    }
    
    @Override
    public String makeTableName(Dataset aDataset) {
        // <prefix><dataset><timestamp (ms)>
        return String.format("T_%s_%d", aDataset.getId().getIdentifier(), System.currentTimeMillis());
    }

    @Override
    public String makeColumnName(DataItem aDataItem, SQLDataType aDataType, int aIndex) {
        // Built from position and type only, e.g. index 3 gives "C3_" followed by
        // aDataType.toName().
        return String.format("C%d_%s", aIndex, aDataType.toName());
    }

}
