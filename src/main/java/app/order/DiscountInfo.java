/*
 * Holds a bill's discount rate as a percentage, cashier details, and a group authority string in
 * which each character position is a Y/N permission. getDiscAmt caps the rate at 100,
 * getDisplayDiscAmt divides it by ten for the 折 display, and each has...Auth method checks one
 * fixed position of grpAuth through grouppAuthIsYes.
 */
package app.order;

import app.util.NumberUtils;

public class DiscountInfo {

    //折后价.百分比.
    private double discAmt;
    //需要支付的金额.
    private double spDiscAmt;

    public void computeSpDiscAmt(double orgAmount) {
    }

    private String cashierName;
    private String cashierPass;
    private String dogNo;
    private String cashierId;
    private String grpId;
    private String serviceFlag;
    private String promotFlag;
    private String grpAuth;

    public double getSpDiscAmt(double orgAmount) {
        // discAmt is the percentage to pay; for example, 200 with discAmt 85 gives 170. This uses
        // the raw field, so values above 100 are not capped here.
        return (discAmt * orgAmount / 100);
    }

    public String getCashierId() {
        return cashierId;
    }

    public String getCashierName() {
        return cashierName;
    }

    public String getCashierPass() {
        return cashierPass;
    }

    public double getDiscAmt() {
        // This cap only affects this getter. For example, a stored 120 returns 100.
        if (discAmt > 100) {
            return 100;
        }
        return discAmt;
    }

    //换算成8.5折.
    public String getDisplayDiscAmt() {
        // For example, 85 becomes 8.5f before removeFloatEndZero formats it.
        return NumberUtils.removeFloatEndZero((float) (discAmt / 10));
    }

    public String getDogNo() {
        return dogNo;
    }

    public String getGrpAuth() {
        return grpAuth;
    }

    public String getGrpId() {
        return grpId;
    }

    public String getPromotFlag() {
        return promotFlag;
    }

    public String getServiceFlag() {
        return serviceFlag;
    }

    /**
     * Positions are zero-based. A null grpAuth, a negative position or a position past the end
     * returns defaultValue; otherwise only an uppercase 'Y' returns true. For example, with "YN",
     * position 0 gives true, position 1 gives false, and position 5 gives defaultValue.
     */
    public boolean grouppAuthIsYes(int pos, boolean defaultValue) {
        if (grpAuth == null) {
            return defaultValue;
        }

        if (pos < 0) {
            return defaultValue;
        }

        if (pos < grpAuth.length()) {
            return "Y".equals("" + grpAuth.charAt(pos)) ? true : false;
        }
        return defaultValue;
    }

    public boolean hasBillDiscountAuth() {
        // Needs a grpAuth of at least 40 characters; a shorter one gives false.
        return grouppAuthIsYes(39, false);
    }

    public boolean hasFoodDiscountAuth() {
        return grouppAuthIsYes(38, false);
    }

    public boolean hasPayBillAuth() {
        // This is the only check that defaults to true, so a null or empty grpAuth still grants
        // this permission.
        return grouppAuthIsYes(0, true);
    }

    public boolean hasSetBuChuAuth() {
        return grouppAuthIsYes(29, false);
    }

    public boolean hasZengSongAuth() {
        return grouppAuthIsYes(19, false);
    }

    public void setCashierId(String cashierId) {
        this.cashierId = cashierId;
    }

    public void setCashierName(String cashierName) {
        this.cashierName = cashierName;
    }

    public void setCashierPass(String cashierPass) {
        this.cashierPass = cashierPass;
    }

    public void setDiscAmt(double discAmt) {
        this.discAmt = discAmt;
    }

    public void setDogNo(String dogNo) {
        this.dogNo = dogNo;
    }

    public void setGrpAuth(String grpAuth) {
        this.grpAuth = grpAuth;
    }

    public void setGrpId(String grpId) {
        this.grpId = grpId;
    }

    public void setPromotFlag(String promotFlag) {
        this.promotFlag = promotFlag;
    }

    public void setServiceFlag(String serviceFlag) {
        this.serviceFlag = serviceFlag;
    }

    public void setSpDiscAmt(double spDiscAmt) {
        this.spDiscAmt = spDiscAmt;
    }
}
