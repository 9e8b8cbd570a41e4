// Stand-in for the channel SDK com.quicksdk (a sign-in and billing service, not rebuilt here).
package com.quicksdk.entity;

/**
 * Only cpOrderID and extrasParams can be read back. The other fields show only in toString, where
 * unset values print as null, 0 or 0.0.
 */
public class OrderInfo {

    private String cpOrderID;
    private String goodsName;
    private String goodsDesc;
    private int count;
    private double amount;
    private String goodsID;
    private String extrasParams;

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    @Override
    public String toString() {
        return "cpOrderID=" + cpOrderID + " goodsID=" + goodsID + " goodsName=" + goodsName
                + " goodsDesc=" + goodsDesc + " count=" + count + " amount=" + amount
                + " extras=" + extrasParams;
    }
}
