/*
 * Collects the fields of a new service posting and sends them to the add-service path: title,
 * description, type id, contact name and phone, salary, address, image, location, state, house
 * area and company. Every field is a String set through its own chained setter, so values such as
 * salary or area travel as text in whatever form the caller gives. Fields left unset stay null.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class ReleaseApi implements IRequestApi {
    /**
     * The field names double as parameter keys, so renaming any field here changes what the server
     * receives.
     */
    private String houseArea;
    private String typeId;
    private String jobName;
    private String linkmanName;
    private String linkmanPhone;
    private String salary;
    private String serviceAddress;
    private String serviceImage;
    private String location;
    /**
     * Kept as a String like the rest, so the caller decides the exact text sent for the state.
     */
    private String serviceState;

    private String titleName;
    private String describes;
    private String companyName;

    public ReleaseApi setLocation(String location) {
        this.location = location;
        return this;
    }

    public ReleaseApi setCompanyName(String companyName) {
        this.companyName = companyName;
        return this;
    }

    public ReleaseApi setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }

    public ReleaseApi setTitleName(String titleName) {
        this.titleName = titleName;
        return this;
    }

    public ReleaseApi setDescribes(String describes) {
        this.describes = describes;
        return this;
    }

    public ReleaseApi setHouseArea(String houseArea) {
        this.houseArea = houseArea;
        return this;
    }

    public ReleaseApi setJobName(String jobName) {
        this.jobName = jobName;
        return this;
    }

    public ReleaseApi setLinkmanName(String linkmanName) {
        this.linkmanName = linkmanName;
        return this;
    }

    public ReleaseApi setLinkmanPhone(String linkmanPhone) {
        this.linkmanPhone = linkmanPhone;
        return this;
    }

    public ReleaseApi setSalary(String salary) {
        this.salary = salary;
        return this;
    }

    public ReleaseApi setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
        return this;
    }

    public ReleaseApi setServiceImage(String serviceImage) {
        this.serviceImage = serviceImage;
        return this;
    }

    public ReleaseApi setServiceState(String serviceState) {
        this.serviceState = serviceState;
        return this;
    }

    @Override
    public String getApi() {
        return "api/sameService/addSameService";
    }
}
