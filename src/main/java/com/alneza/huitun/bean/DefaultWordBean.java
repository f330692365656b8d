package com.alneza.huitun.bean;

/** A suggested prompt for AI drawing. */
public class DefaultWordBean {
    private String defaultWord;

    public String getDefaultWord() { return defaultWord; }
    public void setDefaultWord(String defaultWord) { this.defaultWord = defaultWord; }
}
