/*
 * Collects SAX validation warnings and errors as localized message strings instead of throwing, so
 * checkSyntax can report them all after validation. Errors whose message starts with the given
 * prefix are discarded, while fatal errors are always kept.
 */
package com.ibm.bi.platform.moser.core.module.verify;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class VCheckSyntaxErrorHandler extends DefaultHandler {
  List<String> warnings = new ArrayList<String>();
  List<String> errors = new ArrayList<String>();

  public void warning(SAXParseException ex)
  {
    this.warnings.add(ex.getLocalizedMessage());
  }

  public void error(SAXParseException ex)
  {
    if (!ex.getLocalizedMessage().startsWith("cvc-complex-type.2.4.a"))
      this.errors.add(ex.getLocalizedMessage());
  }

  public void fatalError(SAXParseException ex)
  {
    this.errors.add(ex.getLocalizedMessage());
  }

  public List<String> getWarnings()
  {
    return this.warnings;
  }
  public List<String> getErrors() {
    return this.errors;
  }
}
