/*
 * Marker event with no fields; receivers act on its type alone.
 */
package com.synelio.fastwarehouse.business.orders.event;

public class RefreshOrderEvent {
}
