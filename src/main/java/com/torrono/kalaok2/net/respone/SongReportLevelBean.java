/*
 * Holds three int values: a report level, an explain value and drawableId. The only constructor
 * requires all three, so every instance starts fully set, while the setters still allow each value
 * to be replaced later; the class is not Serializable.
 */
package com.torrono.kalaok2.net.respone;

public class SongReportLevelBean {
    private int reportLevel;
    private int reportLevelExplain;
    private int drawableId;

    public SongReportLevelBean(int reportLevel, int reportLevelExplain, int drawableId) {
        this.reportLevel = reportLevel;
        this.reportLevelExplain = reportLevelExplain;
        this.drawableId = drawableId;
    }

    public int getReportLevel() {
        return reportLevel;
    }

    public void setReportLevel(int reportLevel) {
        this.reportLevel = reportLevel;
    }

    public int getReportLevelExplain() {
        return reportLevelExplain;
    }

    public void setReportLevelExplain(int reportLevelExplain) {
        this.reportLevelExplain = reportLevelExplain;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
