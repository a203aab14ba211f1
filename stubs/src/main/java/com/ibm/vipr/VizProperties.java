// Stand-in for the visualisation platform runtime (com.ibm.vipr): the properties of one visualisation, from its bundle's definition and the host's overrides.
package com.ibm.vipr;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.vipr.api.PaletteType;
import com.ibm.vipr.property.IVizPaletteProperty;
import com.ibm.vipr.property.IVizProperties;
import com.ibm.vipr.property.IVizValueProperty;
import com.ibm.vipr.property.PropertyType;
import com.ibm.vipr.vizdef.PropertyOverride;
import com.ibm.vipr.vizdef.UserConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class VizProperties implements IVizProperties {

	static class Property implements IVizValueProperty {
		private final String name;
		private final PropertyType type;
		private final List<String> aliases = new ArrayList<String>();
		private Object value;

		Property(String name, PropertyType type, Object value) {
			this.name = name;
			this.type = type;
			this.value = value;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public List<String> getAliases() {
			return aliases;
		}

		@Override
		public PropertyType getType() {
			return type;
		}

		Object getValue() {
			return value;
		}

		@Override
		public void setValue(Object value) {
			this.value = value;
		}
	}

	static final class PaletteProperty extends Property implements IVizPaletteProperty {
		private final PaletteType paletteType;

		PaletteProperty(String name, PaletteType paletteType) {
			super(name, PropertyType.Palette, null);
			this.paletteType = paletteType;
		}

		@Override
		public PaletteType getPaletteType() {
			return paletteType;
		}
	}

	private final List<Property> defined = new ArrayList<Property>();
	private final Map<String, Object> plain = new HashMap<String, Object>();

	VizProperties(JSONArray definitions, UserConfig config) {
		for (Object o : definitions) {
			JSONObject def = (JSONObject) o;
			String name = (String) def.get("name");
			String type = String.valueOf(def.get("type"));
			Property p;
			if ("palette".equalsIgnoreCase(type)) {
				p = new PaletteProperty(name, "cont".equalsIgnoreCase(String.valueOf(def.get("paletteType"))) ? PaletteType.Cont : PaletteType.Cat);
			} else {
				PropertyType t = PropertyType.String;
				for (PropertyType candidate : PropertyType.values()) {
					if (candidate.name().toLowerCase(Locale.ROOT).equals(type.toLowerCase(Locale.ROOT))) {
						t = candidate;
					}
				}
				p = new Property(name, t, def.get("defaultValue"));
			}
			JSONArray aliases = (JSONArray) def.get("aliases");
			if (aliases != null) {
				for (Object a : aliases) {
					p.getAliases().add((String) a);
				}
			}
			PropertyOverride override = config == null ? null : config.getPropertyOverrides().get(name);
			if (override != null) {
				p.getAliases().addAll(override.getAliases());
				if (override.getValue() != PropertyOverride.DEFAULT_VALUE) {
					p.setValue(override.getValue());
				}
			}
			defined.add(p);
		}
	}

	@Override
	public Iterator<IVizValueProperty> iterator() {
		return new ArrayList<IVizValueProperty>(defined).iterator();
	}

	@Override
	public void set(String name, Object value) {
		for (Property p : defined) {
			if (p.getName().equals(name) || p.getAliases().contains(name)) {
				p.setValue(value);
				return;
			}
		}
		plain.put(name, value);
	}

	Property find(PropertyType type) {
		for (Property p : defined) {
			if (p.getType() == type) {
				return p;
			}
		}
		return null;
	}
}
