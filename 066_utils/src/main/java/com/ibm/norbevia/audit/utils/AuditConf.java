/*
 * Command-line tool that swaps the audit properties entry inside a web archive. When the config
 * path does not exist yet, main extracts the archive's current properties entry to that path and
 * exits so the user can edit it. On the next run, copyJarFile copies every other entry into a
 * temporary archive, appends the edited file under the same entry name, and main then moves the
 * temporary archive over the original.
 */
package com.ibm.norbevia.audit.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

public class AuditConf {

    /**
     * Entry names are compared exactly, so the properties file is found and replaced only at this
     * path inside the archive.
     */
    private static final String AUDIT_EXTENSION_PROPERTIES ="WEB-INF/classes/c11AuditExtension.properties";

    public static void main(String[] args) throws Exception {

        // Any argument count other than two, or a help flag as the first argument, prints usage
        // and exits with status 0.
        if(args.length != 2 || args[0].equals("-h") || args[0].equals("?") || args[0].equals("/h")) {
            System.out.println("Usage: java -jar AuditConf.jar <war-file> <config-file>\n");
            System.out.println("Example\n");
            System.out.println("java -jar AuditConf.jar \"c:\\program files\\ibm\\cognos\\analytics\\wlpdropins\\AuditExt.war\" \"c:\\temp\\c11AuditExtension.properties\" \n");
            System.exit(0);
        }

        // Whether the config file exists is what picks the mode: absent means extract and stop,
        // present means rebuild the archive.
        if(!Files.exists(Paths.get(args[1]))) {
            extract(new JarFile(args[0]),args[1]);
            System.out.println("Edit the configure file " + args[1] + " and run again to update war file!\n");
            System.exit(0);
        }

        File sourceFileOrDir = new File(args[0]);
        // The archive path plus "_tmp.jar", for example AuditExt.war becomes AuditExt.war_tmp.jar,
        // sits beside the original so the later move replaces it.
        File destFile = new File(args[0]+"_tmp.jar");

        if(sourceFileOrDir.isFile()) {
            copyJarFile(new JarFile(sourceFileOrDir), destFile, args[1]);
        } else if(sourceFileOrDir.isDirectory()) {
            File[] files;
            files = sourceFileOrDir.listFiles((dir, name) -> name.endsWith(".jar"));
            for(File f : files) {
                copyJarFile(new JarFile(f), destFile, args[1]);
            }
        }

        Path target = Paths.get(args[0]);
        Path tmp = Paths.get(args[0]+"_tmp.jar");
        Files.move(tmp,target, StandardCopyOption.REPLACE_EXISTING);
        System.out.println("The configure file c11AuditExtension.properties has been successfully updated!\n");
    }

    private static void extract(JarFile jarFile, String config){
        Enumeration<JarEntry> entries = jarFile.entries();
        File file = new File(config);
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            if(entry.getName().equals(AUDIT_EXTENSION_PROPERTIES)){

                try (InputStream is = jarFile.getInputStream(entry)) {
                    // Files.copy without options fails if the target exists; main calls this only
                    // when the config path does not exist.
                    Files.copy(is, file.getAbsoluteFile().toPath());
                }catch (IOException e){
                    // a failed extraction is silently ignored
                }

            }
        }
        try {
            jarFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void copyJarFile(JarFile jarFile, File destFile, String  config)
            throws IOException
    {
        try (JarOutputStream jos = new JarOutputStream(new FileOutputStream(destFile))) {
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                // Skipping the old entry avoids writing the same name twice, which the zip output
                // stream rejects as a duplicate entry.
                if(entry.getName().equals(AUDIT_EXTENSION_PROPERTIES)){
                    continue;
                }
                try (InputStream is = jarFile.getInputStream(entry)) {
                    // Only the name is carried over, so the stream computes size and checksum for
                    // the newly compressed data.
                    jos.putNextEntry(new JarEntry(entry.getName()));
                    byte[] buffer = new byte[4096];
                    int bytesRead = 0;
                    while ((bytesRead = is.read(buffer)) != -1) {
                        jos.write(buffer, 0, bytesRead);
                    }
                }

                jos.flush();
                jos.closeEntry();
            }

            // The edited config is appended last, taking the place of the skipped entry.
            try (InputStream is = new FileInputStream(config) ) {
                jos.putNextEntry(new JarEntry(AUDIT_EXTENSION_PROPERTIES));
                byte[] buffer = new byte[4096];
                int bytesRead = 0;
                while ((bytesRead = is.read(buffer)) != -1) {
                    jos.write(buffer, 0, bytesRead);
                }
            }

            jos.flush();
            jos.closeEntry();
        }
        jarFile.close();
    }
}
