package com.ibm.neo.dataimport.util;

import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.nodel.DataItem;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.EDataType;
import com.ibm.neo.dataimport.nodel.storage.Column;
import com.ibm.neo.dataimport.nodel.storage.ColumnStats;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.Table;
import com.ibm.neo.dataimport.storage.IDatabaseAccessor;
import com.ibm.neo.dataimport.storage.JoinPath;
import com.ibm.neo.dataimport.storage.StorageService;
import com.ibm.neo.util.Assertions;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatasetStatsCollector {

    private final StorageService mStorageService;
    private final Dataset mDataset;
    private final Database mDB;
    private final Table mTable;

    private final Logger mLogger = LoggerFactory.getLogger(DatasetStatsCollector.class);

    public DatasetStatsCollector(StorageService storageService, Dataset dataset, Database db, Table table) {
        mStorageService = storageService;
        mDataset = dataset;
        mDB = db;
        mTable = table;
    }

    public void collect() throws WAStorageException {
        List<DataItem> dataItems = mDataset.getDataItems();
        String schemaName = mTable.getSchemaName();
        String tableName = mTable.getTableName();
        String[] colNames = new String[dataItems.size()];

        mLogger.debug("Collecting stats for dataset {}", mDataset.getName());

        // Get the column names used in the user's database.  For each dataItem, get its
        // column, and then remember the actual name of the reference column in the real
        // database
        for (int i = 0; i < dataItems.size(); i++) {
            DataItem di = dataItems.get(i);
            Column col = mTable.getColumnByDataItemName(di.getName());
            // Every data item must have a column in the table, or collection fails before any
            // statistics are queried.
            Assertions.assertNotNull(col, "Could not find column for data item.");
            colNames[i] = col.getColumnName();
        }

        IDatabaseAccessor accessor = mStorageService.getOrCreateAccessor(mDB.getDbType());
        long rowCount = accessor.getTableRowCount(mDB, schemaName, tableName, new JoinPath[0]);
        mDataset.setRowCount(rowCount);

        // The stats are assumed to come back in the order of colNames, so index i matches data
        // item i.
        ColumnStats[] colStats = accessor.getTableColumnStats(mDB, schemaName, tableName, colNames, new JoinPath[0]);
        for (int i = 0; i < dataItems.size(); i++) {
            DataItem di = dataItems.get(i);
            di.setDistinctCount(colStats[i].getDistinctCount());
            di.setNullCount(rowCount - colStats[i].getNonNullCount());
            di.setMin(colStats[i].getMin());
            di.setMax(colStats[i].getMax());

            // The guard avoids dividing by zero on an empty table; for example 50 non-null values
            // out of 200 rows gives a density of 0.25.
            if (rowCount > 0) {
                // Density is the fraction of rows with a non-null value in the column:
                // 1.0 means the column is present for all rows, 0.5 means it is 'half' there.
                di.setDensity((float)colStats[i].getNonNullCount() / rowCount);
            } else {
                di.setDensity(0);
            }
        }

        // Note: the storage cost is a crude measure that is based on column type and width
        mTable.setStorageCost(computeStorageCost(mDataset));
        mDataset.setStorageCost(mTable.getStorageCost());
    }

    /**
     * Gives an estimated size in bytes. For example, 100 rows with one STRING column of 10 nulls,
     * unit cost 1 and max length 20 gives 1 + ((1 + 90) * 20 + 10) = 1831.
     */
    public static double computeStorageCost(Dataset dataset) {
        List<DataItem> dataItems = dataset.getDataItems();

        // Storage cost is an estimate of how many bytes used to store the data
        double totalCost = 1;

        for (int i = 0; i < dataItems.size(); i++) {
            DataItem di = dataItems.get(i);

            // Compute the storage needed for column, ignoring nulls (so assume they're represented by bit flags)
            long nonNullCount = dataset.getRowCount() - di.getNullCount();
            double columnCost = 1 + di.getDataType().unitStorageCost() * nonNullCount;

            // Make the cost of a String column the sum of the cost per character
            // each character is a byte on average for western languages..
            if (di.getDataType() == EDataType.STRING) {
                columnCost *= di.getMaxStringLength();
            }

            columnCost += di.getNullCount();

            totalCost += columnCost;
        }
        return totalCost;
    }
}
