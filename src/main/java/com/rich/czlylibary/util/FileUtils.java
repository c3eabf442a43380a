/*
 * Static helpers for reading and writing whole files as text. writeFile creates the file and any
 * missing parent directories before writing through a FileWriter. readString loads all bytes
 * through readBytes and then decodes them. Errors are printed and reported as false or null
 * instead of thrown, and readBytes can report progress to a listener as chunks arrive.
 */
package com.rich.czlylibary.util;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public final class FileUtils {

    /**
     * 4 × 128 × 1024 = 524288 bytes (512 KiB), used both as the BufferedInputStream size and as
     * the read chunk.
     */
    private static int BUFFER_SIZE = 4 * 128 * 1024;

    public static boolean writeFile(File file, String content) {
        return writeFile(file, content, false);
    }

    /**
     * append false truncates the file, and FileWriter uses the platform default charset. A null
     * file or null content, or a file that could not be created, gives false without writing.
     */
    public static boolean writeFile(File file, String content, boolean append) {
        boolean success = false;
        if (file != null && content != null && ensureFile(file)) {
            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new FileWriter(file, append));
                writer.write(content);
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (writer != null)
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
        return success;
    }

    /**
     * Returns null when the file is missing or unreadable, and an empty string for an unsupported
     * charset name. A null or blank charset decodes with the platform default.
     */
    public static String readString(File file, String charset) {
        String result = null;
        byte[] bytes = readBytes(file);
        if (bytes == null) {
            return result;
        }
        if (isBlank(charset)) {
            result = new String(bytes);
        } else {
            try {
                result = new String(bytes, charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                result = "";
            }
        }
        return result;

    }


    public static byte[] readBytes(File file) {
        return readBytes(file,null);
    }


    /**
     * Progress is the byte count divided by available(), taken once before reading. For a 1 MiB
     * file read in 512 KiB chunks this reports 0, 0.5, then 1.0. An empty file reports only 0,
     * because the loop never runs and so never divides by zero.
     */
    public static byte[] readBytes(File file, ProgressListener listener) {
        if (fileExists(file)) {
            InputStream inputStream = null;
            ByteArrayOutputStream outputStream = null;
            try {
                int count = 0;
                inputStream = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);
                outputStream = new ByteArrayOutputStream();
                byte[] buf = new byte[BUFFER_SIZE];
                int len = 0;
                if (listener == null) {
                    while (-1 != (len = inputStream.read(buf, 0, buf.length))) {
                        outputStream.write(buf, 0, len);
                    }
                } else {
                    double available = inputStream.available();
                    listener.onProgress(0d);
                    while (-1 != (len = inputStream.read(buf, 0, buf.length))) {
                        outputStream.write(buf, 0, len);
                        count += len;
                        listener.onProgress(count / available);
                    }
                }
                // Missing files and I/O errors fall through to return null.
                return outputStream.toByteArray();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * An existing path counts only if it is a regular file, so a directory with that name makes
     * writeFile return false. Otherwise parent directories are created first, then the file.
     */
    private static boolean ensureFile(File file) {

        boolean success = false;

        if (file != null) {
            if (file.exists()) {
                success = file.isFile();
            } else if (ensureDirectory(file.getParentFile())) {
                try {
                    success = file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    private static boolean ensureDirectory(File folder) {
        // A missing folder is created together with all its parents; an existing one must be a
        // directory.
        return folder != null && (folder.exists() ? folder.isDirectory() : folder.mkdirs());
    }


    private static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * Null, empty and all-whitespace strings count as blank.
     */
    private static boolean isBlank(String s) {
        boolean blank = true;
        if (s != null) {
            for (int i = 0, length = s.length(); i < length; i++) {
                if (!Character.isWhitespace(s.charAt(i))) {
                    blank = false;
                    break;
                }
            }
        }
        return blank;
    }


    /**
     * Receives fractions of the file's bytes read so far, starting at 0.
     */
    public interface ProgressListener {

        void onProgress(double rate);
    }
}
