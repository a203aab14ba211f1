// Stand-in for the content manager's internals (content tasks): selects objects by their class.
package com.norbevia.cm.contentTasks.cleanupTask;

import com.norbevia.cm.store.CMStore;

import java.util.Arrays;
import java.util.List;

public class ContentObjectSelectionRule {
    private final List<String> classNames;

    ContentObjectSelectionRule(String[] classNames) {
        this.classNames = Arrays.asList(classNames);
    }

    public boolean selects(CMStore.Item item) {
        return classNames.contains(item.getObjectClass().getName());
    }
}
