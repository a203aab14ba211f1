// Stand-in for the modelling engine SDK's ProjectFactory: the places a model lives (a file, a stream, memory, the content store).
package com.ibm.norbevia.fmeng.platform;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmProject;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class ProjectFactory
{
    /** The model file at that path (the password of a protected model is not supported: null). */
    public static ProjectAccess createFileProject(final String path, String password)
    {
        return new ProjectAccess()
        {
            public FmProject read() throws IOException
            {
                try (InputStream in = new FileInputStream(path))
                {
                    return FmProject.fromXML(in);
                }
                catch (RuntimeException e)
                {
                    throw new IOException("Not a model file: " + path, e);
                }
            }

            public void write(FmProject project) throws IOException
            {
                try (OutputStream out = new FileOutputStream(path))
                {
                    project.toXML(out);
                }
            }
        };
    }

    /** A new model that lives in memory until it is saved as a file. */
    public static ProjectAccess createInMemoryProject()
    {
        return new ProjectAccess()
        {
            public FmProject read()
            {
                return new FmProject();
            }

            public void write(FmProject project) throws IOException
            {
                throw new IOException("The model has no file yet: save it as a file.");
            }
        };
    }

    /** A model read from the stream (named name); it is saved as a file. */
    public static ProjectAccess createInputStreamProject(final InputStream in, final String name)
    {
        return new ProjectAccess()
        {
            public FmProject read() throws IOException
            {
                try
                {
                    return FmProject.fromXML(in);
                }
                catch (RuntimeException e)
                {
                    throw new IOException("Not a model: " + e.getMessage(), e);
                }
            }

            public void write(FmProject project) throws IOException
            {
                throw new IOException("The model was read from a stream: save it as a file.");
            }
        };
    }

    /** The model at a content store path; there is no content manager here, so it cannot be read or written. */
    public static ProjectAccess createCMProject(Locale locale, final String cmPath, String passport)
    {
        return new ProjectAccess()
        {
            public FmProject read() throws IOException
            {
                throw new IOException("No content manager to open " + cmPath + " from.");
            }

            public void write(FmProject project) throws IOException
            {
                throw new IOException("No content manager to save " + cmPath + " to.");
            }
        };
    }
}
