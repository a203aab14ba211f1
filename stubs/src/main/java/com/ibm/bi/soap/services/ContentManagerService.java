// Stand-in for the BI platform's JSON BI bus SOAP client (com.ibm.bi.soap.services): the content manager's
// client, sent through the BI bus client types to the content manager at the bus's URL; objects come back
// as JSON objects of the properties asked for.
package com.ibm.bi.soap.services;

import com.ibm.bi.json.JsonArray;
import com.ibm.bi.json.JsonObject;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.CAM;
import com.norbevia.developer.schemas.bibus._3.CAMException;
import com.norbevia.developer.schemas.bibus._3.CAMPassport;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_PortType;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_ServiceLocator;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.Sort;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.apache.axis.AxisFault;
import org.apache.axis.client.Stub;

public class ContentManagerService {
    private static final String BIBUS_NS = "http://developer.norbevia.com/schemas/bibus/3/";

    protected final BiBus biBus;

    public ContentManagerService(BiBus biBus) {
        this.biBus = biBus;
    }

    /**
     * @param sortBy unused here (the content manager's order)
     * @param options unused here
     * @return a JsonObject per object found, holding each property asked for that it has
     */
    public List<Object> query(String searchPath, List<String> properties, Object sortBy, Object options)
            throws SoapException {
        Stub stub = null;
        try {
            ContentManagerService_PortType cm = new ContentManagerService_ServiceLocator()
                    .getcontentManagerService(new URL(biBus.getUrl()));
            stub = (Stub) cm;
            if (biBus.getTransport().getTimeoutMillis() > 0) {
                stub.setTimeout(biBus.getTransport().getTimeoutMillis());
            }
            String passport = biBus.getContext().getPassport();
            if (passport != null) {
                CAMPassport p = new CAMPassport();
                p.setId(passport);
                CAM cam = new CAM();
                cam.setCAMPassport(p);
                BiBusHeader header = new BiBusHeader();
                header.setCAM(cam);
                stub.setHeader(BIBUS_NS, "biBusHeader", header);
            }
            PropEnum[] props = new PropEnum[properties.size()];
            for (int i = 0; i < props.length; i++) {
                props[i] = PropEnum.fromString(properties.get(i));
            }
            BaseClass[] found = cm.query(new SearchPathMultipleObject(searchPath), props, new Sort[0], new QueryOptions());
            List<Object> result = new ArrayList<>();
            for (BaseClass o : found == null ? new BaseClass[0] : found) {
                result.add(toJson(o, properties));
            }
            return result;
        } catch (AxisFault f) {
            throw faultOf(f, stub);
        } catch (Exception e) {
            throw new SoapException("SOAP_ERROR", e.getMessage(), null, e);
        }
    }

    private static JsonObject toJson(BaseClass o, List<String> properties) throws ReflectiveOperationException {
        JsonObject json = new JsonObject();
        for (String name : properties) {
            Method getter = findGetter(o.getClass(), name);
            Object prop = getter == null ? null : getter.invoke(o);
            if (prop == null) {
                continue;
            }
            Object value = prop.getClass().getMethod("getValue").invoke(prop);
            json.put(name, plain(value));
        }
        return json;
    }

    private static Method findGetter(Class<?> c, String name) {
        String g = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method m : c.getMethods()) {
            if (m.getParameterCount() == 0 && m.getName().equalsIgnoreCase(g)) {
                return m;
            }
        }
        return null;
    }

    /** Property values as JSON: arrays become arrays, objects their search path, others as they are. */
    private static Object plain(Object value) throws ReflectiveOperationException {
        if (value instanceof Object[]) {
            JsonArray a = new JsonArray();
            for (Object v : (Object[]) value) {
                a.add(plain(v));
            }
            return a;
        }
        if (value instanceof BaseClass) {
            return ((BaseClass) value).getSearchPath() == null ? null : ((BaseClass) value).getSearchPath().getValue();
        }
        if (value != null && value.getClass().getName().startsWith("com.norbevia.developer.schemas.bibus._3.")) {
            return value.toString();
        }
        return value;
    }

    /** A fault whose biBusHeader carries a CAM exception is a CamException, with the CAM error code. */
    private static SoapException faultOf(AxisFault f, Stub stub) {
        Object header = null;
        if (stub instanceof stubs.bibus.BiBusStub) {
            header = ((stubs.bibus.BiBusStub) stub).getHeaderObject(BIBUS_NS, "biBusHeader");
        }
        if (header instanceof BiBusHeader && ((BiBusHeader) header).getCAM() != null
                && ((BiBusHeader) header).getCAM().getException() != null) {
            CAMException ce = ((BiBusHeader) header).getCAM().getException();
            JsonObject details = new JsonObject();
            details.put("errorCode", ce.getErrorCodeString());
            return new CamException(ce.getErrorCodeString(), f.getFaultString(), details, f);
        }
        return new SoapException(f.getFaultCode() == null ? null : f.getFaultCode().getLocalPart(), f.getFaultString(), null, f);
    }
}
