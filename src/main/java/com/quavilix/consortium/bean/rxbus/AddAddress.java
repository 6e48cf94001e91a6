package com.quavilix.consortium.bean.rxbus;

/**
 * 收货地址页面刷新
 */
public class AddAddress {
}
