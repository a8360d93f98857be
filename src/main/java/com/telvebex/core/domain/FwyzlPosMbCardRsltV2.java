/*
 * Fills a FwyzlPosMbCard from the "Data" object of a V2 reply and stores it in the inherited data
 * field; the fields read match those of FwyzlPosMbCardRslt.
 */
package com.telvebex.core.domain;

import org.json.JSONException;
import org.json.JSONObject;

//服务员专屏金额积分付款扩展信息
public class FwyzlPosMbCardRsltV2 extends BaseJsonRsltV2<FwyzlPosMbCard>
{
    @Override
	public void parseJsonVal(JSONObject rsltJsonObj) throws JSONException
	{
        // A missing "Data" object makes getJSONObject throw JSONException before data is replaced.
        JSONObject dataJsonObj = rsltJsonObj.getJSONObject("Data");


        data = new FwyzlPosMbCard();

        data.TId = getInt(dataJsonObj,"TId", 0);
        data.TAccount = getInt(dataJsonObj,"TAccount", 0);
		data.CreateDate = getString(dataJsonObj,"CreateDate");
		data.CreateMan = getString(dataJsonObj,"CreateMan");
		data.WarehouseID = getString(dataJsonObj,"WarehouseID");
		data.MbNo = getString(dataJsonObj,"MbNo");
		data.MbName = getString(dataJsonObj,"MbName");
		data.CardID = getString(dataJsonObj,"CardID");
		data.MbExt = getString(dataJsonObj,"MbExt");
		data.CardCurrAmt = getDouble(dataJsonObj,"CardCurrAmt", 0);
		data.CardCurrScore = getDouble(dataJsonObj,"CardCurrScore", 0);
	}

}
