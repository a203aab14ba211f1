<?xml version="1.0" encoding="UTF-8"?>
<!-- The audit extension's pages: AuditServlet's AUDIT_UI_RESULT document (messages, dialogues,
     servers with their namespace logons, or a redirect) as plain HTML. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/AUDIT_UI_RESULT">
    <html>
      <head>
        <title>Audit Extension</title>
        <xsl:apply-templates select="redirect" mode="head"/>
      </head>
      <body>
        <h1>Audit Extension</h1>
        <p class="status">Status: <xsl:value-of select="@status"/></p>
        <xsl:apply-templates select="messages"/>
        <xsl:apply-templates select="dialogues/dialogue"/>
        <xsl:apply-templates select="servers"/>
        <xsl:apply-templates select="server"/>
        <xsl:apply-templates select="nslogins"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="redirect" mode="head">
    <meta http-equiv="refresh">
      <xsl:attribute name="content">
        <xsl:text>0; url=AuditServlet?</xsl:text>
        <xsl:for-each select="param">
          <xsl:if test="position() &gt; 1">&amp;</xsl:if>
          <xsl:value-of select="@name"/>=<xsl:value-of select="@value"/>
        </xsl:for-each>
      </xsl:attribute>
    </meta>
  </xsl:template>

  <xsl:template match="messages">
    <ul class="messages">
      <xsl:for-each select=".//message[@type != 'msg_action']">
        <li class="{@type}"><xsl:value-of select="@msg_sub_name"/>: <xsl:value-of select="@msg_sub_text"/></li>
      </xsl:for-each>
    </ul>
  </xsl:template>

  <xsl:template match="dialogue">
    <div class="dialogue" id="{@type}">
      <p><xsl:value-of select="@msg_main_text"/></p>
      <form method="post" action="AuditServlet">
        <xsl:for-each select="param">
          <input type="hidden" name="{@name}" value="{@value}"/>
        </xsl:for-each>
        <xsl:if test="@related_id != ''">
          <input type="hidden" name="server_id" value="{@related_id}"/>
        </xsl:if>
        <input type="submit" value="OK"/>
      </form>
    </div>
  </xsl:template>

  <xsl:template match="servers">
    <table class="servers">
      <tr><th>Server</th><th>Description</th><th>URL</th><th>Version</th></tr>
      <xsl:for-each select="server">
        <tr>
          <td><a href="AuditServlet?action=query_server&amp;show=true&amp;server_id={@server_id}"><xsl:value-of select="@server_id"/></a></td>
          <td><xsl:value-of select="@server_desc"/></td>
          <td><xsl:value-of select="@server_url"/></td>
          <td><xsl:value-of select="@server_version"/></td>
        </tr>
      </xsl:for-each>
    </table>
  </xsl:template>

  <xsl:template match="server">
    <table class="server">
      <xsl:for-each select="@*">
        <tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr>
      </xsl:for-each>
    </table>
    <xsl:apply-templates select="nslogins"/>
  </xsl:template>

  <xsl:template match="nslogins">
    <table class="nslogins">
      <tr><th>Namespace</th><th>User</th></tr>
      <xsl:for-each select="nslogin">
        <tr><td><xsl:value-of select="@nslogin_id"/></td><td><xsl:value-of select="@nslogin_user"/></td></tr>
      </xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>
