/*
 * Holds one address record: id, recipient name and phone, province, city, district, a detail line
 * and two int codes for tag and default status. Each field has a getter and setter that store
 * values unchanged.
 */
package com.quavilix.consortium.bean.java_bean;

public class DefultAddressBean {
   /**
    * The id is a String and stays null until setId runs.
    */
   private String id;
    private String acceptName;
    private String acceptPhone;
    private String acceptProvince;//地址  省
    private String acceptCity;//市
    private String acceptDistrict;//区
    private String addressDetails;
    /**
     * The setter accepts any int, so a value outside the listed codes is stored as given, and an
     * unset bean reads 0.
     */
    private int addressTag;//地址标签 1:家 2：公司 3：学校 0：不是
    /**
     * A new bean is not the default (0) until setAddressDefault(1) is called, and any other int is
     * also kept as is.
     */
    private int addressDefault;//是否默认关联 1:默认 0:不是

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAcceptName() {
        return acceptName;
    }

    public void setAcceptName(String acceptName) {
        this.acceptName = acceptName;
    }

    public String getAcceptPhone() {
        return acceptPhone;
    }

    public void setAcceptPhone(String acceptPhone) {
        this.acceptPhone = acceptPhone;
    }

    public String getAcceptProvince() {
        return acceptProvince;
    }

    public void setAcceptProvince(String acceptProvince) {
        this.acceptProvince = acceptProvince;
    }

    public String getAcceptCity() {
        return acceptCity;
    }

    public void setAcceptCity(String acceptCity) {
        this.acceptCity = acceptCity;
    }

    public String getAcceptDistrict() {
        return acceptDistrict;
    }

    public void setAcceptDistrict(String acceptDistrict) {
        this.acceptDistrict = acceptDistrict;
    }

    public String getAddressDetails() {
        return addressDetails;
    }

    public void setAddressDetails(String addressDetails) {
        this.addressDetails = addressDetails;
    }

    public int getAddressTag() {
        return addressTag;
    }

    public void setAddressTag(int addressTag) {
        this.addressTag = addressTag;
    }

    public int getAddressDefault() {
        return addressDefault;
    }

    public void setAddressDefault(int addressDefault) {
        this.addressDefault = addressDefault;
    }
}
