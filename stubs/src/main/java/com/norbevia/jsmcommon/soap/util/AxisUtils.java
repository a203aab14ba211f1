// Stand-in for the job scheduler common SDK (jsmcommon): AxisUtils, the BI bus client types to and from their XML, and headers on Axis stubs.
package com.norbevia.jsmcommon.soap.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Base64;
import java.util.Calendar;

import javax.xml.bind.DatatypeConverter;
import javax.xml.namespace.QName;

import org.apache.axis.client.Stub;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;

/**
 * Writes a bean as an element per property (arrays as "item" children, byte arrays in base64) and
 * reads it back into the type given by the element's xsi:type or, for the biBusHeader, BiBusHeader.
 */
public class AxisUtils
{
    public static final String BIBUS_NS = "http://developer.norbevia.com/schemas/bibus/3/";
    private static final String BEAN_PACKAGE = "com.norbevia.developer.schemas.bibus._3.";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final AxisUtils INSTANCE = new AxisUtils();

    public static AxisUtils getInstance()
    {
        return INSTANCE;
    }

    /** Sets the biBusHeader that the stub sends with its next calls. */
    public static void setHeader(Stub binding, BiBusHeader header)
    {
        binding.clearHeaders();
        if (header != null)
            binding.setHeader(BIBUS_NS, "biBusHeader", header);
    }

    /** The element as a bean: its xsi:type names the bibus type, a biBusHeader is a BiBusHeader. */
    public Object deserialize(Element element, QName qname) throws Exception
    {
        Class<?> type = typeOf(element);
        if (type == null)
            type = "biBusHeader".equals(element.getName()) || "biBusHeader".equals(qname.getLocalPart()) ? BiBusHeader.class : String.class;
        return read(element, type);
    }

    /** The bean as an element of that name in the bus namespace. */
    public Element serialize(Object bean, String name)
    {
        Element e = DocumentHelper.createElement(org.dom4j.QName.get(name, Namespace.get("bus", BIBUS_NS)));
        write(bean, e);
        return e;
    }

    /**
     * The class of the element's xsi:type (the schema's type names are the class names with a
     * lower-case first letter), or of a SOAP array's arrayType ("bus:option[3]": Option[]).
     */
    private static Class<?> typeOf(Element e)
    {
        String array = e.attributeValue("arrayType");
        if (array != null && array.indexOf('[') > 0)
        {
            Class<?> item = beanClass(array.substring(0, array.indexOf('[')));
            return item == null ? null : Array.newInstance(item, 0).getClass();
        }
        String t = e.attributeValue(org.dom4j.QName.get("type", Namespace.get("xsi", XSI)));
        return t == null ? null : beanClass(t);
    }

    private static Class<?> beanClass(String type)
    {
        String name = type.substring(type.indexOf(':') + 1);
        for (String n : new String[] { name, Character.toUpperCase(name.charAt(0)) + name.substring(1) })
        {
            try
            {
                return Class.forName(BEAN_PACKAGE + n);
            }
            catch (ClassNotFoundException ex)
            {
                // try the next form
            }
        }
        return null;
    }

    private static void write(Object value, Element e)
    {
        if (value == null)
            return;
        Class<?> c = value.getClass();
        if (c == byte[].class)
            e.setText(Base64.getEncoder().encodeToString((byte[]) value));
        else if (c.isArray())
        {
            for (int i = 0; i < Array.getLength(value); i++)
                write(Array.get(value, i), e.addElement("item"));
        }
        else if (value instanceof Calendar)
            e.setText(DatatypeConverter.printDateTime((Calendar) value));
        else if (isSimple(c))
            e.setText(simpleText(value));
        else
        {
            if (c.getName().startsWith(BEAN_PACKAGE))
                e.addAttribute(org.dom4j.QName.get("type", Namespace.get("xsi", XSI)), "bus:" + c.getSimpleName());
            for (PropertyDescriptor p : properties(c))
            {
                try
                {
                    Object v = p.getReadMethod().invoke(value);
                    if (v != null)
                        write(v, e.addElement(org.dom4j.QName.get(p.getName(), e.getNamespace())));
                }
                catch (ReflectiveOperationException ex)
                {
                    throw new IllegalStateException(ex);
                }
            }
        }
    }

    private static Object read(Element e, Class<?> type) throws Exception
    {
        Class<?> declared = typeOf(e);
        if (declared != null && type.isAssignableFrom(declared))
            type = declared;
        String text = e.getTextTrim();
        if (type == byte[].class)
            return Base64.getDecoder().decode(text);
        if (type.isArray())
        {
            java.util.List<?> items = e.elements();
            Object a = Array.newInstance(type.getComponentType(), items.size());
            for (int i = 0; i < items.size(); i++)
                Array.set(a, i, read((Element) items.get(i), type.getComponentType()));
            return a;
        }
        if (type == String.class)
            return e.getText();
        if (Calendar.class.isAssignableFrom(type))
            return text.isEmpty() ? null : DatatypeConverter.parseDateTime(text);
        if (type == int.class || type == Integer.class)
            return Integer.valueOf(text);
        if (type == long.class || type == Long.class)
            return Long.valueOf(text);
        if (type == boolean.class || type == Boolean.class)
            return Boolean.valueOf(text);
        try
        {
            return type.getMethod("fromValue", String.class).invoke(null, text);
        }
        catch (NoSuchMethodException notEnum)
        {
            // a simple type or a bean
        }
        try
        {
            type.getMethod("get_value");
            return type.getConstructor(String.class).newInstance(text);
        }
        catch (NoSuchMethodException notSimple)
        {
            // a bean
        }
        Object bean = type.getDeclaredConstructor().newInstance();
        for (PropertyDescriptor p : properties(type))
        {
            Element child = null;
            for (Object o : e.elements())
                if (((Element) o).getName().equals(p.getName()))
                    child = (Element) o;
            if (child != null && p.getWriteMethod() != null)
                p.getWriteMethod().invoke(bean, read(child, p.getPropertyType()));
        }
        return bean;
    }

    private static boolean isSimple(Class<?> c)
    {
        if (c.isPrimitive() || c == String.class || Number.class.isAssignableFrom(c) || c == Boolean.class)
            return true;
        try
        {
            c.getMethod("fromValue", String.class);
            return true;
        }
        catch (NoSuchMethodException e)
        {
            // not an enumeration
        }
        try
        {
            c.getMethod("get_value");
            return true;
        }
        catch (NoSuchMethodException e)
        {
            return false;
        }
    }

    private static String simpleText(Object value)
    {
        for (String m : new String[] { "get_value", "getValue" })
        {
            try
            {
                Method get = value.getClass().getMethod(m);
                if (get.getParameterCount() == 0 && !(value instanceof Number))
                    return String.valueOf(get.invoke(value));
            }
            catch (ReflectiveOperationException e)
            {
                // try the next form
            }
        }
        return String.valueOf(value);
    }

    private static PropertyDescriptor[] properties(Class<?> c)
    {
        try
        {
            BeanInfo info = Introspector.getBeanInfo(c, Object.class);
            java.util.List<PropertyDescriptor> out = new java.util.ArrayList<PropertyDescriptor>();
            for (PropertyDescriptor p : info.getPropertyDescriptors())
                if (p.getReadMethod() != null && p.getWriteMethod() != null)
                    out.add(p);
            return out.toArray(new PropertyDescriptor[0]);
        }
        catch (IntrospectionException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
