package com.synelio.common.custom_widget.address_dialog;

import java.util.List;

/**
 * 供应数据接口
 */
public interface DataProvider {
    /**
     *  @param level 表示数据层级
     *  @param code 表示请求框架的参数
     *  @param dataReceiver 获取数据的实现类
     */
    void provideData(int level, String code, DataReceiver dataReceiver);

    /**
     * Receives one level's items through send.
     */
    interface DataReceiver {
        void send(List<CustomSelectBean> ds);
    }
}
