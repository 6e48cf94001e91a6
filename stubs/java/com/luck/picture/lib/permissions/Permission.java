// Stand-in for RxPermissions (com.luck.picture.lib.permissions), which the served PictureSelector lacks: the outcome of one permission request.
package com.luck.picture.lib.permissions;

public final class Permission {

    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    @Override
    public String toString() {
        return name + (granted ? " granted" : " denied");
    }
}
