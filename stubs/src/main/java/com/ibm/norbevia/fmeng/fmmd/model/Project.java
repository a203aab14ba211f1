// Stand-in for the modelling engine SDK's Project: the model's project.
package com.ibm.norbevia.fmeng.fmmd.model;

import java.util.List;

public interface Project extends BaseObject
{
    public void setName(String name);

    public String getDefaultLocale();

    public void setDefaultLocale(String locale);

    public Namespace getRootNamespace();

    public DataSource createDataSource(String name);

    public List<DataSource> getDataSources();
}
