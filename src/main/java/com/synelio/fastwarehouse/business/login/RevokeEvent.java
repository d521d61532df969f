/*
 * Carries a phone number posted over EventBus, which RegistrationPageActivity puts into its
 * registration field.
 */
package com.synelio.fastwarehouse.business.login;

public class RevokeEvent {
    public String tell ;
    public RevokeEvent( String tell){
        this.tell = tell;
    }

    public String getTell() {
        return tell;
    }

    public void setTell(String tell) {
        this.tell = tell;
    }
}
