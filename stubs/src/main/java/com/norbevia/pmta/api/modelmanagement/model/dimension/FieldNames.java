// Stand-in for the planning engine SDK's field names of a rowset (com.norbevia.pmta.api.modelmanagement.model.dimension).
package com.norbevia.pmta.api.modelmanagement.model.dimension;

import com.norbevia.planning.data.model.identifiers.DimensionID;

import java.util.List;

public final class FieldNames {
    private FieldNames() {
    }

    /** The fields of a dimension's members in an MDX rowset: the dimension and the properties read. */
    public static class MdxFieldNames {
        private final DimensionID dimension;
        private final List<String> properties;

        public MdxFieldNames(DimensionID dimension, List<String> properties) {
            this.dimension = dimension;
            this.properties = properties;
        }

        public DimensionID getDimension() {
            return dimension;
        }

        public List<String> getProperties() {
            return properties;
        }
    }
}
