// Stand-in for Salesforce (not here): its partner SOAP API (login, describeGlobal, describeSObject) and its REST query API on localhost.
package stubs.sfdc;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.OrderedJSONObject;
import com.sforce.soap.partner.DescribeGlobalResponse_element;
import com.sforce.soap.partner.DescribeGlobalResult;
import com.sforce.soap.partner.DescribeGlobalSObjectResult;
import com.sforce.soap.partner.DescribeSObjectResponse_element;
import com.sforce.soap.partner.DescribeSObjectResult;
import com.sforce.soap.partner.Field;
import com.sforce.soap.partner.FieldType;
import com.sforce.soap.partner.GetUserInfoResult;
import com.sforce.soap.partner.LoginResponse_element;
import com.sforce.soap.partner.LoginResult;
import com.sforce.soap.partner.SoapType;
import com.sforce.soap.partner.fault.ApiFault;
import com.sforce.soap.partner.fault.ExceptionCode;
import com.sforce.soap.partner.fault.InvalidSObjectFault;
import com.sforce.soap.partner.fault.LoginFault;
import com.sforce.soap.partner.fault.UnexpectedErrorFault;
import com.sforce.ws.bind.TypeMapper;
import com.sforce.ws.bind.XMLizable;
import com.sforce.ws.parser.XmlOutputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One organization on a local HTTP server: users who log in with their password followed by their
 * security token, and object types with records in memory ({@link SObjectType}), which a test or
 * an example fills.
 * <ul>
 * <li>POST {@value #SOAP_PATH}: the partner SOAP API's login (answering a session id and the
 * server URL {@value #SOAP_PATH}/&lt;organization id&gt;), describeGlobal and describeSObject; a bad
 * login is a LoginFault (INVALID_LOGIN), an unknown object an InvalidSObjectFault (INVALID_TYPE), a
 * call without a valid session an UnexpectedErrorFault (INVALID_SESSION_ID).</li>
 * <li>GET /services/data/vNN.N/query/?q=SOQL with "Authorization: OAuth &lt;session id&gt;": the
 * first batch of the query's records (see {@link SoqlQuery}), with a nextRecordsUrl to GET for
 * each further batch while not done. Errors are 400 (or 401) with [{"message", "errorCode"}].</li>
 * </ul>
 */
public class SalesforceServer
{
    public static final String SOAP_PATH = "/services/Soap/u/49.0";
    /**
     * Queries are served only under this one API version, while SOAP calls go to any
     * /services/Soap/u/ path; Salesforce serves the query API under many versions.
     */
    private static final String DATA_PATH = "/services/data/v49.0";
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String PARTNER_NS = "urn:partner.soap.sforce.com";
    private static final String FAULT_NS = "urn:fault.partner.soap.sforce.com";
    private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String ORGANIZATION_ID = "00D000000000001EAA";

    private final HttpServer http;
    private final Map<String, String[]> users = new ConcurrentHashMap<String, String[]>();
    /**
     * A session stays valid until the server stops, unlike Salesforce, which ends sessions after a
     * period of inactivity.
     */
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final Map<String, SObjectType> types = new ConcurrentHashMap<String, SObjectType>();
    /**
     * A cursor is kept until its last batch is fetched and has no time limit, unlike Salesforce,
     * which drops query locators that have been idle for a while.
     */
    private final Map<String, Cursor> cursors = new ConcurrentHashMap<String, Cursor>();
    private final AtomicInteger locators = new AtomicInteger();
    private volatile int batchSize = 2000;

    /** The records of a query still to be fetched. */
    private static class Cursor
    {
        final SObjectType type;
        final List<String> fields;
        final List<Map<String, Object>> rows;

        Cursor(SoqlQuery query, List<Map<String, Object>> rows)
        {
            this.type = query.type();
            this.fields = query.fields;
            this.rows = rows;
        }
    }

    private SalesforceServer(int port) throws IOException
    {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on the given port of localhost (0: a free one). */
    public static SalesforceServer start(int port) throws IOException
    {
        SalesforceServer server = new SalesforceServer(port);
        server.http.start();
        return server;
    }

    public void stop()
    {
        http.stop(0);
    }

    public int getPort()
    {
        return http.getAddress().getPort();
    }

    /** The URL to log in at, which the driver takes as its login URL. */
    public String getLoginUrl()
    {
        return "http://localhost:" + getPort() + SOAP_PATH;
    }

    /** A user who logs in with the password followed by the security token. */
    public void addUser(String userName, String password, String securityToken)
    {
        users.put(userName, new String[] { password, securityToken });
    }

    /** A new object type, which has an Id field; add its other fields and records to it. */
    public SObjectType addObject(String name)
    {
        SObjectType type = new SObjectType(name, String.format("a%02d", types.size()));
        types.put(name.toLowerCase(), type);
        return type;
    }

    /** How many records a query answers at most in one batch (2000 by default). */
    public void setBatchSize(int size)
    {
        batchSize = size;
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod()) && path.startsWith("/services/Soap/u/"))
            {
                soap(exchange);
            }
            else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith(DATA_PATH + "/query/"))
            {
                query(exchange, path.substring((DATA_PATH + "/query/").length()));
            }
            else
            {
                restError(exchange, 404, "NOT_FOUND", "The requested resource does not exist");
            }
        }
        catch (Exception e)
        {
            restError(exchange, 500, "UNKNOWN_EXCEPTION", String.valueOf(e));
        }
        finally
        {
            exchange.close();
        }
    }

    // ---- partner SOAP API

    private void soap(HttpExchange exchange) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        InputStream body = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding")))
        {
            body = new GZIPInputStream(body);
        }
        Document request = factory.newDocumentBuilder().parse(body);
        Element call = firstElement((Element) request.getElementsByTagNameNS(SOAP_NS, "Body").item(0));
        String operation = call.getLocalName();
        if ("login".equals(operation))
        {
            login(exchange, text(call, "username"), text(call, "password"));
            return;
        }
        String sessionId = text(request.getDocumentElement(), "sessionId");
        if (null == sessionId || !sessions.containsKey(sessionId))
        {
            soapFault(exchange, new UnexpectedErrorFault(), "UnexpectedErrorFault", ExceptionCode.INVALID_SESSION_ID,
                "Invalid Session ID found in SessionHeader: Illegal Session");
        }
        else if ("describeGlobal".equals(operation))
        {
            describeGlobal(exchange);
        }
        else if ("describeSObject".equals(operation))
        {
            describeSObject(exchange, text(call, "sObjectType"));
        }
        else
        {
            // Every other partner API call, such as query, create or update, gets this fault here,
            // although Salesforce serves those calls.
            soapFault(exchange, new UnexpectedErrorFault(), "UnexpectedErrorFault", ExceptionCode.UNKNOWN_EXCEPTION,
                "Operation " + operation + " is not served here");
        }
    }

    private void login(HttpExchange exchange, String userName, String password) throws IOException
    {
        String[] account = (null == userName) ? null : users.get(userName);
        if (null == account || !(account[0] + account[1]).equals(password))
        {
            soapFault(exchange, new LoginFault(), "LoginFault", ExceptionCode.INVALID_LOGIN,
                "Invalid username, password, security token; or user locked out.");
            return;
        }
        String sessionId = ORGANIZATION_ID + "!" + UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, userName);
        GetUserInfoResult userInfo = new GetUserInfoResult();
        userInfo.setOrganizationId(ORGANIZATION_ID);
        userInfo.setOrganizationName("Stand-in organization");
        userInfo.setUserName(userName);
        // Every user who logs in gets this same user id, unlike Salesforce, where each user has an
        // Id of their own.
        userInfo.setUserId("005000000000001AAA");
        LoginResult result = new LoginResult();
        result.setServerUrl("http://localhost:" + getPort() + SOAP_PATH + "/" + ORGANIZATION_ID);
        result.setMetadataServerUrl("http://localhost:" + getPort() + "/services/Soap/m/49.0/" + ORGANIZATION_ID);
        result.setSessionId(sessionId);
        result.setUserId(userInfo.getUserId());
        result.setUserInfo(userInfo);
        LoginResponse_element response = new LoginResponse_element();
        response.setResult(result);
        soapResponse(exchange, response, "loginResponse");
    }

    private void describeGlobal(HttpExchange exchange) throws IOException
    {
        List<DescribeGlobalSObjectResult> sobjects = new ArrayList<DescribeGlobalSObjectResult>();
        for (SObjectType type : types.values())
        {
            DescribeGlobalSObjectResult sobject = new DescribeGlobalSObjectResult();
            sobject.setName(type.name);
            sobject.setLabel(type.name);
            sobject.setLabelPlural(type.name);
            sobject.setKeyPrefix(type.keyPrefix);
            sobject.setQueryable(true);
            sobject.setRetrieveable(true);
            sobjects.add(sobject);
        }
        sobjects.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        DescribeGlobalResult result = new DescribeGlobalResult();
        result.setEncoding("UTF-8");
        result.setMaxBatchSize(200);
        result.setSobjects(sobjects.toArray(new DescribeGlobalSObjectResult[0]));
        DescribeGlobalResponse_element response = new DescribeGlobalResponse_element();
        response.setResult(result);
        soapResponse(exchange, response, "describeGlobalResponse");
    }

    private void describeSObject(HttpExchange exchange, String name) throws IOException
    {
        SObjectType type = (null == name) ? null : types.get(name.toLowerCase());
        if (null == type)
        {
            soapFault(exchange, new InvalidSObjectFault(), "InvalidSObjectFault", ExceptionCode.INVALID_TYPE,
                "sObject type '" + name + "' is not supported.");
            return;
        }
        List<Field> fields = new ArrayList<Field>();
        for (Map.Entry<String, FieldType> entry : type.fields.entrySet())
        {
            fields.add(field(entry.getKey(), entry.getValue()));
        }
        DescribeSObjectResult result = new DescribeSObjectResult();
        result.setName(type.name);
        result.setLabel(type.name);
        result.setLabelPlural(type.name);
        result.setKeyPrefix(type.keyPrefix);
        result.setQueryable(true);
        result.setRetrieveable(true);
        result.setFields(fields.toArray(new Field[0]));
        DescribeSObjectResponse_element response = new DescribeSObjectResponse_element();
        response.setResult(result);
        soapResponse(exchange, response, "describeSObjectResponse");
    }

    /** A field's description: sizes as Salesforce gives them for its type. */
    private static Field field(String name, FieldType type)
    {
        Field field = new Field();
        field.setName(name);
        field.setLabel(name);
        field.setType(type);
        field.setNillable(FieldType.id != type && FieldType._boolean != type);
        field.setIdLookup(FieldType.id == type);
        field.setFilterable(true);
        field.setSortable(true);
        field.setGroupable(FieldType._double != type && FieldType.currency != type && FieldType.percent != type);
        // Reference fields name no target type here, unlike Salesforce, where referenceTo lists
        // the object types that a reference field points to.
        field.setReferenceTo(new String[0]);
        switch (type)
        {
            case _boolean:
                field.setSoapType(SoapType._boolean);
                break;
            case _int:
                field.setSoapType(SoapType._int);
                field.setDigits(9);
                break;
            case _long:
                field.setSoapType(SoapType._long);
                field.setDigits(18);
                break;
            case _double:
            case currency:
            case percent:
                field.setSoapType(SoapType._double);
                field.setPrecision(18);
                field.setScale(2);
                break;
            case date:
                field.setSoapType(SoapType.date);
                break;
            case datetime:
                field.setSoapType(SoapType.dateTime);
                break;
            case time:
                field.setSoapType(SoapType.time);
                break;
            case id:
            case reference:
                field.setSoapType(SoapType.ID);
                field.setLength(18);
                field.setByteLength(18);
                break;
            default:
                field.setSoapType(SoapType.string);
                field.setLength(255);
                field.setByteLength(765);
        }
        return field;
    }

    private void soapResponse(HttpExchange exchange, XMLizable element, String elementName) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        XmlOutputStream out = envelope(bytes);
        element.write(new QName(PARTNER_NS, elementName), out, new TypeMapper());
        send(exchange, 200, "text/xml; charset=utf-8", endEnvelope(out, bytes));
    }

    private void soapFault(HttpExchange exchange, ApiFault fault, String faultName, ExceptionCode code, String message)
        throws IOException
    {
        fault.setExceptionCode(code);
        fault.setExceptionMessage(message);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        XmlOutputStream out = envelope(bytes);
        out.writeStartTag(SOAP_NS, "Fault");
        out.writeStringElement("", "faultcode", "sf:" + code);
        out.writeStringElement("", "faultstring", code + ": " + message);
        out.writeStartTag("", "detail");
        fault.write(new QName(FAULT_NS, faultName), out, new TypeMapper());
        out.writeEndTag("", "detail");
        out.writeEndTag(SOAP_NS, "Fault");
        send(exchange, 500, "text/xml; charset=utf-8", endEnvelope(out, bytes));
    }

    private static XmlOutputStream envelope(OutputStream bytes) throws IOException
    {
        XmlOutputStream out = new XmlOutputStream(bytes, false);
        out.startDocument();
        out.setPrefix("soapenv", SOAP_NS);
        out.setPrefix("p", PARTNER_NS);
        out.setPrefix("sf", FAULT_NS);
        out.setPrefix("xsi", XSI_NS);
        out.writeStartTag(SOAP_NS, "Envelope");
        out.writeStartTag(SOAP_NS, "Body");
        return out;
    }

    private static byte[] endEnvelope(XmlOutputStream out, ByteArrayOutputStream bytes) throws IOException
    {
        out.writeEndTag(SOAP_NS, "Body");
        out.writeEndTag(SOAP_NS, "Envelope");
        out.endDocument();
        out.close();
        return bytes.toByteArray();
    }

    private static Element firstElement(Element parent)
    {
        for (Node child = parent.getFirstChild(); null != child; child = child.getNextSibling())
        {
            if (child instanceof Element)
            {
                return (Element) child;
            }
        }
        throw new IllegalArgumentException("empty SOAP body");
    }

    /** The text of the first descendant element with the given local name, or null. */
    private static String text(Element parent, String localName)
    {
        NodeList nodes = parent.getElementsByTagNameNS("*", localName);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }

    // ---- REST query API

    private void query(HttpExchange exchange, String locator) throws IOException
    {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        // Only the "OAuth " form of the header is accepted; Salesforce also takes "Bearer "
        // followed by the session id.
        if (null == authorization || !authorization.startsWith("OAuth ")
            || !sessions.containsKey(authorization.substring("OAuth ".length())))
        {
            restError(exchange, 401, "INVALID_SESSION_ID", "Session expired or invalid");
            return;
        }
        Cursor cursor;
        int offset = 0;
        if (locator.isEmpty())
        {
            String soql = null;
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String parameter : null == rawQuery ? new String[0] : rawQuery.split("&"))
            {
                if (parameter.startsWith("q="))
                {
                    soql = URLDecoder.decode(parameter.substring(2), StandardCharsets.UTF_8);
                }
            }
            if (null == soql)
            {
                restError(exchange, 400, "MALFORMED_QUERY", "A query string has to be specified");
                return;
            }
            try
            {
                SoqlQuery query = new SoqlQuery(soql, types);
                cursor = new Cursor(query, query.run());
            }
            catch (SoqlQuery.SoqlException e)
            {
                restError(exchange, 400, e.errorCode, e.getMessage());
                return;
            }
            locator = "01g" + locators.incrementAndGet();
        }
        else
        {
            int dash = locator.lastIndexOf('-');
            cursor = (dash < 0) ? null : cursors.get(locator.substring(0, dash));
            if (null == cursor)
            {
                restError(exchange, 400, "INVALID_QUERY_LOCATOR", "invalid query locator");
                return;
            }
            offset = Integer.parseInt(locator.substring(dash + 1));
            locator = locator.substring(0, dash);
        }
        int end = Math.min(offset + batchSize, cursor.rows.size());
        boolean done = end == cursor.rows.size();
        JSONArray records = new JSONArray();
        for (Map<String, Object> row : cursor.rows.subList(offset, end))
        {
            OrderedJSONObject attributes = new OrderedJSONObject();
            attributes.put("type", cursor.type.name);
            attributes.put("url", DATA_PATH + "/sobjects/" + cursor.type.name + "/" + row.get("Id"));
            OrderedJSONObject record = new OrderedJSONObject();
            record.put("attributes", attributes);
            for (String field : cursor.fields)
            {
                record.put(field, SObjectType.toJson(row.get(field)));
            }
            records.add(record);
        }
        OrderedJSONObject answer = new OrderedJSONObject();
        answer.put("totalSize", (long) cursor.rows.size());
        answer.put("done", done);
        if (done)
        {
            cursors.remove(locator);
        }
        else
        {
            cursors.put(locator, cursor);
            answer.put("nextRecordsUrl", DATA_PATH + "/query/" + locator + "-" + end);
        }
        answer.put("records", records);
        send(exchange, 200, "application/json;charset=UTF-8", answer.serialize().getBytes(StandardCharsets.UTF_8));
    }

    private static void restError(HttpExchange exchange, int status, String errorCode, String message) throws IOException
    {
        OrderedJSONObject error = new OrderedJSONObject();
        error.put("message", message);
        error.put("errorCode", errorCode);
        JSONArray errors = new JSONArray();
        errors.add(error);
        send(exchange, status, "application/json;charset=UTF-8", errors.serialize().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }
}
