/*
 * Writes files and folder trees into one zip archive. zipFiles opens the output stream and hands
 * each given file to zipFile. zipFile recurses through folders and builds each entry name from the
 * path of its parent. The stream is closed in a finally block even when reading a file fails.
 */
package com.torrono.tv.lib.utils.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs files into a zip archive.
 */
public class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Each file goes in under its own name; a folder goes in with its contents below its name.
     */
    public static void zipFiles(Collection<File> files, File zipFile) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            for (File file : files) {
                zipFile(file, out, "");
            }
        } finally {
            out.close();
        }
    }

    /**
     * parent is empty at the top level and otherwise ends with a slash, so b.txt inside folder a
     * becomes the entry a/b.txt.
     */
    private static void zipFile(File file, ZipOutputStream out, String parent) throws IOException {
        String name = parent + file.getName();
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // The folder gets its own entry, ending in a slash, so an empty folder still appears
            // in the archive.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            // listFiles gives null on an I/O error, and then only the folder entry is written.
            if (children != null) {
                for (File child : children) {
                    zipFile(child, out, name + "/");
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KiB chunks until read returns -1 at end of file.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        out.closeEntry();
    }
}
