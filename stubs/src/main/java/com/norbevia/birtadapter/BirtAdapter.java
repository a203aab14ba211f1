// Stand-in for the BIRT report engine's adapter (BirtAdapterB.jar), which the BIRT service drives by reflection: a plain renderer of simple report designs.
package com.norbevia.birtadapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * Renders a report design (.rptdesign) of static items: labels, text (plain or HTML, with
 * {@code <value-of>} expressions), data items and grids of rows and cells. Expressions are
 * string literals, {@code params["name"]} (also {@code .value} and {@code .displayText}) and
 * their concatenation with {@code +}. Labels and text with a {@code key} take their text from the
 * design's {@code includeResource} properties files of the locale. Data sets, tables bound to
 * them, charts and scripts are not run. Outputs: 0 HTML, 1 PDF, 2 XLS, 3 XML.
 */
public class BirtAdapter {

    private Element design;
    private File designFile;
    private final Map<String, String[]> parameterValues = new LinkedHashMap<String, String[]>();
    private Locale locale = Locale.ENGLISH;
    private int format;
    private String scriptName = "";
    private String parentStoreID = "";
    private boolean hidden;
    private String backURL = "";
    private boolean thirdPartyXSSChecking;
    private Properties resources = new Properties();

    /** Opens a design; FileNotFoundException when it is not there. */
    public void openReportDesign(String file) throws IOException, DocumentException {
        designFile = new File(file);
        if (!designFile.isFile()) {
            throw new FileNotFoundException(file);
        }
        SAXReader reader = new SAXReader();
        try {
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (org.xml.sax.SAXException e) {
            throw new DocumentException(e);
        }
        design = reader.read(designFile).getRootElement();
        if (!"report".equals(design.getName())) {
            throw new DocumentException(file + " is not a report design");
        }
    }

    /** The design's scalar parameters: name, data type, required, multi-valued, default value (or null). */
    public List<String[]> getParameterDefinitions() {
        List<String[]> out = new ArrayList<String[]>();
        for (Element p : children(child(design, "parameters", null), "scalar-parameter")) {
            String type = property(p, "dataType");
            String required = property(p, "isRequired");
            Element defaults = child(p, "simple-property-list", "defaultValue");
            String defaultValue = defaults != null && child(defaults, "value", null) != null
                ? child(defaults, "value", null).getText() : property(p, "defaultValue");
            out.add(new String[] { p.attributeValue("name"), type == null ? "String" : Character.toUpperCase(type.charAt(0)) + type.substring(1),
                String.valueOf(required == null || Boolean.parseBoolean(required)),
                String.valueOf("multi-value".equals(property(p, "paramType"))), defaultValue });
        }
        return out;
    }

    public void setParameterValue(String name, String[] values) {
        parameterValues.put(name, values);
    }

    /** A locale such as "en-us" or "fr". */
    public void setLocale(String locale) {
        this.locale = Locale.forLanguageTag(locale.replace('_', '-'));
    }

    public void setOuput(Integer format, String designBase, String scriptName, String parentStoreID, String locale,
            String hidden, String backURL) {
        setOuput(format, designBase, scriptName, parentStoreID, locale, hidden, backURL, Boolean.FALSE);
    }

    /**
     * The next run's output format, the gateway's script name and the report's folder (for the
     * link back when no back URL is given), whether the report is hidden (then it has no link
     * back), and whether a third party checks request values for cross-site scripting (then the
     * back URL is taken as it is; otherwise only a relative or http(s) one is).
     */
    public void setOuput(Integer format, String designBase, String scriptName, String parentStoreID, String locale,
            String hidden, String backURL, Boolean thirdPartyXSSChecking) {
        this.format = format.intValue();
        this.scriptName = scriptName == null ? "" : scriptName;
        this.parentStoreID = parentStoreID == null ? "" : parentStoreID;
        this.hidden = Boolean.parseBoolean(hidden);
        this.backURL = backURL == null ? "" : backURL;
        this.thirdPartyXSSChecking = thirdPartyXSSChecking.booleanValue();
        if (locale != null && !locale.equals("")) {
            setLocale(locale);
        }
    }

    /** Runs the design in the output format set; an IllegalArgumentException for a required parameter without a value. */
    public byte[] executeReport() throws IOException {
        loadResources();
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String[] d : getParameterDefinitions()) {
            String[] v = parameterValues.get(d[0]);
            String value = v != null && v.length > 0 ? String.join(", ", v) : d[4];
            if (value == null && Boolean.parseBoolean(d[2])) {
                throw new IllegalArgumentException("The parameter " + d[0] + " has no value.");
            }
            params.put(d[0], value == null ? "" : value);
        }
        List<Block> blocks = new ArrayList<Block>();
        for (Element item : children(child(design, "body", null), null)) {
            blocks.add(block(item, params));
        }
        String title = text(design, "title");
        if (title == null) {
            title = designFile.getName().replaceFirst("\\.rptdesign$", "");
        }
        switch (format) {
            case 0:
                return html(title, blocks);
            case 1:
                return pdf(title, blocks);
            case 2:
                return xls(title, blocks);
            case 3:
                return xml(title, blocks);
            default:
                throw new IllegalArgumentException("Output format " + format + " is not supported.");
        }
    }

