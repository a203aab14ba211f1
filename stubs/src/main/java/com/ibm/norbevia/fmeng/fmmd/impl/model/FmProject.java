// Stand-in for the modelling engine SDK's FmProject: the project of a model, its root namespace, data sources, parameter maps and packages; written to and read from XML.
package com.ibm.norbevia.fmeng.fmmd.impl.model;

import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.fmmd.model.DataSource;
import com.ibm.norbevia.fmeng.fmmd.model.Namespace;
import com.ibm.norbevia.fmeng.fmmd.model.Package;
import com.ibm.norbevia.fmeng.fmmd.model.Project;
import com.ibm.norbevia.fmeng.fmmd.model.ReportObject;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.thoughtworks.xstream.XStream;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FmProject extends FmBaseObject implements Project
{
    private static final long serialVersionUID = 1L;

    public static final String DEFAULT_LOCALE = "en";

    /** The root namespace's name in a new project. */
    public static final String ROOT_NAMESPACE = "Model";

    private transient FMMDSession session;

    private String defaultLocale = DEFAULT_LOCALE;

    private final List<String> locales = new ArrayList<String>();

    public FmProject()
    {
        super(null, null);
        locales.add(defaultLocale);
        new FmNamespace(this, ROOT_NAMESPACE);
    }

    @Override
    public FMMDSession getSession()
    {
        return session;
    }

    /** Puts the project into a session (null: out of any). */
    public void setSession(FMMDSession session)
    {
        this.session = session;
    }

    public String getDefaultLocale()
    {
        return defaultLocale;
    }

    public void setDefaultLocale(String locale)
    {
        defaultLocale = locale;
        addLocale(locale);
    }

    public List<String> getSupportedLocales()
    {
        return new ArrayList<String>(locales);
    }

    void addLocale(String locale)
    {
        if (!locales.contains(locale))
            locales.add(locale);
    }

    public Namespace getRootNamespace()
    {
        return childrenOf(FmNamespace.class).get(0);
    }

    public DataSource createDataSource(String name)
    {
        return new FmDataSource(this, name);
    }

    public List<DataSource> getDataSources()
    {
        return childrenOf(DataSource.class);
    }

    public FmParameterMap createParameterMap(String name)
    {
        return new FmParameterMap(this, name);
    }

    public FmRelationalParameterMap createRelationalParameterMap(String name)
    {
        return new FmRelationalParameterMap(this, name);
    }

    /** The parameter maps, plain and relational. */
    public List<BaseObject> getParameterMaps()
    {
        List<BaseObject> maps = new ArrayList<BaseObject>();
        for (FmBaseObject child : children)
        {
            if (child instanceof FmParameterMap || child instanceof FmRelationalParameterMap)
                maps.add(child);
        }
        return maps;
    }

    public FmPackage createPackage(String name, String description, String screenTip, List<String> packageLocales,
        List<ReportObject> included, List<ReportObject> excluded, List<ReportObject> hidden, List<Package> dependent)
    {
        FmPackage pkg = new FmPackage(this, name, packageLocales, included, excluded, hidden, dependent);
        pkg.setDescription(defaultLocale, description);
        pkg.setScreenTip(defaultLocale, screenTip);
        return pkg;
    }

    private static XStream xstream()
    {
        XStream xstream = new XStream();
        xstream.allowTypesByWildcard(new String[] { "com.ibm.norbevia.fmeng.**" });
        xstream.alias("project", FmProject.class);
        xstream.aliasPackage("fm", "com.ibm.norbevia.fmeng.fmmd.impl.model");
        xstream.aliasPackage("md", "com.ibm.norbevia.fmeng.fmmd.model");
        return xstream;
    }

    /** Writes the project as XML (UTF-8). */
    public void toXML(OutputStream out)
    {
        xstream().toXML(this, out);
    }

    /** Reads a project written by toXML; a RuntimeException (XStreamException) for other text. */
    public static FmProject fromXML(InputStream in)
    {
        return (FmProject) xstream().fromXML(in);
    }
}
