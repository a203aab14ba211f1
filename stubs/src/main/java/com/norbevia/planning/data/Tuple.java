// Stand-in for the planning engine SDK's tuple of members (com.norbevia.planning.data).
package com.norbevia.planning.data;

import com.norbevia.planning.data.model.attributes.MemberAttributes;
import com.norbevia.planning.data.model.identifiers.MemberID;

import java.util.List;

/** One position of a query edge: a member of each of the edge's dimensions. */
public class Tuple {
    /** One member of a tuple. */
    public static final class Member {
        private final MemberAttributes attributes;

        public Member(MemberAttributes attributes) {
            this.attributes = attributes;
        }

        public MemberAttributes getAttributes() {
            return attributes;
        }
    }

    private final List<MemberAttributes> members;

    public Tuple(List<MemberAttributes> members) {
        this.members = members;
    }

    public Member get(int i) {
        return new Member(members.get(i));
    }

    public MemberID getMemberId(int i) {
        return members.get(i).getMemberID();
    }

    public String getCaption(int i) {
        return members.get(i).getDisplayInformation().getCaption();
    }
}
