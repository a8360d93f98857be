/*
 * Stand-in for the payment gateway (WeChat / Alipay and the aggregators behind their .ashx
 * endpoints): a billing service, not rebuilt. It answers app.pay.PayGateway's signed form posts
 * from the request and keeps the trades it opened by OutTradeNo. Every trade starts unpaid and
 * stays unpaid: only test code calls markPaid (the customer's wallet paying).
 *   POST /pay/{WxNativePay|Alipay|DuolabaoPay|Saobei|Leshua|TianQue|PangDing|CSRCBank|WxFacePay}.ashx
 *        ActionCmd QRCODE | BarCode (open a trade), Query2 (its state),
 *        wxfacepay-auth | sxffacepay-auth (open a face trade: FaceAuthInfo), FaceCode (pay it by face code;
 *        like a face micropay it waits up to 3 s for the wallet to decide before answering)
 *        -> {"ResultCode":"1"|"0","ResultMsg":"..","ResultVal":{OutTradeNo,PicUrl,QrCode,TotalFee,IsPaySuccess,..}}
 *   GET  /pay/qr/{OutTradeNo}.png   the trade's QR picture (a plain dark square)
 * Signs are checked as PayUtils.genSign makes them, with any key of the data's signKeys.
 * Amounts arrive in yuan and are kept and answered in fen.
 */
package standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class PayGatewayStandIn implements HttpHandler {

    private static final long FACE_WAIT_MS = 3000;

    private static final class Trade {
        final String no;
        final long fee;
        boolean paid;

        Trade(String no, long fee) {
            this.no = no;
            this.fee = fee;
        }
    }

    private final Store store;
    private final Map<String, Trade> trades = new LinkedHashMap<>();
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final AtomicLong seq = new AtomicLong(System.currentTimeMillis());

    PayGatewayStandIn(Store store) {
        this.store = store;
    }

    /** Only code among the tests calls this: the customer's wallet pays the trade. */
    public synchronized void markPaid(String outTradeNo) {
        trades.get(outTradeNo).paid = true;
        notifyAll();
    }

    /** The OutTradeNo of every trade opened, oldest first. */
    public synchronized List<String> tradeNos() {
        return new ArrayList<>(trades.keySet());
    }

    /** "{Channel} {ActionCmd}" of every call, in order. */
    public List<String> callsSeen() {
        return Collections.unmodifiableList(calls);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/pay/qr/")) {
            boolean known = trade(path.substring("/pay/qr/".length()).replace(".png", "")) != null;
            StandInServer.reply(ex, known ? 200 : 404, "image/png", known ? StoreApi.png(120, 120, 0) : new byte[0]);
            return;
        }
        Map<String, String> p = StandInServer.form(ex);
        String channel = path.substring(path.lastIndexOf('/') + 1).replace(".ashx", "");
        String cmd = p.getOrDefault("ActionCmd", "");
        calls.add(channel + " " + cmd);
        StandInServer.reply(ex, 200, "application/json; charset=utf-8", answer(channel, cmd, p, StandInServer.host(ex)).getBytes(StandardCharsets.UTF_8));
    }

    private String answer(String channel, String cmd, Map<String, String> p, String host) {
        boolean face = cmd.equals("FaceCode");
        String[] signed = cmd.equals("Query2") ? new String[]{"dogNo", "out", "cuidold", "cuid"}
                : cmd.endsWith("facepay-auth") ? new String[]{"dogNo", "rawdata", "cuid"}
                : new String[]{"dogNo", "subject", "total", "body", "member", "cuid",
                        cmd.equals("BarCode") || face && channel.equals("TianQue") ? "dynamicId" : face ? "facecode" : null};
        if (!signOk(p, signed)) {
            return fail("签名错误");
        }
        switch (cmd) {
            case "QRCODE":
            case "BarCode":
            case "wxfacepay-auth":
            case "sxffacepay-auth": {
                long fee = fen(p.get("total"));
                String code = cmd.equals("BarCode") ? p.get("dynamicId") : cmd.equals("QRCODE") ? "-" : p.get("rawdata");
                if (fee <= 0 || code == null || code.isEmpty()) {
                    return fail(fee <= 0 ? "金额不正确" : "缺少付款码或人脸数据");
                }
                Trade t = open(p.get("outTradeNo"), fee);
                JSONObject val = val(t, "QRCODE".equals(cmd) ? "http://" + host + "/pay/qr/" + t.no + ".png" : "");
                if (cmd.endsWith("facepay-auth")) {
                    JSONObject auth = new JSONObject(true);
                    auth.put("AppId", "wxstandin");
                    auth.put("MchId", "1900000001");
                    auth.put("SubAppId", "");
                    auth.put("SubMchId", p.get("dogNo"));
                    auth.put("StoreId", p.get("dogNo"));
                    auth.put("AuthInfo", StandInServer.md5(p.get("rawdata") + t.no));
                    auth.put("ExpiresIn", 3600);
                    auth.put("TotalFee", fee);
                    auth.put("OutTradeNo", t.no);
                    val.put("FaceAuthInfo", auth.toJSONString());
                }
                return ok(cmd.equals("BarCode") ? "等待用户付款" : "下单成功", val);
            }
            case "Query2":
            case "FaceCode": {
                Trade t = trade(p.get(face ? "ouid" : "out"));
                if (t == null || face && p.getOrDefault("facecode", "").isEmpty()) {
                    return fail(t == null ? "交易不存在" : "缺少人脸付款码");
                }
                synchronized (this) {
                    for (long end = System.currentTimeMillis() + FACE_WAIT_MS; face && !t.paid && System.currentTimeMillis() < end; ) {
                        try {
                            wait(Math.max(1, end - System.currentTimeMillis()));
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                    return ok(t.paid ? "支付成功" : "等待用户付款", val(t, ""));
                }
            }
            default:
                return fail("不支持的操作: " + cmd);
        }
    }

    private synchronized Trade open(String outTradeNo, long fee) {
        String no = outTradeNo == null || outTradeNo.isEmpty() || trades.containsKey(outTradeNo) ? "P" + seq.incrementAndGet() : outTradeNo;
        Trade t = new Trade(no, fee);
        trades.put(no, t);
        return t;
    }

    private synchronized Trade trade(String no) {
        return trades.get(no);
    }

    private static JSONObject val(Trade t, String picUrl) {
        JSONObject v = new JSONObject(true);
        v.put("OutTradeNo", t.no);
        v.put("TradeNo", "G" + t.no);
        v.put("PicUrl", picUrl);
        v.put("QrCode", picUrl.isEmpty() ? "" : URLEncoder.encode(picUrl, StandardCharsets.UTF_8));
        v.put("TotalFee", String.valueOf(t.fee));
        v.put("IsPaySuccess", t.paid);
        return v;
    }

    /** PayUtils.genSign: MD5(lower("k=v&.." over the signed keys in key order) + "&key=" + key). */
    private boolean signOk(Map<String, String> p, String[] keys) {
        TreeMap<String, String> signed = new TreeMap<>();
        for (String k : keys) {
            if (k != null) {
                signed.put(k, p.getOrDefault(k.equals("dynamicId") && !p.containsKey(k) ? "facecode" : k, ""));
            }
        }
        return StandInServer.signMatches(store, signed, "key", p.get("sign"));
    }

    private static long fen(String yuan) {
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).longValue();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String ok(String msg, JSONObject val) {
        return result("1", msg, val);
    }

    private static String fail(String msg) {
        return result("0", msg, new JSONObject());
    }

    private static String result(String code, String msg, JSONObject val) {
        JSONObject j = new JSONObject(true);
        j.put("ResultCode", code);
        j.put("ResultMsg", msg);
        j.put("ResultVal", val);
        return j.toJSONString();
    }
}
