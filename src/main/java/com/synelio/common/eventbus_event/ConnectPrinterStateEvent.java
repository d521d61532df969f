/*
 * Has no fields or methods; only its class tells it apart.
 */
package com.synelio.common.eventbus_event;

public class ConnectPrinterStateEvent {
}
