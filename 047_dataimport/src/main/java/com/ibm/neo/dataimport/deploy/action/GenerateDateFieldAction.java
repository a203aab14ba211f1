/*
 * Derives one calendar field, such as year, quarter, month or weekday, from a date or timestamp
 * produced by a child action. The field kind is fixed from the node's first argument at
 * construction; each evaluation takes the child's value and returns either an integer or a
 * US-English name for that field.
 */
package com.ibm.neo.dataimport.deploy.action;

import com.ibm.norbevia.aurora.api.model.datatype.BaseDataType;
import com.ibm.norbevia.aurora.api.model.value.DateTimeValue;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.Calendar;
import com.ibm.neo.dataimport.EGeneratedDateField;
import com.ibm.neo.dataimport.deploy.TupleGeneratorContext;
import com.ibm.neo.dataimport.nodel.Node;
import com.ibm.neo.util.Assertions;

import java.util.EnumSet;
import java.util.Locale;

public class GenerateDateFieldAction extends TransformAction {

    private final EGeneratedDateField mFieldType;
    private final IDeployAction mSourceDateValueAction;

    /**
     * Only DATE and TIMESTAMP child values are accepted; evaluate asserts this before casting to
     * DateTimeValue.
     */
    private static EnumSet<BaseDataType> DATE_TYPES = EnumSet.of(BaseDataType.DATE, BaseDataType.TIMESTAMP);
    private static final Locale DEFAULT_FORMAT_LOCALE = Locale.US;

    /**
     * Each thread lazily gets its own formatter instance, so these static fields never hand one
     * SimpleDateFormat to two threads at once.
     */
    private static ThreadLocal<SimpleDateFormat> QUARTER_NAME_FORMATTER = new ThreadLocal<SimpleDateFormat>(){
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("QQQ", DEFAULT_FORMAT_LOCALE);
        }
    };

    private static ThreadLocal<SimpleDateFormat> MONTH_NAME_FORMATTER = new ThreadLocal<SimpleDateFormat>(){
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MMMM", DEFAULT_FORMAT_LOCALE);
        }
    };

    private static ThreadLocal<SimpleDateFormat> WEEKDAY_NAME_FORMATTER = new ThreadLocal<SimpleDateFormat>(){
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("EEEE", DEFAULT_FORMAT_LOCALE);
        }
    };


    public GenerateDateFieldAction(Node node) {
        super(node);
        // The first argument must spell an EGeneratedDateField constant exactly, or valueOf
        // throws; it is parsed before the child check below.
        mFieldType = EGeneratedDateField.valueOf(node.getArguments().getString(0));
        Assertions.assertTrue(!node.getChildren().isEmpty(),
            "A GenerateDateFieldAction needs a child node to provide a source date.");
        mSourceDateValueAction = DeployActionFactory.createAction(node.getChildren().get(0));
    }

    @Override
    public IValue evaluate(final TupleGeneratorContext context) {

        final IValue childValue = mSourceDateValueAction.evaluate(context);
        // A missing source date yields a missing derived field.
        if (childValue == null) {
            return null;
        }
        final BaseDataType childValueType = childValue.getType().getBaseType();
        Assertions.assertTrue(DATE_TYPES.contains(childValueType));
        final Calendar sourceDate = ((DateTimeValue)childValue).getCalendar();

        switch(mFieldType) {

            case YEAR:
                return ValueFactory.createInteger(sourceDate.get(Calendar.YEAR));

            case QUARTER: {
                // Calendar months count from zero, so integer division groups them in threes:
                // August is month 7, and 7 / 3 + 1 = 3.
                int quarterNumber = sourceDate.get(Calendar.MONTH) / 3 + 1;
                return ValueFactory.createInteger(quarterNumber);
            }

            case QUARTER_NAME: {
                String quarterName = QUARTER_NAME_FORMATTER.get().format(sourceDate);
                return ValueFactory.createString(quarterName);
            }

            case MONTH: {
                // Shifted from the zero-based Calendar month to the range 1 to 12, e.g. 7 becomes
                // 8 for August.
                int monthNumber = sourceDate.get(Calendar.MONTH)+1;
                return ValueFactory.createInteger(monthNumber);
            }

            case MONTH_NAME: {
                String monthName = MONTH_NAME_FORMATTER.get().format(sourceDate);
                return ValueFactory.createString(monthName);
            }

            case DAY_OF_MONTH:
                return ValueFactory.createInteger(sourceDate.get(Calendar.DAY_OF_MONTH));

            case WEEKDAY:
                // Returned as the Calendar day-of-week number, which runs from Sunday = 1 to
                // Saturday = 7, not from Monday.
                return ValueFactory.createInteger(sourceDate.get(Calendar.DAY_OF_WEEK));

            case WEEKDAY_NAME: {
                String weekdayName = WEEKDAY_NAME_FORMATTER.get().format(sourceDate);
                return ValueFactory.createString(weekdayName);
            }

            default:
                // Reached only for a field type with no case above.
                throw new RuntimeException("Unknown EGeneratedDateField value: " + mFieldType.name());
        }
    }
}
