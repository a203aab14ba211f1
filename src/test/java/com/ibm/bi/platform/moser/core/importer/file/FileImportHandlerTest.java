/*
 * Runs the file import on a three-row CSV and checks what lands under the base modules directory.
 * The Parquet file must be in datasets/sales_csv, and the base module must be readable by the id
 * datasets.sales_csv. The temp and base module directories are set on the MoserConfig instance
 * before startServices is called. stopServices runs in finally, whatever the import does.
 */
package com.ibm.bi.platform.moser.core.importer.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.bi.platform.datasetutils.metadata.RowSchema;
import com.ibm.bi.platform.datasetutils.parquet.DatasetParquetReadHelper;
import com.ibm.bi.platform.datasetutils.parquet.DatasetParquetReaderBuilder;
import com.ibm.bi.platform.datasetutils.utils.ReadableRecord;
import com.ibm.bi.platform.moser.common.generated.info.MoserInfo;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.module.ModuleObjectManagerFile;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.tasks.TaskStep;
import com.ibm.bi.rest.RESTClientConfig;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.apache.hadoop.conf.Configuration;
import org.apache.parquet.hadoop.ParquetReader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The file import (what the file upload task runs) turns a CSV file into a dataset through the
 * import service: a Parquet file of its rows and the physical and base modules, kept on disk.
 */
class FileImportHandlerTest {

    @Test
    void turnsACsvFileIntoADataset(@TempDir Path dir) throws Exception {
        MoserConfig config = MoserConfig.getInstance();
        config.setTempDirectory(dir.resolve("temp").toString() + File.separator);
        config.setBaseModulesDirectory(dir.resolve("baseModules").toString());
        FileImportHandler.startServices();
        try {
            RequestEnvironment env = new RequestEnvironment(new RESTClientConfig());
            ModuleObjectManagerFile manager = new ModuleObjectManagerFile(env);
            env.setModuleObjectManager(manager);
            // the upload task's steps (FileUploadTask sets them up the same way)
            env.getTaskStatus().setTaskStep(new TaskStep("upload sales.csv", 4));
            // A header and three data rows. The file name sales.csv matches the folder sales_csv
            // and the module id datasets.sales_csv that the later lookups use.
            byte[] csv = "Region,Units,Price\nEast,10,2.5\nWest,4,3.25\nNorth,7,1.0\n".getBytes(StandardCharsets.UTF_8);

            // A MoserInfo result counts as success; any other result is printed through
            // String.valueOf in the failure message.
            Object result = new FileImportHandler(env).importFile(new ByteArrayInputStream(csv), "sales.csv", "text/csv", csv.length);

            assertTrue(result instanceof MoserInfo, String.valueOf(result));
            File dataset = dir.resolve("baseModules").resolve("datasets").resolve("sales_csv").toFile();
            File[] parquets = dataset.listFiles((d, n) -> n.endsWith(".parquet"));
            // Exactly one Parquet file is expected. On failure, the message lists the folder's
            // entries, or null when dataset.list() finds nothing to list.
            assertEquals(1, parquets.length, String.valueOf(dataset.list() == null ? null : List.of(dataset.list())));

            org.apache.hadoop.fs.Path parquet = new org.apache.hadoop.fs.Path(parquets[0].getPath());
            DatasetParquetReadHelper footer = new DatasetParquetReadHelper();
            footer.readFooter(parquet, new Configuration());
            RowSchema schema = footer.getRecordSchema();
            // Region is read at index 1, Units at 2 and Price at 3, both in the footer schema and
            // in the records below.
            assertEquals("Region", schema.getColumnMetadata(1).getName());
            List<String> regions = new ArrayList<>();
            double total = 0;
            try (ParquetReader<ReadableRecord> reader = new DatasetParquetReaderBuilder(parquet).build()) {
                for (ReadableRecord r = reader.read(); r != null; r = reader.read()) {
                    regions.add(r.getString(1));
                    // Units is read as a long and Price as a double, so each row adds units times
                    // price. The expected total is 10*2.5 + 4*3.25 + 7*1.0 = 25 + 13 + 7 = 45,
                    // compared within 1e-9.
                    total += r.getLong(2) * r.getDouble(3);
                }
            }
            assertEquals(List.of("East", "West", "North"), regions);
            assertEquals(10 * 2.5 + 4 * 3.25 + 7 * 1.0, total, 1e-9);

            // The single CSV file is expected to yield one query subject in its base module.
            Module base = manager.getBaseModule("datasets.sales_csv", null);
            assertEquals(1, base.getQuerySubject().size());
        } finally {
            FileImportHandler.stopServices();
        }
    }
}
