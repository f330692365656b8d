/*
 * A getter/setter holder for one work as parsed from the server, plus two fields the client fills
 * in itself. Boxed Integer fields stay null when the server omits them, while long, int and
 * boolean fields fall back to 0 or false. DialogAiDrawLoading reads workResultStatus from this
 * bean to decide when a drawing has finished.
 */
package com.alneza.huitun.bean;

/**
 * One work (drawing, dubbing audio, digital-human video, video-to-text, chat reply) as the server
 * sends it. locationHeight is set on the client: 1 portrait cover, 2 landscape cover.
 */
public class ArtisticDetailBean {
    /**
     * Primitive, so a missing id reads as 0. Other beans (ArtisticHdBean,
     * ArtisticDetailAdditionalBean, ImageBusinessInfo) refer to a work by this same id.
     */
    private long drawWorkId;
    private Integer workType;
    /**
     * DialogAiDrawLoading treats 200 and 300 as success and 199 as failure, and keeps polling on
     * any other value, including null.
     */
    private Integer workResultStatus;
    /**
     * The server's text that goes with workResultStatus.
     */
    private String workResultMsg;
    private String workTitle;
    private String workMsg;
    private String workText;
    private String workImage;
    private String workCoverImage;
    private String workInputImage;
    private String workVideoUrl;
    private String workAudioUrl;
    /**
     * Kept as the raw string. Nothing in this class parses it.
     */
    private String styleConfigData;
    private String createTime;
    private Integer popularity;
    /**
     * Width and height are boxed, so either one can be null when it is not sent.
     */
    private Integer itemWidth;
    private Integer itemHeight;
    /**
     * Primitive long, so it reads as 0 when absent.
     */
    private long itemSize;
    private int draftNumber;
    private int isSameStyleSource;
    /**
     * A nested object that is null unless an order is attached to the work.
     */
    private OrderCreateInfo orderCreateInfo;
    /**
     * Boxed, so it stays null until the client sets 1 or 2.
     */
    private Integer locationHeight;
    /**
     * Primitive boolean, false unless set. The getter isEditSelect gives it the bean property name
     * "editSelect".
     */
    private boolean editSelect;

    public long getDrawWorkId() { return drawWorkId; }
    public void setDrawWorkId(long drawWorkId) { this.drawWorkId = drawWorkId; }
    public Integer getWorkType() { return workType; }
    public void setWorkType(Integer workType) { this.workType = workType; }
    public Integer getWorkResultStatus() { return workResultStatus; }
    public void setWorkResultStatus(Integer workResultStatus) { this.workResultStatus = workResultStatus; }
    public String getWorkResultMsg() { return workResultMsg; }
    public void setWorkResultMsg(String workResultMsg) { this.workResultMsg = workResultMsg; }
    public String getWorkTitle() { return workTitle; }
    public void setWorkTitle(String workTitle) { this.workTitle = workTitle; }
    public String getWorkMsg() { return workMsg; }
    public void setWorkMsg(String workMsg) { this.workMsg = workMsg; }
    public String getWorkText() { return workText; }
    public void setWorkText(String workText) { this.workText = workText; }
    public String getWorkImage() { return workImage; }
    public void setWorkImage(String workImage) { this.workImage = workImage; }
    public String getWorkCoverImage() { return workCoverImage; }
    public void setWorkCoverImage(String workCoverImage) { this.workCoverImage = workCoverImage; }
    public String getWorkInputImage() { return workInputImage; }
    public void setWorkInputImage(String workInputImage) { this.workInputImage = workInputImage; }
    public String getWorkVideoUrl() { return workVideoUrl; }
    public void setWorkVideoUrl(String workVideoUrl) { this.workVideoUrl = workVideoUrl; }
    public String getWorkAudioUrl() { return workAudioUrl; }
    public void setWorkAudioUrl(String workAudioUrl) { this.workAudioUrl = workAudioUrl; }
    public String getStyleConfigData() { return styleConfigData; }
    public void setStyleConfigData(String styleConfigData) { this.styleConfigData = styleConfigData; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public Integer getPopularity() { return popularity; }
    public void setPopularity(Integer popularity) { this.popularity = popularity; }
    public Integer getItemWidth() { return itemWidth; }
    public void setItemWidth(Integer itemWidth) { this.itemWidth = itemWidth; }
    public Integer getItemHeight() { return itemHeight; }
    public void setItemHeight(Integer itemHeight) { this.itemHeight = itemHeight; }
    public long getItemSize() { return itemSize; }
    public void setItemSize(long itemSize) { this.itemSize = itemSize; }
    public int getDraftNumber() { return draftNumber; }
    public void setDraftNumber(int draftNumber) { this.draftNumber = draftNumber; }
    public int getIsSameStyleSource() { return isSameStyleSource; }
    public void setIsSameStyleSource(int isSameStyleSource) { this.isSameStyleSource = isSameStyleSource; }
    public OrderCreateInfo getOrderCreateInfo() { return orderCreateInfo; }
    public void setOrderCreateInfo(OrderCreateInfo orderCreateInfo) { this.orderCreateInfo = orderCreateInfo; }
    public Integer getLocationHeight() { return locationHeight; }
    public void setLocationHeight(Integer locationHeight) { this.locationHeight = locationHeight; }
    public boolean isEditSelect() { return editSelect; }
    public void setEditSelect(boolean editSelect) { this.editSelect = editSelect; }
}
