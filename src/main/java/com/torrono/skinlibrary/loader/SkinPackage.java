/*
 * Loads an unpacked theme folder into two lookup tables: colour name to ColorStateList, parsed
 * from colors.json, and image base name to file, from the drawable folder. open builds both maps
 * up front and throws when both are empty. has, getColorStateList and getDrawable then answer
 * lookups by resource type and entry name. Images are decoded only when first asked for, and each
 * result's constant state is cached by name, so later requests share the decoded bitmap.
 * getDrawable is synchronized because it writes that cache.
 */
package com.torrono.skinlibrary.loader;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 解压后的主题包。A theme package is a zip holding, at its root:
 * <ul>
 * <li>{@code colors.json}: resource name to colour, either {@code "#RRGGBB"}/{@code "#AARRGGBB"} or
 * an object of state colours {@code {"focused": .., "selected": .., "pressed": .., "default": ..}};</li>
 * <li>{@code drawable/<name>.png|.jpg|.webp}: the image for the drawable of that name, with optional
 * {@code <name>_focused}, {@code <name>_selected} and {@code <name>_pressed} images for its states.</li>
 * </ul>
 * Resources are matched by entry name, e.g. {@code R.drawable.ic_main_skin_default_bg} by
 * {@code drawable/ic_main_skin_default_bg.png}.
 */
final class SkinPackage {

    static final String COLORS_FILE = "colors.json";
    static final String DRAWABLE_DIR = "drawable";

    /**
     * Parallel to STATES: index i gives both the JSON key or file suffix and its framework state.
     * This focused, selected, pressed order is the order entries are added, and ColorStateList and
     * StateListDrawable pick the first entry that matches, so it decides which state wins.
     */
    private static final String[] STATE_NAMES = {"focused", "selected", "pressed"};
    private static final int[] STATES = {android.R.attr.state_focused, android.R.attr.state_selected,
            android.R.attr.state_pressed};

    private final Map<String, ColorStateList> colors;
    /**
     * 图片文件，键为去掉扩展名的文件名
     */
    private final Map<String, File> images;
    /**
     * Keyed by entry name only, and written only inside the synchronized getDrawable.
     */
    private final Map<String, Drawable.ConstantState> drawableCache = new HashMap<>();

    private SkinPackage(Map<String, ColorStateList> colors, Map<String, File> images) {
        this.colors = colors;
        this.images = images;
    }

