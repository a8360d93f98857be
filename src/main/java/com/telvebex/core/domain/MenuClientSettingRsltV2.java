/*
 * Builds a MenuClientSetting from the "Data" object of a V2 reply into the inherited data field; a
 * missing "Data" makes getJSONObject throw.
 */
package com.telvebex.core.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义一些配置信息，包括逻辑及界面控制等
 */
public class MenuClientSettingRsltV2 extends BaseJsonRsltV2<MenuClientSetting>
{
    @Override
    public void parseJsonVal(JSONObject rsltJsonObj) throws JSONException {
        JSONObject dataJsonObj = rsltJsonObj.getJSONObject("Data");

        data = new MenuClientSetting();

        data.setDogNo(getString(dataJsonObj, "DogNo"));
        data.setKcAutoGenPaiHao(getString(dataJsonObj, "KcAutoGenPaiHao"));
        data.setIsSupportFwzlCashPay(getBoolean(dataJsonObj, "IsSupportFwzlCashPay", false));
        data.setPaywayChannel(getInt(dataJsonObj,"PaywayChannel", 0));
        // PrtBillCount defaults to 1, while the other numeric and boolean settings default to 0 or
        // false.
        data.setPrtBillCount(getInt(dataJsonObj,"PrtBillCount", 1));
        data.setIcCardAsMagCard(getBoolean(dataJsonObj,"IcCardAsMagCard", false));
        data.setHaveUnWeightOtBcp(getString(dataJsonObj,"HaveUnWeightOtBcp"));
    }

}
