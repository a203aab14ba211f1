/*
 * Builds an import slip with the fluent writer, validates it, and reads the values back through
 * the reader. A second test feeds invalid values to the writer, whose build throws, and to the
 * validator, whose concerns name the property and reason.
 */
package com.ibm.neo.dataimport.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.neo.dataimport.api.ImportSlipValidator.Concern;
import com.ibm.neo.persist.ion.IONObject;

import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/** An import slip written, read back and validated; invalid slips are reported. */
class ImportSlipTest {

    @Test
    void writesReadsAndValidatesASlip() throws Exception {
        ImportSlipWriter writer = new ImportSlipWriter();
        // Each select call steps down a level (data source, data set 0, data item 0), and the
        // setters return that level, so the chain builds the whole slip.
        writer.selectDataSource().setVersion(1).setAnalyticsLocale(Locale.GERMANY).setFieldEncapsulator("'")
                .selectDataSet(0).setName("Sales").setHeaderRowIndex(0)
                .selectDataItem(0).setName("Units").setDataType(ImportSlip.ISDataType.INTEGER).setMaxStringLength(12);
        IONObject slip = writer.build();

        assertTrue(new ImportSlipValidator().validateSlip(slip).isEmpty());
        ImportSlipReader.ISDataSource ds = new ImportSlipReader(slip).dataSource();
        assertEquals(1, ds.getVersion());
        assertEquals(Locale.GERMANY, ds.getAnalyticsLocale());
        // The one-character string is read back as a Character.
        assertEquals(Character.valueOf('\''), ds.getFieldEncapsulator());
        ImportSlipReader.ISDataset dataset = ds.getDataset(0);
        assertEquals("Sales", dataset.getName());
        assertEquals(ImportSlip.ISDataType.INTEGER, dataset.getItem(0).getDataType());
        assertEquals(12, dataset.getItem(0).getMaxStringLength());
    }

    @Test
    void reportsAnInvalidSlip() throws Exception {
        ImportSlipWriter writer = new ImportSlipWriter();
        // Raw put skips the typed setters, so the bad locale and the header index of -2 reach
        // build unchecked.
        writer.selectDataSource().put(ImportSlip.PROP_ANALYTICS_LOCALE, "not a locale!")
                .selectDataSet(0).put(ImportSlip.PROP_HEADER_ROW_INDEX, -2);
        WAImportException ex = assertThrows(WAImportException.class, writer::build);
        assertEquals(EImportMessageCode.INVALID_IMPORT_SLIP, ex.getWatsonMessageContext().getConditionCode());

        IONObject slip = new IONObject();
        slip.put(ImportSlip.PROP_ANALYTICS_LOCALE, "not a locale!");
        List<Concern> concerns = new ImportSlipValidator().validateSlip(slip);
        // A slip holding only the bad locale gives exactly one concern.
        assertEquals(1, concerns.size(), concerns.toString());
        assertEquals(Concern.Reason.badValue, concerns.get(0).getReason());
        assertEquals(ImportSlip.PROP_ANALYTICS_LOCALE, concerns.get(0).getName());
        // The message starts with the section, here [data-source].
        assertEquals("[data-source]:The property analytics-locale must name a locale, such as en_US.",
                concerns.get(0).getMessage());
    }
}
