package com.torrono.kalaok2.net.respone;

import com.rich.czlylibary.bean.SingerNew;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 歌手. imageUrl is a JSON object string ({"img0":..}); a singer of the music SDK's catalogue is a
 * MiGu singer.
 */
public class PlayerBean implements Serializable {

    private String code;
    private String name;
    private String description;
    private String imageUrl;
    private int onlineContentCount;
    private boolean miGuPlayer;

    public PlayerBean() {
    }

    /**
     * A singer found by the music SDK.
     */
    public PlayerBean(SingerNew singer) {
        this.code = singer.getId();
        this.name = singer.getName();
        this.onlineContentCount = singer.getSongNum();
        this.miGuPlayer = true;
        try {
            this.imageUrl = new JSONObject().put("img0", singer.getArtistPicS()).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A favourite singer (type "creator" or "miGuCreator").
     */
    public PlayerBean(CollectionBean collection) {
        this.code = collection.getCode();
        this.name = collection.getName();
        this.description = collection.getDescription();
        this.imageUrl = collection.getImageUrl();
        this.miGuPlayer = "miGuCreator".equals(collection.getType());
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getOnlineContentCount() {
        return onlineContentCount;
    }

    public boolean isMiGuPlayer() {
        return miGuPlayer;
    }
}
