/*
 * A getter/setter holder used for both server catalogue styles and the user's album works, with
 * two flags for the client's selection and preview state. Primitive ids read as 0 when they are
 * absent. UserConfig.getCurrentDrawStyle builds one with id 0 and an empty name to mean "no size
 * chosen". The nested StyleConfigData mirrors the JSON kept in styleConfigData, but nothing here
 * parses that JSON, so a caller has to convert the string itself.
 */
package com.alneza.huitun.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A style of the server's catalogue (digital human, voice, background, drawing model or style, chat
 * role ...), or one of the user's own album works (drawWorkId, workImage). isCheck and isPlaying are
 * client-side selection and preview state.
 */
public class DrawStyleBean {
    /**
     * A catalogue style carries drawStyleId and styleImage, and an album work carries drawWorkId
     * and workImage.
     */
    private long drawStyleId;
    private long drawWorkId;
    private String styleName;
    private String styleDesc;
    private String styleImage;
    private String workImage;
    private String styleAudioUrl;
    /**
     * The raw JSON string that StyleConfigData describes.
     */
    private String styleConfigData;
    private String styleSrcName;
    private String styleSrcImage;
    /**
     * An int flag rather than a boolean, so it reads as 0 when absent.
     */
    private int isVipExclusive;
    private int backgroundMipmap;
    private String locationTime;
    /**
     * Client-side state only. The getters isCheck and isPlaying give these the bean property names
     * "check" and "playing".
     */
    private boolean check;
    private boolean playing;

    public long getDrawStyleId() { return drawStyleId; }
    public void setDrawStyleId(long drawStyleId) { this.drawStyleId = drawStyleId; }
    public long getDrawWorkId() { return drawWorkId; }
    public void setDrawWorkId(long drawWorkId) { this.drawWorkId = drawWorkId; }
    public String getStyleName() { return styleName; }
    public void setStyleName(String styleName) { this.styleName = styleName; }
    public String getStyleDesc() { return styleDesc; }
    public void setStyleDesc(String styleDesc) { this.styleDesc = styleDesc; }
    public String getStyleImage() { return styleImage; }
    public void setStyleImage(String styleImage) { this.styleImage = styleImage; }
    public String getWorkImage() { return workImage; }
    public void setWorkImage(String workImage) { this.workImage = workImage; }
    public String getStyleAudioUrl() { return styleAudioUrl; }
    public void setStyleAudioUrl(String styleAudioUrl) { this.styleAudioUrl = styleAudioUrl; }
    public String getStyleConfigData() { return styleConfigData; }
    public void setStyleConfigData(String styleConfigData) { this.styleConfigData = styleConfigData; }
    public String getStyleSrcName() { return styleSrcName; }
    public void setStyleSrcName(String styleSrcName) { this.styleSrcName = styleSrcName; }
    public String getStyleSrcImage() { return styleSrcImage; }
    public void setStyleSrcImage(String styleSrcImage) { this.styleSrcImage = styleSrcImage; }
    /**
     * This getter returns an int, so bean naming rules do not treat "is" as a boolean prefix here.
     * The annotation gives fastjson the JSON name explicitly.
     */
    @JSONField(name = "isVipExclusive")
    public int isVipExclusive() { return isVipExclusive; }
    public void setIsVipExclusive(int isVipExclusive) { this.isVipExclusive = isVipExclusive; }
    public int getBackgroundMipmap() { return backgroundMipmap; }
    public void setBackgroundMipmap(int backgroundMipmap) { this.backgroundMipmap = backgroundMipmap; }
    public String getLocationTime() { return locationTime; }
    public void setLocationTime(String locationTime) { this.locationTime = locationTime; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
    public boolean isPlaying() { return playing; }
    public void setPlaying(boolean playing) { this.playing = playing; }

    /** The JSON in styleConfigData: the images (and avatar id) a style combines. */
    public static class StyleConfigData {
        private String backgroundDrawStyleImage;
        private String avatarDrawStyleImage;
        private long avatarDrawStyleId;

        public String getBackgroundDrawStyleImage() { return backgroundDrawStyleImage; }
        public void setBackgroundDrawStyleImage(String backgroundDrawStyleImage) { this.backgroundDrawStyleImage = backgroundDrawStyleImage; }
        public String getAvatarDrawStyleImage() { return avatarDrawStyleImage; }
        public void setAvatarDrawStyleImage(String avatarDrawStyleImage) { this.avatarDrawStyleImage = avatarDrawStyleImage; }
        public long getAvatarDrawStyleId() { return avatarDrawStyleId; }
        public void setAvatarDrawStyleId(long avatarDrawStyleId) { this.avatarDrawStyleId = avatarDrawStyleId; }
    }
}
