/*
 * A LitePal row describing one decoration resource of a live room, keyed to the room and the user
 * by soundLiveItemId and userId. Each resource keeps both its remote URL and the path of a local
 * copy.
 */
package com.alneza.huitun.bean.lite;

import org.litepal.crud.LitePalSupport;

/**
 * A live-room decoration resource kept on the device: type 101 image, 201 video, 301 sticker, 401
 * locked layer; resourcePath is its URL, locationPath the downloaded local file.
 */
public class ResourceRoomBean extends LitePalSupport {
    /**
     * LitePal maps a long field named id to the row's own id and fills it on save.
     */
    private long id;
    /**
     * Boxed Long, so a resource not tied to a room holds null.
     */
    private Long soundLiveItemId;
    private long userId;
    private String resourcePath;
    /**
     * A separate preview image path, next to the full resource URL.
     */
    private String thumbnailPath;
    private String locationPath;
    /**
     * Primitive int, so it reads as 0 when unset, which is none of 101, 201, 301 or 401.
     */
    private int type;
    private int rank;
    /**
     * A selection flag stored with the row like the other fields. The getter isCheck gives it the
     * bean property name "check".
     */
    private boolean check;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public Long getSoundLiveItemId() { return soundLiveItemId; }
    public void setSoundLiveItemId(Long soundLiveItemId) { this.soundLiveItemId = soundLiveItemId; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getResourcePath() { return resourcePath; }
    public void setResourcePath(String resourcePath) { this.resourcePath = resourcePath; }
    public String getThumbnailPath() { return thumbnailPath; }
    public void setThumbnailPath(String thumbnailPath) { this.thumbnailPath = thumbnailPath; }
    public String getLocationPath() { return locationPath; }
    public void setLocationPath(String locationPath) { this.locationPath = locationPath; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getRank() { return rank; }
    public void setRank(int rank) { this.rank = rank; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
}
