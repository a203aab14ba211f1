/*
 * Turns a dataset into sample readers over its deployed database table. Each call first makes sure
 * the dataset is deployed, then maps the requested data item names to physical column names
 * through the deployed table. It then gets an accessor for the database type from the storage
 * service and asks it for either a sampled table read or a distinct-value read of one column. The
 * shorter getRowSample overloads fill in defaults and funnel into the seven-argument version: all
 * data items, source order on, no grouping. The resulting IRowReader is wrapped in an iterator
 * adapter that turns checked storage exceptions into RuntimeException and closes the reader at
 * most once, on an explicit close or on finalization.
 */
package com.ibm.neo.dataimport;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.query.data.IValueIterator;
import com.ibm.norbevia.aurora.api.query.data.IValueTupleIterator;
import com.ibm.neo.dataimport.api.IDatasetSampleProvider;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.nodel.DataItem;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.ops.DeployResult;
import com.ibm.neo.dataimport.nodel.storage.Column;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.Table;
import com.ibm.neo.dataimport.storage.EOrderByDirection;
import com.ibm.neo.dataimport.storage.IDatabaseAccessor;
import com.ibm.neo.dataimport.storage.IRowReader;
import com.ibm.neo.dataimport.storage.StorageService;
import com.ibm.neo.util.Assertions;

import java.util.List;

public class DatasetSampleProviderImpl implements IDatasetSampleProvider {

    /**
     * Supplies both deployment (ensureDatasetDeployed) and the storage service; every sampling
     * call goes through it.
     */
    private final ImportService mImportService;

    public DatasetSampleProviderImpl(ImportService aImportService) {
        mImportService = aImportService;
    }

    /**
     * Source order defaults to true, so rows come back sorted on the row-id column.
     */
    public IValueTupleIterator getRowSample(Dataset aDataset, double aSampleRate, int aSampleSeed, int aSampleLimit)
            throws WAImportException {
        return getRowSample(aDataset, aSampleRate, aSampleSeed, aSampleLimit, true);
    }

    public IValueTupleIterator getRowSample(Dataset aDataset, double aSampleRate, int aSampleSeed, int aSampleLimit,
            boolean aSourceOrder) throws WAImportException {
        // Projects every data item of the dataset in the order getDataItems returns them; a
        // dataset with no data items yields an empty projection array.
        List<DataItem> dataItems = aDataset.getDataItems();
        String[] dataItemNames = new String[dataItems.size()];
        for (int i = 0; i < dataItemNames.length; ++i) {
            dataItemNames[i] = dataItems.get(i).getName();
        }
        return getRowSample(aDataset, dataItemNames, aSampleRate, aSampleSeed, aSampleLimit, aSourceOrder);
    }

    public IValueTupleIterator getRowSample(Dataset aDataset, String[] aProjectedDataItems, double aSampleRate,
            int aSampleSeed, int aSampleLimit) throws WAImportException {
        return getRowSample(aDataset, aProjectedDataItems, aSampleRate, aSampleSeed, aSampleLimit, true);
    }

    /**
     * Passes a null group-by list, which the main overload treats as no grouping and no aggregate.
     */
    public IValueTupleIterator getRowSample(Dataset aDataset, String[] aProjectedDataItems, double aSampleRate,
            int aSampleSeed, int aSampleLimit, boolean aSourceOrder) throws WAImportException {
        return getRowSample(aDataset, aProjectedDataItems, null, aSampleRate, aSampleSeed, aSampleLimit, aSourceOrder);
    }


    public IValueTupleIterator getRowSample(Dataset aDataset, String[] aProjectedDataItems, String[] aGroupByDataItems,
            double aSampleRate, int aSampleSeed, int aSampleLimit, boolean aSourceOrder) throws WAImportException {
        // Deployment must come first, because the table and its data-item-to-column mapping are
        // read from the DeployResult.
        DeployResult result = mImportService.ensureDatasetDeployed(aDataset);
        Database db = result.getDatabase();
        Table table = result.getTable();
        // Column names keep the position of the requested data items, so tuple slot i of each row
        // belongs to aProjectedDataItems[i]; a null array fails here with NullPointerException.
        String[] projectedColumnNames = new String[aProjectedDataItems.length];
        int i = 0;
        for (String diName : aProjectedDataItems) {
            Column column = table.getColumnByDataItemName(diName);
            // A data item name without a column is stopped by the assertion instead of sending a
            // null column name to the accessor.
            Assertions.assertNotNull(column, "Failed to resolve column for data item: " + diName);
            projectedColumnNames[i++] = column.getColumnName();
        }

        String[] groupByColumnNames;
        // A null and an empty group-by array are treated the same: groupByColumnNames stays null,
        // and then no "MIN" aggregate name is passed either.
        if (null != aGroupByDataItems && aGroupByDataItems.length > 0) {
            groupByColumnNames = new String[aGroupByDataItems.length];
            i = 0;
            for (String diName : aGroupByDataItems) {
                Column column = table.getColumnByDataItemName(diName);
                Assertions.assertNotNull(column, "Failed to resolve column for data item: " + diName);
                groupByColumnNames[i++] = column.getColumnName();
            }
        } else {
            groupByColumnNames = null;
        }

        StorageService storageService = mImportService.getStorageService();
        // The accessor is chosen by the database's type, so the same call works against whichever
        // database the dataset was deployed to.
        IDatabaseAccessor accessor = storageService.getOrCreateAccessor(db.getDbType());
        IRowReader reader;
        // Source order sorts ascending on the column mapped from the "__row_id__" data item, so
        // that data item must exist in the deployed table; with grouping, "MIN" is passed as the
        // aggregate name next to the group-by columns.
        if (aSourceOrder) {
            Column rowIdCol = table.getColumnByDataItemName("__row_id__");
            Assertions.assertNotNull(rowIdCol, "Failed to resolve column for data item: __row_id__");
            reader = accessor.getTableSample(db, table.getSchemaName(), table.getTableName(),
                    projectedColumnNames, new String[]{rowIdCol.getColumnName()},
                    new EOrderByDirection[]{EOrderByDirection.ASCENDING}, groupByColumnNames, null != groupByColumnNames ? "MIN" : null,
                    aSampleRate, aSampleSeed, aSampleLimit, null);
        } else {
            // No order-by columns or directions are given, so row order is left to the accessor.
            reader = accessor.getTableSample(db, table.getSchemaName(), table.getTableName(),
                    projectedColumnNames, null, null, groupByColumnNames, null != groupByColumnNames ? "MIN" : null,
                    aSampleRate, aSampleSeed, aSampleLimit, null);
        }

        // The iterator takes over the reader; closing the iterator closes the reader.
        return new ValueTupleIterAdapter(reader);
    }

