/*
 * The constructor reads catalogue.json once into in-memory maps: songs in file order, songs by
 * miguId, singers by code, and non-empty album names numbered MA0001 upward in order of first
 * appearance. Later requests only read these maps, except play reports, which are appended to a
 * list. handle serves GET /files/ straight from disk, limited to paths that resolve inside the
 * files folder. It passes every other request to answer, which checks the Authorization fields and
 * a non-empty Sign before it decrypts the body and dispatches on the exact path. answer and
 * reports are synchronized, so the report list is read and written under one lock. File addresses
 * in answers are built from baseUrl, so start must run before any answer that carries one.
 */
package com.torrono.stub.music;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the server of the embedded music SDK (com.rich.czlylibary), which can't be had here. It replaces
 * the SDK's fixed catalogue host (…/sportMusic/…) and play-report host (…/sportUpload/…): the SDK is pointed at it
 * with MiguCzlySDK.setHost (BaseConfig.musicSdkUrl / musicSdkReportUrl, set by -Dkalaok.musicSdkUrl=...).
 * <p>It speaks the SDK's request format: a JSON POST whose body is the parameter object DES-encrypted (first 8 bytes
 * of the channel key, written as hex), with the headers Version, Sign and Authorization (the OEPAUTH field list,
 * DES-encrypted with the same key). A body or Authorization that doesn't decrypt with the channel key it was
 * started with, or whose chCode isn't that key, is refused. Answers are plain JSON: resCode "000000" and the
 * field the SDK's result bean reads (musicInfo, musicInfos, searchVoiceBox, searchSinger, searchAlbum,
 * searchSingerSAM, mvInfo).
 * <p>Every answer is computed from the shared catalogue stubs/appserver/catalogue.json (format at the
 * top of AppServer.java): a song's SDK id is its miguId, a singer's is its miguCode; a song's play
 * address, MV file and lyric are its media and lyric files, served by this server at {@code <base>files/<path>}
 * from stubs/appserver/files/. A song has an MV when its media is a video (mp3 false). Licence calls (sdm
 * queryForSDK, nonhome bind/unbind/recharge) always refuse. Paths it doesn't serve answer HTTP 404.
 * <p>Start: {@code bash stubs/music/run.sh <channel key> [port]}, or
 * {@code java -cp <classes>:<gson jar> com.torrono.stub.music.MusicSdkServer <port> <stubs/appserver> <channel key>}.
 */
public class MusicSdkServer {

    public static final String SUCCESS = "000000";
    /** The request's parameters are missing or don't decrypt. */
    public static final String BAD_REQUEST = "000001";
    /** No song, singer or MV has the asked id. */
    public static final String NOT_FOUND = "000002";
    /** Authorization missing, not decryptable, or for another channel. */
    public static final String AUTH_FAILED = "000003";
    /** The licence calls' answer: no licence is granted here. */
    public static final String LICENCE_REFUSED = "999022";

    private static final Pattern AUTH_FIELD = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private final String channelKey;
    private final File filesDir;
    private final List<JsonObject> songs = new ArrayList<>();
    private final Map<String, JsonObject> songsById = new LinkedHashMap<>();
    private final Map<String, JsonObject> singersByCode = new LinkedHashMap<>();
    private final Map<String, String> albumIds = new LinkedHashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private HttpServer server;
    private String baseUrl;

    /**
     * @param dataDir    the folder of catalogue.json and files/ (stubs/appserver)
     * @param channelKey the channel key the SDK encrypts with (its chCode)
     */
    public MusicSdkServer(File dataDir, String channelKey) throws IOException {
        this.channelKey = channelKey;
        this.filesDir = new File(dataDir, "files");
        JsonObject catalogue;
        try (Reader reader = new InputStreamReader(new java.io.FileInputStream(new File(dataDir, "catalogue.json")),
                StandardCharsets.UTF_8)) {
            catalogue = new JsonParser().parse(reader).getAsJsonObject();
        }
        for (JsonElement singer : catalogue.getAsJsonArray("singers")) {
            singersByCode.put(str(singer.getAsJsonObject(), "code"), singer.getAsJsonObject());
        }
        for (JsonElement element : catalogue.getAsJsonArray("songs")) {
            JsonObject song = element.getAsJsonObject();
            songs.add(song);
            songsById.put(str(song, "miguId"), song);
            String album = str(song, "album");
            if (!album.isEmpty() && !albumIds.containsKey(album)) {
                albumIds.put(album, String.format(Locale.ROOT, "MA%04d", albumIds.size() + 1));
            }
        }
    }

