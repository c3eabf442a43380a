package com.torrono.kalaok2.net.respone;

import android.text.TextUtils;

import com.rich.czlylibary.bean.MusicInfo;
import com.rich.czlylibary.bean.SingerForVoiceBox;
import com.rich.czlylibary.bean.SongNew;
import com.rich.czlylibary.bean.SongNewVoiceBox;
import com.torrono.tv.lib.utils.json.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 歌曲（内容）. contentUrl and extra are JSON object strings: contentUrl holds the play addresses
 * "url0".."url3" (rising quality); extra holds singer_name, singer_code, singer_image ({"img0":..}),
 * is_free ("Y" = free) and the marks mark_mp3, mark_mv, mark_hd, mark_hot, mark_new, mark_score,
 * mark_sing, mark_game (a mark is set when its value is not empty).
 * Songs of the own catalogue have codes that start with CP, MP, CS or SP and are 12 characters
 * long; every other code is a song of the music SDK's catalogue (MiGu).
 */
public class ContentBean implements Serializable {

    private String code;
    private String name;
    private String type;
    private String description;
    private String contentUrl;
    private String extra;
    private String createUser;
    private int contentVersionCount;
    private List<ContentBean> sameNameSongList;
    private boolean matchDescription;
    private String kscUrl;
    private String playRealUrl;
    private transient boolean expand;

    public ContentBean() {
    }

    /**
     * A favourite; a MiGu favourite keeps its singer, marks and play addresses in extra.
     */
    public ContentBean(CollectionBean collection) {
        this.code = collection.getCode();
        this.name = collection.getName();
        this.type = collection.getType();
        this.description = collection.getDescription();
        this.extra = collection.getExtra();
        String url = getExtraValueByKey("contentUrl");
        this.contentUrl = TextUtils.isEmpty(url) ? null : url;
    }

    /**
     * A song of the music SDK's catalogue.
     */
    public ContentBean(MusicInfo info) {
        this.code = info.getMusicId();
        this.name = info.getMusicName();
        this.kscUrl = info.getLrcUrl();
        JSONObject urls = new JSONObject();
        JSONObject extras = new JSONObject();
        try {
            urls.put("url0", info.getListenUrl());
            urls.put("url1", info.getHqListenUrl());
            urls.put("url2", info.getSqListenUrl());
            extras.put("singer_name", info.getSingerName());
            extras.put("singer_code", info.getSingerId());
            extras.put("singer_image", new JSONObject().put("img0", info.getPicUrl()));
            extras.put("mark_mp3", "MP3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.contentUrl = urls.toString();
        this.extra = extras.toString();
    }

    /**
     * A song found by the music SDK's voice search; its first singer is kept.
     */
    public ContentBean(SongNewVoiceBox song) {
        this.code = song.getId();
        this.name = song.getName();
        this.kscUrl = song.getLyricUrl();
        JSONObject extras = new JSONObject();
        try {
            SingerForVoiceBox[] singers = song.getSingers();
            if (singers != null && singers.length > 0 && singers[0] != null) {
                extras.put("singer_name", singers[0].getName());
                extras.put("singer_code", singers[0].getId());
            }
            extras.put("mark_mp3", "MP3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.extra = extras.toString();
    }

    public ContentBean(SongNew song) {
        this.code = song.getId();
        this.name = song.getName();
        this.kscUrl = song.getLyricUrl();
        JSONObject extras = new JSONObject();
        try {
            extras.put("singer_name", song.getSingerName());
            extras.put("mark_mp3", "MP3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.extra = extras.toString();
    }

    /**
     * Whether the code is one of the own catalogue.
     */
    public static boolean isLuTongMusic(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        if (code.startsWith("CP") || code.startsWith("MP") || code.startsWith("CS") || code.startsWith("SP")) {
            int index = code.indexOf(',');
            return (index > 0 ? code.substring(0, index) : code).length() == 12;
        }
        return false;
    }

    public boolean isMiGuMusic() {
        return !TextUtils.isEmpty(code) && !isLuTongMusic(code);
    }

    public String getCode() {
        return code;
    }

    /** The same song is the same code: the queue, played and temp lists find and remove songs so. */
    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ContentBean && code != null && code.equals(((ContentBean) o).code);
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtraValueByKey(String key) {
        return JsonHelper.optJsonString(extra, key);
    }

    public String getContentUrl() {
        return contentUrl;
    }

    /**
     * Play address of quality index ("url" + index), "" when there is none.
     */
    public String getContentUrlByIndex(int index) {
        return JsonHelper.optJsonString(contentUrl, "url" + index);
    }

    public String getSingerName() {
        return getExtraValueByKey("singer_name");
    }

    public String getSingerCode() {
        return getExtraValueByKey("singer_code");
    }

    public String getSingerImageByIndex(int index) {
        return JsonHelper.optJsonString(getExtraValueByKey("singer_image"), "img" + index);
    }

    public String getCreateUser() {
        return createUser;
    }

    public int getContentVersionCount() {
        return contentVersionCount;
    }

    public List<ContentBean> getSameNameSongList() {
        return sameNameSongList;
    }

    public void setSameNameSongList(List<ContentBean> sameNameSongList) {
        this.sameNameSongList = sameNameSongList;
    }

    public boolean isMatchDescription() {
        return matchDescription;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public String getKscUrl() {
        return kscUrl;
    }

    public void setKscUrl(String kscUrl) {
        this.kscUrl = kscUrl;
    }

    public String getPlayRealUrl() {
        return playRealUrl;
    }

    public void setPlayRealUrl(String playRealUrl) {
        this.playRealUrl = playRealUrl;
    }

    /**
     * Free only when extra's "is_free" is exactly "Y".
     */
    public boolean isFree() {
        return "Y".equals(getExtraValueByKey("is_free"));
    }

    public boolean isMp3() {
        return isMarked("mark_mp3");
    }

    public boolean isMv() {
        return isMarked("mark_mv");
    }

    public boolean isHd() {
        return isMarked("mark_hd");
    }

    public boolean isHot() {
        return isMarked("mark_hot");
    }

    public boolean isNew() {
        return isMarked("mark_new");
    }

    public boolean isScore() {
        return isMarked("mark_score");
    }

    public boolean isSing() {
        return isMarked("mark_sing");
    }

    public boolean isGameSong() {
        return isMarked("mark_game");
    }

    private boolean isMarked(String key) {
        return !TextUtils.isEmpty(getExtraValueByKey(key));
    }

    /**
     * Extra sent with the play log of a MiGu song (singer, song name and play addresses); empty for
     * own songs.
     */
    public String getHistoryVodExtra() {
        if (!isMiGuMusic()) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("singer_name", getSingerName());
            json.put("singer_code", getSingerCode());
            json.put("songName", name);
            json.put("contentUrl", contentUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
