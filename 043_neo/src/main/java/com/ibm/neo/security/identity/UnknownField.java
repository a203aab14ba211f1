/*
 * Checked exception carrying a caption read back through caption(); it passes nothing to
 * Exception, so getMessage() stays null.
 */
package com.ibm.neo.security.identity;

public class UnknownField extends Exception {
    private static final long serialVersionUID = 1L;
    
    private final String m_caption;
    
    public UnknownField(String _caption) {
        m_caption = _caption;
    }
    
    public String caption() {
        return m_caption;
    }
}
