/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.quavilix.consortium.bean.java_bean;

public class PaySuccressBean {
}
