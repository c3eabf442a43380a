/*
 * Describes one medal with its code, name, type, description, image, integral, progress, reach
 * condition, an owned flag and a dress-up flag. dressUp is the only field with a setter.
 */
package com.torrono.kalaok2.net.respone;

import java.io.Serializable;

/**
 * 勋章. image is a JSON object string. Medals sort by reachCondition, lowest first.
 */
public class HonorBean implements Serializable, Comparable<HonorBean> {

    private String code;
    private String name;
    private String type;
    private String description;
    private String image;
    private int integral;
    private int progress;
    private int reachCondition;
    private boolean owned;
    private boolean dressUp;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public int getIntegral() {
        return integral;
    }

    public int getProgress() {
        return progress;
    }

    public int getReachCondition() {
        return reachCondition;
    }

    public boolean isOwned() {
        return owned;
    }

    public boolean isDressUp() {
        return dressUp;
    }

    public void setDressUp(boolean dressUp) {
        this.dressUp = dressUp;
    }

    @Override
    public int compareTo(HonorBean other) {
        // Compares with < and == instead of subtracting, so extreme values cannot overflow. For
        // example, 5 against 10 gives -1 and 10 against 10 gives 0, so medals with equal
        // conditions keep their order under a stable sort. A null argument throws
        // NullPointerException.
        return reachCondition < other.reachCondition ? -1 : (reachCondition == other.reachCondition ? 0 : 1);
    }
}
