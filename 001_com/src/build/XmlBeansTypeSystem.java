// Build step of 001_com (run by the pom at generate-resources with the java source launcher):
// compiles the human-task schemas into the XMLBeans 2.x type-system binaries (.xsb) that the
// generated classes load, under the type-system name and the type handles that those classes name.
//
//   java -cp <xmlbeans> XmlBeansTypeSystem.java <schema dir> <java source root> <output dir> <name> [<empty name>...]
//
// The schema dir holds the .xsd files and one .xsdconfig (namespace -> package). Each schema type
// whose Java interface is in the source root gets the handle that its interface passes to
// resolveHandle(); the others keep the compiler's. Only binaries are written: the Java sources
// (TypeSystemHolder included) are the ones in the source root. Each further name gets a type system
// without schemas, so that its holder loads too.
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.xmlbeans.BindingConfig;
import org.apache.xmlbeans.Filer;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeLoader;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.impl.config.BindingConfigImpl;
import org.apache.xmlbeans.impl.schema.SchemaTypeSystemCompiler;
import org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl;
import org.apache.xmlbeans.impl.xb.xmlconfig.ConfigDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.SchemaDocument;

public class XmlBeansTypeSystem
{
    /**
     * Captures the first string argument of a resolveHandle call, e.g.
     * resolveHandle("bepltask2e6edoctype") yields bepltask2e6edoctype; a handle must hold no
     * double quote.
     */
    private static final Pattern HANDLE = Pattern.compile("resolveHandle\\s*\\(\\s*\"([^\"]+)\"");

    public static void main(String[] args) throws Exception
    {
        File schemaDir = new File(args[0]);
        File sourceRoot = new File(args[1]);
        File outDir = new File(args[2]);

        List<SchemaDocument.Schema> schemas = new ArrayList<SchemaDocument.Schema>();
        List<ConfigDocument.Config> configs = new ArrayList<ConfigDocument.Config>();
        File[] files = schemaDir.listFiles();
        // The order listFiles returns is not fixed, so sorting hands schemas and configs to the
        // compiler in the same order on every machine.
        Arrays.sort(files);
        for (File f : files)
        {
            XmlOptions parse = new XmlOptions().setLoadLineNumbers();
            if (f.getName().endsWith(".xsd"))
                schemas.add(SchemaDocument.Factory.parse(f, parse).getSchema());
            else if (f.getName().endsWith(".xsdconfig"))
                configs.add(ConfigDocument.Factory.parse(f, parse).getConfig());
        }
        // Files that are neither .xsd nor .xsdconfig were skipped above; the configs get no Java
        // sources and no class path of their own.
        BindingConfig config = BindingConfigImpl.forConfigDocuments(
            configs.toArray(new ConfigDocument.Config[0]), new File[0], new File[0]);

        // This name must be the one the interfaces pass to typeSystemForClassLoader, or no holder
        // finds the binaries.
        SchemaTypeSystem sts = compile(args[3], schemas.toArray(new SchemaDocument.Schema[0]), config);
        // Handles are set in the pool that save writes, so this must come before save; afterwards
        // the binaries would keep the compiler's handles.
        nameHandles((SchemaTypeSystemImpl) sts, sourceRoot);
        ((SchemaTypeSystemImpl) sts).save(new BinaryFiler(outDir));

        for (int i = 4; i < args.length; i++)
        {
            SchemaTypeSystem empty = compile(args[i], new SchemaDocument.Schema[0], config);
            ((SchemaTypeSystemImpl) empty).save(new BinaryFiler(outDir));
        }
    }

