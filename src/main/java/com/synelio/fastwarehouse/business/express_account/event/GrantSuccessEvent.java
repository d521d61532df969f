/*
 * A data-less EventBus signal that an account grant succeeded, which triggers a list reload.
 */
package com.synelio.fastwarehouse.business.express_account.event;

public class GrantSuccessEvent {
}
