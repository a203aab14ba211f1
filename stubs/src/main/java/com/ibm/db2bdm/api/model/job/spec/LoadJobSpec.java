// Stand-in for the Db2 bulk data movement SDK's LOAD job spec (com.ibm.db2bdm.api.model.job.spec.LoadJobSpec).
package com.ibm.db2bdm.api.model.job.spec;

import com.ibm.db2bdm.api.model.job.EFileFormat;
import com.ibm.db2bdm.api.model.job.ELoadMode;
import com.ibm.db2bdm.api.util.Secret;

import java.util.LinkedHashMap;
import java.util.Map;

/** What a LOAD job loads: target database, schema and table, logon, mode and input format. */
public class LoadJobSpec {

    private String database;
    private String schema;
    private String table;
    private String user;
    private Secret password;
    private ELoadMode mode;
    private EFileFormat format;
    private int codePage;
    private int warningCount;
    private final Map<String, String> tags = new LinkedHashMap<>();

    public void setDatabase(String database) {
        this.database = database;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(Secret password) {
        this.password = password;
    }

    public void setMode(ELoadMode mode) {
        this.mode = mode;
    }

    public void setFormat(EFileFormat format) {
        this.format = format;
    }

    public void setCodePage(int codePage) {
        this.codePage = codePage;
    }

    public void setWarningCount(int warningCount) {
        this.warningCount = warningCount;
    }

    public void setTags(Map<String, String> tags) {
        this.tags.clear();
        this.tags.putAll(tags);
    }

    @Override
    public String toString() {
        return "LoadJobSpec[database=" + database + ", schema=" + schema + ", table=" + table + ", user=" + user
                + ", password=" + password + ", mode=" + mode + ", format=" + format + ", codePage=" + codePage
                + ", warningCount=" + warningCount + ", tags=" + tags + "]";
    }
}
