// Stand-in for the chart library's entry points (com.ibm.rave.core): number formats made from format specifiers.
package com.ibm.rave.core;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Rave {

	private Rave() {
	}

	public static final FormatFactory format = new FormatFactory();

	public static final class FormatFactory {

		// [sign][symbol][0][width][,][.precision][type]
		private static final Pattern SPEC = Pattern.compile("([-+ (]?)([^0-9,.]*?)(0?)(\\d*)(,?)(?:\\.(\\d+))?([f%]?)");

		/** A format for the specifier; a specifier that cannot be read formats plainly. */
		public Format create(String specifier) {
			Matcher m = SPEC.matcher(specifier == null ? "" : specifier);
			if (!m.matches()) {
				return new Format("", "", false, -1, "");
			}
			return new Format(m.group(1), m.group(2), !m.group(5).isEmpty(), m.group(6) == null ? -1 : Integer.parseInt(m.group(6)),
					m.group(7));
		}
	}

	public static final class Format {
		private final String sign;
		private final String symbol;
		private final boolean grouping;
		private final int precision;
		private final String type;

		Format(String sign, String symbol, boolean grouping, int precision, String type) {
			this.sign = sign;
			this.symbol = symbol;
			this.grouping = grouping;
			this.precision = precision;
			this.type = type;
		}

		/** The value as text: a percent type multiplies by 100 and ends with %, the symbol leads. */
		public Object getValue(Object node, Object value, int selectorIndex, int selectorGroup) {
			if (!(value instanceof Number)) {
				return value == null ? "" : value.toString();
			}
			double v = ((Number) value).doubleValue();
			boolean percent = "%".equals(type);
			if (percent) {
				v *= 100;
			}
			DecimalFormat df = new DecimalFormat("", DecimalFormatSymbols.getInstance(Locale.ROOT));
			df.setGroupingUsed(grouping);
			df.setGroupingSize(3);
			df.setRoundingMode(RoundingMode.HALF_UP);
			if (precision >= 0) {
				df.setMinimumFractionDigits(precision);
				df.setMaximumFractionDigits(precision);
			} else {
				df.setMaximumFractionDigits(10);
			}
			String text = df.format(Math.abs(v));
			String prefix = v < 0 ? ("(".equals(sign) ? "(" : "-") : ("+".equals(sign) ? "+" : " ".equals(sign) ? " " : "");
			String suffix = v < 0 && "(".equals(sign) ? ")" : "";
			return prefix + (percent ? "" : symbol) + text + (percent ? "%" : "") + suffix;
		}
	}
}
