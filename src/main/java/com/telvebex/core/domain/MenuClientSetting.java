/*
 * Holds client settings received from the server, filled by MenuClientSettingRsltV2; it has no
 * logic beyond getters and setters.
 */
package com.telvebex.core.domain;

/**
 * 自定义一些配置信息，包括逻辑及界面控制等
 */
public class MenuClientSetting {
    private String dogNo;
    /**
     * Kept as the string from the reply, not converted to a boolean.
     */
    private String kcAutoGenPaiHao;
    private boolean isSupportFwzlCashPay; //服务员专屏现金支付
    /**
     * MenuClientSettingRsltV2 reads this from PaywayChannel with 0 as the default.
     */
    private int paywayChannel;
    /**
     * The parser passes 1 as the default, so a single print is the fallback.
     */
    private int prtBillCount; //餐单打印次数
    private boolean icCardAsMagCard;
    /**
     * Also stored as the raw string from the reply.
     */
    private String haveUnWeightOtBcp;

    public String getDogNo() {
        return dogNo;
    }

    public void setDogNo(String dogNo) {
        this.dogNo = dogNo;
    }

    public String getKcAutoGenPaiHao() {
        return kcAutoGenPaiHao;
    }

    public void setKcAutoGenPaiHao(String kcAutoGenPaiHao) {
        this.kcAutoGenPaiHao = kcAutoGenPaiHao;
    }

    public boolean isSupportFwzlCashPay() {
        return isSupportFwzlCashPay;
    }

    /**
     * The setter carries the Is prefix while the getter is isSupportFwzlCashPay; the parser calls
     * this setter name.
     */
    public void setIsSupportFwzlCashPay(boolean isSupportFwzlCashPay) {
        this.isSupportFwzlCashPay = isSupportFwzlCashPay;
    }

    public boolean isIcCardAsMagCard() {
        return icCardAsMagCard;
    }

    public void setIcCardAsMagCard(boolean icCardAsMagCard) {
        this.icCardAsMagCard = icCardAsMagCard;
    }

    public int getPaywayChannel() {
        return paywayChannel;
    }

    public void setPaywayChannel(int paywayChannel) {
        this.paywayChannel = paywayChannel;
    }

    public void setPrtBillCount(int prtBillCount) {
        this.prtBillCount = prtBillCount;
    }

    public String getHaveUnWeightOtBcp() {
        return haveUnWeightOtBcp;
    }

    public void setHaveUnWeightOtBcp(String haveUnWeightOtBcp) {
        this.haveUnWeightOtBcp = haveUnWeightOtBcp;
    }
}
