// Stand-in for the app's backend, the server that com.zalrotia.adcommon's RetrofitClient talks to.
package com.zalrotia.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * It serves accounts (phone and password, or a Xiaomi uid), SMS codes, user info, orders and recharge
 * records, daily check-in, lottery prizes and the card package, and the latest version of the app. It keeps all in
 * memory and listens on a free port of this machine's loopback address; start() returns the base
 * URL to hand to RetrofitClient.setBaseUrl.
 * Answers are JSON {code, msg, data}: 200 done, 400 refused, 401 not logged in (no or unknown
 * "token" header). It never marks an account VIP; an order is paid only when the payment
 * service reports it (order/notify), and the recharge records list the paid orders; a paid
 * experience-card order puts its cards in the buyer's card package.
 * It also serves the privacy policy and user agreement pages and the lottery page as plain HTML.
 */
public class BackendServer {

    private static class Account {
        String phone;
        String password;
        String miUid;
        String uname;
        boolean checkedIn;
        int draws;
        final List<Card> cards = new ArrayList<>();
    }

    /**
     * A card in the card package, as the app's CardKeysModel reads it: cardType 0 a coupon of amount
     * off a price of minPoint, 1 an experience card of amount uses. No card is ever used or
     * expired here (status stays 0).
     */
    private static class Card {
        String id;
        String orderId;
        String amount;
        String minPoint;
        int cardType;
        long createdTime;
    }

    private static class Order {
        Account account;
        String orderNo;
        String price;
        /** Cards of cardKind bought: 11 single-use, 33 three-use; 0 for a VIP order. */
        int num;
        int cardKind;
        /** yyyy-MM-dd HH:mm:ss, as the recharge record shows it; null while unpaid. */
        String payTime;
    }

    /** The app's policy pages and its lottery page, by path: plain HTML pages. */
    private static final Map<String, String> PAGES = new HashMap<>();

    /**
     * The lottery page's buttons, which call the app's JavaScript bridge "android": check in, draw
     * one of the prizes the bridge knows, open the card package.
     */
    private static final String TURNTABLE = "<button onclick=\"android.attendance()\">签到</button>"
            + "<button onclick=\"android.draw(['0', 'one', '1', '5', '10'][Math.floor(Math.random() * 5)])\">抽奖</button>"
            + "<button onclick=\"android.toCard()\">我的卡包</button>";

    static {
        PAGES.put("/yinsimoban_converter.html", page("隐私政策", ""));
        PAGES.put("/yonghu_xieyi.html", page("用户协议", ""));
        PAGES.put("/turntable.html", page("每日抽奖", TURNTABLE));
    }

    /** A plain page: its title as a heading, then its content. */
    private static String page(String title, String content) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + content + "</body></html>";
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, Object> update = new LinkedHashMap<>();
    private HttpServer server;

    public BackendServer() {
        setUpdate(1, "1.0", "", "");
    }

