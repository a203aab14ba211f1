/*
 * Checked exception whose message is the name of the template that could not be found.
 */
package com.ibm.norbevia.bux.ui;

public class TemplateNotFoundException extends Exception
{
	private static final long serialVersionUID = 1L;

	public TemplateNotFoundException(String templateName)
    {
        super(templateName);
    }
}
