package com.synelio.fastwarehouse.business.express_rule.event;

/**
 * 规则更新事件
 */
public class UpdateRuleEvent {}
