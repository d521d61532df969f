/*
 * Declares the two hooks that base screens share: reloading data and setting the title.
 */
package com.synelio.common.activity.base;

/**
 * base类公共方法集合
 */
interface PublicMethodInterface {

    void requestDatas();

    void setTitle();
}