    /**
     * Reads an unpacked theme folder; a folder with neither colours nor images is no theme.
     */
    static SkinPackage open(File dir) throws IOException, JSONException {
        Map<String, ColorStateList> colors = new HashMap<>();
        File colorsFile = new File(dir, COLORS_FILE);
        if (colorsFile.isFile()) {
            JSONObject json = new JSONObject(readText(colorsFile));
            Iterator<String> names = json.keys();
            while (names.hasNext()) {
                String name = names.next();
                Object value = json.get(name);
                // A nested object becomes a state list. Any other value is turned into a string
                // and parsed as a single colour, e.g. "#FF0000" gives red for every state.
                // Color.parseColor throws IllegalArgumentException on a string it cannot read, and
                // nothing here catches it, so open fails.
                colors.put(name, value instanceof JSONObject ? parseStateColors((JSONObject) value)
                        : ColorStateList.valueOf(Color.parseColor(String.valueOf(value))));
            }
        }
        Map<String, File> images = new HashMap<>();
        // listFiles returns null when the drawable folder is missing or is not a directory, which
        // leaves images empty.
        File[] files = new File(dir, DRAWABLE_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                // The first dot ends the key, so "bg.9.png" is stored as "bg". dot > 0 skips names
                // that start with a dot and names with no dot. If two files share a base name,
                // e.g. bg.png and bg.webp, the one listed later replaces the other, and listFiles
                // order is not specified.
                int dot = fileName.indexOf('.');
                if (file.isFile() && dot > 0) {
                    images.put(fileName.substring(0, dot), file);
                }
            }
        }
        if (colors.isEmpty() && images.isEmpty()) {
            throw new IOException("no colors.json or drawable/ in theme package");
        }
        return new SkinPackage(colors, images);
    }

    /**
     * Builds states and colours as parallel lists in STATE_NAMES order, with "default" last. For
     * example, {"pressed":"#FF0000","default":"#FFFFFF"} gives states [[pressed],[]] with colours
     * [red, white].
     */
    private static ColorStateList parseStateColors(JSONObject json) throws JSONException {
        List<int[]> states = new ArrayList<>();
        List<Integer> values = new ArrayList<>();
        for (int i = 0; i < STATE_NAMES.length; i++) {
            if (json.has(STATE_NAMES[i])) {
                states.add(new int[]{STATES[i]});
                values.add(Color.parseColor(json.getString(STATE_NAMES[i])));
            }
        }
        if (json.has("default")) {
            // An empty state set matches every state, so it must come after the specific ones or
            // it would hide them.
            states.add(new int[0]);
            values.add(Color.parseColor(json.getString("default")));
        }
        int[] colorArray = new int[values.size()];
        for (int i = 0; i < colorArray.length; i++) {
            colorArray[i] = values.get(i);
        }
        return new ColorStateList(states.toArray(new int[0][]), colorArray);
    }

    /**
     * @param type 资源类型名（color、drawable、mipmap）
     */
    boolean has(String type, String name) {
        // Colours are looked up only in colors.json. Any other type is looked up in the images, by
        // base name or by any state variant, so a package holding only ic_pressed.png still
        // answers true for "ic".
        if ("color".equals(type)) {
            return colors.containsKey(name);
        }
        if (images.containsKey(name)) {
            return true;
        }
        for (String state : STATE_NAMES) {
            if (images.containsKey(name + "_" + state)) {
                return true;
            }
        }
        return false;
    }

    ColorStateList getColorStateList(String name) {
        return colors.get(name);
    }

    /**
     * A colour resource gives a plain colour drawable of its default colour; any other type the
     * package's image, or null when the package lacks it.
     */
    synchronized Drawable getDrawable(Resources res, String type, String name) {
        if ("color".equals(type)) {
            ColorStateList color = colors.get(name);
            // Only the default colour is kept, so the state colours are lost. These drawables are
            // not cached.
            return color == null ? null : new ColorDrawable(color.getDefaultColor());
        }
        Drawable.ConstantState cached = drawableCache.get(name);
        if (cached != null) {
            // Each hit gets a new Drawable from the shared constant state rather than reading the
            // file again.
            return cached.newDrawable(res);
        }
        Drawable drawable;
        StateListDrawable stateDrawable = new StateListDrawable();
        boolean hasState = false;
        // Each state image found is added under a single-state set, in focused, selected, pressed
        // order.
        for (int i = 0; i < STATE_NAMES.length; i++) {
            Drawable stateImage = decode(res, images.get(name + "_" + STATE_NAMES[i]));
            if (stateImage != null) {
                stateDrawable.addState(new int[]{STATES[i]}, stateImage);
                hasState = true;
            }
        }
        Drawable image = decode(res, images.get(name));
        // With state images present, the base image is added last as the fallback for every state.
        // A name with only state images gets no fallback. Without state images, the plain bitmap
        // drawable, or null, is returned as it is.
        if (hasState) {
            if (image != null) {
                stateDrawable.addState(new int[0], image);
            }
            drawable = stateDrawable;
        } else {
            drawable = image;
        }
        // Null results are not cached, so a missing name is looked up again on every call.
        if (drawable != null && drawable.getConstantState() != null) {
            drawableCache.put(name, drawable.getConstantState());
        }
        return drawable;
    }

    private static Drawable decode(Resources res, File file) {
        if (file == null) {
            return null;
        }
        // decodeFile returns null for a file it cannot decode, and that image is then treated as
        // absent.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        return bitmap == null ? null : new BitmapDrawable(res, bitmap);
    }

    /**
     * Reads the whole file into memory and decodes it as UTF-8 for the JSON parser.
     */
    private static String readText(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
    }
}
