// Stand-in for the modelling engine SDK's FmPackage: a package of model objects to publish.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.fmmd.model.Package;
import com.ibm.norbevia.fmeng.fmmd.model.ReportObject;

import java.util.ArrayList;
import java.util.List;

public class FmPackage extends FmBaseObject implements Package
{
    private static final long serialVersionUID = 1L;

    private final List<String> locales = new ArrayList<String>();

    private final List<ReportObject> included = new ArrayList<ReportObject>();

    private final List<ReportObject> excluded = new ArrayList<ReportObject>();

    private final List<ReportObject> hidden = new ArrayList<ReportObject>();

    private final List<Package> dependent = new ArrayList<Package>();

    public FmPackage(FmBaseObject project, String name, List<String> locales, List<ReportObject> included,
        List<ReportObject> excluded, List<ReportObject> hidden, List<Package> dependent)
    {
        super(project, name);
        addAll(this.locales, locales);
        addAll(this.included, included);
        addAll(this.excluded, excluded);
        addAll(this.hidden, hidden);
        addAll(this.dependent, dependent);
    }

    private static <T> void addAll(List<T> to, List<T> from)
    {
        if (from != null)
            to.addAll(from);
    }

    /** The package in the content store: its name below the project. */
    public String getCMPath()
    {
        return "/content/package[@name='" + getName() + "']";
    }

    /** The included objects less the excluded ones. */
    public List<BaseObject> getObjects()
    {
        List<BaseObject> objects = new ArrayList<BaseObject>(included);
        objects.removeAll(excluded);
        return objects;
    }
}
