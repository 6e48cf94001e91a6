/*
 * Updates the personal profile with a photo value, a nickname, a sex value and a signature. Each
 * chained setter stores one field and returns this.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class ModifyByPersonCenterApi implements IRequestApi {
    /**
     * Stored as the given string. This class performs no upload or validation of it.
     */
    private String userPhoto;
    private String nickname;
    /**
     * An int with no range check here. It is 0 if left unset.
     */
    private int sex;
    private String signature;

    public ModifyByPersonCenterApi setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
        return this;
    }

    public ModifyByPersonCenterApi setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public ModifyByPersonCenterApi setSex(int sex) {
        this.sex = sex;
        return this;
    }

    public ModifyByPersonCenterApi setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/modifyByPersonCenter";
    }

}
