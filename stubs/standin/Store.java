/*
 * Stand-in for the restaurant's POS server and store API (not available here): the store's data,
 * read from store-data.json (accounts, users, menu, tastes, payment settings, update versions),
 * and what happens to it while the server runs: stock kept per food, orders stored and numbered.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    /** An order the POS accepted (CheckOnly=N), with the numbers it was given. */
    public static final class Order {
        public final String dogNo;
        public final String uniqueFlowNo;
        public final String deskNo;
        /** The foodNo of each Data row. */
        public final List<String> lines;
        public final String payNo;
        public final double payAmt;
        public final String outFlowNo;
        public final String payCardNo;
        public String paiHao;
        public String posFlowNo;

        Order(String dogNo, String uniqueFlowNo, String deskNo, List<String> lines, String payNo, double payAmt, String outFlowNo, String payCardNo) {
            this.dogNo = dogNo;
            this.uniqueFlowNo = uniqueFlowNo;
            this.deskNo = deskNo;
            this.lines = Collections.unmodifiableList(lines);
            this.payNo = payNo;
            this.payAmt = payAmt;
            this.outFlowNo = outFlowNo;
            this.payCardNo = payCardNo;
        }
    }

    private final JSONObject data;
    private final Map<String, JSONObject> foods = new LinkedHashMap<>();
    private final Map<String, Double> stock = new HashMap<>();
    private final Map<String, Double> sold = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Double> checkedPayAmts = new ArrayList<>();
    private int paiHaoSeq;
    private int flowSeq;

    private Store(JSONObject data) {
        this.data = data;
        for (Object o : data.getJSONArray("foods")) {
            JSONObject food = (JSONObject) o;
            foods.put(food.getString("FoodNo"), food);
            if (food.containsKey("Stock")) {
                stock.put(food.getString("FoodNo"), food.getDoubleValue("Stock"));
            }
        }
    }

    /** Reads the data file at path (UTF-8 JSON); the file is only read, never written. */
    static Store load(String path) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        return new Store(JSON.parseObject(text, Feature.OrderedField));
    }

    JSONObject obj(String key) {
        return data.getJSONObject(key);
    }

    JSONArray list(String key) {
        JSONArray a = data.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    /** "TAccount-Warehouse", the dog number a SaaS kiosk sends. */
    String saasAccount() {
        return obj("saas").getIntValue("tAccount") + "-" + obj("saas").getString("warehouse");
    }

    /** The password of the account a request names, or null when no such account is served on that side. */
    String passwordOf(String dogNo, boolean saas) {
        if (saas) {
            return saasAccount().equals(dogNo) ? obj("saas").getString("password") : null;
        }
        return obj("store").getString("dogNo").equals(dogNo) ? obj("store").getString("dogPass") : null;
    }

    JSONObject user(String id) {
        for (Object o : list("users")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    JSONObject food(String foodNo) {
        return foods.get(foodNo);
    }

    Iterable<JSONObject> foods() {
        return foods.values();
    }

    /** The price a top-level line may carry: the food's own, or that of the size named in itemSize. */
    Double price(JSONObject food, String itemSize) {
        JSONArray sizes = food.getJSONArray("Sizes");
        if (itemSize == null || itemSize.isEmpty() || sizes == null) {
            return food.getDouble("SalePrice1");
        }
        for (Object o : sizes) {
            if (itemSize.equals(((JSONObject) o).getString("Name"))) {
                return ((JSONObject) o).getDouble("SalePrice");
            }
        }
        return null;
    }

    /** The ChangeAmt of foodNo inside set meal suitNo (a member, its alternative or a group choice), or null. */
    Double suitPrice(String suitNo, String foodNo) {
        JSONObject suit = food(suitNo);
        JSONArray members = suit == null ? null : suit.getJSONArray("SuitFoodList");
        if (members == null) {
            return null;
        }
        for (Object o : members) {
            JSONObject m = (JSONObject) o;
            if (!"Y".equals(m.getString("GroupFlag")) && foodNo.equals(m.getString("FoodNo"))) {
                return m.getDoubleValue("ChangeAmt");
            }
            JSONArray changes = m.getJSONArray("SuitFoodChangeList");
            for (Object c : changes == null ? new JSONArray() : changes) {
                if (foodNo.equals(((JSONObject) c).getString("FoodNo"))) {
                    return ((JSONObject) c).getDoubleValue("ChangeAmt");
                }
            }
        }
        return null;
    }

    /** Stock left for a tracked food, null when the food's stock is not kept. */
    synchronized Double stockLeft(String foodNo) {
        return stock.get(foodNo);
    }

    synchronized double soldQty(String foodNo) {
        Double q = sold.get(foodNo);
        return q == null ? 0 : q;
    }

    /** Names of the foods whose stock is below the quantities asked for. */
    synchronized List<String> shortages(Map<String, Double> qtyByFood) {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, Double> e : qtyByFood.entrySet()) {
            Double left = stock.get(e.getKey());
            if (left != null && left < e.getValue() - 1e-6) {
                names.add(food(e.getKey()).getString("FoodName"));
            }
        }
        return names;
    }

    synchronized Order order(String uniqueFlowNo) {
        for (Order o : orders) {
            if (o.uniqueFlowNo.equals(uniqueFlowNo)) {
                return o;
            }
        }
        return null;
    }

    /**
     * Stores the order: takes its quantities off the stock (never below 0), gives it the next
     * queue number (or its desk number when the store does not number orders itself) and the
     * next POS flow number.
     */
    synchronized Order place(Order order, Map<String, Double> qtyByFood) {
        for (Map.Entry<String, Double> e : qtyByFood.entrySet()) {
            sold.put(e.getKey(), soldQty(e.getKey()) + e.getValue());
            Double left = stock.get(e.getKey());
            if (left != null) {
                stock.put(e.getKey(), Math.max(0, left - e.getValue()));
            }
        }
        boolean autoNumber = "Y".equals(obj("payment").getString("KcAutoGenPaiHao"));
        order.paiHao = autoNumber || order.deskNo.isEmpty() ? String.format("%03d", ++paiHaoSeq) : order.deskNo;
        order.posFlowNo = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", ++flowSeq);
        orders.add(order);
        return order;
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    /** Notes the pay amount of a pre-check (CheckOnly=Y). */
    synchronized void checked(double payAmt) {
        checkedPayAmts.add(payAmt);
    }

    public synchronized List<Double> checkedPayAmts() {
        return new ArrayList<>(checkedPayAmts);
    }
}