    /** Compiles with Java names (as for code generation) but does not save yet. */
    private static SchemaTypeSystem compile(String name, SchemaDocument.Schema[] schemas, BindingConfig config)
    {
        // Every message is printed, warnings included; only a null system stops the build.
        List<Object> errors = new ArrayList<Object>();
        SchemaTypeSystemCompiler.Parameters params = new SchemaTypeSystemCompiler.Parameters();
        params.setName(name);
        params.setSchemas(schemas);
        params.setConfig(config);
        // Only the built-in types and the xml: attributes (xml:lang) are linked from outside, so
        // the binaries of an earlier build on the class path play no part.
        params.setLinkTo(XmlBeans.typeLoaderUnion(new SchemaTypeLoader[] { XmlBeans.getBuiltinTypeSystem(),
            XmlBeans.typeSystemForClassLoader(XmlBeans.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sXMLLANG") }));
        // The unique particle attribution check is off, so content models that break that rule
        // still compile.
        params.setOptions(new XmlOptions().setCompileNoUpaRule());
        params.setErrorListener(errors);
        // Java names are needed, because nameHandles finds each interface by the type's full Java
        // name; a type without one keeps the compiler's handle.
        params.setJavaize(true);
        SchemaTypeSystem sts = SchemaTypeSystemCompiler.compile(params);
        for (Object error : errors)
            System.err.println(error);
        if (sts == null)
            throw new IllegalStateException("the schemas of " + name + " do not compile");
        return sts;
    }

    /**
     * Gives every type whose interface is in the source root the handle that the interface
     * resolves, before the system is saved.
     */
    @SuppressWarnings("unchecked")
    private static void nameHandles(SchemaTypeSystemImpl sts, File sourceRoot) throws Exception
    {
        // Reads private fields of SchemaTypeSystemImpl and its handle pool by name; an XMLBeans
        // that names them otherwise fails here with NoSuchFieldException.
        Field poolField = SchemaTypeSystemImpl.class.getDeclaredField("_localHandles");
        poolField.setAccessible(true);
        Object pool = poolField.get(sts);
        Field refsField = pool.getClass().getDeclaredField("_handlesToRefs");
        refsField.setAccessible(true);
        Map<String, Object> handlesToRefs = (Map<String, Object>) refsField.get(pool);

        // Source text by outer interface name, so each file is read once however many nested types
        // it declares.
        Map<String, String> sources = new HashMap<String, String>();
        List<SchemaType> types = new ArrayList<SchemaType>();
        collect(sts.globalTypes(), types);
        collect(sts.documentTypes(), types);
        collect(sts.attributeTypes(), types);

        for (SchemaType type : types)
        {
            String handle = handleInSource(type.getFullJavaName(), sourceRoot, sources);
            if (handle != null)
            {
                // A handle already held for this same type is left alone; held for another type,
                // two interfaces would resolve to one type, so the build stops.
                if (handlesToRefs.containsKey(handle))
                {
                    if (((SchemaType.Ref) handlesToRefs.get(handle)).get() == type)
                        continue;
                    throw new IllegalStateException("two types resolve the handle " + handle + ": " + type + " and "
                        + ((SchemaType.Ref) handlesToRefs.get(handle)).get());
                }
                // Only adds an entry; the handle the compiler gave the type stays in the pool
                // beside it.
                handlesToRefs.put(handle, type.getRef());
            }
        }
    }

    private static void collect(SchemaType[] types, List<SchemaType> into)
    {
        for (SchemaType type : types)
        {
            into.add(type);
            collect(type.getAnonymousTypes(), into);
        }
    }

    /**
     * The handle in the "type" field of the interface that has the given Java name (nested
     * interfaces written Outer$Inner), or null when there is no such source.
     */
    private static String handleInSource(String javaName, File sourceRoot, Map<String, String> sources) throws IOException
    {
        if (javaName == null)
            return null;
        // For a.b.O$I$J, outer is a.b.O, read from a/b/O.java, and simple is J; for a.b.Top both
        // are Top.
        String outer = javaName.indexOf('$') < 0 ? javaName : javaName.substring(0, javaName.indexOf('$'));
        String simple = javaName.substring(Math.max(javaName.lastIndexOf('.'), javaName.lastIndexOf('$')) + 1);
        String text = sources.get(outer);
        if (text == null)
        {
            File file = new File(sourceRoot, outer.replace('.', '/') + ".java");
            if (!file.isFile())
                return null;
            text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            sources.put(outer, text);
        }
        // The word boundary keeps Foo from matching FooBar; the first declaration with that simple
        // name in the file is the one used.
        Matcher decl = Pattern.compile("\\binterface\\s+" + Pattern.quote(simple) + "\\b").matcher(text);
        if (!decl.find())
            return null;
        // Only the interface's own body is searched, so a nested interface's handle is never taken
        // for its outer one.
        Matcher handle = HANDLE.matcher(ownBody(text, text.indexOf('{', decl.end())));
        return handle.find() ? handle.group(1) : null;
    }

    /**
     * The body that starts at the given brace, without comments, string contents other than
     * those of resolveHandle calls, and the bodies of the types and methods nested in it.
     */
    private static String ownBody(String text, int open)
    {
        StringBuilder own = new StringBuilder();
        int depth = 0;
        for (int i = open; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (text.startsWith("//", i))
                i = text.indexOf('\n', i);
            else if (text.startsWith("/*", i))
                i = text.indexOf("*/", i) + 1;
            else if (c == '"')
            {
                // A backslash skips the next character, so an escaped quote does not end the
                // string.
                int end = i + 1;
                while (text.charAt(end) != '"')
                    end += text.charAt(end) == '\\' ? 2 : 1;
                // Keeping strings only at depth 1 keeps the type field's resolveHandle argument
                // and drops those inside Factory and nested types.
                if (depth == 1)
                    own.append(text, i, end + 1);
                i = end;
            }
            else if (c == '{')
                depth++;
            else if (c == '}' && --depth == 0)
                break;
            else if (depth == 1)
                own.append(c);
        }
        return own.toString();
    }

    /** Writes the .xsb binaries; the generated Java (and the holder class) is not kept. */
    private static final class BinaryFiler implements Filer
    {
        private final File dir;

        BinaryFiler(File dir)
        {
            this.dir = dir;
        }

        public OutputStream createBinaryFile(String name) throws IOException
        {
            // A holder .class, if asked for, is dropped; TypeSystemHolder comes from the source
            // root.
            if (name.endsWith(".class"))
                return OutputStream.nullOutputStream();
            File file = new File(dir, name);
            // Names carry package directories, so the parents are made first.
            file.getParentFile().mkdirs();
            return new FileOutputStream(file);
        }

        public Writer createSourceFile(String name)
        {
            return new StringWriter();
        }
    }
}
