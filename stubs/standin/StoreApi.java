/*
 * Stand-in for the restaurant's POS server and store API (not available here): the store's JSON
 * API (FwyzlApi.aspx and the SaaS node's FwyzlSaaSApp), as v2.PosApiClient calls it and the
 * app.order parsers read it, plus the food pictures (solid-colour PNGs made here) and the update
 * list and files that app.update.AppUpdateChecker / app.net.AppUpdateChecker read.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

final class StoreApi {

    private final Store store;
    private final List<String> seen;

    StoreApi(Store store, List<String> seen) {
        this.store = store;
        this.seen = seen;
    }

    /** One API call; saas = it came to the SaaS node URL, host = the Host the app used (for absolute picture URLs). */
    String handle(Map<String, String> p, boolean saas, String host) {
        String act = p.getOrDefault("act", "");
        String d = p.getOrDefault("d", "");
        seen.add(act);
        boolean v2 = act.startsWith("V2");
        if (store.passwordOf(d, saas) == null) {
            return answer(v2, false, "门店账号不存在: " + d, null);
        }
        TreeMap<String, String> signed = new TreeMap<>();
        for (String k : new String[]{"act", "d", "f", "cas", "casp"}) {
            if (p.containsKey(k)) {
                signed.put(k, p.get(k));
            }
        }
        if (!StandInServer.signMatches(store, signed, "skey", p.get("sign"))) {
            return answer(v2, false, "签名错误", null);
        }
        switch (act) {
            case "CateAndFoodInfo": {
                JSONArray cates = new JSONArray();
                for (Object o : store.list("categories")) {
                    JSONObject c = (JSONObject) o;
                    JSONArray foods = new JSONArray();
                    for (JSONObject f : store.foods()) {
                        if (c.getString("No").equals(f.getString("SCateNo"))) {
                            foods.add(food(f, 0, saas, host));
                        }
                    }
                    JSONObject cj = new JSONObject(true);
                    cj.put("Name", c.getString("Name"));
                    cj.put("No", c.getString("No"));
                    cj.put("isBigCate", false);
                    cj.put("FoodList", foods);
                    cates.add(cj);
                }
                return answer(false, true, "", cates);
            }
            case "GetFoodDetail": {
                JSONObject f = store.food(p.getOrDefault("f", ""));
                return f == null ? answer(false, false, "菜品不存在: " + p.get("f"), null)
                        : answer(false, true, "", food(f, 1, saas, host));
            }
            case "GetAllTasteCateAndInfo": {
                JSONArray cates = new JSONArray();
                for (Object o : store.list("tasteCategories")) {
                    JSONObject c = (JSONObject) o;
                    JSONObject cj = new JSONObject(true);
                    cj.put("DogNo", d);
                    for (String k : new String[]{"TasteCatNo", "TasteCatName", "TasteCatStyle", "IsOrderPackStyle"}) {
                        cj.put(k, c.get(k));
                    }
                    JSONArray tastes = new JSONArray();
                    for (Object t : c.getJSONArray("TasteList")) {
                        tastes.add(taste(c, (JSONObject) t));
                    }
                    cj.put("TasteList", tastes);
                    cates.add(cj);
                }
                return answer(false, true, "", cates);
            }
            case "GetSetting": {
                JSONObject val = new JSONObject(true);
                val.put("DogNo", d);
                val.putAll(store.obj("payment"));
                return answer(false, true, "", val);
            }
            case "GetCashierInfo":
                return cashier(p.getOrDefault("cas", ""), p.getOrDefault("casp", ""), d, saas);
            case "V2GetFoodDisableList": {
                if (!saas) {
                    return answer(true, false, "仅SaaS账号可用", null);
                }
                JSONArray list = new JSONArray();
                for (JSONObject f : store.foods()) {
                    Double left = store.stockLeft(f.getString("FoodNo"));
                    if (left != null) {
                        JSONObject s = new JSONObject(true);
                        s.put("TAccount", store.obj("saas").getIntValue("tAccount"));
                        s.put("WarehouseId", store.obj("saas").getString("warehouse"));
                        s.put("FoodNo", f.getString("FoodNo"));
                        s.put("FoodName", f.getString("FoodName"));
                        s.put("Itemsize", "");
                        s.put("SaleQty", store.soldQty(f.getString("FoodNo")));
                        s.put("LeftQty", left);
                        s.put("AlterQty", 0);
                        list.add(s);
                    }
                }
                return answer(true, true, "", list);
            }
            default:
                return answer(v2, false, "不支持的操作: " + act, null);
        }
    }

    /** casp is MD5(password), or MD5(TAccount + cas + password) for a SaaS account (PosApiClient.getCashierInfo). */
    private String cashier(String cas, String casp, String d, boolean saas) {
        JSONObject u = store.user(cas);
        String expected = u == null ? null
                : StandInServer.md5((saas ? d.split("-")[0] + cas : "") + u.getString("password"));
        if (expected == null || !expected.equalsIgnoreCase(casp)) {
            return answer(false, false, "收银员账号或密码错误", null);
        }
        JSONObject val = new JSONObject(true);
        val.put("DiscAmt", u.getDoubleValue("discAmt"));
        val.put("SpDiscAmt", u.getDoubleValue("spDiscAmt"));
        val.put("CashierName", u.getString("name"));
        val.put("CashierPass", casp);
        val.put("DogNo", d);
        val.put("CashierId", cas);
        val.put("GrpId", u.getString("grpId"));
        val.put("ServiceFlag", "N");
        val.put("PromotFlag", "N");
        val.put("GrpAuth", u.getString("grpAuth"));
        return answer(false, true, "", val);
    }

    /** V1 {"code","msg","val"} (code 1 = success, 2 = failure whose msg the app keeps) or V2 {"BizCode","Message","Data"}. */
    private static String answer(boolean v2, boolean ok, String msg, Object val) {
        JSONObject j = new JSONObject(true);
        j.put(v2 ? "BizCode" : "code", ok ? 1 : v2 ? 0 : 2);
        j.put(v2 ? "Message" : "msg", msg);
        if (val != null) {
            j.put(v2 ? "Data" : "val", val);
        }
        return JSON.toJSONString(j);
    }

    /** level 0: a menu list entry (sizes and flags), 1: the full detail (tastes, set-meal members), 2: a set-meal member. */
    private JSONObject food(JSONObject f, int level, boolean saas, String host) {
        String no = f.getString("FoodNo");
        JSONObject j = new JSONObject(true);
        j.put("FoodNo", no);
        j.put("SCateNo", f.getString("SCateNo"));
        j.put("BCateNo", f.getString("SCateNo"));
        j.put("CurrCateNo", f.getString("SCateNo"));
        j.put("FoodName", f.getString("FoodName"));
        j.put("FoodType", "");
        j.put("CurrPriceFlag", "N");
        j.put("TempFoodFlag", "N");
        j.put("SalePrice1", money(f.getBigDecimal("SalePrice1")));
        j.put("MemberPrice", money(f.getBigDecimal("SalePrice1")));
        j.put("UnitName", f.getString("UnitName"));
        j.put("ItemSize", "");
        j.put("PicFile", picture(no, "", saas, host));
        j.put("SmallPicture", picture(no, "_s", saas, host));
        j.put("IsSuit", f.containsKey("SuitFoodList"));
        j.put("HasTasteInfo", f.containsKey("Tastes"));
        j.put("SaleStartQty", f.getDoubleValue("SaleStartQty"));
        if (level < 2 && f.containsKey("Sizes")) {
            JSONArray sizes = new JSONArray();
            for (Object o : f.getJSONArray("Sizes")) {
                JSONObject s = (JSONObject) o;
                JSONObject sj = new JSONObject(true);
                sj.put("FoodNo", no);
                sj.put("Name", s.getString("Name"));
                sj.put("SalePrice", s.getDoubleValue("SalePrice"));
                sj.put("MemberPrice", s.getDoubleValue("SalePrice"));
                sj.put("IsSelected", false);
                sj.put("ItemSizeNo", s.getString("ItemSizeNo"));
                sizes.add(sj);
            }
            j.put("Sizes", sizes);
        }
        if (level == 1) {
            JSONArray tastes = new JSONArray();
            for (Object t : f.getJSONArray("Tastes") == null ? new JSONArray() : f.getJSONArray("Tastes")) {
                for (Object c : store.list("tasteCategories")) {
                    for (Object ti : ((JSONObject) c).getJSONArray("TasteList")) {
                        if (t.equals(((JSONObject) ti).getString("TasteNo"))) {
                            tastes.add(taste((JSONObject) c, (JSONObject) ti));
                        }
                    }
                }
            }
            j.put("TasteList", tastes);
            JSONArray members = new JSONArray();
            for (Object o : f.getJSONArray("SuitFoodList") == null ? new JSONArray() : f.getJSONArray("SuitFoodList")) {
                members.add(suitMember(no, (JSONObject) o, saas, host));
            }
            j.put("SuitFoodList", members);
        }
        return j;
    }

    /** A set-meal member or choice group, with its alternatives in SuitFoodChangeList. */
    private JSONObject suitMember(String suitNo, JSONObject m, boolean saas, String host) {
        boolean group = "Y".equals(m.getString("GroupFlag"));
        JSONObject j;
        if (group) {
            j = new JSONObject(true);
            j.put("FoodNo", m.getString("FoodNo"));
            j.put("FoodName", m.getString("FoodName"));
            j.put("GroupFlag", "Y");
            j.put("GroupChooseQty", m.getDoubleValue("GroupChooseQty"));
        } else {
            j = suitPart(suitNo, m, m.getString("FoodNo"), saas, host);
            j.put("CanChangeFoodDetail", m.getBooleanValue("CanChangeFoodDetail"));
        }
        j.put("IsSuitDetail", true);
        JSONArray changes = new JSONArray();
        for (Object o : m.getJSONArray("SuitFoodChangeList") == null ? new JSONArray() : m.getJSONArray("SuitFoodChangeList")) {
            JSONObject c = suitPart(suitNo, (JSONObject) o, group ? "" : m.getString("FoodNo"), saas, host);
            if (group) {
                c.put("InSuitGroup", true);
                c.put("GroupChooseQty", m.getDoubleValue("GroupChooseQty"));
                c.put("SuitGroupSaleQty", 0);
            }
            changes.add(c);
        }
        j.put("SuitFoodChangeList", changes);
        return j;
    }

    private JSONObject suitPart(String suitNo, JSONObject entry, String orgFoodNo, boolean saas, String host) {
        JSONObject j = food(store.food(entry.getString("FoodNo")), 2, saas, host);
        j.put("FoodType", "M");
        j.put("SuitNo", suitNo);
        j.put("OrgFoodNo", orgFoodNo);
        j.put("FoodQtyInSuit", entry.getDoubleValue("FoodQtyInSuit"));
        j.put("ChangeAmt", entry.getDoubleValue("ChangeAmt"));
        j.put("IsSuitDetail", true);
        return j;
    }

    private static JSONObject taste(JSONObject cat, JSONObject t) {
        JSONObject j = new JSONObject(true);
        j.put("TasteNo", t.getString("TasteNo"));
        j.put("TasteCatNo", cat.getString("TasteCatNo"));
        j.put("TasteName", t.getString("TasteName"));
        j.put("TasteCatName", cat.getString("TasteCatName"));
        j.put("MultiCheck", "P".equals(cat.getString("QtyStyle")));
        j.put("IsOrderPackTaste", cat.getBooleanValue("IsOrderPackStyle"));
        j.put("ReasonAmt", t.getDoubleValue("ReasonAmt"));
        j.put("AmtStyle", "");
        j.put("QtyStyle", cat.getString("QtyStyle"));
        j.put("IsManual", false);
        j.put("AmtByPercent", false);
        j.put("IsSelected", false);
        return j;
    }

    /** Relative on the local POS (the app prefixes http://host/), absolute on the SaaS node (the app uses it as it is). */
    private static String picture(String foodNo, String suffix, boolean saas, String host) {
        String path = "menu/pic/" + foodNo + suffix + ".png";
        return saas ? "http://" + host + "/" + path : path;
    }

    private static String money(BigDecimal v) {
        return v == null ? "0" : v.stripTrailingZeros().toPlainString();
    }

    /** The picture at /menu/pic/{FoodNo}[_s].png: the food's Color, 160x120 (small 80x60); null for an unknown food. */
    byte[] picture(String name) throws IOException {
        boolean small = name.endsWith("_s.png");
        JSONObject f = store.food(name.replace("_s.png", "").replace(".png", ""));
        if (f == null) {
            return null;
        }
        String color = f.getString("Color");
        return png(small ? 80 : 160, small ? 60 : 120, color == null ? 0x999999 : Integer.parseInt(color.substring(1), 16));
    }

    /** A w x h PNG of one solid colour. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** The update file of a version: made from its app code and version code, so its MD5 follows from the data. */
    static byte[] updateFile(String appCode, int versionCode) {
        return ("stand-in update package " + appCode + " " + versionCode + "\n").repeat(64).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * /update/AppUpdate.txt: [{appCode, versionCode, versionName, title, message, updateType, url, downloadUrl, md5}];
     * md5 is that of the served file unless the data gives one.
     */
    String updateList(String host) {
        JSONArray list = new JSONArray();
        for (Object o : store.list("versions")) {
            JSONObject v = (JSONObject) o;
            JSONObject j = new JSONObject(true);
            j.putAll(v);
            String file = downloadUrl(host, v);
            j.put("downloadUrl", file);
            j.put("url", v.getString("url") == null || v.getString("url").isEmpty() ? file : v.getString("url"));
            j.put("md5", v.containsKey("md5") ? v.getString("md5")
                    : StandInServer.md5(updateFile(v.getString("appCode"), v.getIntValue("versionCode"))));
            list.add(j);
        }
        return JSON.toJSONString(list);
    }

    /** /update/update_android_{appCode}.xml, the XML form app.order.UpdateInfo reads; null when no version has that code. */
    String updateXml(String host, String appCode) {
        for (Object o : store.list("versions")) {
            JSONObject v = (JSONObject) o;
            if (appCode.equals(v.getString("appCode"))) {
                String url = PosCommands.esc(downloadUrl(host, v));
                return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><update><version>" + PosCommands.esc(v.getString("versionName"))
                        + "</version><build>" + v.getIntValue("versionCode") + "</build><name>" + appCode + "</name><saasname>"
                        + appCode + "</saasname><msg>" + PosCommands.esc(v.getString("message")) + "</msg><identity></identity><url>"
                        + url + "</url><saasurl>" + url + "</saasurl></update>";
            }
        }
        return null;
    }

    private static String downloadUrl(String host, JSONObject v) {
        return "http://" + host + "/update/files/" + v.getString("appCode") + "-" + v.getIntValue("versionCode") + ".apk";
    }
}
