// Stand-in for the modelling engine SDK's FMMDSession: a session on one model, in this process.
package com.ibm.norbevia.fmeng.platform;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmBaseObject;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmProject;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmTaskExportToCognosROLAP;
import com.ibm.norbevia.fmeng.fmmd.impl.task.FmTaskROLAPtoDMR;
import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.fmmd.model.Project;
import com.ibm.norbevia.fmeng.fmmd.model.TaskExportToCognosROLAP;
import com.ibm.norbevia.fmeng.fmmd.model.TaskROLAPtoDMR;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FMMDSession
{
    public enum ClientType { SDK }

    private static final Pattern SEGMENT = Pattern.compile("\\[([^\\]]*)\\]");

    private final ClientType clientType;

    private Locale activeLocale = Locale.getDefault();

    private String passport;

    private FmProject project;

    private ProjectAccess access;

    private FMMDSession(ClientType clientType)
    {
        this.clientType = clientType;
    }

    public static FMMDSession createFMMDSession(ClientType clientType)
    {
        return new FMMDSession(clientType);
    }

    /** A session for another model, with the client type, locale and passport of that session. */
    public static FMMDSession createFMMDSession(FMMDSession other)
    {
        FMMDSession session = new FMMDSession(other.clientType);
        session.activeLocale = other.activeLocale;
        session.passport = other.passport;
        return session;
    }

    /** Starts a new model that the access will save. */
    public void create(ProjectAccess access)
    {
        open(new FmProject(), access);
    }

    /** Opens the model that the access reads (UncheckedIOException when it cannot). */
    public void load(ProjectAccess access)
    {
        try
        {
            open(access.read(), access);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e.getMessage(), e);
        }
    }

    private void open(FmProject p, ProjectAccess a)
    {
        project = p;
        access = a;
        project.setSession(this);
    }

    public void save() throws IOException
    {
        access.write(project);
    }

    /** Saves to the access, which the model then saves to. */
    public void saveAs(ProjectAccess access) throws IOException
    {
        access.write(project);
        this.access = access;
    }

    /** Closes the model: its objects are in no session any more. */
    public void destroy()
    {
        if (project != null)
            project.setSession(null);
        project = null;
        access = null;
    }

    public Project getProject()
    {
        return project;
    }

    public String getDefaultLocale()
    {
        return project == null ? FmProject.DEFAULT_LOCALE : project.getDefaultLocale();
    }

    public Locale getActiveLocale()
    {
        return activeLocale;
    }

    public String getPassport()
    {
        return passport;
    }

    public void setPassport(String passport)
    {
        this.passport = passport;
    }

    /**
     * The object at a path of bracketed names from the root namespace down, e.g.
     * [Sales].[Orders].[Quantity] (the root namespace's own name may lead the path); null when
     * nothing is there.
     */
    public Object findById(String path)
    {
        Matcher m = SEGMENT.matcher(path);
        FmBaseObject root = (FmBaseObject) project.getRootNamespace();
        FmBaseObject current = root;
        boolean first = true;
        while (m.find())
        {
            String name = m.group(1);
            FmBaseObject next = current.findChild(name);
            if (next == null && first && name.equals(root.getName()))
                next = root;
            if (next == null)
                return null;
            current = next;
            first = false;
        }
        return first ? null : current;
    }

    public void delete(List<? extends BaseObject> objects)
    {
        for (BaseObject o : objects.toArray(new BaseObject[0]))
            ((FmBaseObject) o).remove();
    }

    /** There is no data source server here: the data source's metadata stays as it is. */
    public void refreshMetadataSource(String dataSourceName, String connection, String signon, String catalog, String schema,
        boolean interactive)
    {
    }

    public TaskExportToCognosROLAP getTaskExportToNorbeviaROLAP()
    {
        return FmTaskExportToCognosROLAP.getInstance(this);
    }

    public TaskROLAPtoDMR getTaskROLAPtoDMR()
    {
        return new FmTaskROLAPtoDMR();
    }
}
