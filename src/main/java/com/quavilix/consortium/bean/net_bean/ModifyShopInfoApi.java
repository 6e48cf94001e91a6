/*
 * Describes the request that updates a shop's profile. The caller chains the setters to fill in
 * the image, names, licence, ID card, bank number and address, and the HTTP library sends the
 * fields to the path returned by getApi. Each setter returns this, so one expression can build the
 * whole request. Any field that is never set keeps Java's default of null.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class ModifyShopInfoApi implements IRequestApi {

    private String shopImg;

    private String userName;

    private String businessOwner;

    private String license;

    private String idCard;

    private String bankNumber;

    private String address;

    public ModifyShopInfoApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public ModifyShopInfoApi setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
        return this;
    }

    public ModifyShopInfoApi setBusinessOwner(String businessOwner) {
        this.businessOwner = businessOwner;
        return this;
    }

    public ModifyShopInfoApi setIdCard(String idCard) {
        this.idCard = idCard;
        return this;
    }

    public ModifyShopInfoApi setLicense(String license) {
        this.license = license;
        return this;
    }

    public ModifyShopInfoApi setShopImg(String shopImg) {
        this.shopImg = shopImg;
        return this;
    }

    public ModifyShopInfoApi setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    @Override
    public String getApi() {
        return "api/shop/modifyShopInfo";
    }
}
