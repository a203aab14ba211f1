// Stand-in for the job scheduler common SDK (jsmcommon): MemoOptionsBuilder, the delivery options of an e-mail memo.
package com.norbevia.jsmcommon.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.norbevia.developer.schemas.bibus._3.AddressSMTP;
import com.norbevia.developer.schemas.bibus._3.DeliveryOption;
import com.norbevia.developer.schemas.bibus._3.DeliveryOptionAddressSMTPArray;
import com.norbevia.developer.schemas.bibus._3.DeliveryOptionEnum;
import com.norbevia.developer.schemas.bibus._3.DeliveryOptionMemoPart;
import com.norbevia.developer.schemas.bibus._3.DeliveryOptionSearchPathMultipleObjectArray;
import com.norbevia.developer.schemas.bibus._3.DeliveryOptionString;
import com.norbevia.developer.schemas.bibus._3.MemoPart;
import com.norbevia.developer.schemas.bibus._3.MemoPartComposite;
import com.norbevia.developer.schemas.bibus._3.MemoPartString;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.SmtpContentTypeEnum;

/**
 * Collects the recipients per option (to, cc, … as search paths; toAddress, ccAddress as e-mail
 * addresses), the subject and the body, and gives them as delivery options.
 */
public class MemoOptionsBuilder
{
    private final Map<String, List<String>> addresses = new LinkedHashMap<String, List<String>>();
    private String subject;
    private MemoPart body;

    public void addAddress(String address, DeliveryOptionEnum style)
    {
        if (address == null || address.isEmpty())
            return;
        List<String> list = addresses.computeIfAbsent(style.getValue(), k -> new ArrayList<String>());
        if (!list.contains(address))
            list.add(address);
    }

    /** The subject and a body of plain text, HTML or both (an alternative of the two, plain text first). */
    public void addBody(String subject, String plain, String html)
    {
        this.subject = subject;
        MemoPartString text = part(plain);
        MemoPartString markup = part(html);
        if (text != null && markup != null)
        {
            MemoPartComposite both = new MemoPartComposite();
            both.setContentType(SmtpContentTypeEnum.alternative);
            both.setParts(new MemoPart[] { text, markup });
            body = both;
        }
        else
            body = text != null ? text : markup;
    }

    private static MemoPartString part(String text)
    {
        if (text == null || text.isEmpty())
            return null;
        MemoPartString p = new MemoPartString();
        p.setText(text);
        return p;
    }

    public DeliveryOption[] getOptionsArray()
    {
        List<DeliveryOption> out = new ArrayList<DeliveryOption>();
        for (Map.Entry<String, List<String>> e : addresses.entrySet())
        {
            DeliveryOptionEnum name = DeliveryOptionEnum.fromValue(e.getKey());
            if (e.getKey().endsWith("Address"))
            {
                DeliveryOptionAddressSMTPArray o = new DeliveryOptionAddressSMTPArray();
                AddressSMTP[] a = new AddressSMTP[e.getValue().size()];
                for (int i = 0; i < a.length; i++)
                    a[i] = new AddressSMTP(e.getValue().get(i));
                o.setName(name);
                o.setValue(a);
                out.add(o);
            }
            else
            {
                DeliveryOptionSearchPathMultipleObjectArray o = new DeliveryOptionSearchPathMultipleObjectArray();
                SearchPathMultipleObject[] a = new SearchPathMultipleObject[e.getValue().size()];
                for (int i = 0; i < a.length; i++)
                    a[i] = new SearchPathMultipleObject(e.getValue().get(i));
                o.setName(name);
                o.setValue(a);
                out.add(o);
            }
        }
        if (subject != null)
        {
            DeliveryOptionString s = new DeliveryOptionString();
            s.setName(DeliveryOptionEnum.subject);
            s.setValue(subject);
            out.add(s);
        }
        if (body != null)
        {
            DeliveryOptionMemoPart m = new DeliveryOptionMemoPart();
            m.setName(DeliveryOptionEnum.memoPart);
            m.setValue(body);
            out.add(m);
        }
        return out.toArray(new DeliveryOption[0]);
    }
}
