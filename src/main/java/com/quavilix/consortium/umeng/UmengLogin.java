// Plain stand-in for the U-Share sign-in service (not served here, and no such service can be reached): see UmengClient.
package com.quavilix.consortium.umeng;

/**
 * 第三方登录的回调与登录数据
 */
public final class UmengLogin {

    public interface OnLoginListener {

        /**
         * 授权成功
         */
        void onSucceed(Platform platform, LoginData data);

        /**
         * 用户取消
         */
        void onCancel(Platform platform);

        /**
         * 授权出错
         */
        void onError(Platform platform, Throwable t);
    }

    /**
     * 第三方账号的资料
     */
    public static class LoginData {

        private final String mName;
        /** "男" for male; anything else is read as female. */
        private final String mSex;
        private final String mAvatar;
        private final String mOpenid;

        LoginData(String name, String sex, String avatar, String openid) {
            mName = name;
            mSex = sex;
            mAvatar = avatar;
            mOpenid = openid;
        }

        public String getName() {
            return mName;
        }

        public String getSex() {
            return mSex;
        }

        public String getAvatar() {
            return mAvatar;
        }

        public String getOpenid() {
            return mOpenid;
        }
    }
}
