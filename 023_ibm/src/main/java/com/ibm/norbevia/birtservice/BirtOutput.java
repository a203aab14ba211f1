package com.ibm.norbevia.birtservice;

/**
 * One output of a BIRT report run: its format (0 HTML, 1 PDF, 2 XLS, 3 XML, 4 layout data XML),
 * the locale it was rendered in, and its bytes.
 */
public class BirtOutput {

    private int format;
    private String locale;
    private byte[] output;

    public BirtOutput(int format) {
        this.format = format;
    }

    /** Whether the output is text (HTML or XML) rather than binary (PDF, XLS). */
    public boolean isText() {
        // Formats 0, 3 and 4 are text; any number above 4 would also count as text.
        return format == 0 || format >= 3;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public byte[] getOutput() {
        return output;
    }

    public void setOutput(byte[] output) {
        this.output = output;
    }
}
