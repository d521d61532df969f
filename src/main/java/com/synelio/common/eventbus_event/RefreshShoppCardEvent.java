/*
 * Carries a refresh string, a total price as a double and an int position. The only constructor
 * takes all three together.
 */
package com.synelio.common.eventbus_event;

public class RefreshShoppCardEvent {
    private String refresh;
    /**
     * Stored as a double, so a sum such as 0.1 + 0.2 is held as 0.30000000000000004 unless it is
     * rounded before display.
     */
    private double totalPrice;
    private int position;
    /**
     * The argument order is refresh, totalPrice, then position, and no shorter constructor exists.
     */
    public RefreshShoppCardEvent( String refresh,double totalPrice,int position){
        this.refresh=refresh;
        this.totalPrice=totalPrice;
        this.position=position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getRefresh() {
        return refresh;
    }

    public void setRefresh(String refresh) {
        this.refresh = refresh;
    }
}
