package com.synelio.common.bean;

import java.io.Serializable;

/**
 * 线下支付参数
 */
public class PaymentParamBean implements Serializable {
}
