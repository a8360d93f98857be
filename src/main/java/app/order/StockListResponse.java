/*
 * Parses the "Data" array of a business reply into a list of StockItem records and stores the list
 * as data.
 */
package app.order;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.util.JsonHelper.getDouble;
import static app.util.JsonHelper.getInt;
import static app.util.JsonHelper.getString;

public class StockListResponse extends BizResponse {

    // 获取库存列表
    private List parseStockList(final JSONArray jsonDataArray) throws JSONException {
        // A null array gives an empty list, not null.
        ArrayList stockItems = new ArrayList();
        if (null != jsonDataArray) {

            for (int i = 0; i < jsonDataArray.length(); i++) {
                final JSONObject jsonObject = (JSONObject) jsonDataArray.get(i);
                final StockItem stockItem = new StockItem();

                stockItem.account = getInt(jsonObject, "TAccount", 0);//上传返回的帐套的id
                stockItem.warehouseId = getString(jsonObject, "WarehouseId");//仓库号
                stockItem.foodNo = getString(jsonObject, "FoodNo");//菜品号
                stockItem.foodName = getString(jsonObject, "FoodName");//名字
                stockItem.itemSize = getString(jsonObject, "Itemsize");//规格
                stockItem.saleQty = getDouble(jsonObject, "SaleQty", 0);//总库存 总数量
                // LeftQty defaults to 1000, not 0, so an entry without it reads as 1000 remaining.
                stockItem.stock = getDouble(jsonObject, "LeftQty", 1000);//剩余库存 剩余数量
                stockItem.alterQty = getDouble(jsonObject, "AlterQty", 0);
                stockItems.add(stockItem);
            }
        }
        return stockItems;
    }

    @Override
    public void parseJsonVal(JSONObject jsonObjectResults) throws JSONException {
        // A missing "Data" array makes getJSONArray throw JSONException. BizResponse catches it,
        // sets bizCode to 0 and replaces the message with its generic parse-failure text.
        data = parseStockList(jsonObjectResults.getJSONArray("Data"));
    }
}
