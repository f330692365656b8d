/*
 * A getter/setter holder of two strings. Both stay null until set or parsed, so a caller that
 * shows them must handle null.
 */
package com.alneza.huitun.bean;

/** A well-known saying and who said it. */
public class WellKnownWordBean {
    private String wkWord;
    private String wkPersonName;

    public String getWkWord() { return wkWord; }
    public void setWkWord(String wkWord) { this.wkWord = wkWord; }
    public String getWkPersonName() { return wkPersonName; }
    public void setWkPersonName(String wkPersonName) { this.wkPersonName = wkPersonName; }
}
