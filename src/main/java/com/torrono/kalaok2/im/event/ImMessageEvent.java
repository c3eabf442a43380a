/*
 * Plain data holders for room messages, one nested class per message kind, each extending Base so
 * every event carries the sender's id given at construction. The other fields start at their
 * defaults, null or 0, and are filled through setters. Only some of those fields have getters.
 */
package com.torrono.kalaok2.im.event;

/**
 * The room messages ImMessageListener hands on over the event bus; each carries the id of the
 * member that sent it.
 */
public class ImMessageEvent {

    public static class Base {
        /**
         * Set only in the constructor and never through a setter, so the sender cannot change once
         * the event is built.
         */
        private String from;

        public Base(String from) {
            this.from = from;
        }

        /**
         * Returns exactly what was passed to the constructor, null included.
         */
        public String getFrom() {
            return from;
        }
    }

    /**
     * Of its three fields only facesGif can be read back here; facesCode and facesPosition have
     * setters only.
     */
    public static class Faces extends Base {
        private String facesCode;
        private int facesPosition;
        private String facesGif;

        public Faces(String from) {
            super(from);
        }

        public void setFacesCode(String facesCode) {
            this.facesCode = facesCode;
        }

        public void setFacesPosition(int facesPosition) {
            this.facesPosition = facesPosition;
        }

        public String getFacesGif() {
            return facesGif;
        }

        public void setFacesGif(String facesGif) {
            this.facesGif = facesGif;
        }
    }

    /**
     * All three fields are write-only in this class; useScoreEffect and isSave are ints that stay
     * 0 unless their setters run.
     */
    public static class UseProps extends Base {
        private String animationImage;
        private int useScoreEffect;
        private int isSave;

        public UseProps(String from) {
            super(from);
        }

        public void setAnimationImage(String animationImage) {
            this.animationImage = animationImage;
        }

        public void setUseScoreEffect(int useScoreEffect) {
            this.useScoreEffect = useScoreEffect;
        }

        public void setIsSave(int isSave) {
            this.isSave = isSave;
        }
    }

    /**
     * A line of the barrage list: a phone's barrage message (type "barrage"), or a member joining
     * or leaving (types "joinRoom" and "leaveRoom", set by the list's page).
     */
    public static class Barrage extends Base {
        /**
         * Stays "barrage" unless setType replaces it, so only the join and leave lines need
         * setType.
         */
        private String type = "barrage";
        private String content;
        /**
         * source and status have setters but no getters here.
         */
        private String source;
        private String nickname;
        private String avatar;
        private String status;

        public Barrage(String from) {
            super(from);
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * All four fields are write-only here and stay null until their setters run.
     */
    public static class PlaySong extends Base {
        private String songCode;
        private String mpid;
        private String source;
        private String entry;

        public PlaySong(String from) {
            super(from);
        }

        public void setSongCode(String songCode) {
            this.songCode = songCode;
        }

        public void setMpid(String mpid) {
            this.mpid = mpid;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setEntry(String entry) {
            this.entry = entry;
        }
    }

    /** A control action from a phone, e.g. "play" or "pause". */
    public static class Control extends Base {
        /**
         * Set once in the constructor with no setter, so the action cannot change after
         * construction.
         */
        private String content;

        public Control(String from, String content) {
            super(from);
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }
}