    /**
     * Resolves the single data item to its column and asks the accessor for that column's distinct
     * values, sampled with the same rate, seed and limit parameters as row samples.
     */
    public IValueIterator getDistinctValueSample(Dataset aDataset, String aDataItem, double aSampleRate,
            int aSampleSeed, int aSampleLimit) throws WAImportException {
        DeployResult result = mImportService.ensureDatasetDeployed(aDataset);
        Database db = result.getDatabase();
        Table table = result.getTable();
        Column column = table.getColumnByDataItemName(aDataItem);
        Assertions.assertNotNull(column, "Failed to resolve column for data item: " + aDataItem);

        StorageService storageService = mImportService.getStorageService();
        IDatabaseAccessor accessor = storageService.getOrCreateAccessor(db.getDbType());
        IRowReader reader = accessor.getColumnDistinctValues(db, table.getSchemaName(), table.getTableName(),
                column.getColumnName(), aSampleRate, aSampleSeed, aSampleLimit, null);

        // Wrapped in the single-value adapter, which unpacks the one-column rows the
        // distinct-value reader returns.
        return new ValueIterAdapter(reader);
    }

    /**
     * Adapts an IRowReader to IValueTupleIterator, handing back each row's value array as one
     * tuple.
     */
    private static final class ValueTupleIterAdapter implements IValueTupleIterator {

        private final IRowReader mReader;
        /**
         * Guards close so the reader is closed at most once even when close is called explicitly
         * and again from finalize.
         */
        private boolean mClosed = false;

        public ValueTupleIterAdapter(IRowReader aReader) {
            mReader = aReader;
        }

        /**
         * Runs close when the adapter is garbage collected and swallows any error from it, so
         * finalization never throws; super.finalize runs in every case.
         */
        @Override
        protected void finalize() throws Throwable {
            try {
                close();
            } catch(Throwable t) {
                // nop
            } finally {
                super.finalize();
            }
        }

        public boolean hasNext() {
            try {
                return mReader.hasMore();
            } catch (WAStorageException ex) {
                // The iterator methods cannot throw the checked WAStorageException, so it is
                // rethrown as RuntimeException with the original as cause.
                throw new RuntimeException(ex);
            }
        }

        public IValue [] next() {
            try {
                // A null buffer means the reader is given no array to reuse, and the array it
                // returns is handed out as the tuple.
                return mReader.read(null);
            } catch (WAStorageException ex) {
                throw new RuntimeException(ex);
            }
        }

        public void reset() {
            try {
                // A reader that cannot be reset makes reset throw UnsupportedOperationException
                // before the reader is touched.
                if(!mReader.isResetable()) {
                    throw new UnsupportedOperationException();
                }
                mReader.reset();
            } catch (WAStorageException ex) {
                throw new RuntimeException(ex);
            }
        }

        public void close() {
            if(mClosed) {
                return;
            }
            // The flag is set before the reader's close, so a close that throws is not attempted a
            // second time.
            mClosed = true;
            try {
                mReader.close();
            } catch (WAStorageException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /**
     * Adapts an IRowReader whose rows have exactly one column to IValueIterator, returning that
     * column's value per row.
     */
    private static final class ValueIterAdapter implements IValueIterator {

        private final IRowReader mReader;
        /**
         * One-slot buffer passed to every read, matching the single distinct-value column.
         */
        private final IValue[] mRowBuffer = new IValue[1];
        private boolean mClosed = false;

        public ValueIterAdapter(IRowReader aReader) {
            mReader = aReader;
        }

        @Override
        protected void finalize() throws Throwable {
            try {
                close();
            } catch(Throwable t) {
                // nop
            } finally {
                super.finalize();
            }
        }

        public boolean hasNext() {
            try {
                return mReader.hasMore();
            } catch (WAStorageException ex) {
                throw new RuntimeException(ex);
            }
        }

        public IValue next() {
            try {
                IValue[] row = mReader.read(mRowBuffer);
                // A null row from the reader is handed on as a null value.
                if (null == row) {
                    return null;
                }
                // A row with more or fewer than one value fails the assertion, so a wrong reader
                // shape is not silently reduced to its first column.
                Assertions.assertEqual(1, row.length, "Expected row length of 1");
                return row[0];
            } catch (WAStorageException ex) {
                throw new RuntimeException(ex);
            }
        }

        public void reset() {
            try {
                if(!mReader.isResetable()) {
                    throw new UnsupportedOperationException();
                }
                mReader.reset();
            } catch (WAStorageException ex) {
                throw new RuntimeException(ex);
            }
        }

        public void close() {
            if(mClosed) {
                return;
            }
            mClosed = true;
            try {
                mReader.close();
            } catch (WAStorageException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

}
