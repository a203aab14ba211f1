// Stand-in for the content manager SDK's CMIndentedPrintStream: a UTF-8 print stream that indents its lines.
package com.norbevia.cm.util;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** Each line starts with two spaces per indent level (indent and unindent change the level). */
public class CMIndentedPrintStream extends PrintStream
{
    private int level;
    private boolean lineStart = true;

    public CMIndentedPrintStream(OutputStream out)
    {
        super(out, false, StandardCharsets.UTF_8);
    }

    public void indent()
    {
        level++;
    }

    public void unindent()
    {
        if (level > 0)
            level--;
    }

    @Override
    public void print(String s)
    {
        if (lineStart)
        {
            lineStart = false;
            for (int i = 0; i < level; i++)
                super.print("  ");
        }
        super.print(s);
    }

    @Override
    public void print(Object o)
    {
        print(String.valueOf(o));
    }

    @Override
    public void print(long l)
    {
        print(String.valueOf(l));
    }

    @Override
    public void println()
    {
        super.println();
        lineStart = true;
    }

    @Override
    public void println(String s)
    {
        print(s);
        println();
    }
}
