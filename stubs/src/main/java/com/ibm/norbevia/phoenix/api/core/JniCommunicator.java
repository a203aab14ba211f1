// Stand-in for the REST connector SDK: what a native host calls through JNI: load a driver, and run a statement on a
// connection URL. Requests and answers are serialized with RowInputReader and RowOutputWriter.
package com.ibm.norbevia.phoenix.api.core;

import com.ibm.norbevia.autorestphoenix.sql.DriverUtil;
import com.ibm.norbevia.autorestphoenix.sql.rowio.RowInputReader;
import com.ibm.norbevia.autorestphoenix.sql.rowio.RowOutputWriter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class JniCommunicator
{
    static final int RC_ERROR = 0, RC_SUCCESS = 1;
    protected final String javaLibPath;
    protected final String defaultLogSettings;

    public JniCommunicator(String javaLibPath, String defaultLogSettings)
    {
        this.javaLibPath = javaLibPath;
        this.defaultLogSettings = defaultLogSettings;
    }

    /** Registers the driver class; the answer is the status and a message. */
    public byte[] loadDriver(String driverClassName)
    {
        try {
            DriverUtil.registerDriver(null, driverClassName);
            return answer(RC_SUCCESS, "loaded " + driverClassName, null);
        }
        catch (RuntimeException e) {
            return answer(RC_ERROR, String.valueOf(e.getMessage()), null);
        }
    }

    /**
     * A request of the URL, user, password and SQL strings; the answer is the status, a message,
     * then the column count, the labels and the rows' values as strings.
     */
    public byte[] execute(byte[] reqBuf)
    {
        try (RowInputReader in = new RowInputReader(reqBuf, 0, reqBuf.length)) {
            String url = in.readString(), user = in.readString(), password = in.readString(), sql = in.readString();
            try (Connection con = user == null ? DriverManager.getConnection(url) : DriverManager.getConnection(url, user, password);
                 Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
                int n = rs.getMetaData().getColumnCount();
                List<String> values = new ArrayList<>();
                for (int i = 1; i <= n; i++)
                    values.add(rs.getMetaData().getColumnLabel(i));
                int rows = 0;
                for (; rs.next(); rows++)
                    for (int i = 1; i <= n; i++)
                        values.add(rs.getString(i));
                return answer(RC_SUCCESS, rows + " rows", w -> {
                    w.writeInt(n);
                    w.writeInt(values.size() / n - 1);
                    for (String v : values)
                        w.writeString(v);
                });
            }
        }
        catch (Exception e) {
            return answer(RC_ERROR, String.valueOf(e.getMessage()), null);
        }
    }

    interface Body { void write(RowOutputWriter w) throws IOException; }

    private static byte[] answer(int status, String message, Body body)
    {
        try (RowOutputWriter w = new RowOutputWriter(new byte[64])) {
            w.writeByte(1);
            w.writeInt(status);
            w.writeString(message);
            if (body != null)
                body.write(w);
            return w.toByteArray();
        }
        catch (IOException e) {
            return message.getBytes(StandardCharsets.UTF_8);
        }
    }
}
