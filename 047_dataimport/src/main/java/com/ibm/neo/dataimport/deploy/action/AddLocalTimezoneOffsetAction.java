package com.ibm.neo.dataimport.deploy.action;

import com.ibm.norbevia.aurora.api.model.value.DateTimeValue;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.neo.dataimport.deploy.TupleGeneratorContext;
import com.ibm.neo.dataimport.nodel.Node;
import com.ibm.neo.util.Assertions;

import java.util.Date;
import java.util.TimeZone;

/**
 * This action takes a DateTime value, and converts it to the local (deployment
 * server) time zone.
 */
public class AddLocalTimezoneOffsetAction extends TransformAction {

    /**
     * Computes the source's wall-clock fields as they appear in local time: its UTC instant plus
     * the source offset, minus the local offset.
     */
    private final IDeployAction mValueAction;
    private final TimeZone mLocalTimeZone;

    public AddLocalTimezoneOffsetAction(Node node) {
        super(node);
        Assertions.assertTrue(!node.getChildren().isEmpty(), "The " + node.getName() + " node requires one child node.");
        mValueAction = DeployActionFactory.createAction(node.getChildren().get(0));
        // The server default zone is captured once at construction, so later changes to the JVM
        // default do not affect this action.
        mLocalTimeZone = TimeZone.getDefault();
    }

    @Override
    public IValue evaluate(final TupleGeneratorContext context) {

        // assumes this action is only applied to DateTime values
        IValue value = mValueAction.evaluate(context);
        // A null from the child is passed through unchanged; any non-null value must be a
        // DateTimeValue or the cast fails.
        if (value == null) {
            return null;
        }

        // Get the time of the sourceValue and its time zone offset at that time.
        final DateTimeValue sourceValue = (DateTimeValue)value;
        final long sourceTimeInMillis = sourceValue.getTimeInMillis();
        final int sourceOffset = sourceValue.getTimeZone().getOffset(sourceTimeInMillis);

        // Start to build up the new time-zone corrected input value.
        DateTimeValue dateTimeValue = (DateTimeValue)value.getType().newValue();

        // Set the new date value using the same fields as the sourceValue
        dateTimeValue.setYear(sourceValue.getYear());
        dateTimeValue.setMonth(sourceValue.getMonth());
        dateTimeValue.setDay(sourceValue.getDay());
        dateTimeValue.setHour(sourceValue.getHour());
        dateTimeValue.setMinute(sourceValue.getMinute());
        dateTimeValue.setSecond(sourceValue.getSecond());
        dateTimeValue.setMillisecond(sourceValue.getMillisecond());
        dateTimeValue.setOK();

        // Get the local time zone offset at the new time.
        final int localOffset = mLocalTimeZone.getOffset(dateTimeValue.getTimeInMillis());

        // We first get the new time value in the GMT time zone space by
        // adding the source's time zone offset. Then we subtract the local
        // time zone offset to switch from the GMT time zone space to the
        // local time zone space. After that we finally assign the new time.
        dateTimeValue.set(new Date(sourceTimeInMillis + sourceOffset - localOffset));
        return dateTimeValue;
    }
}
