/*
 * One keyboard key holding its letter and a flag that marks it as not clickable when true. The
 * no-argument constructor leaves the letter null and the key clickable.
 */
package com.torrono.kalaok2.bean;

/**
 * 键盘按钮bean
 */

public class TotalKeyboardBean {
    private String letter;
    private boolean unClickable;

    public TotalKeyboardBean() {
    }

    public TotalKeyboardBean(String letter, boolean unClickable) {
        this.letter = letter;
        this.unClickable = unClickable;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }


    public boolean isUnClickable() {
        return unClickable;
    }

    public void setUnClickable(boolean unClickable) {
        this.unClickable = unClickable;
    }
}
