// Stand-in for the content manager's internals (cm.properties): the object classes of the content store.
package com.norbevia.cm.properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CMObjectClasses {
    private final List<CMObjectClass> classes = Arrays.asList(CMObjectClass.OUTPUT, CMObjectClass.REPORT_VERSION,
            CMObjectClass.REPORT, CMObjectClass.FOLDER, CMObjectClass.DATA_SOURCE_CONNECTION);

    public ArrayList<CMObjectClass> getArchivableClasses() {
        ArrayList<CMObjectClass> out = new ArrayList<CMObjectClass>();
        for (CMObjectClass c : classes) {
            if (c.isArchivable()) {
                out.add(c);
            }
        }
        return out;
    }

    public CMObjectClass get(String name) {
        for (CMObjectClass c : classes) {
            if (c.getName().equals(name)) {
                return c;
            }
        }
        return null;
    }
}
