// Stand-in for the content manager's internals (content tasks): the descendants of an object that a rule selects.
package com.norbevia.cm.contentTasks.cleanupTask;

import com.norbevia.cm.server.CMException;
import com.norbevia.cm.store.CMStore;
import com.norbevia.cm.store.path.CMStoreXPath;

import java.util.ArrayList;
import java.util.List;

public class DescendantsContentFilter implements IContentFilter {
    private final ContentObjectSelectionRule rule;
    private final ArchivalTaskContext context;

    public DescendantsContentFilter(ContentObjectSelectionRule rule, ArchivalTaskContext context) {
        this.rule = rule;
        this.context = context;
    }

    public IContentObjectSet getObjects(String searchPath) throws CMException {
        CMStore store = context.getStoreWithLockManager().getStore();
        CMStore.Item ancestor = store.find(new CMStoreXPath(searchPath));
        final List<String> paths = new ArrayList<String>();
        if (ancestor != null) {
            for (CMStore.Item item : store.descendants(ancestor)) {
                if (rule.selects(item)) {
                    paths.add(CMStoreXPath.encodeStoreIdToPathString(item.getStoreID()));
                }
            }
        }
        return new IContentObjectSet() {
            private int i = -1;

            public boolean next() {
                return ++i < paths.size();
            }

            public String getSearchPath() {
                return paths.get(i);
            }
        };
    }
}
