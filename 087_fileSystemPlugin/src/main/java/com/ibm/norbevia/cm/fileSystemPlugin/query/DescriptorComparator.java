package com.ibm.norbevia.cm.fileSystemPlugin.query;

import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;

import java.util.Comparator;

/**
 * Orders descriptors by the string value of one named property; the comparison is case sensitive.
 */
public final class DescriptorComparator implements Comparator<IDataDescriptor>
{
    private String sortProperty;

    public DescriptorComparator(String sortBy)
    {
        sortProperty = sortBy;
    }

    @Override
    public int compare(IDataDescriptor lhs, IDataDescriptor rhs)
    {
        // TODO Make this a bit more robust in the case the sort
        // properties are non-existant and could be typed instead

        String lstring = getSortProperty(lhs);
        String rstring = getSortProperty(rhs);

        // Throws NullPointerException if either descriptor lacks the property or its string value
        // is null.
        return lstring.compareTo(rstring);
    }

    private String getSortProperty(IDataDescriptor descriptor)
    {
        return descriptor.getProperty(sortProperty).getStringValue();
    }
}
