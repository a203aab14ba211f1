<?xml version="1.0" encoding="UTF-8"?>
<!-- XML to JSON without white space: see toJSON.xslt -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="toJSON.xslt"/>
  <xsl:output method="text" encoding="UTF-8"/>
  <xsl:variable name="nl" select="''"/>
  <xsl:variable name="indentUnit" select="''"/>
</xsl:stylesheet>
