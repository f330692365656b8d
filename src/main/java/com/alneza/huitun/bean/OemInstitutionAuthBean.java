/*
 * A getter/setter holder of the institution's feature switches. Each switch is a primitive int, so
 * a switch missing from the JSON reads as 0, which is off.
 */
package com.alneza.huitun.bean;

/** Feature switches of the OEM institution the app belongs to (1 on, 0 off). */
public class OemInstitutionAuthBean {
    /**
     * UserConfig.enabledFeatures reads this number through AppViewModel, and isShelvesEnabled
     * tests it with contains. Any number that holds "290880" anywhere in it turns on shelves.
     */
    private String oemInstitutionNo;
    private int openWebIndexAvatar;
    private int openEmailVerifyLogin;
    private int openDeepSeekChat;
    private int openAvatarBgClone;

    public String getOemInstitutionNo() { return oemInstitutionNo; }
    public void setOemInstitutionNo(String oemInstitutionNo) { this.oemInstitutionNo = oemInstitutionNo; }
    public int getOpenWebIndexAvatar() { return openWebIndexAvatar; }
    public void setOpenWebIndexAvatar(int openWebIndexAvatar) { this.openWebIndexAvatar = openWebIndexAvatar; }
    public int getOpenEmailVerifyLogin() { return openEmailVerifyLogin; }
    public void setOpenEmailVerifyLogin(int openEmailVerifyLogin) { this.openEmailVerifyLogin = openEmailVerifyLogin; }
    public int getOpenDeepSeekChat() { return openDeepSeekChat; }
    public void setOpenDeepSeekChat(int openDeepSeekChat) { this.openDeepSeekChat = openDeepSeekChat; }
    public int getOpenAvatarBgClone() { return openAvatarBgClone; }
    public void setOpenAvatarBgClone(int openAvatarBgClone) { this.openAvatarBgClone = openAvatarBgClone; }
}
