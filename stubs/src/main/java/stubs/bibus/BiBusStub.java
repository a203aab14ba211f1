// Stand-in for the transport under the BI server's Axis 1.4 client stubs: each call goes to the BI server stand-in (BiServer).
package stubs.bibus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.apache.axis.AxisFault;
import org.apache.axis.message.SOAPHeaderElement;

/**
 * Base of the binding stubs. A call is sent to the BI server stand-in that the endpoint URL names:
 * the one started in this process for that URL (BiServer.start), or else the web application's
 * BiServerServlet at that URL over HTTP. Request and reply travel as serialized objects, so the
 * server never shares an object with its client. Like an Axis client that maintains its session,
 * the stub keeps the CAM passport of its last reply and sends it along with later calls.
 */
public abstract class BiBusStub extends org.apache.axis.client.Stub {

    /** The biBusHeader's namespace. */
    public static final String BIBUS_NS = "http://developer.norbevia.com/schemas/bibus/3/";
    public static final String BIBUS_HEADER = "biBusHeader";
    static final String CONTENT_TYPE = "application/x-java-serialized-object";

    private final String serviceName;
    private SOAPHeaderElement[] responseHeaders = new SOAPHeaderElement[0];
    private String sessionPassport;

    protected BiBusStub(String serviceName, URL endpointURL, javax.xml.rpc.Service service) {
        this.serviceName = serviceName;
        this.cachedEndpoint = endpointURL;
        this.service = service;
    }

    /** Sends one operation with the biBusHeader set on this stub; returns its result or throws its fault. */
    protected Object invoke(String operation, Object... args) throws RemoteException {
        BiRequest request = new BiRequest();
        request.service = serviceName;
        request.operation = operation;
        request.args = args;
        request.header = requestHeader();
        request.sessionPassport = sessionPassport;
        BiReply reply;
        try {
            BiServer local = BiServer.forEndpoint(String.valueOf(cachedEndpoint));
            if (local != null) {
                reply = (BiReply) copy(local.handle((BiRequest) copy(request)));
            } else {
                reply = post(request);
            }
        } catch (IOException | ClassNotFoundException e) {
            throw AxisFault.makeFault(e);
        }
        List<SOAPHeaderElement> headers = new ArrayList<>();
        if (reply.header != null) {
            headers.add(new SOAPHeaderElement(BIBUS_NS, BIBUS_HEADER, reply.header));
        }
        responseHeaders = headers.toArray(new SOAPHeaderElement[0]);
        if (reply.passport != null) {
            sessionPassport = reply.passport;
        }
        if (reply.faultString != null) {
            AxisFault fault = new AxisFault(reply.faultString);
            fault.setFaultCodeAsString(reply.faultCode);
            throw fault;
        }
        return reply.result;
    }

    private Object requestHeader() {
        for (SOAPHeaderElement h : getHeaders()) {
            if (BIBUS_HEADER.equals(h.getName())) {
                try {
                    return h.getObjectValue();
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    private BiReply post(BiRequest request) throws IOException, ClassNotFoundException {
        HttpURLConnection con = (HttpURLConnection) cachedEndpoint.openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", CONTENT_TYPE);
        if (cachedTimeout != null) {
            con.setConnectTimeout(cachedTimeout);
            con.setReadTimeout(cachedTimeout);
        }
        try (OutputStream out = con.getOutputStream()) {
            write(request, out);
        }
        if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + con.getResponseCode() + " from " + cachedEndpoint);
        }
        try (InputStream in = con.getInputStream()) {
            return (BiReply) read(in);
        }
    }

    /**
     * A null or empty namespace matches a header of any namespace here, while Axis's own Stub
     * matches the namespace exactly.
     */
    @Override
    public SOAPHeaderElement getResponseHeader(String namespace, String partName) {
        for (SOAPHeaderElement h : responseHeaders) {
            if (partName.equals(h.getName()) && (namespace == null || namespace.isEmpty() || namespace.equals(h.getNamespaceURI()))) {
                return h;
            }
        }
        return null;
    }

    /** The object value of the last reply's header partName (any namespace when empty), or null. */
    public Object getHeaderObject(String namespace, String partName) {
        SOAPHeaderElement h = getResponseHeader(namespace, partName);
        try {
            return h == null ? null : h.getObjectValue();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public SOAPHeaderElement[] getResponseHeaders() {
        return responseHeaders.clone();
    }

    static void write(Object o, OutputStream out) throws IOException {
        ObjectOutputStream oos = new ObjectOutputStream(out);
        oos.writeObject(o);
        oos.flush();
    }

    /** Reads only the bibus types, the stand-in's messages and JDK values. */
    static Object read(InputStream in) throws IOException, ClassNotFoundException {
        ObjectInputStream ois = new ObjectInputStream(in);
        ois.setObjectInputFilter(info -> {
            Class<?> c = info.serialClass();
            while (c != null && c.isArray()) {
                c = c.getComponentType();
            }
            if (c == null || c.isPrimitive()) {
                return ObjectInputFilter.Status.UNDECIDED;
            }
            String n = c.getName();
            return n.startsWith("com.norbevia.developer.schemas.bibus.") || n.startsWith("stubs.bibus.")
                    || n.startsWith("java.lang.") || n.startsWith("java.util.")
                    ? ObjectInputFilter.Status.ALLOWED : ObjectInputFilter.Status.REJECTED;
        });
        return ois.readObject();
    }

    static Object copy(Serializable o) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        write(o, bytes);
        return read(new ByteArrayInputStream(bytes.toByteArray()));
    }
}
