/*
 * Carries one int payment result code, set only by the constructor and read through getPayCode();
 * CODE holds named constants to compare against, though any int is accepted.
 */
package com.synelio.common.bean;

public class WxPayCallback {
    private int payCode;
    public final static class CODE{
        public final static  int PAY_SUCCESS= 0x111111;//成功
        public final static  int PAY_FAIL= 0x0222222;//失败
        public final static  int PAY_CANCEL= 0x0333333;//取消
        public final static  int PAY_REFRESH= 0x0444444;//重新加载
        public final static  int PAY_WAIT= 0x0555555;//等待支付
    }

    public WxPayCallback(int payCode) {
        this.payCode = payCode;
    }

    public int getPayCode() {
        return payCode;
    }
}
