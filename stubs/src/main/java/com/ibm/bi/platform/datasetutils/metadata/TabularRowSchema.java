// Stand-in for the BI platform's dataset utilities: a row schema that is a list of columns, to and from JSON.
package com.ibm.bi.platform.datasetutils.metadata;

import com.ibm.bi.platform.datasetutils.metadata.types.Type;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import java.util.ArrayList;
import java.util.List;

public class TabularRowSchema implements RowSchema {
    private final List<ColumnMetadata> columns = new ArrayList<>();

    public void appendColumn(ColumnMetadata column) {
        columns.add(column);
    }

    @Override
    public int getNumOfColumns() {
        return columns.size();
    }

    @Override
    public ColumnMetadata getColumnMetadata(int index) {
        return columns.get(index);
    }

    @Override
    public JSONObject toJson() {
        JSONArray array = new JSONArray();
        for (ColumnMetadata c : columns) {
            JSONObject o = new JSONObject();
            o.put("name", c.getName());
            o.put("nullable", c.isNullable());
            o.put("type", c.getType().toJson());
            array.add(o);
        }
        JSONObject schema = new JSONObject();
        schema.put("columns", array);
        return schema;
    }

    public static TabularRowSchema fromJson(JSONObject schema) {
        TabularRowSchema result = new TabularRowSchema();
        for (Object o : (JSONArray) schema.get("columns")) {
            JSONObject c = (JSONObject) o;
            result.appendColumn(new Column((String) c.get("name"), !Boolean.FALSE.equals(c.get("nullable")),
                    Type.fromJson((JSONObject) c.get("type"))));
        }
        return result;
    }
}
