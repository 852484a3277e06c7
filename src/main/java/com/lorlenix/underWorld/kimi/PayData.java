/*
 * Holds one order as plain strings, each set by its own setter. Nothing is checked, parsed or
 * converted, so a price given as "6.00" stays that text. Any field never set stays null. Only
 * orderid and productId can be read back through getters.
 */
package com.lorlenix.underWorld.kimi;

/**
 * One order as the game gives it to GameSDK.PrePay; every value is the game's string.
 */
public class PayData {

    private String orderid;
    private String exchangerate;
    private String exchangerateservice;
    private String productName;
    /**
     * Kept as text: no rounding, currency rule or range check is applied here.
     */
    private String price;
    /**
     * A string too, so "0", "" or a negative value is stored exactly as given.
     */
    private String productCount;
    private String serverId;
    private String serverName;
    private String roleName;
    private String roleId;
    private String exInfo;
    private String notifyUrl;
    private String productId;
    private String orderCurrency;
    private String coinTipName;
    private String coinUniqueId;
    private String coinName;
    private String coinCount;
    /**
     * Stored apart from coinCount; nothing here adds the two together.
     */
    private String rewardCoinCount;

    public String getOrderid() {
        return orderid;
    }

    /**
     * Every setter overwrites without a check. Calling one twice keeps only the last value, and
     * null is stored as null.
     */
    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setExchangerate(String exchangerate) {
        this.exchangerate = exchangerate;
    }

    public void setExchangerateservice(String exchangerateservice) {
        this.exchangerateservice = exchangerateservice;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setExInfo(String exInfo) {
        this.exInfo = exInfo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    /**
     * Returns null until setProductId has been called.
     */
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOrderCurrency(String orderCurrency) {
        this.orderCurrency = orderCurrency;
    }

    public void setCoinTipName(String coinTipName) {
        this.coinTipName = coinTipName;
    }

    public void setCoinUniqueId(String coinUniqueId) {
        this.coinUniqueId = coinUniqueId;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public void setCoinCount(String coinCount) {
        this.coinCount = coinCount;
    }

    /**
     * No method builds or validates the whole order, so a partly filled PayData is accepted as it
     * is.
     */
    public void setRewardCoinCount(String rewardCoinCount) {
        this.rewardCoinCount = rewardCoinCount;
    }
}
