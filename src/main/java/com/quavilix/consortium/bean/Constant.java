/*
 * Holds string keys and int codes shared across the program. Because it is an interface, every
 * field is implicitly public static final, so other code reads them as constants or by
 * implementing it.
 */
package com.quavilix.consortium.bean;

public interface Constant {
    String USRR_TYPE = "user_type";

    String USRR_TOKEN = "user_token";
    String USRR_INFO = "user_info";
    String FRISTER_LOGIN = "first_login";

    //ROUTER
    String JUMP_TYPE = "jump_type";
    String JUMP_DATA = "jump_data";

    //JUMP_TYPE
    String JUMP_TYPE_GGPDZ = "jump_type_ggpdz";//跳转至广告屏大赚
    String JUMP_TYPE_CZ_ZR = "jump_type_cz_zr";//转让详情
    String JUMP_TYPE_MORE = "jump_type_more";//去更多
    String JUMP_TYPE_ZPXX = "jump_type_zpxx";//去招聘信息详情
    String JUMP_TYPE_ZX = "jump_type_zx";//去资讯详情


    String DSH = "dsh";
    String DFK = "dfk";
    String ISREAL = "isReal";//是否实名
    String ISATTESTATION = "isAttestation";//是否资质认证

    String GOODS_ID = "goods_id";
    String ID = "id";
    String TOTAL_PRICE = "totalPrice";
    String TOTAL_CHECKED_COUNT = "totalCheckedCount";
    String BusinessStatus = "BusinessStatus";
    String AFFIRM_ORDER_ACTIVITY = "AffirmOrderActivity";
    String ORDER_ID = "order_id";
    String PAY_TYPE = "pay_type";
    String PRICE = "price";
    String ORDER_TYPE = "order_type";
    String ADDRESS_ID = "address_id";


    /**
     * The key's value equals its own name, and the three type values share that name as a prefix
     * followed by a digit.
     */
    String REGISTERED_TYPE = "REGISTERED_TYPE";//注册类型
    String REGISTERED_TYPE_1 = "REGISTERED_TYPE_1";  //个人注册
    String REGISTERED_TYPE_2 = "REGISTERED_TYPE_2";   //企业注册
    String REGISTERED_TYPE_3 = "REGISTERED_TYPE_3";   //成员注册

    int LOGIN_TYPE_PSW = 1;//密码登录
    int LOGIN_TYPE_YZM = 2;//验证码登录


    /**
     * Paging starts from 1 here, so a counter reset to this value points at the first page rather
     * than page 0.
     */
    int DEFULT_PAGE = 1;
    String RESULTSTATE = "9000";//支付宝支付成功回调
}
