/*
 * Extracts a CSV resource into a dataset under the US locale, deploys it as a table in a new
 * tabular storage of the query logical storage, and queries it with SQL through the local data
 * provider. The checks cover the labels, column types and rows of a query that filters, groups,
 * sums and sorts. The extraction context is disposed and the storage terminated in finally, even
 * when an assertion fails.
 */
package com.ibm.norbevia.aurora.qls.query;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.icu.util.ULocale;
import com.ibm.norbevia.aurora.api.QLSAPI;
import com.ibm.norbevia.aurora.api.model.EDataSourceType;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.query.provider.tabular.ITabularDataProvider;
import com.ibm.norbevia.aurora.api.query.provider.tabular.ITabularResultSet;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ColumnType;
import com.ibm.norbevia.aurora.api.storage.data.tabular.IBatchRowInsert;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ILocalTabularStorage;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ITable;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ITableDescriptor;
import com.ibm.norbevia.aurora.core.extract.ExtractionContext;
import com.ibm.norbevia.aurora.core.extract.TabularDataset;
import com.ibm.norbevia.aurora.core.extract.TabularDatasetReader;
import com.ibm.norbevia.aurora.core.extract.TabularExtracter;
import com.ibm.norbevia.aurora.core.extract.TabularExtracterFactory;
import com.ibm.norbevia.aurora.core.model.DataSource;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Extracted data is deployed to a local storage of the QLS and queried through its tabular provider. */
class TabularQueryTest {

	@Test
	void filterGroupAggregateAndSortTheExtractedData(@TempDir Path tmp) throws Exception {
		Properties props = new Properties();
		props.setProperty(QLSAPI.PROPKEY_TEMP_DIR, tmp.toString());
		IQueryLogicalStorage qls = QLSAPI.getInstance(props);
		// The context writes its temporary data under the query storage's temp directory.
		ExtractionContext ctx = new ExtractionContext(qls.getTempDirPath(), ULocale.US, Collections.<String>emptyList());
		try {
			File csv = new File(getClass().getResource("/aurora/orders.csv").toURI());
			TabularExtracter extracter = TabularExtracterFactory.create(csv.getName(), csv, null, props);
			// extractDatasets fills the context. The extracter is closed before the first dataset
			// is read from the context.
			extracter.extractDatasets(ctx);
			extracter.close();
			TabularDataset ds = ctx.getAllDatasets()[0];

			// deploy the dataset as the importer does: one table, one column per dataset column
			ILocalTabularStorage storage = qls.getLocalDataRepository().createTabularStorage();
			ITableDescriptor desc = storage.describeTable(ds.getDatasetName());
			for (TabularDataset.ColumnInfo col : ds.getColumns()) {
				// One table column per dataset column, in dataset order, with its data type mapped
				// through ColumnType.fromDataType.
				desc.addColumn(col.getName(), ColumnType.fromDataType(col.getDataType()));
			}
			ITable table = storage.createTable(desc);
			IBatchRowInsert insert = storage.prepareBatchInsert(table.getName());
			// begin receives the row count up front. Rows are then streamed from the dataset
			// reader, and finish is called after the reader is closed.
			insert.begin(ds.numRows());
			TabularDatasetReader reader = ds.openReader();
			while (reader.hasNext()) {
				insert.addRow(reader.readNextRow());
			}
			reader.close();
			insert.finish();

			DataSource source = new DataSource(EDataSourceType.RELATIONAL, "orders");
			// Giving the source the storage's connection spec is what points the local provider at
			// this table.
			source.setConnectionSpec(storage.getConnectionSpec());
			ITabularDataProvider provider = (ITabularDataProvider) qls.getProviderManager().getDataProvider(QueryLogicalStorageImpl.LOCAL_PROVIDER);
			// Table and columns are addressed by their storage identifiers, which need not equal
			// their names. The AS aliases give the results readable labels again.
			String region = desc.getColumn("Region").getIdentifier();
			String units = desc.getColumn("Units").getIdentifier();
			String price = desc.getColumn("Price").getIdentifier();
			// Keeps orders priced above 50, sums units and counts orders per region, and sorts by
			// the second column (units) in descending order.
			ITabularResultSet rs = provider.query(source, String.format(
					"SELECT \"%s\" AS \"Region\", SUM(\"%s\") AS \"Units\", COUNT(*) AS \"Orders\" FROM \"%s\""
							+ " WHERE \"%s\" > 50 GROUP BY \"%s\" ORDER BY 2 DESC",
					region, units, table.getIdentifier(), price, region), null);
			assertArrayEquals(new String[] { "Region", "Units", "Orders" }, rs.columnLabels());
			// Region is a string of length 5, the SUM comes back as long, and the COUNT as
			// integer.
			assertEquals("[string(5), long, integer]", Arrays.toString(rs.columnTypes()));
			List<String> rows = new ArrayList<String>();
			while (rs.hasNext()) {
				rows.add(Arrays.toString(rs.next()));
			}
			// East has two qualifying orders totalling 15 units; West and North have one each.
			assertEquals(Arrays.asList("[East, 15, 2]", "[West, 8, 1]", "[North, 3, 1]"), rows);
		}
		finally {
			ctx.dispose();
			qls.terminate();
		}
	}
}
