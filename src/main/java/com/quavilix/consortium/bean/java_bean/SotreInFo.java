/*
 * Holds a shop's registration data for the edit screen: image, licence, name, bank number, id card
 * number, owner and address, all plain strings with getters only.
 */
package com.quavilix.consortium.bean.java_bean;

/**
 * The shop's own data, shown for editing.
 */
public class SotreInFo {
    private String shopImg;
    private String license;
    private String userName;
    /**
     * bankNumber and idCard are strings, so leading zeros and long digit runs stay as received.
     */
    private String bankNumber;
    private String idCard;
    private String businessOwner;
    private String address;

    public String getShopImg() {
        return shopImg;
    }

    public String getLicense() {
        return license;
    }

    public String getUserName() {
        return userName;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getBusinessOwner() {
        return businessOwner;
    }

    public String getAddress() {
        return address;
    }
}
