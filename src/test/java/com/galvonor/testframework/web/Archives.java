package com.galvonor.testframework.web;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Writes and reads the small archives the web tests use.
 */
public class Archives {

    /**
     * Returns a new empty directory under the temporary directory.
     */
    public static File newDir(String prefix) throws IOException {
        File dir = File.createTempFile(prefix, "");
        dir.delete();
        dir.mkdirs();
        return dir;
    }

    /**
     * Writes a zip file with the given entries, given as name, content, name, content...
     */
    public static File write(File file, String[] entries) throws IOException {
        file.getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        for (int i = 0; i < entries.length; i += 2) {
            out.putNextEntry(new ZipEntry(entries[i]));
            out.write(entries[i + 1].getBytes("UTF-8"));
        }
        out.close();
        return file;
    }

    /**
     * Reads all entries of a zip file: their names to their contents.
     */
    public static Map read(File file) throws IOException {
        Map entries = new HashMap();
        ZipFile zip = new ZipFile(file);
        for (Enumeration e = zip.entries(); e.hasMoreElements();) {
            ZipEntry entry = (ZipEntry) e.nextElement();
            InputStream in = zip.getInputStream(entry);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                content.write(buffer, 0, n);
            }
            entries.put(entry.getName(), content.toString("UTF-8"));
        }
        zip.close();
        return entries;
    }
}
