// Stand-in for the job scheduler common SDK (jsmcommon): ScriptValidator, reads schema scripts and splits them into statements.
package com.norbevia.jsmcommon.version.repository;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Every script must exist; statements end with ';' on their line, lines starting "--" are comments. */
public class ScriptValidator
{
    private final List<String> statements = new ArrayList<String>();

    public ScriptValidator(DBType dbType, boolean verbose, ScriptMetadata[] scripts) throws IOException
    {
        for (ScriptMetadata m : scripts)
        {
            StringBuilder current = new StringBuilder();
            for (String line : Files.readAllLines(m.getFile().toPath(), StandardCharsets.UTF_8))
            {
                String t = line.trim();
                if (t.isEmpty() || t.startsWith("--"))
                    continue;
                current.append(current.length() == 0 ? "" : "\n").append(t);
                if (t.endsWith(";"))
                {
                    statements.add(current.substring(0, current.length() - 1).trim());
                    current.setLength(0);
                }
            }
            if (current.toString().trim().length() > 0)
                statements.add(current.toString().trim());
            if (verbose)
                System.out.println("Validated " + m.getFile() + " for " + dbType.getType());
        }
    }

    public List<String> getSQLStringList()
    {
        return statements;
    }
}
