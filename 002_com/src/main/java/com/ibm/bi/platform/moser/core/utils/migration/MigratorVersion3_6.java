/*
 * Moves every column of every table in every data source into that table's table-item list. Each
 * column is wrapped in a new TableItemType, and the column list is emptied afterwards.
 */
package com.ibm.bi.platform.moser.core.utils.migration;

import com.ibm.bi.platform.moser.common.generated.metadata.Column;
import com.ibm.bi.platform.moser.common.generated.metadata.DataSource;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.Table;
import com.ibm.bi.platform.moser.common.generated.metadata.TableItemType;

import java.util.List;

public class MigratorVersion3_6 extends ModuleMigrator
{
    private static final String LOW_VERSION = "3.3";
    private static final String HIGH_VERSION = "3.6";

    public MigratorVersion3_6(ModuleMigrator successor)
    {
        super(successor, LOW_VERSION, HIGH_VERSION);
    }

    @Override
    protected boolean upversion(Module module)
    {
        List<DataSource> dataSources = module.getDataSource();

        for (DataSource ds : dataSources)
        {
            List<Table> tables = ds.getTable();

            for (Table table : tables)
            {
                List<Column> columns = table.getColumn();

                for (Column column : columns)
                {
                    TableItemType tableItemType = new TableItemType();
                    tableItemType.setColumn(column);
                    table.getTableItem().add(tableItemType);
                }

                // Clearing after the loop avoids changing the list while iterating it. Each column
                // then appears only as a table item.
                columns.clear();
            }
        }
        return true;
    }
}
