/*
 * Builds and fills a day-by-day calendar table over a range of years, and is deprecated-free but
 * stateful: each row holds a numeric ISO date plus numeric and locale-formatted year, quarter,
 * month, day and weekday values. The constructor prepares one calendar and a set of formatters for
 * the given locale. createTable must run first; it builds the schema in createSchema and replaces
 * any table of the same name. populateTable then steps the calendar one day at a time and hands
 * each day to insertDate, which formats a row and adds it to a batch insert.
 */
package com.ibm.norbevia.aurora.importer;

import com.ibm.norbevia.aurora.api.model.value.DateTimeValue;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ColumnType;
import com.ibm.norbevia.aurora.api.storage.data.tabular.IBatchRowInsert;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ILocalTabularStorage;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ITable;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ITableDescriptor;
import com.ibm.norbevia.aurora.core.logging.ILogger;
import com.ibm.norbevia.aurora.core.logging.LoggerManager;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ULocale;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar table generator.
 * 
 */
public class CalendarTableGenerator
{
    // Table/Columns
    public static final String TABLE_NAME = "cal_table";
    /**
     * Column names, declared in the same order as the row positions filled by insertDate.
     */
    public static final String COLUMN_ISO_DATE = "iso_date";
    public static final String COLUMN_YEAR = "year";
    public static final String COLUMN_QUARTER = "quarter";
    public static final String COLUMN_QUARTER_NAME = "quarter_name";
    public static final String COLUMN_QUARTER_CAPTION = "quarter_caption";
    public static final String COLUMN_MONTH = "month";
    public static final String COLUMN_MONTH_NAME = "month_name";
    public static final String COLUMN_MONTH_CAPTION = "month_caption";
    public static final String COLUMN_DAY_OF_MONTH = "day_of_month";
    public static final String COLUMN_DAY_OF_MONTH_CAPTION = "day_of_month_caption";
    public static final String COLUMN_DAY_OF_WEEK = "day_of_week";
    public static final String COLUMN_DAY_OF_WEEK_NAME = "day_of_week_name";
    
    // Logger instance
    private static final ILogger mLogger = LoggerManager.getLogger("ATHENA.core.qls_import");

    /**
     * Locale used for every name and caption formatter; the ISO date column ignores it.
     */
    private final ULocale mLocale;
    /**
     * Mutable calendar shared by populateTable and insertDate, so calls on one instance must not
     * interleave. insertDate reads its numeric fields from this calendar, not from the date passed
     * in.
     */
    private final Calendar mCalendar;
    private final DateFormat mMonetDBDateFormatter;
    private final DateFormat mDayOfMonthCaptionFormatter;
    private final DateFormat mQuarterNumberFormatter;
    private final DateFormat mQuarterNameFormatter;
    private final DateFormat mQuarterCaptionFormatter;
    private final DateFormat mMonthNameFormatter;
    private final DateFormat mMonthCaptionFormatter;
    private final DateFormat mDayOfWeekNameFormatter;
    /**
     * Null until createTable runs; populateTable refuses to run while it is null.
     */
    private ITable mTable;

    public CalendarTableGenerator(ULocale locale) {
        mLocale = locale;
        if (mLogger.isInfoEnabled()) {
            mLogger.info(String.format("Creating calendar table generator with locale='%s'",
                                       mLocale.toString()),
                         this.getClass().getName() + "::CalendarTableGenerator()");
        }
        mCalendar = DateTimeValue.getISO8601Calendar();
        // The date column is always written in numeric ISO form, independent of the deployment
        // locale, so the storage date parser sees one fixed format, e.g. "2024-03-05".
        mMonetDBDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Formats in the calendar's zone rather than the default one, so the ISO date always
        // matches the calendar's day fields near midnight.
        mMonetDBDateFormatter.setTimeZone(mCalendar.getTimeZone());
        mDayOfMonthCaptionFormatter = DateFormat.getDateInstance(mCalendar, DateFormat.MEDIUM, mLocale);
        // These patterns are ICU skeletons, so the locale chooses field order, separators and
        // wording, for example in the quarter-year and month-year captions.
        mQuarterNumberFormatter = DateFormat.getPatternInstance(mCalendar, "q", locale);
        mQuarterNameFormatter = DateFormat.getPatternInstance(mCalendar, "qqq", locale);
        mQuarterCaptionFormatter = DateFormat.getPatternInstance(mCalendar, "QQQyyyy", locale);
        mMonthNameFormatter = DateFormat.getPatternInstance(mCalendar, "MMMM", locale);
        mMonthCaptionFormatter = DateFormat.getPatternInstance(mCalendar, "MMMyyyy", locale);
        mDayOfWeekNameFormatter = DateFormat.getPatternInstance(mCalendar, "EEEE", locale);
    }

    /**
     * Creates the calendar table in the specified local storage, dropping any existing one first.
     * @param storage Storage instance.
     * @return Newly created table.
     */
    public ITable createTable(ILocalTabularStorage storage) {
        // The schema is described before the lookup, so its name is what decides which existing
        // table gets dropped.
        ITableDescriptor tableDesc = createSchema(storage);
        mTable = storage.getTable(tableDesc.getName());
        if (mLogger.isDebugEnabled()) {
            mLogger.debug(String.format("Creating table '%s' in local storage '%s'",
                                        tableDesc.getName(),
                                        storage.getUUID()),
                          this.getClass().getName() + "::createTable()");
        } 
        if (null != mTable) {
            if (mLogger.isDebugEnabled()) {
                mLogger.debug("Table exists - dropping it, first", this.getClass().getName() + "::createTable()");
            }
            // Dropping first makes repeated calls rebuild the table from scratch instead of
            // appending to old rows.
            mTable.drop();
        }
        mTable = storage.createTable(tableDesc);
        return mTable;
    }

