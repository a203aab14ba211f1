package com.ibm.norbevia.aurora.core.extract;

import com.ibm.norbevia.aurora.api.model.datatype.BaseDataType;
import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.datatype.DecimalType;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.datatype.StringType;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.core.logging.ILogger;
import com.ibm.norbevia.aurora.core.logging.LoggerManager;

import java.util.EnumSet;

/**
 * <p>Resolves an optimal data type for a column based on the types of the
 * values found in the column. The basic resolution strategy is to
 * take the type occurring most often among the visited values.
 * For numeric types, the resolver takes longs, floats and doubles into
 * account, broadening the type if need be. </p>
 * <p>The visited values are scanned for a maximum string length, as well
 * as maximum precision and scale of decimal values. This data
 * is used to produce string types with optimal lengths or decimal types
 * with optimal precision and scale.</p>
 * <p>Also keeps track of observed value types while scanning values,
 * and in particular records the set of types considered as taboo,
 * that is, types under which the corresponding value is invalid. A type
 * is considered to be taboo if it occurs less than 25% of the time in the
 * sampled values.</p>
 */
public class DataTypeResolver {

    /** The number of samples taken to get a feel for how the data
     * distributes over the various types. */
    private static final int TABOO_SAMPLES = 20;

    /** What is the cut-off ratio (given TABOO_SAMPLES) for a
     * type to be considered as taboo for a value of that column? */
    private static final double TABOO_RATIO = .25;

    private final TabularDataset.ColumnInfo mInfo;
    private long mTotalCount = 0;
    private final long[] mTypeCounts;
    private int mMaxStringLength = 1;
    private int mMaxPrecision = 1;
    private int mMaxScale = 0;
    private boolean mLongSeen = false;
    private boolean mDoubleSeen = false;
    private boolean mFloatSeen = false;

    private static final ILogger logger = LoggerManager.getLogger("ATHENA.core.aurora_core");

    /** Constructor for a data type resolver that will work on the items
     * provided to its <code>visit</code> method and will build internal
     * state of which the <code>resolve</code> method is to take full advantage. */
    public DataTypeResolver(TabularDataset.ColumnInfo info) {
        mInfo = info;
        // There is one counter per base type, indexed by ordinal.
        mTypeCounts = new long[BaseDataType.values().length];
        IDataType initialType = info.getDataType();
        // A known type that was set before resolution counts as one sample, so it competes with
        // the types of the visited values.
        if(!initialType.isUnknown()) {
            mTypeCounts[initialType.getBaseType().ordinal()]++;
            mTotalCount++;
        }
    }

