<?xml version="1.0" encoding="UTF-8"?>
<!--
Default stylesheet of ModelUpdate (-xsltfile names it).
ModelUpdate reads it line by line, trims each line and joins the lines without breaks, so each tag keeps its attributes on one line.
It swaps the fm namespace below for the model's own, turns FROM_CASE/TO_CASE around for -shift=upper,
and spoils the select of a query object variable that -queryobject leaves out.
The transformer passes IGNORE_DS, and LIST_DS ('[name][name]') when -datasourcename is given.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fm="http://www.developer.norbevia.com/schemas/bmt/60/7">
<xsl:output method="xml" encoding="UTF-8"/>
<xsl:strip-space elements="*"/>
<xsl:param name="IGNORE_DS" select="true()"/>
<xsl:param name="LIST_DS" select="''"/>
<xsl:variable name="UPPER_CASE" select="'ABCDEFGHIJKLMNOPQRSTUVWXYZ'"/>
<xsl:variable name="LOWER_CASE" select="'abcdefghijklmnopqrstuvwxyz'"/>
<xsl:variable name="FROM_CASE" select="$UPPER_CASE"/>
<xsl:variable name="TO_CASE"   select="$LOWER_CASE"/>

<!-- Everything else is copied as it is. -->
<xsl:template match="@*|node()">
<xsl:copy>
<xsl:apply-templates select="@*|node()"/>
</xsl:copy>
</xsl:template>

<!--
A query subject holds a dbQuery (its sql names the tables and columns) or a storedProcedure (its name);
a function holds its own name. Each of them names its data source in a dataSourceRef beside that name.
-->
<xsl:template match="fm:querySubject|fm:function">
<xsl:variable name="dbQuery_norbevia" select="fm:definition/fm:dbQuery/fm:sql[@type='norbevia']"/>
<xsl:variable name="storedProc" select="fm:definition/fm:storedProcedure/fm:dataSourceRef"/>
<xsl:variable name="function" select="fm:dataSourceRef"/>
<xsl:variable name="names" select="($dbQuery_norbevia | $storedProc/../fm:name | $function/../fm:name)[string($IGNORE_DS) = 'true' or contains($LIST_DS, concat('[', ../fm:dataSourceRef, ']'))]"/>
<xsl:copy>
<xsl:apply-templates select="@*|node()" mode="shift">
<xsl:with-param name="names" select="$names"/>
</xsl:apply-templates>
</xsl:copy>
</xsl:template>

<xsl:template match="@*|node()" mode="shift">
<xsl:param name="names"/>
<xsl:copy>
<xsl:apply-templates select="@*|node()" mode="shift">
<xsl:with-param name="names" select="$names"/>
</xsl:apply-templates>
</xsl:copy>
</xsl:template>

<xsl:template match="text()" mode="shift">
<xsl:param name="names"/>
<xsl:choose>
<xsl:when test="count(.. | $names) = count($names)">
<xsl:value-of select="translate(., $FROM_CASE, $TO_CASE)"/>
</xsl:when>
<xsl:otherwise>
<xsl:value-of select="."/>
</xsl:otherwise>
</xsl:choose>
</xsl:template>

</xsl:stylesheet>
