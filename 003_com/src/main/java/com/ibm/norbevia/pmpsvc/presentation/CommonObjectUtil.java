/*
 * Builds HTML and JavaScript fragments as strings for presentation pages: table header dividers,
 * select option lists, a language list in object-literal form, and a dialog button bar.
 * getButtonBar emits one outer cell per button through commandButtonOuter, which wraps the inner
 * table from commandButtonInner, and then appends a script that evens out the button widths. Each
 * button row is read as label at index 0, element id at index 1 and click script at index 2.
 */
package com.ibm.norbevia.pmpsvc.presentation;

public final class CommonObjectUtil {
	private CommonObjectUtil() {
	};

	public static String getTableHeaderDivider() {
		return "<td style='padding-left:2px;padding-right:2px;'><table cellpadding='0' cellspacing='0' border='0'><tr>"
				+ "<td class='tableHeaderDivider' style='font-size:1%;'><img width='1' height='15' src='images/spacer.gif'></td>"
				+ "</tr></table></td>";
	}

	/**
	 * The id becomes the cell's id attribute. When hidden is true, display:none is added to the
	 * inline style. Otherwise the markup matches the no-argument overload.
	 */
	public static String getTableHeaderDivider(String id, boolean hidden) {
		return "<td id='"
				+ id
				+ "' style='padding-left:2px;padding-right:2px;"
				+ (hidden ? "display: none;" : "")
				+ "'><table cellpadding='0' cellspacing='0' border='0'><tr>"
				+ "<td class='tableHeaderDivider' style='font-size:1%;'><img width='1' height='15' src='images/spacer.gif'></td>"
				+ "</tr></table></td>";
	}

	/**
	 * Each row gives the option value at index 0 and the shown text at index 1. Every row whose
	 * value equals strSelValue is marked selected, so a null strSelValue selects none. An empty
	 * array yields an empty string.
	 */
	public static String getSelectOptions(String[][] aOptions, String strSelValue) {
		StringBuffer sbOptions = new StringBuffer(4096);

		for (int i = 0; i < aOptions.length; i++) {
			sbOptions.append("<option value='");
			sbOptions.append(aOptions[i][0]);
			sbOptions.append("'");
			if ( aOptions[i][0].equals(strSelValue) ) {
				sbOptions.append(" selected");
			}
			sbOptions.append(">");
			sbOptions.append(aOptions[i][1]);
			sbOptions.append("</option>");
		}

		return sbOptions.toString();
	}

	/**
	 * Keys are unquoted and values single-quoted, with a comma before every item but the first.
	 * For example, {{"en","English"}} gives {identifier:'lang', label:'langName',
	 * items:[{lang:'en', langName:'English'}]}.
	 */
	public static String getLangOptionsJson(String[][] aOptions) {
		StringBuffer sb = new StringBuffer(4096);
		sb.append("{identifier:'lang', label:'langName', items:[");
		for (int i = 0; i < aOptions.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append("{lang:'").append(aOptions[i][0]).append(
					"', langName:'").append(aOptions[i][1]).append("'}");
		}
		sb.append("]}");

		return sb.toString();
	}

	public static String getButtonBar(String[][] aButtons) {
		// Uses a default top margin of 40 pixels.
		return getButtonBar(aButtons, 40);
	}

