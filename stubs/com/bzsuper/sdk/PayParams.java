package com.bzsuper.sdk;

/**
 * Stand-in for the game's SDK framework: one order that the game asks to pay.
 */
public class PayParams {

    private final String orderID;
    private final String serverId;
    private final int price;
    private final String roleId;

    public PayParams(String orderID, String serverId, int price, String roleId) {
        this.orderID = orderID;
        this.serverId = serverId;
        this.price = price;
        this.roleId = roleId;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getServerId() {
        return serverId;
    }

    public int getPrice() {
        return price;
    }

    public String getRoleId() {
        return roleId;
    }
}
