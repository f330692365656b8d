/*
 * A getter/setter holder for a live room or one of its sound items. The id and status are boxed,
 * so they stay null when absent. itemDuration is a primitive long and reads as 0. The two
 * DrawStyleBean fields stay null until client code fills them in.
 */
package com.alneza.huitun.bean;

/**
 * A live room (itemType 501, no parent) or one of its sound items (parent = the room). itemStatus 200
 * is ready; itemDuration is in ms. The two style beans are filled in by the client.
 */
public class LiveResourceBean {
    /**
     * Boxed Long, so an item without an id is null rather than 0. Compare it with equals, not ==.
     */
    private Long soundLiveItemId;
    private String itemName;
    private Integer itemStatus;
    /**
     * In ms. For example, 90000 is 1 min 30 s.
     */
    private long itemDuration;
    private String workVideoUrl;
    /**
     * The raw config string, not parsed here.
     */
    private String avatarConfigData;
    /**
     * Neither is set by parsing this bean's own fields. Each stays null until assigned.
     */
    private DrawStyleBean avatarDrawStyleBean;
    private DrawStyleBean backgroundDrawStyleBean;

    public Long getSoundLiveItemId() { return soundLiveItemId; }
    public void setSoundLiveItemId(Long soundLiveItemId) { this.soundLiveItemId = soundLiveItemId; }
    public String getItemName() { return itemName; }
    public void setItemName(String itemName) { this.itemName = itemName; }
    public Integer getItemStatus() { return itemStatus; }
    public void setItemStatus(Integer itemStatus) { this.itemStatus = itemStatus; }
    public long getItemDuration() { return itemDuration; }
    public void setItemDuration(long itemDuration) { this.itemDuration = itemDuration; }
    public String getWorkVideoUrl() { return workVideoUrl; }
    public void setWorkVideoUrl(String workVideoUrl) { this.workVideoUrl = workVideoUrl; }
    public String getAvatarConfigData() { return avatarConfigData; }
    public void setAvatarConfigData(String avatarConfigData) { this.avatarConfigData = avatarConfigData; }
    public DrawStyleBean getAvatarDrawStyleBean() { return avatarDrawStyleBean; }
    public void setAvatarDrawStyleBean(DrawStyleBean avatarDrawStyleBean) { this.avatarDrawStyleBean = avatarDrawStyleBean; }
    public DrawStyleBean getBackgroundDrawStyleBean() { return backgroundDrawStyleBean; }
    public void setBackgroundDrawStyleBean(DrawStyleBean backgroundDrawStyleBean) { this.backgroundDrawStyleBean = backgroundDrawStyleBean; }
}
