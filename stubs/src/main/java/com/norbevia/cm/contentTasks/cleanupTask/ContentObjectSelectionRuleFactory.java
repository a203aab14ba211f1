// Stand-in for the content manager's internals (content tasks): makes selection rules.
package com.norbevia.cm.contentTasks.cleanupTask;

import com.norbevia.cm.properties.CMObjectClass;
import com.norbevia.cm.properties.CMObjectClasses;

import java.util.List;

public class ContentObjectSelectionRuleFactory {
    public ContentObjectSelectionRuleFactory(CMObjectClasses objectClasses) {
    }

    public ContentObjectSelectionRule createObjectClassSelectionRule(String[] classNames) {
        return new ContentObjectSelectionRule(classNames);
    }

    public String[] objectClassesListToNamesArray(List<CMObjectClass> classes) {
        String[] names = new String[classes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = classes.get(i).getName();
        }
        return names;
    }
}
