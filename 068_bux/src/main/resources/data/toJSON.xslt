<?xml version="1.0" encoding="UTF-8"?>
<!--
  XML to JSON, imported by asJSON*.xslt and asDOJO*.xslt.
  An element becomes {"name": value}. An element with neither attributes nor child elements has
  its text as value; otherwise the value is an object of its attributes and child elements (names
  without prefix, a repeated child name gives an array), with its text, if any, under "#text".
  Text that is a number or true/false is written as such, except for the names in the
  comma-separated tagsAsStrings, which stay strings. The importing stylesheet sets nl and
  indentUnit ("" for compact output).
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <xsl:output method="text" encoding="UTF-8"/>

  <xsl:param name="tagsAsStrings" select="''"/>
  <xsl:variable name="nl" select="'&#10;'"/>
  <xsl:variable name="indentUnit" select="'  '"/>

  <xsl:template match="/">
    <xsl:text>{</xsl:text>
    <xsl:value-of select="$nl"/>
    <xsl:apply-templates select="*" mode="member">
      <xsl:with-param name="indent" select="$indentUnit"/>
    </xsl:apply-templates>
    <xsl:value-of select="$nl"/>
    <xsl:text>}</xsl:text>
  </xsl:template>

  <!-- "name": value, or "name": [values] for the first of repeated siblings; the others are skipped -->
  <xsl:template match="*" mode="member">
    <xsl:param name="indent"/>
    <xsl:variable name="name" select="local-name()"/>
    <xsl:value-of select="$indent"/>
    <xsl:call-template name="string">
      <xsl:with-param name="text" select="$name"/>
    </xsl:call-template>
    <xsl:text>:</xsl:text>
    <xsl:if test="$indentUnit != ''"><xsl:text> </xsl:text></xsl:if>
    <xsl:choose>
      <xsl:when test="../*[local-name() = $name][2]">
        <xsl:text>[</xsl:text>
        <xsl:for-each select="../*[local-name() = $name]">
          <xsl:value-of select="$nl"/>
          <xsl:value-of select="concat($indent, $indentUnit)"/>
          <xsl:apply-templates select="." mode="value">
            <xsl:with-param name="indent" select="concat($indent, $indentUnit)"/>
          </xsl:apply-templates>
          <xsl:if test="position() != last()">,</xsl:if>
        </xsl:for-each>
        <xsl:value-of select="$nl"/>
        <xsl:value-of select="$indent"/>
        <xsl:text>]</xsl:text>
      </xsl:when>
      <xsl:otherwise>
        <xsl:apply-templates select="." mode="value">
          <xsl:with-param name="indent" select="$indent"/>
        </xsl:apply-templates>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template match="*" mode="value">
    <xsl:param name="indent"/>
    <xsl:choose>
      <xsl:when test="not(@*) and not(*)">
        <xsl:call-template name="scalar">
          <xsl:with-param name="name" select="local-name()"/>
          <xsl:with-param name="text" select="string(.)"/>
        </xsl:call-template>
      </xsl:when>
      <xsl:otherwise>
        <xsl:call-template name="object">
          <xsl:with-param name="indent" select="$indent"/>
        </xsl:call-template>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- the attributes, the text and the child elements of the context element as one object -->
  <xsl:template name="object">
    <xsl:param name="indent"/>
    <xsl:param name="first" select="''"/>
    <xsl:variable name="inner" select="concat($indent, $indentUnit)"/>
    <xsl:variable name="text" select="normalize-space(text()[normalize-space() != ''][1])"/>
    <xsl:text>{</xsl:text>
    <xsl:value-of select="$first"/>
    <xsl:for-each select="@*">
      <xsl:if test="position() != 1 or $first != ''">,</xsl:if>
      <xsl:value-of select="$nl"/>
      <xsl:value-of select="$inner"/>
      <xsl:call-template name="string">
        <xsl:with-param name="text" select="local-name()"/>
      </xsl:call-template>
      <xsl:text>:</xsl:text>
      <xsl:if test="$indentUnit != ''"><xsl:text> </xsl:text></xsl:if>
      <xsl:call-template name="scalar">
        <xsl:with-param name="name" select="local-name()"/>
        <xsl:with-param name="text" select="string(.)"/>
      </xsl:call-template>
    </xsl:for-each>
    <xsl:if test="$text != ''">
      <xsl:if test="@* or $first != ''">,</xsl:if>
      <xsl:value-of select="$nl"/>
      <xsl:value-of select="$inner"/>
      <xsl:text>"#text":</xsl:text>
      <xsl:if test="$indentUnit != ''"><xsl:text> </xsl:text></xsl:if>
      <xsl:call-template name="scalar">
        <xsl:with-param name="name" select="local-name()"/>
        <xsl:with-param name="text" select="$text"/>
      </xsl:call-template>
    </xsl:if>
    <xsl:for-each select="*">
      <xsl:variable name="name" select="local-name()"/>
      <xsl:if test="not(preceding-sibling::*[local-name() = $name])">
        <xsl:if test="count(preceding-sibling::*) != 0 or ../@* or $text != '' or $first != ''">,</xsl:if>
        <xsl:value-of select="$nl"/>
        <xsl:apply-templates select="." mode="member">
          <xsl:with-param name="indent" select="$inner"/>
        </xsl:apply-templates>
      </xsl:if>
    </xsl:for-each>
    <xsl:value-of select="$nl"/>
    <xsl:value-of select="$indent"/>
    <xsl:text>}</xsl:text>
  </xsl:template>

  <!-- a number or boolean as it is, unless the name is listed in tagsAsStrings; else a string -->
  <xsl:template name="scalar">
    <xsl:param name="name"/>
    <xsl:param name="text"/>
    <xsl:choose>
      <xsl:when test="contains($tagsAsStrings, concat(',', $name, ','))">
        <xsl:call-template name="string">
          <xsl:with-param name="text" select="$text"/>
        </xsl:call-template>
      </xsl:when>
      <xsl:when test="$text = 'true' or $text = 'false'">
        <xsl:value-of select="$text"/>
      </xsl:when>
      <xsl:when test="number($text) = number($text) and string(number($text)) = $text">
        <xsl:value-of select="$text"/>
      </xsl:when>
      <xsl:otherwise>
        <xsl:call-template name="string">
          <xsl:with-param name="text" select="$text"/>
        </xsl:call-template>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template name="string">
    <xsl:param name="text"/>
    <xsl:text>"</xsl:text>
    <xsl:call-template name="escape">
      <xsl:with-param name="text" select="$text"/>
    </xsl:call-template>
    <xsl:text>"</xsl:text>
  </xsl:template>

  <!-- backslash, double quote, new line, carriage return and tab escaped for a JSON string -->
  <xsl:template name="escape">
    <xsl:param name="text"/>
    <xsl:call-template name="replace">
      <xsl:with-param name="text">
        <xsl:call-template name="replace">
          <xsl:with-param name="text">
            <xsl:call-template name="replace">
              <xsl:with-param name="text">
                <xsl:call-template name="replace">
                  <xsl:with-param name="text">
                    <xsl:call-template name="replace">
                      <xsl:with-param name="text" select="$text"/>
                      <xsl:with-param name="from" select="'\'"/>
                      <xsl:with-param name="to" select="'\\'"/>
                    </xsl:call-template>
                  </xsl:with-param>
                  <xsl:with-param name="from" select="'&quot;'"/>
                  <xsl:with-param name="to" select="'\&quot;'"/>
                </xsl:call-template>
              </xsl:with-param>
              <xsl:with-param name="from" select="'&#10;'"/>
              <xsl:with-param name="to" select="'\n'"/>
            </xsl:call-template>
          </xsl:with-param>
          <xsl:with-param name="from" select="'&#13;'"/>
          <xsl:with-param name="to" select="'\r'"/>
        </xsl:call-template>
      </xsl:with-param>
      <xsl:with-param name="from" select="'&#9;'"/>
      <xsl:with-param name="to" select="'\t'"/>
    </xsl:call-template>
  </xsl:template>

  <xsl:template name="replace">
    <xsl:param name="text"/>
    <xsl:param name="from"/>
    <xsl:param name="to"/>
    <xsl:choose>
      <xsl:when test="contains($text, $from)">
        <xsl:value-of select="concat(substring-before($text, $from), $to)"/>
        <xsl:call-template name="replace">
          <xsl:with-param name="text" select="substring-after($text, $from)"/>
          <xsl:with-param name="from" select="$from"/>
          <xsl:with-param name="to" select="$to"/>
        </xsl:call-template>
      </xsl:when>
      <xsl:otherwise>
        <xsl:value-of select="$text"/>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

</xsl:stylesheet>
