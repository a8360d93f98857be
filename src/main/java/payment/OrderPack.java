/*
 * Holds one payment line of an order as plain strings: a pay-way code, the amount, a card number,
 * a remark and the outside flow number. Each field has a bare getter and setter with no checks, so
 * any value, null included, is stored exactly as given.
 */
package payment;

public class OrderPack {
    private String payNo;// 支付方式代码
    private String payAmt;// 支付金额
    private String payCardNo;// 支付卡号
    private String payRemark;// 支付备注

    // 流水号
    private String outFlowNo;

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public String getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(String payAmt) {
        this.payAmt = payAmt;
    }

    public String getPayCardNo() {
        return payCardNo;
    }

    public void setPayCardNo(String payCardNo) {
        this.payCardNo = payCardNo;
    }

    public String getPayRemark() {
        return payRemark;
    }

    public void setPayRemark(String payRemark) {
        this.payRemark = payRemark;
    }

    public String getOutFlowNo() {
        return outFlowNo;
    }

    public void setOutFlowNo(String outFlowNo) {
        this.outFlowNo = outFlowNo;
    }
}
