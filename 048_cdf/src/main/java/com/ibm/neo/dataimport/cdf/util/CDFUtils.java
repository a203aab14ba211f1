package com.ibm.neo.dataimport.cdf.util;

import com.ibm.neo.dataimport.cdf.sheet.ICDFCell;
import com.ibm.neo.dataimport.cdf.sheet.ICDFRow;
import com.ibm.neo.dataimport.cdf.sheet.ICDFRowCursor;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetReader;
import com.ibm.neo.dataimport.cdf.sheet.RuntimeSheetException;
import com.ibm.neo.dataimport.nodel.EDataType;
import com.ibm.neo.util.FrequencyCounter;

import java.io.IOException;

/**
 * Utility class containing some generically useful quasi-static methods for working with BigSheets
 * data structures.
 */
public class CDFUtils {

    private CDFUtils() {
    }

    /**
     * Update the sheet's max string lengths
     * 
     * @param row The row whose cell contents will be considered
     * @param maxStringLengths The current max string lengths. This parameter may be undersized to
     *        accomodate a potential new maximum in the specified row; in this case, a new
     *        substantiated maxStringLengths array will be returned
     * @return The updated max string lengths. This may differ from the input maxStringLengths if
     *         the specified row has more columns than previous rows
     */
    public static int[] updateMaxStringLengths(ICDFRow row, int[] maxStringLengths) {
        return updateMaxStringLengths(row.getCells(null), maxStringLengths);
    }

    /**
     * Update the sheet's max string lengths
     * 
     * @param cells The cells whose contents will be considered
     * @param maxStringLengths The current max string lengths. This parameter may be undersized to
     *        accomodate a potential new maximum in the specified row; in this case, a new
     *        substantiated maxStringLengths array will be returned
     * @return The updated max string lengths. This may differ from the input maxStringLengths if
     *         the specified row has more columns than previous rows
     */
    public static int[] updateMaxStringLengths(ICDFCell[] cells, int[] maxStringLengths) {
        return updateMaxStringLengths(cells, maxStringLengths, null);
    }
    
    public static int[] updateMaxStringLengths(ICDFCell[] cells, int[] maxStringLengths, FrequencyCounter<EDataType>[] typeCounts) {
        // The lengths array grows to the widest row seen so far; existing maxima are copied and
        // new columns start at 0.
        if (cells.length > maxStringLengths.length) {
            final int[] old = maxStringLengths;
            maxStringLengths = new int[cells.length];
            System.arraycopy(old, 0, maxStringLengths, 0, old.length);
        }
        
        // Type counters grow the same way, but the grown array is local and is not returned, so
        // the caller only gets the updated counts for columns that already fit.
        if (typeCounts != null && cells.length > typeCounts.length) {
            FrequencyCounter<EDataType>[] oldCounts = typeCounts;
            typeCounts = new FrequencyCounter[cells.length];
            System.arraycopy(oldCounts, 0, typeCounts, 0, oldCounts.length);
        }

        for (int i = 0; i < cells.length; ++i) {
            ICDFCell cell = cells[i];
            
            // A counter is created for every column position, even for null cells, so later
            // columns are never left without one.
            if (typeCounts != null && typeCounts[i] == null) {
                typeCounts[i] = new FrequencyCounter<EDataType>();
            }
            
            // Null or untyped cells add nothing to the lengths or to the type counts.
            if (cell == null || cell.isNull() || cell.getDataType() == null) {
                // Consider any null/missing cells empty in our tally
                continue;
            }
            
            switch(cell.getDataType()) {
                case STRING: {
                    final String strVal = cell.stringValue();
                    if (null != strVal) {
                        // Strings contribute their actual length in UTF-16 chars.
                        maxStringLengths[i] = Math.max(maxStringLengths[i], strVal.length());
                    }
                    break;
                }
                // Non-string types contribute their type's fixed maximum printed length.
                default: {
                    // for non-string types
                    maxStringLengths[i] = Math.max(maxStringLengths[i], cell.getDataType().maxStringLength());
                }
            }
            
            if (typeCounts != null) {
                typeCounts[i].increment(cell.getDataType());
            }
        }
        
        return maxStringLengths;
    }

    /**
     * Compute the maximum string lengths for the given sheet
     * 
     * @param sheet
     *            The sheet to process
     * @return An array of max string lengths for each column. The array is as long as the widest
     *         row read from the sheet.
     * @throws RuntimeSheetException
     *             Thrown in the event of problems reading the sheet
     */
    public static int[] computeMaxStringLengths(ICDFSheet sheet) {
        return computeMaxStringLengths(sheet, null);
    }

    /**
     * As computeMaxStringLengths(sheet), and also counts each column's cell types into typeCounts
     * (when not null), for the columns that fit in it.
     */
    public static int[] computeMaxStringLengths(ICDFSheet sheet, FrequencyCounter<EDataType>[] typeCounts) {
        ICDFSheetReader reader = null;
        // Starting from an empty array means a sheet with no rows gives a zero-length result.
        int[] maxStringLengths = new int[0];
        try {
            try {
                reader = sheet.openReader();
                ICDFRowCursor cursor = reader.cursor();
                while (cursor.next()) {
                    maxStringLengths = CDFUtils.updateMaxStringLengths(cursor.getRow().getCells(null), maxStringLengths, typeCounts);
                }
            } finally {
                // The reader is closed even when reading fails; an IOException from either step is
                // rethrown unchecked.
                if (reader != null) {
                    reader.close();
                }
            }
        } catch (IOException e) {
            throw new RuntimeSheetException(e);
        }
        return maxStringLengths;
    }
}
