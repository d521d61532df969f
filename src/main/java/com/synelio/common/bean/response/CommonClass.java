/*
 * A response envelope of code, msg and untyped data, each set on its own; nothing here checks code
 * or converts data, so every reader must test the code and cast data itself.
 */
package com.synelio.common.bean.response;

import java.io.Serializable;

/**
 * 网关统一返回：{code, msg, data}，code 为 "0" 表示成功；data 由 fastjson 解析（对象、数组或字符串）
 */
public class CommonClass implements Serializable {

    private String code;
    private String msg;
    private Object data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
