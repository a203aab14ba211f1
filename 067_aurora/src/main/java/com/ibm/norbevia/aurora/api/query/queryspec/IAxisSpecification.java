package com.ibm.norbevia.aurora.api.query.queryspec;

import com.ibm.norbevia.aurora.api.query.queryspec.actions.IAxisAction;

import java.util.List;

/**
 * An IAxisSpecification is a query node that constitutes the top level query element in a View.
 * An Axis specification is used to calculate a single dimensional member space by evaluating all
 * of its associated query nodes {ISetSpecification and {IAxisAction}}.
 *
 * Note that Axis-Specification is the only possible parent container for Set-Specifications.
 */
public interface IAxisSpecification extends IQueryNode {
    void addSetSpecification(ISetSpecification set);

    List<ISetSpecification> getSetSpecifications();

    /**
     * Axis index: 0 is the left axis and 1 is the top axis.
     */
    int getAxisSpecID(); //int-0 left, int-1 top

    void addAxisAction(IAxisAction axisAction);

    List<IAxisAction> getAxisActions();

    void setOption(AxisOption axisOption, Object optionValue);

    Object getOption(AxisOption axisOption);

    enum AxisOption {
        /**
         * The second argument marks options whose value is a boolean flag.
         */
        SUPPRESS_MISSING ("suppressMissing", true),
        SUPPRESS_TUPLES ("suppressTuples", false),
        LIMIT_TUPLES ("limitTuples", false),
        AGGREGATE ("aggregate", true),
        SUPPRESS_ZERO ("suppressZero", true),
        CONTEXT ("context", true);

        private final String keyword;
        private final boolean isBoolean;

        private AxisOption(String keyword, boolean isBoolean) {
            this.keyword = keyword;
            this.isBoolean = isBoolean;
        }

        /**
         * Matches the keyword returned by toString, not the constant name; unknown keywords throw
         * IllegalArgumentException.
         */
        public static AxisOption getAxisOption(String axisOption) {

            for (AxisOption e : AxisOption.values()) {
                if (e.toString().equals(axisOption)) {
                    return e;
                }
            }
            throw new IllegalArgumentException();
        }

        public boolean isBoolean() {
            return isBoolean;
        }
        /**
         * Returns the keyword so options round-trip through getAxisOption.
         */
        @Override
        public String toString() {
            return keyword;
        }
    }

}
