/*
 * Declares an empty class, so it supplies no constants or routes.
 */
package com.synelio.common.constant;

public class FinancialRouterPathConstant {
}