    public void close() {
        design = null;
        parameterValues.clear();
    }

    // ---- the design

    /** One item of the body: its kind, its text (HTML for an HTML text item) or its rows of cells. */
    private static final class Block {
        String kind;
        String text;
        boolean html;
        List<List<String>> rows = new ArrayList<List<String>>();
    }

    private Block block(Element item, Map<String, String> params) {
        Block b = new Block();
        b.kind = item.getName();
        switch (b.kind) {
            case "label":
                b.text = text(item, "text");
                break;
            case "text":
                String content = text(item, "content");
                b.html = "html".equalsIgnoreCase(property(item, "contentType"));
                b.text = b.html ? valueOfs(content == null ? "" : content, params) : content;
                break;
            case "data":
                b.text = evaluate(dataExpression(item), params);
                break;
            case "grid":
                for (Element row : children(item, "row")) {
                    List<String> cells = new ArrayList<String>();
                    for (Element cell : children(row, "cell")) {
                        StringBuilder sb = new StringBuilder();
                        for (Element inner : children(cell, null)) {
                            Block ib = block(inner, params);
                            sb.append(sb.length() > 0 ? " " : "").append(ib.html ? stripTags(ib.text) : plain(ib));
                        }
                        cells.add(sb.toString());
                    }
                    b.rows.add(cells);
                }
                break;
            default:
                b.text = "";
        }
        if (b.text == null) {
            b.text = "";
        }
        return b;
    }

    private static String plain(Block b) {
        if (b.rows.isEmpty()) {
            return b.text;
        }
        StringBuilder sb = new StringBuilder();
        for (List<String> row : b.rows) {
            sb.append(sb.length() > 0 ? " " : "").append(String.join(" ", row));
        }
        return sb.toString();
    }

    /** A data item's expression: that of the bound column its resultSetColumn names, or its valueExpr. */
    private static String dataExpression(Element data) {
        String column = property(data, "resultSetColumn");
        for (Element s : children(child(data, "list-property", "boundDataColumns"), "structure")) {
            if (column != null && column.equals(property(s, "name"))) {
                Element e = child(s, "expression", "expression");
                return e == null ? null : e.getText();
            }
        }
        Element e = child(data, "expression", "valueExpr");
        return e == null ? null : e.getText();
    }

    /** Replaces each {@code <value-of>expression</value-of>} of HTML text with its escaped value. */
    private String valueOfs(String content, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        int from = 0;
        String lower = content.toLowerCase(Locale.ROOT);
        int start;
        while ((start = lower.indexOf("<value-of>", from)) >= 0) {
            int end = lower.indexOf("</value-of>", start);
            if (end < 0) {
                break;
            }
            sb.append(content, from, start).append(escape(evaluate(content.substring(start + 10, end), params)));
            from = end + 11;
        }
        return sb.append(content.substring(from)).toString();
    }

    /** String literals, numbers and params["name"] (.value, .displayText), joined with +. */
    static String evaluate(String expression, Map<String, String> params) {
        if (expression == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (String term : splitPlus(expression)) {
            String t = term.trim();
            if (t.length() >= 2 && (t.charAt(0) == '"' || t.charAt(0) == '\'') && t.charAt(t.length() - 1) == t.charAt(0)) {
                out.append(t, 1, t.length() - 1);
            } else if (t.startsWith("params[")) {
                int close = t.indexOf(']');
                String name = close < 0 ? "" : t.substring(7, close).trim().replaceAll("^[\"']|[\"']$", "");
                String v = params.get(name);
                out.append(v == null ? "" : v);
            } else {
                out.append(t);
            }
        }
        return out.toString();
    }

    private static List<String> splitPlus(String s) {
        List<String> out = new ArrayList<String>();
        char quote = 0;
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (quote != 0) {
                quote = c == quote ? 0 : quote;
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == '+') {
                out.add(s.substring(start, i));
                start = i + 1;
            }
        }
        out.add(s.substring(start));
        return out;
    }

    /** A text property of an element: its resource key's text in the locale when it has one, else its own text. */
    private String text(Element e, String name) {
        Element p = child(e, "text-property", name);
        if (p == null) {
            return null;
        }
        String key = p.attributeValue("key");
        return key != null && resources.getProperty(key) != null ? resources.getProperty(key) : p.getText();
    }

    /** The design's includeResource properties: base_lang_COUNTRY, base_lang or base, next to the design. */
    private void loadResources() throws IOException {
        resources = new Properties();
        String base = property(design, "includeResource");
        if (base == null) {
            return;
        }
        String[] names = { base + "_" + locale.getLanguage() + "_" + locale.getCountry(), base + "_" + locale.getLanguage(), base };
        for (String n : names) {
            File f = new File(designFile.getParentFile(), n + ".properties");
            if (f.isFile()) {
                try (InputStream in = Files.newInputStream(f.toPath())) {
                    resources.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                }
                return;
            }
        }
    }