    /** Resolves a data type for the column, resulting in data type that is set
     * on the ColumnInfo that was provided to the constructor of this instance
     * of the <code>DataTypeResolver</code> class.  The column's data type
     * must be set prior to using a <code>DataTypeResolver</code> for
     * type resolution, because the data type's length, precision and scale
     * is set with the final resolved data type. */
    public void resolve() {

        if(logger.isInfoEnabled())
            logger.info("Resolving data type for column '" + mInfo.getName() + "'", getClass().getName() + "::resolve()"); //$NON-NLS-1$ //$NON-NLS-2$
        boolean isDebugEnabled = logger.isDebugEnabled();

        // find the most numerous of the seen types, sometimes
        // broadening numeric types to longs, floats and doubles
        // and booleans to strings.
        long maxCount = Long.MIN_VALUE;
        BaseDataType bestBaseType = mInfo.getDataType().getBaseType();

        for(int i = 0; i < mTypeCounts.length; i++) {
            if(mTypeCounts[i] > maxCount) {
                maxCount = mTypeCounts[i];
                bestBaseType = BaseDataType.values()[i];
            }
            if(mTypeCounts[i] > 0 && logger.isDebugEnabled() && isDebugEnabled) {
                logger.debug(String.format("Value count for %s is %d", BaseDataType.values()[i], mTypeCounts[i]), getClass().getName() + "::resolve()"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        // The numeric result is widened so that every value seen fits. For example, a column that
        // is mostly integers with one double becomes DOUBLE.
        switch(bestBaseType) {
            case INTEGER:
                if(mDoubleSeen || (mFloatSeen && mLongSeen))
                    bestBaseType = BaseDataType.DOUBLE;
                else if(mFloatSeen)
                    bestBaseType = BaseDataType.FLOAT;
                else if(mLongSeen)
                    bestBaseType = BaseDataType.LONG;
                break;
            case LONG:
                if(mFloatSeen || mDoubleSeen)
                    bestBaseType = BaseDataType.DOUBLE;
                break;
            case FLOAT:
                // A float is not wide enough to hold a long, so a mix of float and long becomes
                // DOUBLE.
                if(mDoubleSeen || mLongSeen) // Treat long as double, to avoid losing precision
                    bestBaseType = BaseDataType.DOUBLE;
                break;
            case BOOLEAN:
                // Any string value in a mostly boolean column makes the whole column a string,
                // because a boolean type cannot hold that text.
                if(mTypeCounts[BaseDataType.STRING.ordinal()] > 0)
                    bestBaseType = BaseDataType.STRING;
                break;

            default:
                break;

        }

        if(isDebugEnabled)
            logger.debug("Best candidate base type is " + bestBaseType.name(), getClass().getName() + "::resolve()"); //$NON-NLS-1$

        IDataType bestType = DataTypes.fromBaseType(bestBaseType);
        if(bestType.isString()) {
            bestType = ((StringType) bestType).withMaxLength(mMaxStringLength);
            if(isDebugEnabled)
                logger.debug("Using max string length " + mMaxStringLength, getClass().getName() + "::resolve()"); //$NON-NLS-1$

        }
        else if(bestType.getBaseType() == BaseDataType.DECIMAL) {
            bestType = ((DecimalType) bestType).withPrecisionAndScale(mMaxPrecision, mMaxScale);
            if(isDebugEnabled)
                logger.debug(String.format("Using precision %d and scale %d", mMaxPrecision, mMaxScale), getClass().getName() + "::resolve()"); //$NON-NLS-1$

        }
        if(logger.isInfoEnabled())
            logger.info("Resolved type: " + bestType.toString(), getClass().getName() + "::resolve()"); //$NON-NLS-1$

        mInfo.setDataType(bestType);
    }

    /** Inspects the properties of IValue data items to identify column-wise
     * patterns in the data type information.
     * @param v The value to identify */
    public void visit(IValue v) {
        // Null, failed and unknown values are skipped; they count neither toward type frequencies
        // nor toward the sample total.
        if(null == v || !v.isOK() || v.getType().isUnknown())
            return;
        final IDataType dt = v.getType();
        final BaseDataType baseType = dt.getBaseType();

        mTypeCounts[baseType.ordinal()]++;
        mTotalCount++;

        // The taboo set is worked out only once, when exactly the twentieth counted value arrives;
        // later values do not change it.
        if(mTotalCount == TABOO_SAMPLES) {
            if(logger.isDebugEnabled())
                logger.debug("Determining taboo types for column '" + mInfo.getName() + "'", getClass().getName() + "::visit()"); //$NON-NLS-1$ //$NON-NLS-2$
            // We've seen enough data samples to know roughly how frequently
            // each type occurs. Now we compute the set of taboo types,
            // that is, ones whose ratio is insufficient to be worth considering
            EnumSet<BaseDataType> tabooTypes = mInfo.getTabooTypes();
            tabooTypes.clear();
            for(BaseDataType t : BaseDataType.values()) {
                // With 20 samples and a ratio of 0.25, a type seen fewer than 5 times becomes
                // taboo, and so does every type never seen.
                double ratio = ((double) mTypeCounts[t.ordinal()] / mTotalCount);
                if (ratio < TABOO_RATIO) {
                    tabooTypes.add(t);
                }
            }
            if(logger.isDebugEnabled()) {
                logger.debug("Final taboo set: " + tabooTypes.toString(), getClass().getName() + "::visit()");
                logger.debug("Complement set: " + EnumSet.complementOf(tabooTypes).toString(), getClass().getName() + "::visit()");
            }
        }

        mMaxStringLength = Math.max(mMaxStringLength, DataTypes.getStringLength(dt));
        switch(dt.getBaseType()) {
            case LONG:
                mLongSeen = true;
                break;
            case FLOAT:
                mFloatSeen = true;
                break;
            case DECIMAL:
                final DecimalType decType = (DecimalType) dt;
                // Precision is adjusted so the integer digits and the fractional digits both fit.
                // Example: max 5,2 followed by 4,3 gives scaleDiff 1 and precision max(6,4)=6,
                // scale 3.
                int scaleDiff = decType.getScale() - mMaxScale;
                if(scaleDiff > 0) {
                    mMaxPrecision = Math.max(mMaxPrecision + scaleDiff, decType.getPrecision());
                }
                else {
                    // Here scaleDiff is zero or negative, so the new value's precision is padded
                    // up to the current scale. Example: max 6,3 followed by 5,1 gives max(6,7)=7.
                    mMaxPrecision = Math.max(mMaxPrecision, decType.getPrecision() - scaleDiff);
                }
                mMaxScale = Math.max(mMaxScale, decType.getScale());
                break;
            case DOUBLE:
                mDoubleSeen = true;
                break;
            default:
                break;
        }
    }

}
