package com.telvebex.core.domain.posTask;

/**
 * One line of a POS table bill, as BillListFoodInfo.parseBillList(List) reads it.
 */
public class PosTableBillListItem {
    public String ItemSeq;
    public String PluNo;
    public String PluName;
    public String UnitName;
    public String ItemSize;
    public String SaleQty;
    public String SalePrice;
    public String FoodType;
    public String BCatNo;
    public String BCatName;
    public String SCatNo;
    public String DiscFlag;
}
