/*
 * Reads a member card record from the "val" object of an older-style reply into returnValue;
 * FwyzlPosMbCardRsltV2 does the same from "Data".
 */
package com.telvebex.core.domain;

import org.json.JSONException;
import org.json.JSONObject;

//服务员专屏金额积分付款扩展信息
public class FwyzlPosMbCardRslt extends BaseJsonRslt<FwyzlPosMbCard>
{

	@Override
	public void parseJsonVal(JSONObject rsltJsonObj) throws JSONException
	{
        JSONObject valJsonObj;

        // getJSONObject throws JSONException when "val" is missing, so returnValue is not replaced
        // in that case.
        valJsonObj = rsltJsonObj.getJSONObject("val");


        returnValue = new FwyzlPosMbCard();

        // Integer and amount fields pass 0 as the default, unlike the string fields, which take no
        // default.
        returnValue.TId = getInt(valJsonObj,"TId", 0);
        returnValue.TAccount = getInt(valJsonObj,"TAccount", 0);
		returnValue.CreateDate = getString(valJsonObj,"CreateDate");
		returnValue.CreateMan = getString(valJsonObj,"CreateMan");
		returnValue.WarehouseID = getString(valJsonObj,"WarehouseID");
		returnValue.MbNo = getString(valJsonObj,"MbNo");
		returnValue.MbName = getString(valJsonObj,"MbName");
		returnValue.CardID = getString(valJsonObj,"CardID");
		returnValue.MbExt = getString(valJsonObj,"MbExt");
		returnValue.CardCurrAmt = getDouble(valJsonObj,"CardCurrAmt", 0);
		returnValue.CardCurrScore = getDouble(valJsonObj,"CardCurrScore", 0);
	}

}
