package app.order;

/**
 * One entry of the SaaS stock list (V2GetFoodDisableList), filled by StockListResponse. stock is
 * the quantity left; below 1e-5 the food counts as sold out.
 */
public class StockItem {
    public int account;
    public String warehouseId;
    public String foodNo;
    public String foodName;
    public String itemSize;
    public double saleQty;
    public double stock;
    public double alterQty;
}
