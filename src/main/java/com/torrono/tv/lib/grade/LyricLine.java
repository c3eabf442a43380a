/*
 * Holds one parsed lyric line: start and end times in milliseconds, the display lyric, a singer
 * tag, and lists of character units, note numbers and pitch values.
 */
package com.torrono.tv.lib.grade;

import java.util.ArrayList;
import java.util.List;

public class LyricLine {

    /**
     * The list getters return these live lists, and KscParser fills them by adding to what they
     * return.
     */
    private List<String> characters = new ArrayList<>();
    private List<Integer> noteNumbers = new ArrayList<>();
    private List<Integer> pitchValues = new ArrayList<>();
    private String singer = ""; //男，女，合

    /**
     * Both stay null when the line's time range is not matched.
     */
    private Integer startTime = null;
    private Integer endTime = null;

    private String lyric = null;

    /*
     * GETTERS AND SETTERS
     */
    public List<String> getCharacters() {
        return characters;
    }

    public List<Integer> getNoteNumbers() {
        return noteNumbers;
    }


    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }

    public List<Integer> getPitchValues() {
        return pitchValues;
    }

    public Integer getStartTime() {
        return startTime;
    }

    public Integer getEndTime() {
        return endTime;
    }

    public void setSinger(String s) {
        singer = s;
    }


    public void setLyric(String lyric) {
        this.lyric = lyric;
    }
}
