// Stand-in for the planning application model library's application package (export file) (com.ibm.norbevia.application).
package com.ibm.norbevia.application;

import com.ibm.norbevia.application.admin.AppAdmin;
import com.ibm.norbevia.application.cdd.AppCDDLayout;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.application.security.AppSecurity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/** An application's parts in one zip: definition.xml, and when present security.xml, admin.xml and cdd.xml. */
public class ApplicationPackage {
    private AppDefinition definition;
    private AppSecurity security;
    private AppAdmin adminOptions;
    private AppCDDLayout cddLayout;

    public ApplicationPackage(AppDefinition definition, AppSecurity security, AppAdmin adminOptions, AppCDDLayout cddLayout) {
        this.definition = definition;
        this.security = security;
        this.adminOptions = adminOptions;
        this.cddLayout = cddLayout;
    }

    /** Reads a package; it must hold a definition. */
    public ApplicationPackage(ZipInputStream in) throws IOException, ParseException, SchemaException {
        ZipEntry entry;
        while ((entry = in.getNextEntry()) != null) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                b.write(buf, 0, n);
            }
            String text = new String(b.toByteArray(), StandardCharsets.UTF_8);
            if ("definition.xml".equals(entry.getName())) {
                definition = new AppDefinition(new StringReader(text));
            } else if ("security.xml".equals(entry.getName())) {
                security = new AppSecurity(new StringReader(text));
            } else if ("admin.xml".equals(entry.getName())) {
                adminOptions = new AppAdmin(new StringReader(text));
            } else if ("cdd.xml".equals(entry.getName())) {
                cddLayout = new AppCDDLayout(b.toByteArray());
            }
        }
        if (definition == null) {
            throw new SchemaException("the package holds no definition.xml");
        }
    }

    public void write(ZipOutputStream out) throws IOException {
        put(out, "definition.xml", definition);
        put(out, "security.xml", security);
        put(out, "admin.xml", adminOptions);
        put(out, "cdd.xml", cddLayout);
        out.finish();
    }

    private static void put(ZipOutputStream out, String name, IAppPart part) throws IOException {
        if (part != null) {
            out.putNextEntry(new ZipEntry(name));
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            part.write(b);
            out.write(b.toByteArray());
            out.closeEntry();
        }
    }

    public AppDefinition getDefinition() {
        return definition;
    }

    public AppSecurity getSecurity() {
        return security;
    }

    public AppAdmin getAdminOptions() {
        return adminOptions;
    }

    public AppCDDLayout getCDDLayout() {
        return cddLayout;
    }
}
