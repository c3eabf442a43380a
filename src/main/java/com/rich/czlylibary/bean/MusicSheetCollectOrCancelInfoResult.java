/*
 * Adds a failure count and a list of failed sheet ids to the inherited result fields.
 */
package com.rich.czlylibary.bean;

import java.util.List;

public class MusicSheetCollectOrCancelInfoResult extends Result {
    /**
     * Kept as text and never checked against the size of the id list.
     */
    private String failedNum;
    private List<String> failedMusicSheetIds;

    public String getFailedNum() {
        return failedNum;
    }

    public void setFailedNum(String failedNum) {
        this.failedNum = failedNum;
    }

    public List<String> getFailedMusicSheetIds() {
        return failedMusicSheetIds;
    }

    public void setFailedMusicSheetIds(List<String> failedMusicSheetIds) {
        this.failedMusicSheetIds = failedMusicSheetIds;
    }
}
