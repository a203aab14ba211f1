// Stand-in for the modelling engine SDK's MdOLAPBase: an object of an OLAP data source's metadata.
package com.ibm.norbevia.fmeng.metadata;

import com.ibm.norbevia.fmeng.fmmd.model.LocalizedValue;

import java.util.List;

public interface MdOLAPBase
{
    public List<MdOLAPBase> getChildObjects();

    public String getName();

    public String getName(String locale);

    public List<LocalizedValue> getNames();
}
