/*
 * A getter/setter holder of the signed-in profile. userId is a primitive long and reads as 0 when
 * missing, while the string fields stay null.
 */
package com.alneza.huitun.bean;

/** The signed-in user's profile (GET /api/Member_myInfo), also cached as JSON under "user_info". */
public class UserInfo {
    private long userId;
    /**
     * The remaining fields are plain strings, kept as the server sends them.
     */
    private String userUnionId;
    private String nickName;
    private String headLogo;

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getUserUnionId() { return userUnionId; }
    public void setUserUnionId(String userUnionId) { this.userUnionId = userUnionId; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getHeadLogo() { return headLogo; }
    public void setHeadLogo(String headLogo) { this.headLogo = headLogo; }
}