    /** Binds to 127.0.0.1 on the port (0 = a free one) and serves until {@link #stop()}. */
    public MusicSdkServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Base URL ending with "/": what the SDK's host setting is pointed at. */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** The play reports received so far (decrypted parameters), oldest first. */
    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
                return;
            }
            byte[] raw = readAll(exchange.getRequestBody());
            JsonObject answer = answer(path, exchange.getRequestHeaders().getFirst("Authorization"),
                    exchange.getRequestHeaders().getFirst("Sign"), new String(raw, StandardCharsets.UTF_8));
            if (answer == null) {
                send(exchange, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** The answer to one SDK post, or null for a path this server doesn't serve. */
    synchronized JsonObject answer(String path, String authorization, String sign, String body) {
        if (!path.startsWith("/sportMusic/") && !path.startsWith("/sportUpload/")) {
            return null;
        }
        Map<String, String> auth = decryptAuth(authorization);
        if (auth == null || !channelKey.equals(auth.get("chCode")) || sign == null || sign.isEmpty()) {
            return result(AUTH_FAILED, "authorization failed");
        }
        JsonObject params;
        try {
            params = new JsonParser().parse(decrypt(body)).getAsJsonObject();
        } catch (Exception e) {
            return result(BAD_REQUEST, "request body does not decrypt");
        }
        switch (path) {
            case "/sportMusic/2.0/rest/music/get":
                return musicInfo(str(params, "musicId"));
            case "/sportMusic/2.0/rest/music/get/batch":
                return batchMusicInfo(str(params, "musicIds"));
            case "/sportMusic/rest/search/voiceBoxSearchSong":
                return voiceBoxSearch(params);
            case "/sportMusic/1.0/search/music/new/listbykey":
                return "2".equals(str(params, "type")) ? albumSearch(params) : singerSearch(params);
            case "/sportMusic/2.0/search/music/new/listbykey":
                return singerWorksSearch(params);
            case "/sportMusic/1.0/rest/mv/get":
                return mvInfo(str(params, "musicId"));
            case "/sportUpload/upload/audition/behavior":
                return playReport(params);
            case "/sportMusic/2.0/rest/sdm/queryForSDK":
            case "/sportMusic/1.0/rest/sdm/nonhome/bindMsisdn":
            case "/sportMusic/1.0/rest/sdm/nonhome/unbindMsisdn":
            case "/sportMusic/1.0/rest/sdm/nonhome/rechargeNotify":
                return result(LICENCE_REFUSED, "no licence");
            default:
                return null;
        }
    }

    private JsonObject musicInfo(String musicId) {
        JsonObject song = songsById.get(musicId);
        if (song == null) {
            return result(NOT_FOUND, "music not found: " + musicId);
        }
        JsonObject out = result(SUCCESS, "成功");
        out.add("musicInfo", toMusicInfo(song));
        return out;
    }

    // One entry per asked id, in order; null where the id is unknown. No known id at all is NOT_FOUND.
    private JsonObject batchMusicInfo(String musicIds) {
        JsonArray infos = new JsonArray();
        boolean any = false;
        for (String id : musicIds.split(",")) {
            JsonObject song = songsById.get(id.trim());
            any |= song != null;
            infos.add(song == null ? JsonNull.INSTANCE : toMusicInfo(song));
        }
        if (!any) {
            return result(NOT_FOUND, "music not found: " + musicIds);
        }
        JsonObject out = result(SUCCESS, "成功");
        out.add("musicInfos", infos);
        return out;
    }

    // Song name (contains, or pinyin initials start with the text), singer name or album name, as searchRange says.
    private JsonObject voiceBoxSearch(JsonObject params) {
        String text = str(params, "text");
        JsonObject range = params.has("searchRange") && params.get("searchRange").isJsonObject()
                ? params.getAsJsonObject("searchRange") : new JsonObject();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject song : songs) {
            boolean match = !"0".equals(str(range, "songName"))
                    && (matches(str(song, "name"), str(song, "pinyin"), text));
            if (!match && !"0".equals(str(range, "singerName"))) {
                for (JsonObject singer : singersOf(song)) {
                    match |= matches(str(singer, "name"), str(singer, "pinyin"), text);
                }
            }
            if (!match && !"0".equals(str(range, "albumName"))) {
                match = !text.isEmpty() && str(song, "album").contains(text);
            }
            if (match) {
                found.add(song);
            }
        }
        JsonArray result = new JsonArray();
        for (JsonObject song : page(found, params)) {
            result.add(toSongNewVoiceBox(song));
        }
        JsonObject out = result(SUCCESS, "成功");
        out.add("searchVoiceBox", rsp(found.size(), result));
        return out;
    }

    // type 3: singers whose name contains the text, whose pinyin initials start with it, or whose id it is.
    private JsonObject singerSearch(JsonObject params) {
        String text = str(params, "text");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject singer : singersByCode.values()) {
            if (matches(str(singer, "name"), str(singer, "pinyin"), text) || text.equals(str(singer, "miguCode"))) {
                found.add(singer);
            }
        }
        JsonArray result = new JsonArray();
        for (JsonObject singer : page(found, params)) {
            result.add(toSingerNew(singer));
        }
        JsonObject out = result(SUCCESS, "成功");
        out.add("searchSinger", rsp(found.size(), result));
        return out;
    }

    // type 2: albums whose name contains the text.
    private JsonObject albumSearch(JsonObject params) {
        String text = str(params, "text");
        List<String> found = new ArrayList<>();
        for (String album : albumIds.keySet()) {
            if (!text.isEmpty() && album.toUpperCase(Locale.ROOT).contains(text.toUpperCase(Locale.ROOT))) {
                found.add(album);
            }
        }
        JsonArray result = new JsonArray();
        for (String album : page(found, params)) {
            result.add(toAlbumNew(album));
        }
        JsonObject out = result(SUCCESS, "成功");
        out.add("searchAlbum", rsp(found.size(), result));
        return out;
    }

    // type 7: the works of the singer whose id (or exact name) the text is: a page of songs, its albums, its MVs.
    private JsonObject singerWorksSearch(JsonObject params) {
        String text = str(params, "text");
        List<JsonObject> found = new ArrayList<>();
        List<String> albums = new ArrayList<>();
        List<JsonObject> mvs = new ArrayList<>();
        for (JsonObject song : songs) {
            for (JsonObject singer : singersOf(song)) {
                if (text.equals(str(singer, "miguCode")) || text.equals(str(singer, "name"))) {
                    found.add(song);
                    if (!albums.contains(str(song, "album")) && albumIds.containsKey(str(song, "album"))) {
                        albums.add(str(song, "album"));
                    }
                    if (hasMv(song)) {
                        mvs.add(song);
                    }
                    break;
                }
            }
        }
        JsonArray songResult = new JsonArray();
        for (JsonObject song : page(found, params)) {
            songResult.add(toSongNew(song));
        }
        JsonArray albumResult = new JsonArray();
        for (String album : albums) {
            albumResult.add(toAlbumNew(album));
        }
        JsonArray mvResult = new JsonArray();
        for (JsonObject song : mvs) {
            mvResult.add(toSongNew(song));
        }
        JsonObject data = new JsonObject();
        data.add("songResult", rsp(found.size(), songResult));
        data.add("albumResult", rsp(albums.size(), albumResult));
        data.add("mvResult", rsp(mvs.size(), mvResult));
        JsonObject sam = new JsonObject();
        sam.addProperty("code", SUCCESS);
        sam.addProperty("info", "成功");
        sam.add("data", data);
        JsonObject out = result(SUCCESS, "成功");
        out.add("searchSingerSAM", sam);
        return out;
    }

    private JsonObject mvInfo(String musicId) {
        JsonObject song = songsById.get(musicId);
        if (song == null || !hasMv(song)) {
            return result(NOT_FOUND, "mv not found: " + musicId);
        }
        JsonObject file = new JsonObject();
        file.addProperty("resourceID", "050015");
        file.addProperty("format", extension(str(song, "media")));
        file.addProperty("size", String.valueOf(new File(filesDir, str(song, "media")).length()));
        file.addProperty("url", fileUrl(str(song, "media")));
        JsonArray files = new JsonArray();
        files.add(file);
        JsonObject mv = new JsonObject();
        mv.addProperty("mvId", "MV" + musicId);
        mv.addProperty("musicId", musicId);
        mv.addProperty("mvName", str(song, "name"));
        mv.addProperty("singerName", singerNames(song));
        mv.addProperty("mvPicUrl", singerImage(song));
        mv.add("mvFiles", files);
        JsonObject out = result(SUCCESS, "成功");
        out.add("mvInfo", mv);
        return out;
    }

    private JsonObject playReport(JsonObject params) {
        if (!songsById.containsKey(str(params, "contentId"))) {
            return result(NOT_FOUND, "music not found: " + str(params, "contentId"));
        }
        long runningTime;
        try {
            runningTime = Long.parseLong(str(params, "runningTime"));
        } catch (NumberFormatException e) {
            runningTime = -1;
        }
        if (runningTime <= 0) {
            return result(BAD_REQUEST, "runningTime must be positive");
        }
        reports.add(params);
        return result(SUCCESS, "成功");
    }

    // ---- beans, in the field names of com.rich.czlylibary.bean

    private JsonObject toMusicInfo(JsonObject song) {
        JsonObject info = new JsonObject();
        List<JsonObject> singers = singersOf(song);
        info.addProperty("musicId", str(song, "miguId"));
        info.addProperty("musicName", str(song, "name"));
        info.addProperty("singerId", singers.isEmpty() ? "" : str(singers.get(0), "miguCode"));
        info.addProperty("singerName", singerNames(song));
        info.addProperty("picUrl", singerImage(song));
        info.addProperty("lrcUrl", fileUrl(str(song, "lyric")));
        info.addProperty("listenUrl", fileUrl(str(song, "media")));
        info.addProperty("hqListenUrl", fileUrl(str(song, "media")));
        info.addProperty("sqListenUrl", fileUrl(str(song, "media")));
        info.addProperty("isCpAuth", "1");
        JsonArray albumNames = new JsonArray();
        albumNames.add(str(song, "album"));
        info.add("albumNames", albumNames);
        info.addProperty("albumsId", albumIds.containsKey(str(song, "album")) ? albumIds.get(str(song, "album")) : "");
        info.addProperty("length", song.has("duration") ? song.get("duration").getAsString() : "");
        info.addProperty("language", str(song, "language"));
        return info;
    }

    private JsonObject toSongNew(JsonObject song) {
        JsonObject out = new JsonObject();
        out.addProperty("id", str(song, "miguId"));
        out.addProperty("name", str(song, "name"));
        JsonArray singers = new JsonArray();
        for (JsonObject singer : singersOf(song)) {
            singers.add(toSingerNew(singer));
        }
        out.add("singers", singers);
        JsonArray albums = new JsonArray();
        if (albumIds.containsKey(str(song, "album"))) {
            albums.add(toAlbumNew(str(song, "album")));
        }
        out.add("albums", albums);
        out.addProperty("lyricUrl", fileUrl(str(song, "lyric")));
        out.addProperty("suggestPlayUrl", fileUrl(str(song, "media")));
        out.addProperty("copyright", "1");
        out.addProperty("singerName", singerNames(song));
        out.add("fullSongs", tones(song));
        if (hasMv(song)) {
            out.add("mvList", tones(song));
        }
        return out;
    }

    private JsonObject toSongNewVoiceBox(JsonObject song) {
        JsonObject out = new JsonObject();
        out.addProperty("id", str(song, "miguId"));
        out.addProperty("name", str(song, "name"));
        out.addProperty("copyright", "1");
        JsonArray singers = new JsonArray();
        for (JsonObject singer : singersOf(song)) {
            JsonObject s = new JsonObject();
            s.addProperty("id", str(singer, "miguCode"));
            s.addProperty("name", str(singer, "name"));
            s.addProperty("nameSpelling", str(singer, "pinyin"));
            singers.add(s);
        }
        out.add("singers", singers);
        JsonArray albums = new JsonArray();
        if (albumIds.containsKey(str(song, "album"))) {
            JsonObject album = new JsonObject();
            album.addProperty("id", albumIds.get(str(song, "album")));
            album.addProperty("name", str(song, "album"));
            albums.add(album);
        }
        out.add("albums", albums);
        out.add("fullSongs", tones(song));
        out.addProperty("lyricUrl", fileUrl(str(song, "lyric")));
        return out;
    }

    private JsonArray tones(JsonObject song) {
        JsonObject tone = new JsonObject();
        tone.addProperty("id", str(song, "miguId"));
        tone.addProperty("copyrightId", str(song, "miguId"));
        tone.addProperty("format", extension(str(song, "media")));
        tone.addProperty("url", fileUrl(str(song, "media")));
        JsonArray tones = new JsonArray();
        tones.add(tone);
        return tones;
    }

    private JsonObject toSingerNew(JsonObject singer) {
        JsonObject out = new JsonObject();
        String code = str(singer, "code");
        int songNum = 0;
        int mvNum = 0;
        for (JsonObject song : songs) {
            for (JsonElement c : song.getAsJsonArray("singers")) {
                if (code.equals(c.getAsString())) {
                    songNum++;
                    mvNum += hasMv(song) ? 1 : 0;
                }
            }
        }
        out.addProperty("id", str(singer, "miguCode"));
        out.addProperty("name", str(singer, "name"));
        out.addProperty("artistPicS", fileUrl(str(singer, "image")));
        out.addProperty("songNum", songNum);
        out.addProperty("fullSongTotal", songNum);
        out.addProperty("mvNum", mvNum);
        return out;
    }

    private JsonObject toAlbumNew(String album) {
        JsonObject out = new JsonObject();
        int songNum = 0;
        String singerName = "";
        for (JsonObject song : songs) {
            if (album.equals(str(song, "album"))) {
                songNum++;
                singerName = singerNames(song);
            }
        }
        out.addProperty("id", albumIds.get(album));
        out.addProperty("name", album);
        out.addProperty("singerName", singerName);
        out.addProperty("songNum", songNum);
        out.addProperty("fullSongTotal", songNum);
        return out;
    }

    private static JsonObject rsp(int total, JsonArray result) {
        JsonObject data = new JsonObject();
        data.addProperty("total", total);
        data.add("result", result);
        JsonObject rsp = new JsonObject();
        rsp.addProperty("code", SUCCESS);
        rsp.addProperty("info", "成功");
        rsp.add("data", data);
        return rsp;
    }

    private static JsonObject result(String code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("resCode", code);
        out.addProperty("resMsg", msg);
        return out;
    }

    // ---- helpers

    private static boolean matches(String name, String pinyin, String text) {
        if (text.isEmpty()) {
            return false;
        }
        return name.toUpperCase(Locale.ROOT).contains(text.toUpperCase(Locale.ROOT))
                || pinyin.toUpperCase(Locale.ROOT).startsWith(text.toUpperCase(Locale.ROOT));
    }

    // pageIndex is 1-based; a missing or bad size means the whole list.
    private static <T> List<T> page(List<T> all, JsonObject params) {
        int index;
        int size;
        try {
            index = Math.max(1, Integer.parseInt(str(params, "pageIndex")));
            size = Integer.parseInt(str(params, "pageSize"));
        } catch (NumberFormatException e) {
            return all;
        }
        if (size <= 0) {
            return all;
        }
        int from = (index - 1) * size;
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private boolean hasMv(JsonObject song) {
        return song.has("mp3") && !song.get("mp3").getAsBoolean() && !str(song, "media").isEmpty();
    }

    private List<JsonObject> singersOf(JsonObject song) {
        List<JsonObject> out = new ArrayList<>();
        if (song.has("singers")) {
            for (JsonElement code : song.getAsJsonArray("singers")) {
                JsonObject singer = singersByCode.get(code.getAsString());
                if (singer != null) {
                    out.add(singer);
                }
            }
        }
        return out;
    }

    private String singerNames(JsonObject song) {
        StringBuilder names = new StringBuilder();
        for (JsonObject singer : singersOf(song)) {
            names.append(names.length() == 0 ? "" : ",").append(str(singer, "name"));
        }
        return names.toString();
    }

    private String singerImage(JsonObject song) {
        List<JsonObject> singers = singersOf(song);
        return singers.isEmpty() ? "" : fileUrl(str(singers.get(0), "image"));
    }

    private String fileUrl(String path) {
        return path.isEmpty() ? "" : baseUrl + "files/" + path;
    }

    private static String extension(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1);
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    // ---- the SDK's request encryption: DES (ECB, PKCS5) with the first 8 key bytes, zero-padded, as hex

    private String decrypt(String hex) throws Exception {
        byte[] keyBytes = new byte[8];
        byte[] given = channelKey.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(given, 0, keyBytes, 0, Math.min(8, given.length));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "DES"));
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }

    private Map<String, String> decryptAuth(String authorization) {
        if (authorization == null) {
            return null;
        }
        String plain;
        try {
            plain = decrypt(authorization);
        } catch (Exception e) {
            return null;
        }
        if (!plain.startsWith("OEPAUTH ")) {
            return null;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher matcher = AUTH_FIELD.matcher(plain);
        while (matcher.find()) {
            fields.put(matcher.group(1), matcher.group(2));
        }
        return fields;
    }

    private void serveFile(HttpExchange exchange, String relative) throws IOException {
        File file = new File(filesDir, relative).getCanonicalFile();
        if (!file.getPath().startsWith(filesDir.getCanonicalPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** {@code MusicSdkServer <port> <data folder> <channel key>}: serves until the process ends. */
    public static void main(String[] args) throws IOException {
        if (args.length < 3) {
            System.err.println("usage: MusicSdkServer <port> <stubs/appserver folder> <channel key>");
            System.exit(2);
        }
        MusicSdkServer server = new MusicSdkServer(new File(args[1]), args[2]).start(Integer.parseInt(args[0]));
        System.out.println("music SDK server stand-in on " + server.getBaseUrl());
    }
}
