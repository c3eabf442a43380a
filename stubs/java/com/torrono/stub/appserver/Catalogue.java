package com.torrono.stub.appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in (part of the app server stand-in {@link AppServer}): the catalogue of the app's own content server,
 * read from the plain data file stubs/appserver/catalogue.json (format: top of AppServer.java). It indexes the
 * songs, singers, tags and content lists, filters them for the search paths and shapes them into the JSON of the
 * app's beans (ContentBean, PlayerBean, ContentListBean, ...). The media, lyric and image paths of the file are
 * relative to stubs/appserver/files/ and become addresses of the stand-in itself (baseUrl + "files/" + path).
 */
public class Catalogue {

    final JsonObject root;
    final Map<String, JsonObject> songs = new LinkedHashMap<>();
    final Map<String, JsonObject> singers = new LinkedHashMap<>();
    final Map<String, JsonObject> tags = new LinkedHashMap<>();
    final Map<String, JsonObject> lists = new LinkedHashMap<>();
    final Map<String, JsonObject> pages = new LinkedHashMap<>();
    /** Where the stand-in is reached, ending with "/"; set when the server is bound. */
    String baseUrl = "";

    Catalogue(JsonObject root) {
        this.root = root;
        index("songs", songs);
        index("singers", singers);
        index("tags", tags);
        index("contentLists", lists);
        index("pages", pages);
    }

