<?xml version="1.0" encoding="UTF-8"?>
<!--
  XML to the item list of a Dojo data store, imported by asDOJO*.xslt: {"items": [...]} with one
  item for each child element of the document element. An item is the object of toJSON.xslt with
  the element's name first, under "tagName".
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="toJSON.xslt"/>
  <xsl:output method="text" encoding="UTF-8"/>

  <xsl:template match="/">
    <xsl:variable name="sp"><xsl:if test="$indentUnit != ''"><xsl:text> </xsl:text></xsl:if></xsl:variable>
    <xsl:variable name="item" select="concat($indentUnit, $indentUnit)"/>
    <xsl:text>{</xsl:text>
    <xsl:value-of select="concat($nl, $indentUnit, '&quot;items&quot;:', $sp, '[')"/>
    <xsl:for-each select="/*/*">
      <xsl:value-of select="concat($nl, $item)"/>
      <xsl:call-template name="object">
        <xsl:with-param name="indent" select="$item"/>
        <xsl:with-param name="first" select="concat($nl, $item, $indentUnit, '&quot;tagName&quot;:', $sp, '&quot;', local-name(), '&quot;')"/>
      </xsl:call-template>
      <xsl:if test="position() != last()">,</xsl:if>
    </xsl:for-each>
    <xsl:value-of select="concat($nl, $indentUnit, ']', $nl, '}')"/>
  </xsl:template>
</xsl:stylesheet>
