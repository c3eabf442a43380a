package com.rich.czlylibary.bean;

/**
 * Answer of the MV query of one song.
 */
public class MvInfos extends Result {
    private MVInfo mvInfo; // MV信息

    public MVInfo getMvInfo() {
        return mvInfo;
    }

    public void setMvInfo(MVInfo mvInfo) {
        this.mvInfo = mvInfo;
    }
}
