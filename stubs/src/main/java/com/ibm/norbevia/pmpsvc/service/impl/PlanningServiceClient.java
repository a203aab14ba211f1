// Stand-in for the planning service client library's web service client (com.ibm.norbevia.pmpsvc.service.impl).
package com.ibm.norbevia.pmpsvc.service.impl;

import com.ibm.norbevia.application.ParseException;
import com.ibm.norbevia.application.SchemaException;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.pmpsvc.service.api.ApplicationInformation;
import com.ibm.norbevia.pmpsvc.service.api.IPlanningService;
import com.ibm.norbevia.pmpsvc.service.api.PlanningApplicationException;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceException;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.service.api.Problem;
import com.ibm.norbevia.pmpsvc.service.api.ServiceCredentialException;
import com.ibm.norbevia.pmpsvc.service.api.Status;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Calls the planning web service with SOAP RPC requests: the planning operations at the URL
 * given, the session operations (security mode, logon, logoff, disabling servers) at the URL's
 * sibling "FPMService". Arguments go as arg0, arg1... (strings, booleans, numbers, base64 bytes);
 * the cookies that the service sets (the logon's session among them) are sent with the later calls. A SOAP fault becomes a
 * PlanningServiceException with the fault's text.
 */
public class PlanningServiceClient implements IPlanningService {
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private final URL planningUrl;
    private final URL sessionUrl;
    private final Locale locale;
    private String cookie;

    PlanningServiceClient(URL url, Locale locale) {
        // The services root (".../pmpsvc/services") addresses the planning service below it.
        if (url.getPath().endsWith("/services")) {
            try {
                url = new URL(url, url.getPath() + "/PMPService");
            } catch (IOException e) {
                // keep the URL as given
            }
        }
        this.planningUrl = url;
        this.locale = locale;
        URL s;
        try {
            String path = url.getPath();
            s = new URL(url, path.substring(0, path.lastIndexOf('/') + 1) + "FPMService");
        } catch (IOException e) {
            s = url;
        }
        this.sessionUrl = s;
    }

    private Element call(URL url, String operation, Object... args) throws PlanningServiceException {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"").append(SOAP_NS)
                .append("\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">")
                .append("<soapenv:Body><").append(operation).append(">");
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            String type = a instanceof Boolean ? "xsd:boolean" : a instanceof Long ? "xsd:long" : a instanceof byte[] ? "xsd:base64Binary" : "xsd:string";
            String text = a instanceof byte[] ? Base64.getEncoder().encodeToString((byte[]) a) : a == null ? "" : escape(String.valueOf(a));
            sb.append("<arg").append(i).append(" xsi:type=\"").append(type).append("\"")
                    .append(a == null ? " xsi:nil=\"true\"/>" : ">" + text + "</arg" + i + ">");
        }
        sb.append("</").append(operation).append("></soapenv:Body></soapenv:Envelope>");
        try {
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            con.setRequestProperty("SOAPAction", "\"\"");
            con.setRequestProperty("Accept-Language", locale.toLanguageTag());
            if (cookie != null) {
                con.setRequestProperty("Cookie", cookie);
            }
            try (OutputStream out = con.getOutputStream()) {
                out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            }
            List<String> setCookies = con.getHeaderFields().get("Set-Cookie");
            for (String setCookie : setCookies == null ? new ArrayList<String>() : setCookies) {
                cookie = addCookie(cookie, setCookie.split(";", 2)[0]);
            }
            InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
            byte[] body = in == null ? new byte[0] : in.readAllBytes();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            NodeList faults = doc.getElementsByTagNameNS(SOAP_NS, "Fault");
            if (faults.getLength() > 0) {
                throw new PlanningServiceException(PlanningServiceExceptionCode.EXCEPTION, text((Element) faults.item(0), "faultstring"));
            }
            Element bodyEl = (Element) doc.getElementsByTagNameNS(SOAP_NS, "Body").item(0);
            Element response = first(bodyEl);
            return response == null ? null : first(response);
        } catch (PlanningServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new PlanningServiceException(e, PlanningServiceExceptionCode.EXCEPTION);
        }
    }

    /** The cookies sent with the one set added (replacing a cookie of its name). */
    private static String addCookie(String cookies, String set) {
        String name = set.substring(0, set.indexOf('=') + 1);
        StringBuilder sb = new StringBuilder(set);
        for (String c : cookies == null ? new String[0] : cookies.split("; ")) {
            if (!c.startsWith(name)) {
                sb.append("; ").append(c);
            }
        }
        return sb.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Element first(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static List<Element> children(Element e, String name) {
        List<Element> out = new ArrayList<Element>();
        for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(n.getLocalName()))) {
                out.add((Element) n);
            }
        }
        return out;
    }

    private static String text(Element e, String child) {
        List<Element> l = children(e, child);
        return l.isEmpty() ? null : l.get(0).getTextContent();
    }

    private static String value(Element e) {
        return e == null ? null : e.getTextContent();
    }

    /** A status bean answered: its code, message and problems (type, description, location). */
    private static Status status(Element e) {
        List<Problem> problems = new ArrayList<Problem>();
        for (Element p : children(e, "problems")) {
            List<Element> items = children(p, null);
            for (Element item : items.isEmpty() || text(p, "description") != null ? java.util.Collections.singletonList(p) : items) {
                problems.add(new Problem(text(item, "type"), text(item, "description"), text(item, "location")));
            }
        }
        String code = text(e, "code");
        Status.Code c;
        try {
            c = Status.Code.valueOf(code);
        } catch (RuntimeException ex) {
            c = Status.Code.ERROR;
        }
        return new Status(c, text(e, "message"), problems);
    }

    public String getSecurityMode() throws PlanningServiceException {
        return value(call(sessionUrl, "getSecurityMode"));
    }

    public void logonService(String credentials) throws PlanningServiceException {
        try {
            call(sessionUrl, "logon", credentials);
        } catch (PlanningServiceException e) {
            throw new ServiceCredentialException(PlanningServiceExceptionCode.INVALID_IDENTITY, e.getMessage());
        }
    }

    public void logoffService() throws PlanningServiceException {
        call(sessionUrl, "logoff");
        cookie = null;
    }

    public void disableServer(String serverName, boolean disable) throws PlanningServiceException {
        call(sessionUrl, "disableServer", serverName, disable);
    }

    public AppDefinition getApplicationDefinition(String applicationId) throws PlanningServiceException {
        return getApplicationDefinition(applicationId, false);
    }

    /** The definition, or null when the service has none of that id. */
    public AppDefinition getApplicationDefinition(String applicationId, boolean includeUndeployed) throws PlanningServiceException {
        String xml = value(call(planningUrl, "getApplicationDefinition", applicationId, includeUndeployed));
        if (xml == null || xml.isEmpty()) {
            return null;
        }
        try {
            return new AppDefinition(xml);
        } catch (ParseException | SchemaException e) {
            throw new PlanningServiceException(e, PlanningServiceExceptionCode.APPDEF_FORMAT);
        }
    }

    public List<ApplicationInformation> getApplications(String serverName, boolean includeUndeployed, String sortColumn,
            String sortDirection, long pageSize, long firstEntry, long lastEntry) throws PlanningServiceException {
        Element r = call(planningUrl, "listApplications", serverName, sortColumn, sortDirection, pageSize, firstEntry, lastEntry, includeUndeployed);
        List<ApplicationInformation> out = new ArrayList<ApplicationInformation>();
        for (Element a : children(r, null)) {
            out.add(new ApplicationInformation(text(a, "ID"), text(a, "name")));
        }
        return out;
    }

    public Status validateApplication(AppDefinition definition) throws PlanningServiceException {
        return status(call(planningUrl, "validateApplication", xml(definition)));
    }

    public void deployApplication(AppDefinition definition, boolean forceVersion) throws PlanningServiceException {
        call(planningUrl, "deployApplication", xml(definition), null, forceVersion);
    }

    private static String xml(AppDefinition definition) throws PlanningServiceException {
        try {
            return definition.toXml();
        } catch (IOException e) {
            throw new PlanningServiceException(e, PlanningServiceExceptionCode.APPDEF_WRITE);
        }
    }

    public Status setApplicationActive(String applicationId, boolean active) throws PlanningServiceException {
        return status(call(planningUrl, "setApplicationActive", applicationId, active));
    }

    public Status setPlanningSecurity(String applicationId, byte[] rights) throws PlanningServiceException {
        return status(call(planningUrl, "importPlanningSecurity", applicationId, rights));
    }

    public byte[] exportPlanningSecurity(String applicationId) throws PlanningServiceException {
        String b64 = value(call(planningUrl, "exportPlanningSecurity", applicationId));
        return b64 == null ? new byte[0] : Base64.getMimeDecoder().decode(b64);
    }

    /** The application's rights applied again (the service has no operation of its own for it: they are exported and imported). */
    public Status refreshApplicationSecurity(String applicationId) throws PlanningServiceException {
        return setPlanningSecurity(applicationId, exportPlanningSecurity(applicationId));
    }

    public boolean resetApplication(String applicationId, boolean cleanSandboxes)
            throws ServiceCredentialException, PlanningApplicationException {
        try {
            return Boolean.parseBoolean(value(call(planningUrl, "resetApplication", applicationId, cleanSandboxes)));
        } catch (PlanningServiceException e) {
            throw new PlanningApplicationException(PlanningServiceExceptionCode.EXCEPTION, e.getMessage());
        }
    }
}
