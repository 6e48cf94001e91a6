/*
 * Holds the logged-in user's token, account status codes and profile, with getters for all of them
 * and setters only for nickname, photo, sex and signature, the parts that can be changed on the
 * held object.
 */
package com.quavilix.consortium.bean.java_bean;

/**
 * The user returned by login; kept as JSON in the pref user_info. sex: 2 man, 3 woman.
 * isAttestation: 1 none, 2 pending, 3 verified; isReal: 1 not verified, 2 verified.
 */
public class LoginBean {
    /**
     * tokenId and the other fields without setters get their values only from deserialization, so
     * their names must stay equal to the JSON keys or stored user_info stops filling them.
     */
    private String tokenId;
    private int userType;
    private int isAttestation;
    private int isReal;
    private int audit;
    private int businessStatus;
    private String openId;
    private String mobile;
    private String nickname;
    private String userPhoto;
    private int sex;
    private String signature;
    private String serviceMobile;

    public String getTokenId() {
        return tokenId;
    }

    public int getUserType() {
        return userType;
    }

    public int getIsAttestation() {
        return isAttestation;
    }

    public int getIsReal() {
        return isReal;
    }

    public int getAudit() {
        return audit;
    }

    public int getBusinessStatus() {
        return businessStatus;
    }

    public String getOpenId() {
        return openId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Stores any int as given; nothing here checks it against the 2 and 3 codes.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getServiceMobile() {
        return serviceMobile;
    }
}
