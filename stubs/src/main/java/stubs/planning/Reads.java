// Stand-in for the planning engine SDK's read and edit objects over an OlapServer (dimensions, subsets, members, cubes).
package stubs.planning;

import com.norbevia.planning.api.interfaces.model.ICubeRead;
import com.norbevia.planning.api.interfaces.model.IDimensionRead;
import com.norbevia.planning.api.interfaces.model.ILevelRead;
import com.norbevia.planning.api.interfaces.model.IMemberRead;
import com.norbevia.planning.api.interfaces.model.ISubsetRead;
import com.norbevia.planning.builder.api.ICubeEdit;
import com.norbevia.planning.data.constants.ValueSource;
import com.norbevia.planning.data.model.DisplayStrings;
import com.norbevia.planning.data.model.attributes.MemberAttributes;
import com.norbevia.planning.data.model.identifiers.CubeID;
import com.norbevia.planning.data.model.identifiers.DimensionID;
import com.norbevia.planning.data.model.identifiers.ElementID;
import com.norbevia.planning.data.model.identifiers.MemberID;
import com.norbevia.planning.data.model.identifiers.SubsetID;
import com.norbevia.planning.data.properties.PropertyValue;
import com.norbevia.planning.data.properties.StringPropertyValue;
import com.norbevia.pmta.utilities.IDHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The read and edit views of a server's dimensions, subsets and cubes; they read the server live. */
public final class Reads {
    private Reads() {
    }

    /** The member name of an id "[dim].[member]" (or "member"). */
    static String memberName(MemberID id) {
        return IDHelper.getIdFromUniqueId(id.getGuid());
    }

