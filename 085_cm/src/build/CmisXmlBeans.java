// Build step of 085_cm (run by the pom at generate-sources with the java source launcher):
// generates the XMLBeans 2.x types of the CMIS 1.0 and Atom schemas (org.oasisOpen.docs.ns.cmis.*,
// org.w3.x2005.atom) that the CMIS AtomPub client writes, with the XMLBeans schema compiler.
//
//   java -cp <xmlbeans> CmisXmlBeans.java <schema dir> <java source dir> <output dir> <name>
//
// The Java sources go to the source dir, the type-system binaries (.xsb) under the type-system
// name to the output dir. Nothing is done while both are there and newer than every schema.
// XMLBeans 2.6.0 writes the setter of an attribute whose type has no Java value type (the CMIS
// property attributes are xs:anySimpleType) through its setter helper, which sets an element of
// that name instead; those setters are written again to set the attribute.
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.xmlbeans.impl.tool.SchemaCompiler;

public class CmisXmlBeans
{
    /**
     * Group 1 keeps the javadoc and signature up to the opening brace, group 2 is the value type,
     * group 3 the parameter name, and group 4 the field holding the attribute's QName.
     */
    private static final Pattern ATTRIBUTE_SETTER = Pattern.compile(
        "(\\* Sets the \"[^\"]+\" attribute\\s*\\*/\\s*public void set\\w+\\(([\\w.]+) (\\w+)\\)\\s*\\{\\s*)"
        + "generatedSetterHelperImpl\\(\\3, (\\w+\\$\\d+), 0, [\\w.]+KIND_SETTERHELPER_SINGLETON\\);");

    public static void main(String[] args) throws Exception
    {
        File schemaDir = new File(args[0]);
        File srcDir = new File(args[1]);
        File outDir = new File(args[2]);
        String name = args[3];

        // Only .xsd files directly in the schema dir are compiled, not those in subfolders.
        File[] schemas = schemaDir.listFiles((dir, file) -> file.endsWith(".xsd"));
        File marker = new File(srcDir, "schemaorg_apache_xmlbeans/system/" + name + "/TypeSystemHolder.java");
        File binaries = new File(outDir, "schemaorg_apache_xmlbeans/system/" + name + "/index.xsb");
        // The older of the two outputs must be newer than every schema, so a run that left only
        // one output up to date still regenerates both.
        if (marker.isFile() && binaries.isFile() && newerThanAll(Math.min(marker.lastModified(), binaries.lastModified()), schemas))
            return;

        // The compiler adds its errors here; they are printed before any failure so the cause is
        // visible in the build log.
        List<Object> errors = new ArrayList<Object>();
        SchemaCompiler.Parameters params = new SchemaCompiler.Parameters();
        params.setBaseDir(schemaDir);
        params.setXsdFiles(schemas);
        params.setName(name);
        params.setSrcDir(srcDir);
        params.setClassesDir(outDir);
        // Only sources and .xsb files are produced; the pom compiles the sources.
        params.setNojavac(true);
        params.setQuiet(true);
        params.setErrorListener(errors);
        boolean ok = SchemaCompiler.compile(params);
        for (Object error : errors)
            System.err.println(error);
        if (!ok)
            throw new IllegalStateException("the schemas of " + schemaDir + " do not compile");
        // Every Impl file is scanned after each compile. The rewrite can be repeated safely, since
        // a rewritten setter no longer calls generatedSetterHelperImpl and so no longer matches.
        try (Stream<Path> files = Files.walk(srcDir.toPath()))
        {
            for (Path impl : (Iterable<Path>) files.filter(f -> f.toString().endsWith("Impl.java"))::iterator)
            {
                String text = new String(Files.readAllBytes(impl), StandardCharsets.UTF_8);
                // Like the other generated setters, this one works under the object's monitor: it
                // finds the attribute in the store, or adds it when it is missing, then sets the
                // value.
                String fixed = ATTRIBUTE_SETTER.matcher(text).replaceAll("$1synchronized (monitor())\n        {\n"
                    + "            check_orphaned();\n            $2 target = ($2)get_store().find_attribute_user($4);\n"
                    + "            if (target == null)\n                target = ($2)get_store().add_attribute_user($4);\n"
                    + "            target.set($3);\n        }");
                // Unchanged files are not written, so their timestamps stay as they are.
                if (!fixed.equals(text))
                    Files.write(impl, fixed.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * This is true for an empty array, so with no schemas any existing outputs count as current.
     */
    private static boolean newerThanAll(long time, File[] files)
    {
        for (File f : files)
            if (f.lastModified() > time)
                return false;
        return true;
    }
}