    /**
     * Returns the generated table instance.
     * @return Table instance.
     */
    public ITable getTable() {
        return mTable;
    }

    /**
     * Populates the table for the inclusive range of years specified.
     * @param startYear start year.
     * @param endYear end year.
     */
    public void populateTable(int startYear, int endYear) {
        // Guards against calling this before createTable.
        if (null == mTable) {
            throw new IllegalStateException("Table was not created.");
        }
        if (mLogger.isInfoEnabled()) {
            mLogger.info(String.format("Populating calendar table '%s' from year %d to year %d (inclusive)",
                                       mTable.getIdentifier(), startYear, endYear),
                         this.getClass().getName() + "::populateTable()");
        }
        // Compute number of days to generate
        mCalendar.set(startYear, mCalendar.getMinimum(Calendar.MONTH), mCalendar.getMinimum(Calendar.DAY_OF_MONTH), 0, 0, 0);
        Date startDate = mCalendar.getTime();
        // The end bound is the first day of endYear+1, which makes endYear inclusive.
        mCalendar.set(endYear+1, mCalendar.getMinimum(Calendar.MONTH), mCalendar.getMinimum(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // fieldDifference counts days from the current calendar time back to startDate, giving a
        // negative value that is then negated. A single leap year gives 366 rows, and two common
        // years give 730. If endYear is below startYear, the count is not positive and the loop
        // adds nothing.
        int numDays = -mCalendar.fieldDifference(startDate, Calendar.DAY_OF_MONTH);
        // Generate dates and insert rows        
        IBatchRowInsert batch = mTable.prepareBatchInsert();
        batch.begin(numDays);
        try {
            // Resets the calendar, because the set and fieldDifference calls above moved it away
            // from the start.
            mCalendar.setTime(startDate);
            for (int i = 0; i < numDays; ++i) {
                // Passing the calendar's own time keeps the date in step with the fields
                // insertDate reads from mCalendar.
                insertDate(batch, mCalendar.getTime());
                // The calendar handles month and year rollover.
                mCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        } finally {
            // The batch is finished even if a row insert throws.
            batch.finish();
        }
    }
    
    private void insertDate(IBatchRowInsert batch, Date currentDate) {
        // Twelve entries, one per column in createSchema and in the same order. Adding or moving a
        // column means changing both places.
        String row[] = new String[12];
        row[0] = mMonetDBDateFormatter.format(currentDate);
        row[1] = Integer.toString(mCalendar.get(Calendar.YEAR));
        row[2] = mQuarterNumberFormatter.format(currentDate);
        row[3] = mQuarterNameFormatter.format(currentDate);
        row[4] = mQuarterCaptionFormatter.format(currentDate);
        // ICU months are zero-based, so the first month is stored as 1.
        row[5] = Integer.toString(mCalendar.get(Calendar.MONTH) + 1);
        row[6] = mMonthNameFormatter.format(currentDate);
        row[7] = mMonthCaptionFormatter.format(currentDate);
        row[8] = Integer.toString(mCalendar.get(Calendar.DAY_OF_MONTH));
        row[9] = mDayOfMonthCaptionFormatter.format(currentDate);
        // ICU numbers weekdays from Sunday as 1 through Saturday as 7, whatever the locale's first
        // day of week.
        row[10] = Integer.toString(mCalendar.get(Calendar.DAY_OF_WEEK));
        row[11] = mDayOfWeekNameFormatter.format(currentDate);

        if (mLogger.isDebugEnabled()) {
            mLogger.debug(String.format("Inserting row: %s", Arrays.toString(row)), this.getClass().getName() + "::insertDate()");
        }
        batch.addRow(row);
    }

    /**
     * Strings from insertDate must fit these varchar widths for the chosen locale.
     */
    private ITableDescriptor createSchema(ILocalTabularStorage storage) {
        ITableDescriptor tableDesc = storage.describeTable(TABLE_NAME);
        tableDesc.addColumn(COLUMN_ISO_DATE, ColumnType.getDate());
        tableDesc.addColumn(COLUMN_YEAR, ColumnType.getSmallInt());
        tableDesc.addColumn(COLUMN_QUARTER, ColumnType.getSmallInt());
        tableDesc.addColumn(COLUMN_QUARTER_NAME, ColumnType.getVarChar(5));
        tableDesc.addColumn(COLUMN_QUARTER_CAPTION, ColumnType.getVarChar(15));
        tableDesc.addColumn(COLUMN_MONTH, ColumnType.getSmallInt());
        tableDesc.addColumn(COLUMN_MONTH_NAME, ColumnType.getVarChar(15));
        tableDesc.addColumn(COLUMN_MONTH_CAPTION, ColumnType.getVarChar(15));
        tableDesc.addColumn(COLUMN_DAY_OF_MONTH, ColumnType.getSmallInt());
        tableDesc.addColumn(COLUMN_DAY_OF_MONTH_CAPTION, ColumnType.getVarChar(20));
        tableDesc.addColumn(COLUMN_DAY_OF_WEEK, ColumnType.getSmallInt());
        tableDesc.addColumn(COLUMN_DAY_OF_WEEK_NAME, ColumnType.getVarChar(15));
        return tableDesc;
    }

}