    private static String property(Element e, String name) {
        Element p = child(e, "property", name);
        return p == null ? null : p.getTextTrim();
    }

    private static Element child(Element e, String localName, String nameAttribute) {
        for (Element c : children(e, localName)) {
            if (nameAttribute == null || nameAttribute.equals(c.attributeValue("name"))) {
                return c;
            }
        }
        return null;
    }

    private static List<Element> children(Element e, String localName) {
        List<Element> out = new ArrayList<Element>();
        if (e != null) {
            for (Object o : e.elements()) {
                Element c = (Element) o;
                if (localName == null || localName.equals(c.getName())) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    // ---- the outputs

    private String linkBack() {
        String url = backURL;
        if (url.equals("") && !scriptName.equals("") && !parentStoreID.equals("")) {
            url = scriptName + "?ui.object=" + java.net.URLEncoder.encode("storeID(\"" + parentStoreID + "\")", StandardCharsets.UTF_8);
        }
        if (hidden || url.equals("") || !(thirdPartyXSSChecking || url.startsWith("/") || url.matches("(?i)https?://.*"))) {
            return "";
        }
        return "<p><a href=\"" + escape(url) + "\" target=\"_self\">Back</a></p>\n";
    }

    private byte[] html(String title, List<Block> blocks) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html lang=\"" + locale.toLanguageTag() + "\">\n<head><meta charset=\"utf-8\"><title>")
            .append(escape(title)).append("</title></head>\n<body>\n").append(linkBack());
        for (Block b : blocks) {
            if (b.kind.equals("grid")) {
                sb.append("<table class=\"grid\">\n");
                for (List<String> row : b.rows) {
                    sb.append("<tr>");
                    for (String cell : row) {
                        sb.append("<td>").append(escape(cell)).append("</td>");
                    }
                    sb.append("</tr>\n");
                }
                sb.append("</table>\n");
            } else {
                sb.append("<div class=\"").append(b.kind).append("\">").append(b.html ? b.text : escape(b.text)).append("</div>\n");
            }
        }
        return sb.append("</body>\n</html>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] xml(String title, List<Block> blocks) throws IOException {
        Document doc = DocumentHelper.createDocument();
        Element report = doc.addElement("report").addAttribute("title", title).addAttribute("locale", locale.toLanguageTag());
        for (Block b : blocks) {
            Element e = report.addElement(b.kind);
            if (b.kind.equals("grid")) {
                for (List<String> row : b.rows) {
                    Element r = e.addElement("row");
                    for (String cell : row) {
                        r.addElement("cell").setText(cell);
                    }
                }
            } else {
                e.setText(b.html ? stripTags(b.text) : b.text);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLWriter w = new XMLWriter(out, OutputFormat.createPrettyPrint());
        w.write(doc);
        w.flush();
        return out.toByteArray();
    }

    /** The blocks as rows of cells: a grid's rows, one cell for any other item. */
    private static List<List<String>> lines(String title, List<Block> blocks) {
        List<List<String>> lines = new ArrayList<List<String>>();
        lines.add(List.of(title));
        for (Block b : blocks) {
            if (b.kind.equals("grid")) {
                lines.addAll(b.rows);
            } else {
                lines.add(List.of(b.html ? stripTags(b.text) : b.text));
            }
        }
        return lines;
    }

    private static byte[] xls(String title, List<Block> blocks) throws IOException {
        try (HSSFWorkbook wb = new HSSFWorkbook()) {
            HSSFSheet sheet = wb.createSheet(title.replaceAll("[\\\\/?*\\[\\]:]", "_"));
            int r = 0;
            for (List<String> line : lines(title, blocks)) {
                HSSFRow row = sheet.createRow(r++);
                for (int c = 0; c < line.size(); c++) {
                    row.createCell(c).setCellValue(line.get(c));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            wb.write(out);
            return out.toByteArray();
        }
    }

    /** A one-page PDF (Helvetica, 11 points) of the lines, the cells of a row apart. */
    private static byte[] pdf(String title, List<Block> blocks) {
        StringBuilder content = new StringBuilder("BT /F1 11 Tf 14 TL 50 800 Td\n");
        for (List<String> line : lines(title, blocks)) {
            String text = String.join("    ", line);
            StringBuilder s = new StringBuilder();
            for (char c : text.toCharArray()) {
                s.append(c == '(' || c == ')' || c == '\\' ? "\\" + c : c < 32 || c > 255 ? "?" : String.valueOf(c));
            }
            content.append('(').append(s).append(") Tj T*\n");
        }
        content.append("ET\n");
        byte[] stream = content.toString().getBytes(StandardCharsets.ISO_8859_1);
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
            "<< /Length " + stream.length + " >>\nstream\n" + new String(stream, StandardCharsets.ISO_8859_1) + "endstream" };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String stripTags(String html) {
        return html.replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&").trim();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