    static IMemberRead member(final OlapServer.Dim d, final String m, final boolean leaf) {
        final MemberAttributes a = new MemberAttributes(new MemberID(IDHelper.makeBracketedName(new String[] {d.getName(), m})),
                new DisplayStrings(m, d.caption(m)));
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
                return leaf ? ValueSource.INPUT : ValueSource.CALCULATED;
            }
        };
    }

    /** A dimension of the server, or null when there is none of that name. */
    public static IDimensionRead dimension(final OlapServer server, String name) {
        final OlapServer.Dim d = server.findDimension(name);
        if (d == null) {
            return null;
        }
        return new IDimensionRead() {
            public DimensionID getElementID() {
                return new DimensionID(d.getName());
            }

            public List<IMemberRead> getMembers() {
                List<IMemberRead> out = new ArrayList<IMemberRead>();
                for (String m : d.getMembers()) {
                    out.add(member(d, m, d.getChildren(m).isEmpty()));
                }
                return out;
            }

            public IMemberRead getMember(MemberID id) {
                String m = d.find(memberName(id));
                return m == null ? null : member(d, m, d.getChildren(m).isEmpty());
            }

            public ISubsetRead getSubset(SubsetID id) {
                return subset(d, id.getGuid());
            }

            public int size() {
                return d.getMembers().size();
            }

            public void refresh() {
            }
        };
    }

    /** A subset of the dimension read as a hierarchy, or null when there is none of that name. */
    public static ISubsetRead subset(final OlapServer.Dim d, final String name) {
        if (d.getSubset(name) == null) {
            return null;
        }
        return new ISubsetRead() {
            private List<String> members() {
                List<String> s = d.getSubset(name);
                return s == null ? new ArrayList<String>() : s;
            }

            private boolean in(String m) {
                for (String s : members()) {
                    if (s.equalsIgnoreCase(m)) {
                        return true;
                    }
                }
                return false;
            }

            /** The nearest ancestor that is in the subset, or null. */
            private String parentIn(String m) {
                String p = d.getParent(m);
                while (p != null && !in(p)) {
                    p = d.getParent(p);
                }
                return p;
            }

            private IMemberRead read(String m) {
                return member(d, m, children(m).isEmpty());
            }

            private List<String> children(String m) {
                List<String> out = new ArrayList<String>();
                for (String s : members()) {
                    String p = parentIn(s);
                    if (p != null && p.equalsIgnoreCase(m)) {
                        out.add(s);
                    }
                }
                return out;
            }

            public IDimensionRead getDimension() {
                return new IDimensionRead() {
                    public DimensionID getElementID() {
                        return new DimensionID(d.getName());
                    }

                    public List<IMemberRead> getMembers() {
                        List<IMemberRead> out = new ArrayList<IMemberRead>();
                        for (String m : d.getMembers()) {
                            out.add(member(d, m, d.getChildren(m).isEmpty()));
                        }
                        return out;
                    }

                    public IMemberRead getMember(MemberID id) {
                        String m = d.find(memberName(id));
                        return m == null ? null : member(d, m, d.getChildren(m).isEmpty());
                    }

                    public ISubsetRead getSubset(SubsetID id) {
                        return subset(d, id.getGuid());
                    }

                    public int size() {
                        return d.getMembers().size();
                    }

                    public void refresh() {
                    }
                };
            }

            public ElementID getAlias() {
                return new SubsetID("Caption");
            }

            public String getMemberSetExpression() {
                StringBuilder sb = new StringBuilder("{");
                for (String m : members()) {
                    if (sb.length() > 1) {
                        sb.append(',');
                    }
                    sb.append(IDHelper.makeBracketedName(new String[] {d.getName(), m}));
                }
                return sb.append('}').toString();
            }

            public List<IMemberRead> getMembers() {
                List<IMemberRead> out = new ArrayList<IMemberRead>();
                for (String m : members()) {
                    out.add(read(m));
                }
                return out;
            }

            public IMemberRead getMember(MemberID id) {
                String m = d.find(memberName(id));
                return m != null && in(m) ? read(m) : null;
            }

            public boolean contains(MemberID id) {
                return in(memberName(id));
            }

            public List<IMemberRead> getChildren(MemberID id) {
                List<IMemberRead> out = new ArrayList<IMemberRead>();
                for (String c : children(memberName(id))) {
                    out.add(read(c));
                }
                return out;
            }

            public IMemberRead getParent(MemberID id) {
                String p = parentIn(memberName(id));
                return p == null ? null : read(p);
            }

            public boolean isLeaf(MemberID id) {
                return children(memberName(id)).isEmpty();
            }

            public ILevelRead getTopLevel() {
                final List<IMemberRead> top = new ArrayList<IMemberRead>();
                for (String m : members()) {
                    if (parentIn(m) == null) {
                        top.add(read(m));
                    }
                }
                return new ILevelRead() {
                    public List<IMemberRead> getMembers() {
                        return top;
                    }
                };
            }

            /** The levels from the top: the top members, their children, and so on. */
            public List<ILevelRead> getLevels() {
                List<ILevelRead> levels = new ArrayList<ILevelRead>();
                List<String> level = new ArrayList<String>();
                for (String m : members()) {
                    if (parentIn(m) == null) {
                        level.add(m);
                    }
                }
                while (!level.isEmpty()) {
                    final List<IMemberRead> reads = new ArrayList<IMemberRead>();
                    List<String> next = new ArrayList<String>();
                    for (String m : level) {
                        reads.add(read(m));
                        next.addAll(children(m));
                    }
                    levels.add(new ILevelRead() {
                        public List<IMemberRead> getMembers() {
                            return reads;
                        }
                    });
                    level = next;
                }
                return levels;
            }
        };
    }

    /** A cube of the server for reading and editing, or null when there is none of that name. */
    public static ICubeEdit cube(final OlapServer server, String name) {
        final OlapServer.Cube c = server.findCube(name);
        if (c == null) {
            return null;
        }
        return new ICubeEdit() {
            public ElementID getElementID() {
                return new CubeID(c.getName());
            }

            public List<IDimensionRead> getDimensions() {
                List<IDimensionRead> out = new ArrayList<IDimensionRead>();
                for (String d : c.getDimensions()) {
                    out.add(dimension(server, d));
                }
                return out;
            }

            public IDimensionRead getDimension(DimensionID id) {
                for (String d : c.getDimensions()) {
                    if (d.equalsIgnoreCase(id.getGuid())) {
                        return dimension(server, d);
                    }
                }
                return null;
            }

            public PropertyValue getPropertyValue(String property) {
                if (RULES_ID.equals(property)) {
                    return new StringPropertyValue(c.getRules());
                }
                String v = c.getProperty(property);
                return v == null ? null : new StringPropertyValue(v);
            }

            public void setPropertyValue(String property, PropertyValue value) {
                if (RULES_ID.equals(property)) {
                    c.setRules(value == null ? "" : value.getTextValue());
                } else {
                    c.setProperty(property, value == null ? null : value.getTextValue());
                }
            }

            public void setRules(String rules) {
                c.setRules(rules);
            }

            public void setDimensionality(Collection<DimensionID> dims) {
                List<String> names = new ArrayList<String>();
                for (DimensionID d : dims) {
                    server.dimension(d.getGuid());
                    names.add(d.getGuid());
                }
                c.setDimensions(names);
            }

            /** The cube's cell security cube, "}CellSecurity_<cube>". */
            public ICubeRead getCellSecurity() {
                return cube(server, "}CellSecurity_" + c.getName());
            }

            public void refresh() {
            }
        };
    }
}
