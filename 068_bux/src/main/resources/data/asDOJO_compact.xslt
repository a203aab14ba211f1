<?xml version="1.0" encoding="UTF-8"?>
<!-- XML to a Dojo data store item list without white space: see toDOJO.xslt -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="toDOJO.xslt"/>
  <xsl:output method="text" encoding="UTF-8"/>
  <xsl:variable name="nl" select="''"/>
  <xsl:variable name="indentUnit" select="''"/>
</xsl:stylesheet>
