package com.torrono.speech.pinyin;

/**
 * This class is used to represent the tone type, and define three tone types:
 * {@link ToneType#WITH_TONE_MARK}, {@link ToneType#WITHOUT_TONE} and
 * {@link ToneType#WITH_TONE_NUMBER}.
 */
public class ToneType {

    /**
     * 以声调符号标调
     */
    public static final ToneType WITH_TONE_MARK = new ToneType("WITH_TONE_MARK");

    /**
     * 不带声调
     */
    public static final ToneType WITHOUT_TONE = new ToneType("WITHOUT_TONE");

    /**
     * 以数字表示声调
     */
    public static final ToneType WITH_TONE_NUMBER = new ToneType("WITH_TONE_NUMBER");

    /**
     * The name is stored but never exposed; instances are compared by identity.
     */
    private String name;

    /**
     * Protected so subclasses can add more tone types.
     */
    protected ToneType(String name) {
        this.name = name;
    }
}
