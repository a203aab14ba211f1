/*
 * Turns a DataSetBaseline from the adapter into a BaseLine decoration, carrying over its position,
 * position type, label, caption and line look. create is the entry point. isSupported filters the
 * type, getPositionValue rescales the number, getPositionType maps the type name to the constant
 * that BaseLinePositionTypes.parse reads, and getDashStyle turns the line style name into a dash
 * pattern. A baseline with no position or an unsupported type gives null.
 */
package com.ibm.norbevia.adapters.vida.data;

import com.ibm.ba.vis.adapter.DataSetBaseline;
import com.ibm.vida.vizbundles.extensions.decorations.Orientation;
import com.ibm.vida.vizbundles.extensions.decorations.lines.BaseLine;
import com.ibm.vida.vizbundles.extensions.decorations.lines.BaseLinePositionTypes;
import com.ibm.vipr.renderingservice.property.Length;
import com.ibm.vipr.util.Color;

import java.math.BigDecimal;

public class VIPRBaseline extends BaseLine {

    /**
     * These upper-case names are what BaseLinePositionTypes.parse receives; the camel-case names
     * below are the ones the DataSetBaseline carries.
     */
    private static final String DATA_VALUE = "DATA_VALUE";
    private static final String TUPLE_INDEX = "TUPLE_IDX";
    private static final String RELATIVE_PERCENT = "RELATIVE_PCT";
    private static final String STATIC_PERCENT = "STATIC_PCT";

    public VIPRBaseline(String _id, double _position, BaseLinePositionTypes _positionType) {
        super(_id, _position, _positionType);
    }

    private static final String DATAVALUE       = "dataValue";
    private static final String TUPLEINDEX      = "tupleIndex";
    private static final String RELATIVEPERCENT = "relativePercent";
    private static final String STATICPERCENT   = "staticPercent";

    public static VIPRBaseline create(DataSetBaseline dataSetBaseline, int index) {
        VIPRBaseline viprBaseline = null;
        String type = dataSetBaseline.getPositionType();
        BigDecimal value = dataSetBaseline.getPosition();
        // A missing position or a relativePercent or unknown type makes create return null.
        if (value != null && isSupported(type)) {
            double positionValue = getPositionValue(value, type);
            BaseLinePositionTypes positionTypes = BaseLinePositionTypes.parse(getPositionType(type));
            // The id is the caller's index as text; index 2 gives id 2.
            viprBaseline = new VIPRBaseline(String.valueOf(index), positionValue, positionTypes);
            String label = dataSetBaseline.getLabel();
            // The label becomes the title and legend entry, and also the caption when one is asked
            // for; without a label no caption is set even if hasCaption is true.
            if (label != null && !label.isEmpty()) {
                viprBaseline.setTitle(dataSetBaseline.getLabel());
                viprBaseline.setShowInLegend(true);
                if (dataSetBaseline.hasCaption()) {
                    viprBaseline.setCaption(dataSetBaseline.getLabel());
                    String orientation = dataSetBaseline.getCaptionOrientation();
                    if (orientation != null && !orientation.isEmpty()) {
                        viprBaseline.setCaptionOrientation(Orientation.parse(orientation));
                    }
                }
            }
            // Weight, color and style strings are each parsed here, with style mapped by
            // getDashStyle below.
            viprBaseline.setLineWidth(Length.parse(dataSetBaseline.getLineWeight()));
            viprBaseline.setColor(Color.toRSColor(Color.fromString(dataSetBaseline.getLineColor())));
            viprBaseline.setDashStyle(viprBaseline.getDashStyle(dataSetBaseline.getLineStyle()));
        }

        return viprBaseline;
    }

    private static boolean isSupported(String type) {
        switch (type) {
        case DATAVALUE:
        case TUPLEINDEX:
        case STATICPERCENT:
            return true;
        case RELATIVEPERCENT:
        default:
            return false;
        }
    }

    private static double getPositionValue(BigDecimal value, String type) {
        switch (type) {
        case TUPLEINDEX:
            // Turns a one-based tuple number into a zero-based index, truncating fractions: 3
            // gives 2 and 2.7 gives 1.
            return value.intValue() - 1;
        case STATICPERCENT:
            // Percent becomes a fraction, so 25 gives 0.25.
            return value.doubleValue() / 100;
        case RELATIVEPERCENT:
        case DATAVALUE:
        default:
            return value.doubleValue();
        }
    }

    private static String getPositionType(String type) {
        switch (type) {
        case DATAVALUE:
            return DATA_VALUE;
        case TUPLEINDEX:
            return TUPLE_INDEX;
        case RELATIVEPERCENT:
            return RELATIVE_PERCENT;
        case STATICPERCENT:
            return STATIC_PERCENT;
        default:
            // Unknown names fall back to the data value type.
            return DATA_VALUE;
        }
    }

    /**
     * Each array alternates drawn and skipped lengths; dash_dot, for example, draws 8, skips 4,
     * draws 1, skips 4. Solid and any unknown name give null.
     */
    private int[] getDashStyle(String lineStyle) {
        int[] styles = null;
        switch (lineStyle) {
        case "dash":
            styles = new int[] { 8, 4 };
            break;
        case "dot":
            styles = new int[] { 1, 4 };
            break;
        case "dash_dot":
            styles = new int[] { 8, 4, 1, 4 };
            break;
        case "solid":
        default:
            break;
        }
        return styles;
    }
}