    static Catalogue load(File file) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            return new Catalogue(new JsonParser().parse(reader).getAsJsonObject());
        }
    }

    private void index(String key, Map<String, JsonObject> into) {
        for (JsonObject item : array(key)) {
            into.put(str(item, "code"), item);
        }
    }

    List<JsonObject> array(String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement element = root.get(key);
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                out.add(item.getAsJsonObject());
            }
        }
        return out;
    }

    /** A field as text; an object or array field as its JSON text. */
    static String str(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() ? "" : element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    static List<String> strings(JsonObject object, String key) {
        List<String> out = new ArrayList<>();
        JsonElement element = object == null ? null : object.get(key);
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                out.add(item.getAsString());
            }
        }
        return out;
    }

    static boolean flag(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element != null && !element.isJsonNull() && element.getAsBoolean();
    }

    String fileUrl(String path) {
        return path == null || path.isEmpty() ? "" : baseUrl + "files/" + path;
    }

    // ---- filters -------------------------------------------------------------------------------------------

    /** Songs whose pinyin initials start with the given letters (case-insensitive); "" matches all. */
    List<JsonObject> songsByPinyin(String pinyin) {
        String prefix = pinyin == null ? "" : pinyin.trim().toUpperCase(Locale.ROOT);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject song : songs.values()) {
            if (str(song, "pinyin").toUpperCase(Locale.ROOT).startsWith(prefix)) {
                out.add(song);
            }
        }
        return out;
    }

    /** Songs whose name (or a singer's name) holds the text. */
    List<JsonObject> songsByName(String name) {
        String text = name == null ? "" : name.trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject song : songs.values()) {
            if (str(song, "name").contains(text) || singerNames(song).contains(text)) {
                out.add(song);
            }
        }
        return out;
    }

    /** Songs carrying any of the tag codes (comma-separated); the module code narrows to its tags. */
    List<JsonObject> songsByTags(String tagCodes, String moduleCode) {
        List<String> wanted = new ArrayList<>();
        for (String code : split(tagCodes)) {
            JsonObject tag = tags.get(code);
            if (moduleCode == null || moduleCode.isEmpty() || tag == null || moduleCode.equals(str(tag, "moduleCode"))) {
                wanted.add(code);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject song : songs.values()) {
            for (String tag : strings(song, "tags")) {
                if (wanted.contains(tag)) {
                    out.add(song);
                    break;
                }
            }
        }
        return out;
    }

    List<JsonObject> songsBySinger(String singerCode) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject song : songs.values()) {
            if (strings(song, "singers").contains(singerCode)) {
                out.add(song);
            }
        }
        return out;
    }

    List<JsonObject> singersByPinyin(String pinyin, String name) {
        String prefix = pinyin == null ? "" : pinyin.trim().toUpperCase(Locale.ROOT);
        String text = name == null ? "" : name.trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject singer : singers.values()) {
            if (str(singer, "pinyin").toUpperCase(Locale.ROOT).startsWith(prefix) && str(singer, "name").contains(text)) {
                out.add(singer);
            }
        }
        return out;
    }

    /**
     * Those of the singers in the app's singer group: extra is the search's JSON {"singer_gender": male|female|band|
     * child, "singer_area": dalu|gangtai|oumei|rihan} (either may be absent), matched on the singers' sex and area.
     */
    static List<JsonObject> singersOfGroup(List<JsonObject> singers, String extra) {
        JsonObject group = extra.isEmpty() ? new JsonObject() : new JsonParser().parse(extra).getAsJsonObject();
        String sex = GROUP_WORDS.getOrDefault(str(group, "singer_gender"), str(group, "singer_gender"));
        String area = GROUP_WORDS.getOrDefault(str(group, "singer_area"), str(group, "singer_area"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject singer : singers) {
            if ((sex.isEmpty() || sex.equals(str(singer, "sex"))) && (area.isEmpty() || area.equals(str(singer, "area")))) {
                out.add(singer);
            }
        }
        return out;
    }

    private static final Map<String, String> GROUP_WORDS = new LinkedHashMap<>();

    static {
        String[] pairs = {"male", "男", "female", "女", "band", "组合", "child", "儿童",
                "dalu", "内地", "gangtai", "港台", "oumei", "欧美", "rihan", "日韩"};
        for (int i = 0; i < pairs.length; i += 2) {
            GROUP_WORDS.put(pairs[i], pairs[i + 1]);
        }
    }

    /** The singer of a code, looked up by the app code or by the music SDK code. */
    JsonObject singer(String code) {
        JsonObject singer = singers.get(code);
        if (singer == null) {
            for (JsonObject item : singers.values()) {
                if (str(item, "miguCode").equals(code)) {
                    return item;
                }
            }
        }
        return singer;
    }

    String singerNames(JsonObject song) {
        StringBuilder names = new StringBuilder();
        for (String code : strings(song, "singers")) {
            JsonObject singer = singers.get(code);
            if (singer != null) {
                names.append(names.length() == 0 ? "" : ",").append(str(singer, "name"));
            }
        }
        return names.toString();
    }

    static List<String> split(String codes) {
        List<String> out = new ArrayList<>();
        if (codes != null) {
            for (String code : codes.replace("[", "").replace("]", "").replace("\"", "").split(",")) {
                if (!code.trim().isEmpty()) {
                    out.add(code.trim());
                }
            }
        }
        return out;
    }

    // ---- bean shapes ---------------------------------------------------------------------------------------

    /**
     * A song as the app's ContentBean: contentUrl and extra are JSON object texts. contentUrl holds "url0".."url3"
     * (0/2 standard, 1/3 high definition), opaque tokens that ssg/mp/play-url-decryption turns into addresses;
     * extra holds singer_name, singer_code, singer_image {"img0": path}, songName, is_free ("Y"/"N") and the
     * marks mark_hd, mark_score, mark_hot, mark_new, mark_mv, mark_mp3, mark_sing (set = not empty).
     */
    JsonObject content(JsonObject song) {
        String code = str(song, "code");
        List<String> flags = strings(song, "flags");
        List<String> singerCodes = strings(song, "singers");
        String singerNames = singerNames(song);
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("name", str(song, "name"));
        out.addProperty("type", "content");
        out.addProperty("description", singerNames);
        JsonObject urls = new JsonObject();
        String[] qualities = {"sd", "hd", "sd", "hd"};
        for (int index = 0; index < qualities.length; index++) {
            urls.addProperty("url" + index, playToken(code, qualities[index]));
        }
        out.addProperty("contentUrl", urls.toString());
        out.addProperty("kscUrl", fileUrl(str(song, "lyric")));
        out.addProperty("contentVersionCount", sameName(song).size());
        JsonObject extra = new JsonObject();
        extra.addProperty("singer_name", singerNames);
        extra.addProperty("singer_code", String.join(",", singerCodes));
        extra.addProperty("singer_image", images(singerCodes.isEmpty() ? "" : str(singers.get(singerCodes.get(0)), "image")));
        extra.addProperty("songName", str(song, "name"));
        extra.addProperty("is_free", flag(song, "free") ? "Y" : "N");
        for (String mark : flags) {
            // "hd" -> mark_hd = "HD", "score" -> mark_score = "SCORE", ...
            extra.addProperty("mark_" + mark, mark.toUpperCase(Locale.ROOT));
        }
        if (flag(song, "mp3")) {
            extra.addProperty("mark_mp3", "MP3");
        } else {
            extra.addProperty("mark_sing", "SING");
        }
        out.addProperty("extra", extra.toString());
        return out;
    }

    /** The songs sharing this song's name (itself included), in catalogue order. */
    List<JsonObject> sameName(JsonObject song) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject other : songs.values()) {
            if (str(other, "name").equals(str(song, "name"))) {
                out.add(other);
            }
        }
        return out;
    }

    /** Search results folded by name: the first version of each name carries the others in sameNameSongList. */
    JsonArray folded(List<JsonObject> found) {
        JsonArray out = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonObject song : found) {
            if (names.contains(str(song, "name"))) {
                continue;
            }
            names.add(str(song, "name"));
            JsonObject content = content(song);
            JsonArray others = new JsonArray();
            for (JsonObject other : sameName(song)) {
                if (other != song) {
                    others.add(content(other));
                }
            }
            content.add("sameNameSongList", others);
            out.add(content);
        }
        return out;
    }

    /** Image addresses as the beans keep them: a JSON object text {"img0": path, "img1": path, ...}. */
    static String images(String... paths) {
        JsonObject map = new JsonObject();
        for (int index = 0; index < paths.length; index++) {
            map.addProperty("img" + index, paths[index]);
        }
        return map.toString();
    }

    static String playToken(String code, String quality) {
        return "play:" + code + ":" + quality;
    }

    /** The real address of a play token, or null when it names no song. */
    String decryptPlayUrl(String token) {
        String[] parts = token == null ? new String[0] : token.split(":");
        JsonObject song = parts.length == 3 && "play".equals(parts[0]) ? songs.get(parts[1]) : null;
        return song == null ? null : fileUrl(str(song, "media"));
    }

    JsonArray contents(Collection<JsonObject> songList) {
        JsonArray out = new JsonArray();
        for (JsonObject song : songList) {
            out.add(content(song));
        }
        return out;
    }

    JsonArray contentsByCodes(Collection<String> codes) {
        List<JsonObject> found = new ArrayList<>();
        for (String code : codes) {
            if (songs.containsKey(code)) {
                found.add(songs.get(code));
            }
        }
        return contents(found);
    }

    /** A singer as the app's PlayerBean. */
    JsonObject player(JsonObject singer) {
        JsonObject out = new JsonObject();
        out.addProperty("code", str(singer, "code"));
        out.addProperty("name", str(singer, "name"));
        out.addProperty("description", str(singer, "area"));
        out.addProperty("imageUrl", images(str(singer, "image")));
        out.addProperty("miguCode", str(singer, "miguCode"));
        out.addProperty("onlineContentCount", songsBySinger(str(singer, "code")).size());
        out.addProperty("type", "creator");
        return out;
    }

    JsonArray players(Collection<JsonObject> singerList) {
        JsonArray out = new JsonArray();
        for (JsonObject singer : singerList) {
            out.add(player(singer));
        }
        return out;
    }

    /** A content list as the app's ContentListBean. */
    JsonObject contentList(JsonObject list) {
        JsonObject out = new JsonObject();
        out.addProperty("contentListCode", str(list, "code"));
        out.addProperty("contentListName", str(list, "name"));
        out.addProperty("contentListType", str(list, "type"));
        out.addProperty("charge", flag(list, "charge"));
        out.addProperty("imageUrl", images(str(list, "image")));
        out.addProperty("description", str(list, "description"));
        out.addProperty("extra", "");
        return out;
    }

    /** ContentListEnhancedDetailsBean: the list and its first {@code size} songs (all when size < 1). */
    JsonObject enhancedDetails(JsonObject list, int size) {
        List<String> codes = strings(list, "songs");
        if (size > 0 && codes.size() > size) {
            codes = codes.subList(0, size);
        }
        JsonObject out = new JsonObject();
        out.add("contentList", contentList(list));
        out.add("items", contentsByCodes(codes));
        return out;
    }

    /** A collection entry (CollectionBean) for a favourite of the given type and code. */
    JsonObject collection(String type, String code) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("type", type);
        JsonObject song = songs.get(code);
        JsonObject singer = singer(code);
        JsonObject list = lists.get(code);
        if (song != null) {
            out.addProperty("name", str(song, "name"));
            out.addProperty("description", singerNames(song));
            out.addProperty("imageUrl", "");
            out.addProperty("extra", str(content(song), "extra"));
        } else if (singer != null) {
            out.addProperty("name", str(singer, "name"));
            out.addProperty("description", str(singer, "area"));
            out.addProperty("imageUrl", str(singer, "image"));
        } else if (list != null) {
            out.addProperty("name", str(list, "name"));
            out.addProperty("description", str(list, "description"));
            out.addProperty("imageUrl", str(list, "image"));
        }
        return out;
    }
}
