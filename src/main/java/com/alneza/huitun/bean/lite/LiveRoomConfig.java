/*
 * A LitePal row, which can be saved to and loaded from the device database through LitePalSupport.
 * It ties a room's decoration to a room and a user through soundLiveItemId and userId.
 */
package com.alneza.huitun.bean.lite;

import org.litepal.crud.LitePalSupport;

/** A live room's decoration kept on the device: banner type (101 images, 201 videos) and layers (JSON). */
public class LiveRoomConfig extends LitePalSupport {
    /**
     * Boxed Long, so a config not yet tied to a room holds null.
     */
    private Long soundLiveItemId;
    private long userId;
    /**
     * Starts at 101, images, until it is set to 201.
     */
    private int bannerType = 101;
    /**
     * Kept as a JSON string and not parsed here.
     */
    private String layerDataJson;

    public Long getSoundLiveItemId() { return soundLiveItemId; }
    public void setSoundLiveItemId(Long soundLiveItemId) { this.soundLiveItemId = soundLiveItemId; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public int getBannerType() { return bannerType; }
    public void setBannerType(int bannerType) { this.bannerType = bannerType; }
    public String getLayerDataJson() { return layerDataJson; }
    public void setLayerDataJson(String layerDataJson) { this.layerDataJson = layerDataJson; }
}
