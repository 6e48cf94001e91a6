/*
 * Sends a delivery address to the insert-address path. The address is made up of the recipient's
 * name and phone, the province, city and district, the detail text, a default flag, a tag and an
 * id. Each setter stores one field and returns this, so the whole address can be built in one
 * chain.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class InsertAddressApi implements IRequestApi {

    private String acceptCity;
    private String acceptDistrict;
    private String acceptName;
    private String acceptPhone;
    private String acceptProvince;
    /**
     * An int flag that goes out as 0 if setAddressDefault is never called. addressTag behaves the
     * same way.
     */
    private int addressDefault;
    private String addressDetails;
    private int addressTag;
    /**
     * Stays null unless setId is called.
     */
    private String id;

    public InsertAddressApi setAcceptProvince(String acceptProvince) {
        this.acceptProvince = acceptProvince;
        return this;
    }

    public InsertAddressApi setAcceptCity(String acceptCity) {
        this.acceptCity = acceptCity;
        return this;
    }

    public InsertAddressApi setAcceptDistrict(String acceptDistrict) {
        this.acceptDistrict = acceptDistrict;
        return this;
    }

    public InsertAddressApi setAcceptName(String acceptName) {
        this.acceptName = acceptName;
        return this;
    }

    public InsertAddressApi setAcceptPhone(String acceptPhone) {
        this.acceptPhone = acceptPhone;
        return this;
    }

    public InsertAddressApi setAddressDefault(int addressDefault) {
        this.addressDefault = addressDefault;
        return this;
    }

    public InsertAddressApi setAddressDetails(String addressDetails) {
        this.addressDetails = addressDetails;
        return this;
    }

    public InsertAddressApi setAddressTag(int addressTag) {
        this.addressTag = addressTag;
        return this;
    }

    public InsertAddressApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/address/insertAddress";
    }
}