	public static String getButtonBar(String[][] aButtons, int iMargin) {
		StringBuffer sbBar = new StringBuffer(4096);
		sbBar
				.append("<table cellspacing='0' cellpadding='1' class='dialogButtonBar' width='100%' style='margin-top:");
		sbBar.append(iMargin);
		sbBar.append("px;'>");
		sbBar.append("<tr>");
		sbBar.append("<td width='3' valign='middle'></td>");
		sbBar.append("<td valign='middle'>");
		sbBar.append("<table border='0' cellpadding='1' cellspacing='0' id='buttonBar'>");
		sbBar.append("<tr>");

		// Each button cell is followed by an 8-pixel spacer cell, so buttons sit at even cell
		// indices.
		for (int i = 0; i < aButtons.length; i++) {
			sbBar
					.append(commandButtonOuter(aButtons, i));

			sbBar.append("<td width='8'></td>");
		}

		sbBar.append("</tr>");
		sbBar.append("</table>");
		sbBar.append("</td>");
		sbBar.append("</tr>");
		sbBar.append("</table>");

		// equalize the widths of all button cells (every second cell is a spacer)
		sbBar.append("<script language='JavaScript'>");
		// The script finds the inner table through the fixed id buttonBar given above. The first
		// loop finds the widest button cell, and the second applies that width to every button
		// cell.
		sbBar.append("var oTable = document.getElementById('buttonBar');");
		sbBar.append("var oCells = oTable.rows[0].cells;");
		sbBar.append("var maxWidth = 0;");
		sbBar
				.append("for (var i = 0; i < oCells.length; i = i+2) {");
		sbBar
				.append("if (oCells[i].offsetWidth > maxWidth) {");
		sbBar.append("maxWidth = oCells[i].offsetWidth;");
		sbBar.append("}");
		sbBar.append("}");
		sbBar
				.append("for (var i = 0; i < oCells.length; i = i+2) {");
		sbBar.append("oCells[i].width = maxWidth;");
		sbBar.append("}");

		sbBar.append("</script>");

		return sbBar.toString();
	}

	/**
	 * The outer cell switches its class between commandButtonBorder and commandButtonDownBorder on
	 * mouse and key events to show a pressed border.
	 */
	private static String commandButtonOuter(String[][] aButtons, int i) {
		StringBuffer btn = new StringBuffer(256);
		
		btn.append(
				"<td class='commandButtonBorder' " +
				"onMouseDown=\"this.className = 'commandButtonDownBorder'\" onMouseOut=\"this.className = 'commandButtonBorder'\""
				+ " onMouseUp=\"this.className = 'commandButtonBorder'\" onMouseOver=\"this.className = 'commandButtonBorder'\""
				+ " onKeyDown=\"this.className = 'commandButtonDownBorder'\" onKeyUp=\"this.className = 'commandButtonBorder'\">");
		btn.append(commandButtonInner(aButtons, i));
		btn.append("</td>");
		
		return btn.toString();
	}
	
	/**
	 * btnId is both the anchor's id and the element that the handlers look up. Hover styling and
	 * the click script only run while that anchor's class is not commandButtonInactive, so giving
	 * the anchor that class disables the button.
	 */
	private static String commandButtonInner(String[][] aButtons, int i) {
		String btnId = aButtons[i][1];
		
		StringBuffer btn = new StringBuffer(256);
		btn.append("<table cellspacing='0' cellpadding='0' border='0' width='100%'>");
		btn.append("<tr>");
		btn.append("<td tabindex='0' class='commandButton'");
		btn.append(" nowrap='nowrap' style='padding-top:2px; padding-bottom:3px;' align='center' valign='middle'");
		btn.append(" onmouseover=\"if( document.getElementById(\'");
		btn.append(btnId);
		btn.append("').className && (document.getElementById(\'");
		btn.append(btnId);
		btn.append("').className != 'commandButtonInactive')) this.className = 'commandButtonOver'\"");
		btn.append(" onMouseOut=\"if ( document.getElementById(\'");
		btn.append(btnId);
		btn.append("').className && document.getElementById(\'");
		btn.append(btnId);
		btn.append("').className != 'commandButtonInactive') this.className = 'commandButton'\" ");
		btn.append("onclick");
		btn.append("=\"if (document.getElementById(\'");
		btn.append(btnId);
		btn.append("').className != 'commandButtonInactive') ");
		btn.append(aButtons[i][2]);
		btn.append(";\"");
		btn.append(">");
		btn.append("<div style='width:55;font-size:0'></div><a style='padding-left:10px;padding-right:10px;' onmouseover=\"window.status='';return true;\" id='");
		btn.append(btnId);
		btn.append("' class='commandButtonActive'>");
		btn.append(aButtons[i][0]);
		btn.append("</a>");
		btn.append("</td>");
		btn.append("</tr>");
		btn.append("</table>");
		
		return btn.toString();
	}

}
