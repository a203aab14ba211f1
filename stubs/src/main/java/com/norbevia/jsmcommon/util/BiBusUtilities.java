// Stand-in for the job scheduler common SDK (jsmcommon): BiBusUtilities, the biBusHeader of BI bus envelopes.
package com.norbevia.jsmcommon.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

import org.dom4j.Element;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.DispatcherTransportVar;
import com.norbevia.jsmcommon.soap.util.AxisUtils;
import com.norbevia.pogo.pdk.BIBusEnvelope;

public class BiBusUtilities
{
    public static final String REQUESTER_TRANSPORT_VAR = "requester";

    /** The envelope's biBusHeader as a bean; a new empty one when the envelope has none. */
    public static BiBusHeader retrieveHeader(BIBusEnvelope envelope)
    {
        Element e = envelope.getBIBusHeader();
        if (e == null)
            return new BiBusHeader();
        try
        {
            return (BiBusHeader) AxisUtils.getInstance().deserialize(e, new QName(AxisUtils.BIBUS_NS, "biBusHeader"));
        }
        catch (Exception ex)
        {
            throw new IllegalArgumentException("Cannot read the biBusHeader", ex);
        }
    }

    /** A new envelope (empty body) whose header holds the given biBusHeader. */
    public static BIBusEnvelope getHeadedEnvelope(BiBusHeader header)
    {
        BIBusEnvelope envelope = new BIBusEnvelope();
        if (header != null)
            envelope.setBIBusHeader(AxisUtils.getInstance().serialize(header, "biBusHeader"));
        return envelope;
    }

    /** The local name of the body's first element: the operation asked for; null for an empty body. */
    public static String getOperation(BIBusEnvelope envelope)
    {
        Element body = envelope.getBody();
        if (body == null || body.elements().isEmpty())
            return null;
        return ((Element) body.elements().get(0)).getName();
    }

    /** Sets the dispatcher transport variable that names who sent the request. */
    public static void addRequesterDispatcherTransportVar(BiBusHeader header, String requester)
    {
        List<DispatcherTransportVar> vars = new ArrayList<DispatcherTransportVar>();
        if (header.getDispatcherTransportVars() != null)
            vars.addAll(Arrays.asList(header.getDispatcherTransportVars()));
        vars.removeIf(v -> v != null && REQUESTER_TRANSPORT_VAR.equals(v.getName()));
        DispatcherTransportVar v = new DispatcherTransportVar();
        v.setName(REQUESTER_TRANSPORT_VAR);
        v.setValue(requester);
        vars.add(v);
        header.setDispatcherTransportVars(vars.toArray(new DispatcherTransportVar[0]));
    }
}
