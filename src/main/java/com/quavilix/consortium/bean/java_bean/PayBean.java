package com.quavilix.consortium.bean.java_bean;

/**
 * RxBus event: a payment went through, so the cart screens reload.
 */
public class PayBean {
}