    public String start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String page = PAGES.get(exchange.getRequestURI().getPath());
                if (page != null) {
                    byte[] body = page.getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                    exchange.close();
                    return;
                }
                Map<String, Object> answer = answer(exchange.getRequestURI().getPath(), params(exchange),
                        exchange.getRequestHeaders().getFirst("token"));
                if (answer == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                }
                exchange.close();
            }
        });
        server.start();
        return "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to this phone, as the SMS gateway would deliver it; null if none. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The version that app/update reports. */
    public synchronized void setUpdate(int versionCode, String versionName, String downloadUrl, String content) {
        update.put("versionCode", versionCode);
        update.put("versionName", versionName);
        update.put("downloadUrl", downloadUrl);
        update.put("content", content);
    }

    private synchronized Map<String, Object> answer(String path, Map<String, String> p, String token) {
        switch (path) {
            case "/user/regist":
                return regist(p.get("phone"), p.get("password"));
            case "/user/login":
                return login(p.get("phone"), p.get("password"));
            case "/user/code":
                return sendCode(p.get("phone"));
            case "/user/resetPassword":
                return resetPassword(p.get("phone"), p.get("code"), p.get("password"));
            case "/user/xiaomiLogin":
                return xiaomiLogin(p.get("userId"), p.get("session"));
            case "/app/update":
                return reply(200, "", update);
            case "/order/notify":
                return paid(p.get("orderNo"));
            default:
                break;
        }
        Account me = token == null ? null : tokens.get(token);
        if (me == null) {
            return reply(401, "请先登录", null);
        }
        switch (path) {
            case "/user/info":
                return reply(200, "", userData(me, null));
            case "/user/logout":
                tokens.remove(token);
                return reply(200, "已退出登录", null);
            case "/user/bindXiaomi":
                return bindXiaomi(me, p.get("userId"), p.get("session"));
            case "/order/create":
                return createOrder(me, p);
            case "/order/records":
                return records(me);
            case "/card/check":
                if (me.checkedIn) {
                    return reply(400, "今日已签到", turntable(me));
                }
                me.checkedIn = true;
                me.draws++;
                return reply(200, "签到成功,获得一次抽奖机会", turntable(me));
            case "/card/turntable":
                return reply(200, "", turntable(me));
            case "/card/add":
                return addCard(me, p);
            case "/card/list":
                return cards(me, p.get("type"), p.get("status"));
            default:
                return null;
        }
    }

    private Map<String, Object> regist(String phone, String password) {
        if (empty(phone) || empty(password)) {
            return reply(400, "请输入手机号和密码", null);
        }
        if (byPhone(phone) != null) {
            return reply(400, "该手机号已注册", null);
        }
        Account account = new Account();
        account.phone = phone;
        account.password = password;
        account.uname = phone;
        accounts.add(account);
        return reply(200, "注册成功", userData(account, newToken(account)));
    }

    private Map<String, Object> login(String phone, String password) {
        Account account = byPhone(phone);
        if (account == null) {
            return reply(400, "该手机号未注册", null);
        }
        if (!account.password.equals(password)) {
            return reply(400, "密码错误", null);
        }
        return reply(200, "登录成功", userData(account, newToken(account)));
    }

    private Map<String, Object> sendCode(String phone) {
        if (byPhone(phone) == null) {
            return reply(400, "该手机号未注册", null);
        }
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return reply(200, "验证码已发送", null);
    }

    private Map<String, Object> resetPassword(String phone, String code, String password) {
        Account account = byPhone(phone);
        if (account == null || code == null || !code.equals(codes.get(phone))) {
            return reply(400, "验证码错误", null);
        }
        if (empty(password)) {
            return reply(400, "请输入密码", null);
        }
        codes.remove(phone);
        account.password = password;
        return reply(200, "密码已重置", null);
    }

    private Map<String, Object> xiaomiLogin(String uid, String session) {
        if (empty(uid) || empty(session)) {
            return reply(400, "小米账号登录失败", null);
        }
        Account account = byMiUid(uid);
        if (account == null) {
            account = new Account();
            account.miUid = uid;
            account.uname = "小米用户" + uid;
            accounts.add(account);
        }
        return reply(200, "登录成功", newToken(account));
    }

    private Map<String, Object> bindXiaomi(Account me, String uid, String session) {
        if (empty(uid) || empty(session)) {
            return reply(400, "小米账号登录失败", null);
        }
        Account other = byMiUid(uid);
        if (other != null) {
            other.miUid = null;
        }
        me.miUid = uid;
        return reply(200, "绑定成功", null);
    }

    private Map<String, Object> createOrder(Account me, Map<String, String> p) {
        Order order = new Order();
        order.account = me;
        order.orderNo = "FC" + (100000 + orders.size() + 1);
        order.price = p.get("price");
        order.num = Integer.parseInt(p.get("num"));
        order.cardKind = Integer.parseInt(p.get("cardKind"));
        orders.add(order);
        return reply(200, "订单已创建", order.orderNo);
    }

    /** The payment service reports an order as paid, as Alipay's notification would. */
    private Map<String, Object> paid(String orderNo) {
        for (Order order : orders) {
            if (order.orderNo.equals(orderNo) && order.payTime == null) {
                order.payTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                if (order.cardKind == 11 || order.cardKind == 33) {
                    for (int i = 0; i < order.num; i++) {
                        addCard(order.account, 1, order.cardKind == 11 ? "1" : "3", null, order.orderNo);
                    }
                }
                return reply(200, "", null);
            }
        }
        return reply(400, "订单不存在", null);
    }

    private Map<String, Object> records(Account me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order order : orders) {
            if (order.account == me && order.payTime != null) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("orderNo", order.orderNo);
                record.put("payAmount", order.price);
                record.put("payTime", order.payTime);
                list.add(record);
            }
        }
        return reply(200, "", list);
    }

    /**
     * A lottery prize uses one draw; addType 0 is a single-use experience card, 1 a coupon of
     * amount off minPoint, anything else no prize.
     */
    private Map<String, Object> addCard(Account me, Map<String, String> p) {
        if (me.draws <= 0) {
            return reply(400, "抽奖次数已用完", turntable(me));
        }
        me.draws--;
        if ("0".equals(p.get("addType"))) {
            addCard(me, 1, "1", null, null);
        } else if ("1".equals(p.get("addType"))) {
            addCard(me, 0, p.get("amount"), p.get("minPoint"), null);
        }
        return reply(200, "领取成功", turntable(me));
    }

    private void addCard(Account account, int cardType, String amount, String minPoint, String orderId) {
        Card card = new Card();
        card.id = UUID.randomUUID().toString();
        card.orderId = orderId;
        card.cardType = cardType;
        card.amount = amount;
        card.minPoint = minPoint;
        card.createdTime = System.currentTimeMillis();
        account.cards.add(card);
    }

    /** The cards of type (0 coupons, 1 experience cards, 2 every kind) with this status. */
    private Map<String, Object> cards(Account me, String type, String status) {
        List<Card> list = new ArrayList<>();
        for (Card card : me.cards) {
            if ("0".equals(status) && ("2".equals(type) || String.valueOf(card.cardType).equals(type))) {
                list.add(card);
            }
        }
        return reply(200, "", list);
    }

    /** The uses of the experience cards held. */
    private static int experienceCards(Account account) {
        int uses = 0;
        for (Card card : account.cards) {
            if (card.cardType == 1) {
                uses += Integer.parseInt(card.amount);
            }
        }
        return uses;
    }

    private Map<String, Object> userData(Account account, String token) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uname", account.uname);
        data.put("mobile", account.phone);
        data.put("token", token);
        return data;
    }

    private Map<String, Object> turntable(Account account) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isCheck", account.checkedIn);
        data.put("experienceCardNum", experienceCards(account));
        data.put("num", account.draws);
        return data;
    }

    private String newToken(Account account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return token;
    }

    private Account byPhone(String phone) {
        for (Account account : accounts) {
            if (account.phone != null && account.phone.equals(phone)) {
                return account;
            }
        }
        return null;
    }

    private Account byMiUid(String uid) {
        for (Account account : accounts) {
            if (account.miUid != null && account.miUid.equals(uid)) {
                return account;
            }
        }
        return null;
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }

    /** The request's form fields or JSON members, as text. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            for (Map.Entry<String, JsonElement> member : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                params.put(member.getKey(), member.getValue().getAsString());
            }
        } else if (!text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
