// Stand-in for the dispatcher: the servlet that runs the services' handlers and turns HTTP requests into their message contexts.
package com.norbevia.pogo.impl;

import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.pogo.config.HandlerFactory;
import com.norbevia.pogo.http.mime.MIMEPartParser;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.Fault;
import com.norbevia.pogo.pdk.Handler;
import com.norbevia.pogo.pdk.PogoException;
import com.norbevia.pogo.pdk.SOAPEnvelope;
import com.norbevia.pogo.pdk.SOAPException;
import com.norbevia.pogo.pdk.Service;
import com.norbevia.pogo.pdk.common.BodyHandler;
import com.norbevia.pogo.pdk.common.BodyHandlerFactory;
import com.norbevia.pogo.pdk.stax.StaxBodyHandler;
import com.norbevia.pogo.pdk.stax.StaxEnvelope;
import com.norbevia.pogo.pdk.stax.StaxEnvelopeFactory;
import com.norbevia.pogo.util.PogoLogger;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.mail.Header;
import javax.mail.internet.InternetHeaders;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The dispatcher. Its services are listed in the web application's resource named by the init
 * parameter "services" (default /WEB-INF/dispatcher-services.properties), one "name=handler class"
 * line each (a handler's configuration, when it has one, in /WEB-INF/dispatcher-services/&lt;name&gt;.xml;
 * its &lt;property name="…" value="…"/&gt; children are set in each request's message context).
 * On the first request (so that the server already answers while they start) each
 * handler is built, named, composed, configured, initialized and started, then told that all
 * services have started; destroy stops them, the last first.
 *
 * A request to &lt;servlet path&gt;/&lt;name&gt;[/more] goes to the service of that name (404 when there is
 * none). Its message context holds: path_info (the path after the servlet path, service name
 * included), request.method, request.headers (InternetHeaders), request.soapaction,
 * request.envelope (the SOAP body's BIBusEnvelope for an XML POST; otherwise an envelope whose
 * biBusHeader carries the parameters as formFieldVars, the cookies as cookieVars and the CGI
 * variables as environmentVars, and when it has none the user's preferences as userPreferenceVars:
 * contentLocale and productLocale of the request's locale, timeZoneID of the server),
 * request.body (the body stream of other requests),
 * request.attachments (a MIMEPartParser for a multipart body), locale, auth.passportid (the
 * cam_passport cookie), servlet.requestURI, WEB_CONTENT_ROOT, http_servlet_request and
 * servlet.response. There is no logon here: the biBusHeader's userCapabilitiesCache of a request
 * that brings none holds the capabilities of the init parameter "capabilities" (comma separated).
 *
 * The answer: a fault is written as a SOAP fault with status 500 (or its HTTP status override); otherwise response.status_code
 * (default 200) and response.headers, then the body. response.attachments, when set, are the
 * answer (the envelope that handlers set beside them is a placeholder): input streams that begin
 * with their own header block; one attachment is the answer itself, its header block becoming
 * HTTP headers; several are the parts of a multipart/related body with response.boundary.
 * Without attachments, response.envelope is written as XML. In both cases each set-cookie entry of
 * response.envelope's biBusHeader becomes a cookie of the answer.
 */
public class DispatcherServlet extends HttpServlet
{
    private static final long serialVersionUID = 1L;

    public static final String DEFAULT_SERVICES = "/WEB-INF/dispatcher-services.properties";

    /** A service's handler configuration, when it has one: its root element goes to contextualize. */
    public static final String SERVICE_CONFIGS = "/WEB-INF/dispatcher-services/";

    private static final PogoLogger s_log = PogoLogger.getLogger();

    private transient ICCLConfiguration m_icclConfiguration;

    private transient PogoEngineImpl m_engine;

    private transient ConfigurationImpl m_configuration;

    private transient boolean m_started;

    /** A dispatcher on the installation's configuration (CCLConfigurationFactory.getInstance()). */
    public DispatcherServlet()
    {
        this(null);
    }

    /** A dispatcher on the given configuration. */
    public DispatcherServlet(ICCLConfiguration configuration)
    {
        m_icclConfiguration = configuration;
    }

    public ConfigurationImpl getConfiguration()
    {
        return m_configuration;
    }

    public PogoEngineImpl getEngine()
    {
        return m_engine;
    }

    public void init() throws ServletException
    {
        if (m_icclConfiguration == null)
            m_icclConfiguration = CCLConfigurationFactory.getInstance();
        m_engine = new PogoEngineImpl(new ServletEngineContext(getServletContext()));
        m_configuration = new ConfigurationImpl(m_icclConfiguration, m_engine);
    }

    /** Builds and starts the services, once. */
    private synchronized void startServices() throws ServletException
    {
        if (m_started)
            return;
        m_started = true;
        String list = getInitParameter("services");
        List<String[]> services = readServiceList(list != null ? list : DEFAULT_SERVICES);
        HandlerFactory factory = new HandlerFactory(getClass().getClassLoader());
        for (String[] s : services)
        {
            try
            {
                Handler handler = factory.createHandler(s[0], s[1]);
                InputStream config = getServletContext().getResourceAsStream(SERVICE_CONFIGS + s[0] + ".xml");
                if (config != null)
                    handler.contextualize(new SAXReader().read(config).getRootElement());
                m_engine.addService(new Service(s[0], handler));
            }
            catch (PogoException | DocumentException e)
            {
                s_log.error("The service " + s[0] + " cannot be built: ", e);
            }
        }
        for (Service s : m_engine.getServices())
        {
            try
            {
                s.getHandler().configure(m_configuration);
                s.start();
            }
            catch (RuntimeException e)
            {
                s_log.error("The service " + s.getName() + " cannot start: ", e);
                m_engine.removeService(s.getName());
            }
        }
        for (Service s : m_engine.getServices())
        {
            try
            {
                s.getHandler().allServicesStarted();
            }
            catch (RuntimeException e)
            {
                s_log.error("The service " + s.getName() + " cannot start: ", e);
                m_engine.removeService(s.getName());
            }
        }
    }

    /** The "name=class" lines of the list; blank lines and lines starting with # are skipped. */
    private List<String[]> readServiceList(String path) throws ServletException
    {
        List<String[]> services = new ArrayList<String[]>();
        InputStream in = getServletContext().getResourceAsStream(path);
        if (in == null)
        {
            s_log.warn("No service list at " + path);
            return services;
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
        {
            String line;
            while ((line = r.readLine()) != null)
            {
                line = line.trim();
                int eq = line.indexOf('=');
                if (line.length() == 0 || line.startsWith("#") || eq <= 0)
                    continue;
                services.add(new String[] { line.substring(0, eq).trim(), line.substring(eq + 1).trim() });
            }
        }
        catch (IOException e)
        {
            throw new ServletException("The service list " + path + " cannot be read", e);
        }
        return services;
    }

    public void destroy()
    {
        if (m_engine != null)
            m_engine.stopAll();
    }

    protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
    {
        startServices();
        String pathInfo = req.getPathInfo() == null ? "" : req.getPathInfo();
        String name = pathInfo.startsWith("/") ? pathInfo.substring(1) : pathInfo;
        int slash = name.indexOf('/');
        if (slash >= 0)
            name = name.substring(0, slash);
        Service service = m_engine.getService(name);
        if (service == null || !service.isRunning()
            || (service.getHandler() instanceof BasicHandler && !((BasicHandler) service.getHandler()).isStartable()))
        {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND, "No service " + name);
            return;
        }
        MessageContextImpl mc;
        try
        {
            mc = createMessageContext(req, resp, pathInfo);
        }
        catch (SOAPException e)
        {
            resp.sendError(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
            return;
        }
        useStaxEnvelope(service.getHandler(), mc);
        Handler handler = service.getHandler();
        if (handler instanceof BasicHandler && ((BasicHandler) handler).getConfig() != null)
        {
            for (Object o : ((BasicHandler) handler).getConfig().elements("property"))
                mc.setProperty(((Element) o).attributeValue("name"), ((Element) o).attributeValue("value"));
        }
        try
        {
            handler.invoke(mc);
        }
        catch (PogoException | RuntimeException e)
        {
            s_log.warn("The service " + name + " failed: ", e);
            mc.setFault(new Fault(BasicHandler.cantService, e));
        }
        if (!resp.isCommitted())
            writeResponse(mc, req, resp);
    }

    /**
     * A StAX handler (a BodyHandlerFactory whose body handler is a StaxBodyHandler) gets the
     * request's biBusHeader in a StaxEnvelope, as from the dispatcher; an envelope that an XML body
     * was read into stays as it is.
     */
    private static void useStaxEnvelope(Handler handler, MessageContextImpl mc)
    {
        Object envelope = mc.getProperty("request.envelope");
        if (!(handler instanceof BodyHandlerFactory) || !(envelope instanceof BIBusEnvelope)
            || !((BIBusEnvelope) envelope).getBody().elements().isEmpty())
            return;
        BodyHandler body = ((BodyHandlerFactory) handler).createBodyHandler();
        if (body instanceof StaxBodyHandler)
        {
            StaxEnvelope stax = StaxEnvelopeFactory.createStaxEnvelope((StaxBodyHandler) body);
            ((BIBusEnvelope) envelope).copyBiBusHeaderTo(stax);
            mc.setProperty("request.envelope", stax);
        }
    }

    private MessageContextImpl createMessageContext(HttpServletRequest req, HttpServletResponse resp, String pathInfo)
        throws IOException, SOAPException
    {
        MessageContextImpl mc = new MessageContextImpl();
        mc.setProperty("path_info", pathInfo);
        mc.setProperty("request.method", req.getMethod());
        mc.setProperty("servlet.requestURI", req.getRequestURI());
        mc.setProperty("WEB_CONTENT_ROOT", req.getContextPath());
        mc.setProperty("http_servlet_request", req);
        mc.setProperty("servlet.response", resp);
        mc.setProperty("locale", req.getLocale());
        InternetHeaders headers = new InternetHeaders();
        for (Enumeration<String> names = req.getHeaderNames(); names.hasMoreElements();)
        {
            String h = names.nextElement();
            for (Enumeration<String> values = req.getHeaders(h); values.hasMoreElements();)
                headers.addHeader(h, values.nextElement());
        }
        mc.setProperty("request.headers", headers);
        String soapAction = req.getHeader("SOAPAction");
        if (soapAction != null)
            mc.setProperty("request.soapaction", soapAction.replace("\"", ""));
        if (req.getCookies() != null)
        {
            for (Cookie c : req.getCookies())
            {
                if ("cam_passport".equals(c.getName()))
                    mc.setProperty("auth.passportid", c.getValue());
            }
        }

        String contentType = req.getContentType() == null ? "" : req.getContentType().toLowerCase(Locale.ROOT);
        BIBusEnvelope envelope;
        if ("POST".equals(req.getMethod()) && (contentType.contains("xml") || soapAction != null))
        {
            envelope = new BIBusEnvelope(req.getInputStream());
        }
        else
        {
            envelope = new BIBusEnvelope();
            if (contentType.startsWith("multipart/"))
                mc.setProperty("request.attachments",
                    new MIMEPartParser(req.getInputStream(), MIMEPartParser.getBoundaryFromContentType(req.getContentType())));
            else if (!contentType.startsWith("application/x-www-form-urlencoded"))
                mc.setProperty("request.body", req.getInputStream());
            for (Enumeration<String> names = req.getParameterNames(); names.hasMoreElements();)
            {
                String p = names.nextElement();
                envelope.setFormField(p, req.getParameter(p));
            }
        }
        if (req.getCookies() != null)
        {
            for (Cookie c : req.getCookies())
            {
                if (envelope.getCookieValue(c.getName()) == null)
                    envelope.setCookie(c.getName(), c.getValue());
            }
        }
        if (envelope.getUserPreferenceValue("contentLocale") == null)
        {
            // the user's preferences, for a request that brings none: the request's locale, the server's time zone
            envelope.setUserPreference("contentLocale", req.getLocale().toString());
            envelope.setUserPreference("productLocale", req.getLocale().toString());
            envelope.setUserPreference("timeZoneID", TimeZone.getDefault().getID());
        }
        setEnvironment(envelope, "REQUEST_METHOD", req.getMethod());
        // after the first CGI variable, so that the biBusHeader is there
        String capabilities = getInitParameter("capabilities");
        if (capabilities != null && (envelope.getUserCapabilitiesCache() == null || envelope.getUserCapabilitiesCache().elements().isEmpty()))
        {
            for (String capability : capabilities.split(","))
            {
                if (capability.trim().length() > 0)
                    envelope.getBiBusHeader().getUserCapabilityCache().addItem(capability.trim());
            }
        }
        setEnvironment(envelope, "SCRIPT_NAME", req.getContextPath() + req.getServletPath());
        // a web request without a SOAP action names its service in the URL, as the gateway passes it on
        if (soapAction == null && envelope.getDispatcherTransportValue("originalSOAPAction") == null)
        {
            String service = pathInfo.startsWith("/") ? pathInfo.substring(1) : pathInfo;
            envelope.setDispatcherTransport("originalSOAPAction", service.indexOf('/') < 0 ? service : service.substring(0, service.indexOf('/')));
        }
        setEnvironment(envelope, "PATH_INFO", pathInfo);
        setEnvironment(envelope, "QUERY_STRING", req.getQueryString());
        setEnvironment(envelope, "SERVER_NAME", req.getServerName());
        setEnvironment(envelope, "SERVER_PORT", Integer.toString(req.getServerPort()));
        setEnvironment(envelope, "REMOTE_ADDR", req.getRemoteAddr());
        setEnvironment(envelope, "CONTENT_TYPE", req.getContentType());
        setEnvironment(envelope, "HTTP_USER_AGENT", req.getHeader("User-Agent"));
        setEnvironment(envelope, "HTTP_ACCEPT_LANGUAGE", req.getHeader("Accept-Language"));
        mc.setProperty("request.envelope", envelope);
        return mc;
    }

    private static void setEnvironment(BIBusEnvelope envelope, String name, String value)
    {
        if (value != null && envelope.getEnvironmentValue(name) == null)
            envelope.setEnvironmentVar(name, value);
    }

    private void writeResponse(MessageContextImpl mc, HttpServletRequest req, HttpServletResponse resp) throws IOException
    {
        Fault fault = mc.getFault();
        if (fault != null)
        {
            SOAPEnvelope faultEnvelope = fault.getEnvelope();
            if (faultEnvelope == null)
            {
                faultEnvelope = new BIBusEnvelope();
                faultEnvelope.createFaultElement(fault.isClientFault() ? "SOAP-ENV:Client" : "SOAP-ENV:Server",
                    fault.prepareMessage(req.getLocale()));
            }
            resp.setStatus(fault.getHTTPStatusOverride() > 0 ? fault.getHTTPStatusOverride() : HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            resp.setContentType("text/xml; charset=utf-8");
            faultEnvelope.writeAsXML(resp.getOutputStream());
            return;
        }
        String status = mc.getStrProperty("response.status_code");
        resp.setStatus(status == null ? HttpServletResponse.SC_OK : Integer.parseInt(status.trim()));
        Object headers = mc.getProperty("response.headers");
        if (headers instanceof InternetHeaders)
        {
            for (Enumeration<?> e = ((InternetHeaders) headers).getAllHeaders(); e.hasMoreElements();)
            {
                Header h = (Header) e.nextElement();
                resp.addHeader(h.getName(), h.getValue());
            }
        }
        Object attachments = mc.getProperty("response.attachments");
        SOAPEnvelope envelope = (SOAPEnvelope) mc.getProperty("response.envelope");
        if (envelope instanceof BIBusEnvelope && ((BIBusEnvelope) envelope).getSetCookieVars() != null)
        {
            for (Object o : ((BIBusEnvelope) envelope).getSetCookieVars().elements())
                resp.addCookie(toCookie((Element) o));
        }
        if (attachments instanceof Iterator)
        {
            List<InputStream> parts = new ArrayList<InputStream>();
            for (Iterator<?> it = (Iterator<?>) attachments; it.hasNext();)
                parts.add((InputStream) it.next());
            if (parts.size() <= 1)
            {
                if (!parts.isEmpty())
                    writePartAsResponse(parts.get(0), resp);
                return;
            }
            String boundary = mc.getStrProperty("response.boundary");
            if (boundary == null)
                boundary = com.norbevia.pogo.util.StringUtils.getUniqueValue();
            resp.setContentType("multipart/related; boundary=\"" + boundary + "\"");
            OutputStream out = resp.getOutputStream();
            for (InputStream part : parts)
            {
                out.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                part.transferTo(out);
                part.close();
                out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        if (envelope != null)
        {
            resp.setContentType("text/xml; charset=utf-8");
            envelope.writeAsXML(resp.getOutputStream());
        }
    }

    /**
     * A set-cookie entry of the envelope (name, value, maxAge, path, domain, secure) as a cookie of the answer;
     * a maxAge that is not positive is a cookie for the session (the AAA service sets its cookies with 0 and -1).
     */
    private static Cookie toCookie(Element item)
    {
        Cookie cookie = new Cookie(item.elementText("name"), item.elementText("value"));
        if (item.elementText("maxAge") != null && Integer.parseInt(item.elementText("maxAge").trim()) > 0)
            cookie.setMaxAge(Integer.parseInt(item.elementText("maxAge").trim()));
        if (item.elementText("path") != null)
            cookie.setPath(item.elementText("path"));
        if (item.elementText("domain") != null)
            cookie.setDomain(item.elementText("domain"));
        cookie.setSecure(Boolean.parseBoolean(item.elementText("secure")));
        return cookie;
    }

    /** Writes one attachment: its leading header block (if it has one) as HTTP headers, the rest as the body. */
    private static void writePartAsResponse(InputStream part, HttpServletResponse resp) throws IOException
    {
        byte[] data = part.readAllBytes();
        part.close();
        int bodyStart = 0;
        String head = new String(data, 0, Math.min(data.length, 8192), StandardCharsets.ISO_8859_1);
        if (head.matches("(?s)[A-Za-z0-9-]+:[^\r\n]*\r?\n.*"))
        {
            int end = head.indexOf("\r\n\r\n");
            int sep = 4;
            if (end < 0 || (head.indexOf("\n\n") >= 0 && head.indexOf("\n\n") < end))
            {
                end = head.indexOf("\n\n");
                sep = 2;
            }
            if (end >= 0)
            {
                for (String line : head.substring(0, end).split("\r?\n"))
                {
                    int colon = line.indexOf(':');
                    if (colon > 0)
                        resp.addHeader(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
                bodyStart = end + sep;
            }
        }
        resp.getOutputStream().write(data, bodyStart, data.length - bodyStart);
    }
}
