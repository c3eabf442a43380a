/*
 * Immutable pair of a keypad digit and its letter string, both set only by the constructor.
 */
package com.torrono.kalaok2.bean;

/**
 * 九宫格键盘按钮bean：数字与其下的三个字母
 */
public class NineKeyboardBean {
    private int num;
    private String letter;

    public NineKeyboardBean(int num, String letter) {
        this.num = num;
        this.letter = letter;
    }

    public int getNum() {
        return num;
    }

    public String getLetter() {
        return letter;
    }
}
