// Stand-in for the planning engine SDK's member reader over a rowset (com.norbevia.pmta.api.modelmanagement.model.member).
package com.norbevia.pmta.api.modelmanagement.model.member;

import com.ibm.norbevia.tm1.Rowset;
import com.norbevia.planning.api.interfaces.model.IMemberRead;
import com.norbevia.planning.common.model.dimension.MemberPropertySource;
import com.norbevia.planning.data.constants.ValueSource;
import com.norbevia.planning.data.model.DisplayStrings;
import com.norbevia.planning.data.model.attributes.MemberAttributes;
import com.norbevia.planning.data.model.identifiers.ElementID;
import com.norbevia.planning.data.model.identifiers.MemberID;
import com.norbevia.pmta.api.modelmanagement.model.dimension.FieldNames;

/** Reads the member of one dimension from the rowset's current row. */
public class MemberReader {
    private final Rowset rowset;
    private final FieldNames.MdxFieldNames fields;

    public MemberReader(Rowset rowset, FieldNames.MdxFieldNames fields, MemberPropertySource source) {
        this.rowset = rowset;
        this.fields = fields;
    }

    public IMemberRead readMember() {
        String[] dm = rowset.current(fields.getDimension().getGuid());
        if (dm == null) {
            throw new IllegalStateException("no member of " + fields.getDimension() + " in the current row");
        }
        final MemberAttributes a = new MemberAttributes(new MemberID("[" + dm[0] + "].[" + dm[1] + "]"), new DisplayStrings(dm[1]));
        return new IMemberRead() {
            public MemberID getElementID() {
                return a.getMemberID();
            }

            public DisplayStrings getDisplayStrings() {
                return a.getDisplayInformation();
            }

            public MemberAttributes getMemberAttributes() {
                return a;
            }

            public ValueSource getType() {
                return ValueSource.INPUT;
            }
        };
    }
}
