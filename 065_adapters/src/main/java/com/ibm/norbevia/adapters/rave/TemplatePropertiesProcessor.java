/*
 * Resolves a Rave chart template JSON against a map of property values. The JSON is serialized
 * into a Template, and each property is written onto the parameter whose id matches its key. The
 * resolved text is then parsed back into a new JSONObject. JSON without a "parameters" key, or
 * whose Template reports no parameters, is returned as the same object. String values are
 * converted for boolean, integer and double parameters, and colour and font values come from the
 * adapter's Color and Font property types.
 */
package com.ibm.norbevia.adapters.rave;

import com.ibm.ba.vis.adapter.AdapterException;
import com.ibm.ba.vis.adapter.property.Color;
import com.ibm.ba.vis.adapter.property.Font;
import com.ibm.json.java.JSONObject;
import com.ibm.vis.template.ColorParameter;
import com.ibm.vis.template.FontParameter;
import com.ibm.vis.template.Parameter;
import com.ibm.vis.template.ParameterType;
import com.ibm.vis.template.Template;
import com.ibm.vis.template.ravetype.RaveColor;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * Applies property values to the parameters of a Rave chart template. Templates without a
 * parameters section are returned unchanged.
 */
public class TemplatePropertiesProcessor implements PropertiesProcessor
{
	/**
	 * Sets each property value on the template parameter with the same id and returns the
	 * resolved template.
	 */
	@Override
	public JSONObject process(JSONObject json, final Map<String, Object> props)
	{
		// Checked before any Template is built, so templates without a parameters section skip the
		// serialize-and-parse round trip entirely.
		if (!json.containsKey("parameters"))
		{
			return json;
		}

		try
		{
			final Template template = new Template(json.serialize());
			if (template.hasParameters())
			{
				final Set<String> propIds = props.keySet();
				for (final String id : propIds)
				{
					final Object valueObject = props.get(id);
					// A null parameter is skipped by setParameterValue, so property ids the
					// template does not declare are ignored instead of failing.
					final Parameter p = template.getParameter(id);
					setParameterValue(p, valueObject);
				}
				final String resolved = template.resolve();
				// Reassigning json means the caller receives the newly parsed object, not the
				// input with changes applied.
				json = JSONObject.parse(resolved);
			}
		}
		catch (final IOException e)
		{
			// An IOException from the serialize, resolve or parse steps above is rethrown as an
			// unchecked AdapterException.
			throw new AdapterException("Error resolving templated properties", e);
		}
		return json;
	}

	private void setParameterValue(final Parameter p, final Object valueObject)
	{
		if ((p == null) || (valueObject == null))
		{
			// Properties without a template parameter or without a value are skipped.
			return;
		}

		final ParameterType type = p.getType();
		// Any parameter type not listed here falls through to default, and its value is left as
		// the template had it.
		switch (type)
		{
		case STRING:
			p.setValue((String) valueObject);
			break;
		case BOOLEAN:
			// String input goes through Boolean.valueOf, so "true" in any letter case gives true
			// and every other string gives false.
			if (valueObject instanceof String)
			{
				p.setValue(Boolean.valueOf((String) valueObject));
			}
			else
			{
				p.setValue((Boolean) valueObject);
			}
			break;
		case INTEGER:
			if (valueObject instanceof String)
			{
				// Integer.valueOf throws NumberFormatException for text such as "12.5", and it is
				// not caught in this method.
				p.setValue(Integer.valueOf((String) valueObject));
			}
			else
			{
				p.setValue((Integer) valueObject);
			}
			break;
		case DOUBLE:
			if (valueObject instanceof String)
			{
				p.setValue(Double.valueOf((String) valueObject));
			}
			else
			{
				p.setValue((Double) valueObject);
			}
			break;
		case COLOR:
			// The cast assumes COLOR parameters are ColorParameter instances and that the value is
			// a Color; the four channels are copied one by one into a RaveColor.
			final Color c = (Color) valueObject;
			final RaveColor color = new RaveColor();
			color.setRGBA(c.getR(), c.getG(), c.getB(), c.getA());
			final ColorParameter cp = (ColorParameter) p;
			cp.setColorValue(color);
			break;
		case FONT:
			final Font f = (Font) valueObject;
			final FontParameter fp = (FontParameter) p;
			// An empty string means "leave unchanged": a Font with only a size set updates the
			// size and keeps the template's family, weight and style.
			if (!"".equals(f.getFamily()))
			{
				fp.setFontFamily(f.getFamily());
			}
			if (!"".equals(f.getSize()))
			{
				fp.setFontSize(f.getSize());
			}
			if (!"".equals(f.getWeight()))
			{
				fp.setFontWeight(f.getWeight());
			}
			if (!"".equals(f.getStyle()))
			{
				fp.setFontStyle(f.getStyle());
			}
			break;
		case LENGTH:
			p.setValue((String) valueObject);
			break;
		case COLOR_PALETTE:
			final Color c2 = (Color) valueObject;
			final RaveColor rc = new RaveColor();
			rc.setRGBA(c2.getR(), c2.getG(), c2.getB(), c2.getA());
			final ColorParameter cp2 = (ColorParameter) p;
			cp2.setColorValue(rc);
			break;
		default:
			break;
		}

	}
}
