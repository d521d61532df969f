/*
 * Carries a single isShowQrCode flag. The no-argument constructor leaves it false, Java's default
 * for a boolean field.
 */
package com.synelio.common.eventbus_event;

public class UserAuthEvent {

    private boolean isShowQrCode;

    public UserAuthEvent() {
    }

    public UserAuthEvent(boolean isShowQrCode) {
        this.isShowQrCode = isShowQrCode;
    }

    public boolean isShowQrCode() {
        return isShowQrCode;
    }

    public void setShowQrCode(boolean showQrCode) {
        isShowQrCode = showQrCode;
    }
}
