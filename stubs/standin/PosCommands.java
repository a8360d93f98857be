/*
 * Stand-in for the restaurant's POS server and store API (not available here): the POS side of
 * the XML "ClientCommand" protocol. It reads the command the app builds (FWYZLCommand,
 * OrderPackManager.genPosServerOrderPack) and answers a <ServerResult> as the app's
 * server.response.ServerResult / StoreInfo read it: CheckServerStatus, wxFwzlUserLogIn (dog number
 * and password, user and password checked against the data) and wxOrderPack (lines, prices and
 * stock checked; with CheckOnly=N the order is stored, numbered and the stock taken off).
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

final class PosCommands {

    private final Store store;
    private final List<String> seen;

    PosCommands(Store store, List<String> seen) {
        this.store = store;
        this.seen = seen;
    }

    /** Answers one ClientCommand; saas = it came through the SaaS relay, so DogNo is "TAccount-Warehouse". */
    String handle(String xml, boolean saas) {
        Element root;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            root = doc.getDocumentElement();
        } catch (Exception e) {
            return error("命令格式错误(" + e.getMessage() + ")");
        }
        String command = text(root, "Command");
        seen.add(command);
        if (!signOk(root, command)) {
            return error("客户端签名错误");
        }
        switch (command) {
            case "CheckServerStatus":
                return serverStatus(root, saas);
            case "wxFwzlUserLogIn":
                return login(root, saas);
            case "wxOrderPack":
                return orderPack(root, saas);
            default:
                return error("不支持的命令: " + command);
        }
    }

    private String serverStatus(Element root, boolean saas) {
        String dogNo = saas ? text(root, "DogNo") : store.obj("store").getString("dogNo");
        if (store.passwordOf(dogNo, saas) == null) {
            return error("SaaS账号不存在: " + dogNo);
        }
        return result(store.obj("store").getString("dbVer"), null, "服务正常",
                "<ParaList ServerDogNo=\"" + esc(dogNo) + "\" ServerVer=\"" + esc(store.obj("store").getString("serverVer"))
                        + "\" AppSerialId=\"\"/>");
    }

    private String login(Element root, boolean saas) {
        String refused = refuseCredentials(root, saas, "DogPass");
        return refused != null ? error(refused) : result("", null, "登录成功", "");
    }

    /** Null when the dog number, its password (in passTag) and the user's password all match the data. */
    private String refuseCredentials(Element root, boolean saas, String passTag) {
        String dogNo = text(root, "DogNo");
        String dogPass = store.passwordOf(dogNo, saas);
        if (dogPass == null) {
            return (saas ? "SaaS账号不存在: " : "加密狗号不正确: ") + dogNo;
        }
        if (!dogPass.equals(text(root, passTag))) {
            return "加密狗密码错误";
        }
        JSONObject user = store.user(text(root, "UserID"));
        if (user == null) {
            return "用户不存在: " + text(root, "UserID");
        }
        if (!user.getString("password").equals(text(root, "UserPass"))) {
            return "用户密码错误";
        }
        return null;
    }

    private String orderPack(Element root, boolean saas) {
        String refused = refuseCredentials(root, saas, "DcAuthPass");
        if (refused != null) {
            return error(refused);
        }
        boolean checkOnly = "Y".equals(text(root, "CheckOnly"));
        String uniqueFlowNo = text(root, "UniqueFlowNo");
        Store.Order sent = checkOnly ? null : store.order(uniqueFlowNo);
        if (sent != null) {
            return numbered(sent, "下单成功(重复提交)");
        }

        List<String> lines = new ArrayList<>();
        Map<String, Double> qtyByFood = new LinkedHashMap<>();
        for (Element d : children(child(root, "OrderDetail"), "Data")) {
            String foodNo = d.getAttribute("foodNo");
            int suitIndex = parseInt(d.getAttribute("SuitIndex"));
            double qty = parseDouble(d.getAttribute("SaleQty"));
            double price = parseDouble(d.getAttribute("SalePrice"));
            JSONObject food = store.food(foodNo);
            if (food == null) {
                return error("菜品不存在: " + foodNo);
            }
            Double expected = suitIndex == 0 ? store.price(food, d.getAttribute("ItemSize"))
                    : store.suitPrice(d.getAttribute("SuitNo"), foodNo);
            if (expected == null || !(Math.abs(expected - price) <= 0.005)) {
                return error("菜品价格不符: " + food.getString("FoodName"));
            }
            if (!(qty > 0)) {
                return error("菜品数量不正确: " + food.getString("FoodName"));
            }
            lines.add(foodNo);
            qtyByFood.merge(foodNo, qty, Double::sum);
        }
        if (lines.isEmpty()) {
            return error("订单没有菜品");
        }

        List<String> soldOut = store.shortages(qtyByFood);
        String guQing = soldOut.isEmpty() ? "" : "以下菜品已沽清: " + String.join("、", soldOut);
        Element pay = child(child(root, "OrderPay"), "Data");
        double payAmt = pay == null ? 0 : parseDouble(pay.getAttribute("PayAmt"));
        if (checkOnly) {
            store.checked(payAmt);
            return result("", null, guQing.isEmpty() ? "订单校验通过" : guQing, "");
        }
        Store.Order order = new Store.Order(text(root, "DogNo"), uniqueFlowNo, text(root, "DeskNo"), lines,
                pay == null ? "" : pay.getAttribute("PayNo"), payAmt,
                pay == null ? "" : pay.getAttribute("OutFlowNo"), pay == null ? "" : pay.getAttribute("PayCardNo"));
        return numbered(store.place(order, qtyByFood), guQing.isEmpty() ? "下单成功" : "下单成功, " + guQing);
    }

    private String numbered(Store.Order o, String msg) {
        Map<String, String> attrs = new LinkedHashMap<>();
        attrs.put("PosEndFlowNo", o.posFlowNo);
        attrs.put("PosEndPaiHao", o.paiHao);
        return result(o.paiHao, attrs, msg, "");
    }

    /** ClientSign = MD5(lower("Command=..&DevSerial=..&UserID=..&UserPass=..") + "&skey=" + key) with one of the data's keys. */
    private boolean signOk(Element root, String command) {
        TreeMap<String, String> signed = new TreeMap<>();
        signed.put("Command", command);
        signed.put("DevSerial", text(root, "DevSerial"));
        signed.put("UserID", text(root, "UserID"));
        signed.put("UserPass", text(root, "UserPass"));
        return StandInServer.signMatches(store, signed, "skey", text(root, "ClientSign"));
    }

    private String result(String value, Map<String, String> valueAttrs, String msg, String extra) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ServerResult><ReturnCode>0</ReturnCode><ReturnValue");
        if (valueAttrs != null) {
            for (Map.Entry<String, String> e : valueAttrs.entrySet()) {
                sb.append(' ').append(e.getKey()).append("=\"").append(esc(e.getValue())).append('"');
            }
        }
        sb.append('>').append(esc(value)).append("</ReturnValue><ReturnMsg>").append(esc(msg)).append("</ReturnMsg>");
        sb.append("<HkSvrUpDate>").append(esc(store.obj("store").getString("svrUpDate"))).append("</HkSvrUpDate>");
        return sb.append(extra).append("</ServerResult>").toString();
    }

    static String error(String msg) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ServerResult><ReturnCode>-1</ReturnCode><ReturnValue/><ReturnMsg>"
                + esc(msg) + "</ReturnMsg></ServerResult>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Element child(Element parent, String tag) {
        for (Element e : children(parent, tag)) {
            return e;
        }
        return null;
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = parent == null ? null : parent.getChildNodes();
        for (int i = 0; nodes != null && i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element && n.getNodeName().equals(tag)) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static String text(Element root, String tag) {
        Element e = child(root, tag);
        return e == null ? "" : e.getTextContent();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
