// Stand-in for the portal's fragment pipeline (the fragment server is not here): runs the stage that a fragment descriptor names, with a request's parameters, and returns what it renders.
package stubs.portal;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.Environment;
import com.norbevia.portal.fragment.meta.Cookie;
import com.norbevia.portal.fragment.meta.NamedList;
import com.norbevia.portal.fragment.producer.helpers.XMLParameters;
import com.norbevia.portal.fragment.producer.stage.Stage;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.norbevia.portal.schemas.fragments.Fragment;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.norbevia.portal.xml.pipeline.io.IPipelineOutput;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * One fragment of a user's page. Its descriptor (the resource {@code fragments/<path>.xml} of
 * the href {@code bus://fragments/<path>}) holds
 * {@code <fragment><stage name="…" class="…" output="…"/><custom><param name="…">…</param></custom></fragment>}:
 * the stage class (built with a ServiceLogger), the name of its output and the fragment's custom
 * parameters. Each {@link #run} gives the stage a request's interaction parameters (with the
 * fragment's state kept from the runs before, the page's transients and the request's cookies)
 * and returns the output's XML. The transient updates that a run leaves in the fragment change
 * the transients of the next runs.
 */
public class FragmentPipeline
{
    private final String m_href;
    private final Environment m_env;
    private final String m_stageName;
    private final String m_stageClass;
    private final String m_outputName;
    private final XMLParameters m_customs = new XMLParameters();
    private final XMLParameters m_state = new XMLParameters();
    private final XMLParameters m_transients = new XMLParameters();
    private final NamedList m_cookies = new NamedList();

    public FragmentPipeline(String href, Environment env) throws PipelineException
    {
        m_href = href;
        m_env = env;
        String path = href.startsWith("bus://") ? href.substring("bus://".length()) : href;
        try (InputStream in = FragmentPipeline.class.getClassLoader().getResourceAsStream(path + ".xml"))
        {
            if (in == null)
                throw new PipelineException("pf.fragment.notfound", new String[] { href });
            Document d = new SAXReader().read(in);
            Element stage = d.getRootElement().element("stage");
            m_stageName = stage.attributeValue("name");
            m_stageClass = stage.attributeValue("class");
            m_outputName = stage.attributeValue("output");
            Element custom = d.getRootElement().element("custom");
            if (custom != null)
                for (Object o : custom.elements("param"))
                    m_customs.addParameter(((Element) o).attributeValue("name"), ((Element) o).getText());
        }
        catch (PipelineException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new PipelineException("pf.fragment.descriptor.error", new String[] { href }, e);
        }
    }

    /** The page's transient of that name (as the portal passes on from other fragments). */
    public void setTransient(String name, String value)
    {
        m_transients.setParameter(name, value);
    }

    public void addCookie(String name, String value)
    {
        m_cookies.add(new Cookie(name, value));
    }

    public XMLParameters getState()
    {
        return m_state;
    }

    public String run(Map<String, String> interaction) throws PipelineException
    {
        return run(interaction, new HashMap<String, String>());
    }

    /** Runs the stage once; inputs are named XML documents the stage may read. */
    public String run(Map<String, String> interaction, Map<String, String> inputs) throws PipelineException
    {
        Stage stage;
        try
        {
            stage = (Stage) Class.forName(m_stageClass).getConstructor(ServiceLogger.class).newInstance(new ServiceLogger(m_stageClass));
        }
        catch (ReflectiveOperationException e)
        {
            throw new PipelineException("pf.fragment.stage.error", new String[] { m_stageClass }, e);
        }
        stage.setName(m_stageName);
        XMLParameters params = new XMLParameters();
        for (Map.Entry<String, String> e : interaction.entrySet())
            params.addParameter(e.getKey(), e.getValue());
        Fragment fragment = new Fragment(m_href);
        List<String> outputs = new ArrayList<String>();
        outputs.add(m_outputName);
        StageContext context = new StageContext(m_env, fragment, outputs, params, m_state, m_transients, m_customs, m_cookies, inputs);
        stage.execute(context);
        for (Fragment.TransientUpdate u : fragment.getTransientUpdates())
            m_transients.setParameter(u.getName(), u.getValue());
        IPipelineOutput output = context.getOutputs().get(m_outputName);
        return output == null ? null : output.getText();
    }

    /**
     * Runs a fragment once and prints what it renders: {@code <href> <internalDispatcher>
     * <passport> <userID> [name=value …]}, e.g.
     * {@code bus://fragments/myinbox/taskList http://localhost:8080/servlet/dispatch/humanTaskService <passport> 'CAMID("LDAP:u:ann")' sort=Task.Priority_d}.
     * A parameter {@code transient.name=value} sets a transient instead.
     */
    public static void main(String[] args) throws Exception
    {
        PortalEnvironment env = new PortalEnvironment(args[3], args[3], args[2], args[1], null);
        FragmentPipeline pipeline = new FragmentPipeline(args[0], env);
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (int i = 4; i < args.length; i++)
        {
            int eq = args[i].indexOf('=');
            String name = args[i].substring(0, eq);
            if (name.startsWith("transient."))
                pipeline.setTransient(name.substring("transient.".length()), args[i].substring(eq + 1));
            else
                params.put(name, args[i].substring(eq + 1));
        }
        System.out.println(pipeline.run(params));
    }
}
