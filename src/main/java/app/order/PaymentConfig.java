package app.order;

/**
 * Payment settings sent by the server. Each paywayChannel value from 0 to 6 matches exactly one
 * is…Channel method, and any other value matches none.
 */
public class PaymentConfig {

    /**
     * Gets 狗编码.
     *
     * @return the 狗编码
     */
    public String getDogNo() {
        return dogNo;
    }

    /**
     * Gets 存储点位ID.
     *
     * @return the 存储点位ID
     */
    public String getDyStorePoiId() {
        return dyStorePoiId;
    }

    /**
     * Kept as the raw string; it is not split into separate ids here.
     */
    public String getHaveUnWeightOtBcp() {
        return haveUnWeightOtBcp;
    }

    /**
     * Gets 是否开启条码自动生成.
     *
     * @return the 是否开启条码自动生成.
     */
    public String getKcAutoGenPaiHao() {
        // This flag is stored as text rather than a boolean, so callers must compare its string
        // value.
        return kcAutoGenPaiHao;
    }

    /**
     * Gets 支付渠道id.
     *
     * @return the 支付渠道id.
     */
    public int getPaywayChannel() {
        return paywayChannel;
    }

    public boolean isCSRCBankChannel() {
        return this.paywayChannel == 6;
    }

    public boolean isDlbChannel() {
        return this.paywayChannel == 1;
    }

    /**
     * Is ic card as mag card boolean.
     *
     * @return the boolean
     */
    public boolean isIcCardAsMagCard() {
        // False when the key is absent from the response.
        return icCardAsMagCard;
    }

    public boolean isLeshuaChannel() {
        return this.paywayChannel == 3;
    }

    public boolean isPangdingChannel() {
        return this.paywayChannel == 5;
    }

    public boolean isSaobeiChannel() {
        return this.paywayChannel == 2;
    }

    /**
     * Is 是否支持返回赠送定金的收银支付.
     *
     * @return the 是否支持返回赠送定金的收银支付
     */
    public boolean isSupportFwzlCashPay() {
        return supportFwzlCashPay;
    }

    public boolean isSxfChannel() {
        return this.paywayChannel == 4;
    }

    public boolean isWxAliChannel() {
        // PaymentConfigResponse uses 0 when PaywayChannel is missing, so an absent channel reads
        // as the WxAli channel.
        return this.paywayChannel == 0;
    }

    /**
     * Sets 狗编码.
     *
     * @param dogNo the dog no
     */
    public void setDogNo(String dogNo) {
        this.dogNo = dogNo;
    }

    /**
     * Sets 存储点位ID.
     *
     * @param dyStorePoiId the dy store poi id
     */
    public void setDyStorePoiId(String dyStorePoiId) {
        this.dyStorePoiId = dyStorePoiId;
    }

    public void setHaveUnWeightOtBcp(String haveUnWeightOtBcp) {
        this.haveUnWeightOtBcp = haveUnWeightOtBcp;
    }

    /**
     * Sets ic card as mag card.
     *
     * @param icCardAsMagCard the ic card as mag card
     */
    public void setIcCardAsMagCard(boolean icCardAsMagCard) {
        this.icCardAsMagCard = icCardAsMagCard;
    }

    /**
     * Sets 是否支持返回赠送定金的收银支付 .
     *
     * @param supportFwzlCashPay the 是否支持返回赠送定金的收银支付
     */
    public void setIsSupportFwzlCashPay(boolean supportFwzlCashPay) {
        this.supportFwzlCashPay = supportFwzlCashPay;
    }

    /**
     * Sets 是否开启条码自动生成.
     *
     * @param kcAutoGenPaiHao the 是否开启条码自动生成.
     */
    public void setKcAutoGenPaiHao(String kcAutoGenPaiHao) {
        this.kcAutoGenPaiHao = kcAutoGenPaiHao;
    }

    /**
     * Sets 支付渠道id.
     *
     * @param paywayChannel the 支付渠道id.
     */
    public void setPaywayChannel(int paywayChannel) {
        this.paywayChannel = paywayChannel;
    }

    /**
     * Sets 打印份数.
     *
     * @param prtBillCount the 打印份数.
     */
    public void setPrtBillCount(int prtBillCount) {
        // PaymentConfigResponse passes 1 when PrtBillCount is missing.
        this.prtBillCount = prtBillCount;
    }

    private String dogNo;

    // “是否开启条码自动生成”字段.
    private String kcAutoGenPaiHao;

    // 是否支持返回赠送定金的收银支付.
    private boolean supportFwzlCashPay;

    /**
     * Channel id; the is…Channel methods above map the values 0 to 6.
     */
    private int paywayChannel;

    // 打印支付小票份数.
    private int prtBillCount;

    private boolean icCardAsMagCard;

    // 未开启称重的品类ids字符串
    private String haveUnWeightOtBcp;

    // 存储点位ID.
    private String dyStorePoiId;

}
