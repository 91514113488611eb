// Plain stand-in of the rewards SDK's game server (not rebuilt here): answers every action the SDK posts from state kept in memory.
package com.valrera.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Every request is a POST of a JSON object to base URL + action; every answer is the envelope
 * {code, msg, timeStamp, data} with code "0" for success. Money is kept in cents and sent as yuan
 * strings such as "12.30".
 */
public class XsServer {

    public static final int DEFAULT_PORT = 18080;

    public static final String CODE_OK = "0";
    public static final String CODE_HASDRAW = "100008";
    public static final String CODE_NO_ITEM = "100007";
    public static final String CODE_NOT_ENOUGH = "100009";
    public static final String CODE_NO_OFFER = "100014";
    public static final String CODE_TASK = "100013";
    public static final String CODE_NO_CHANCE = "100020";

    /** Daily tasks (taskType 1) and achievements (taskType 2): {taskType, taskId, taskTag, tagNum, cents}. */
    private static final int[][] TASKS = {
            {1, 1, 1, 1, 50}, {1, 2, 1, 5, 100}, {1, 3, 2, 1, 80},
            {2, 11, 1, 20, 300}, {2, 12, 2, 3, 200}};
    /**
     * Withdraw items: {id, type, balance in cents, daysUp, totalDdays}. Each can be taken once; the
     * lucky item can be taken once for each withdraw won in the lucky draw.
     */
    private static final int[][] ITEMS = {
            {1, 1, 30, 0, 0}, {2, 1, 100, 1, 0}, {3, 2, 200, 0, 0}, {4, 2, 2000, 0, 0}, {5, 2, 30000, 0, 7}, {6, 1, 50, 0, 0}};
    private static final int LUCKY_ITEM = 6;
    /** Lucky-draw points a paid red packet brings, and the points that make a draw chance. */
    private static final int POINTS_PER_PACKET = 10;
    private static final int POINTS_TARGET = 20;
    private static final long CHANCE_LIFETIME = 30 * 60 * 1000;

    private final int port;
    private HttpServer http;
    private boolean verbose;
    private final Map<String, Function<JSONObject, Object>> actions = new HashMap<>();

    private long balance;
    private int redPacketsPaid;
    private int gateCountReports;
    private int draws;
    private int points;
    private final Map<String, Long> offers = new HashMap<>();
    private final Set<Integer> claimedTasks = new HashSet<>();
    private final Map<Integer, Integer> residue = new HashMap<>();
    private final List<JSONObject> records = new ArrayList<>();
    /** Draw chances (rewardType 2) and won withdraws (rewardType 3), oldest first. */
    private final List<JSONObject> chances = new ArrayList<>();

    public XsServer(int port) {
        this.port = port;
        for (int[] item : ITEMS) {
            residue.put(item[0], item[0] == LUCKY_ITEM ? 0 : 1);
        }
        actions.put("base/tv/config/v4", p -> data("fullvideo", 1, "playTime", 15, "level", new int[]{10, 20, 30}));
        actions.put("xigua/init/config", p -> initConfig());
        actions.put("base/time", p -> data("currentTime", System.currentTimeMillis()));
        actions.put("xigua/user/info", p -> data("balance", yuan(balance)));
        actions.put("xigua/task/list", p -> taskList());
        actions.put("xigua/task/draw", this::taskDraw);
        actions.put("xigua/rewardExplain/v1", p -> data("withdrawConfigs", withdrawConfigs()));
        actions.put("withdraw", this::withdraw);
        actions.put("withdraw/list", this::withdrawList);
        actions.put("xigua/gate/reportV1", p -> offer("gate:" + p.getIntValue("gateNumber"), p.getIntValue("gateNumber") > 1, 1));
        actions.put("xigua/redpack/info/show/v1", p -> offer("type:" + p.getIntValue("redPackType"), true, 2));
        actions.put("xigua/gate/rewardV1", p -> pay("gate:" + p.getIntValue("gateNumber"), p.getIntValue("rewardType")));
        actions.put("xigua/redpack/info/draw", p -> pay("type:" + p.getIntValue("redPackType"), p.getIntValue("rewardType")));
        actions.put("xigua/reportSpecialGateCount", p -> {
            gateCountReports++;
            return null;
        });
        actions.put("dfdr/reportSpecialAnimal", p -> null);
        actions.put("xigua/luckdraw/list", p -> luckDrawList());
        actions.put("xigua/luckdraw/draw", p -> luckDraw());
    }

    public static void main(String[] args) throws IOException {
        XsServer server = new XsServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.verbose = true;
        server.start();
        System.out.println("stand-in server on http://127.0.0.1:" + server.port + "/");
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        int status = 200;
        JSONObject answer = new JSONObject();
        String body = read(exchange.getRequestBody());
        Function<JSONObject, Object> handler = actions.get(action);
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
        } else if (handler == null) {
            status = 404;
        } else {
            JSONObject params = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
            synchronized (this) {
                answer.put("code", CODE_OK);
                answer.put("msg", "success");
                try {
                    answer.put("data", handler.apply(params));
                    if ("withdraw".equals(action)) {
                        answer.put("msg", "提现成功");
                    }
                } catch (Refusal r) {
                    answer.put("code", r.code);
                    answer.put("msg", r.getMessage());
                }
                answer.put("timeStamp", System.currentTimeMillis());
            }
        }
        byte[] out = (status == 200 ? answer.toJSONString() : "{}").getBytes(StandardCharsets.UTF_8);
        if (verbose) {
            System.out.println("POST /" + action + " " + body + " -> " + status + " " + answer.toJSONString());
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject initConfig() {
        JSONArray combineRules = new JSONArray();
        combineRules.add(data("times", new int[]{-1, 5}, "rate", 3));
        combineRules.add(data("times", new int[]{6, -1}, "rate", 5));
        JSONArray forceCfgs = new JSONArray();
        forceCfgs.add(data("times", new int[]{3, -1}, "rate", new int[]{2, 3}));
        JSONObject d = data("qtsOpen", false, "combineRules", combineRules, "combineTip", new int[]{1, 2},
                "forceCfgs", forceCfgs, "gdtPopOpen", false, "rewardTipCount", 3);
        d.putAll(data("bearCount", 5, "withdrawSecondLimit", 10, "withdrawLimit", 3, "withdrawMode", 0));
        return d;
    }

    /**
     * A red packet's amount is a hundredth of what is left to 300 yuan (3.00 at a balance of 0),
     * at least 0.01, divided by the given share for packets not from merging. The offer is kept
     * under its key until it is paid.
     */
    private JSONObject offer(String key, boolean video, int share) {
        long cents = Math.max(1, Math.min(300, (30000 - balance) / 100) / share);
        offers.put(key, cents);
        int level = 1 + redPacketsPaid / 10;
        return data("amount", yuan(cents), "antiTag", redPacketsPaid >= 100 ? 1 : 0, "videoMultipleTag", video ? 1 : 0,
                "nextLevelTitleCount", level * 10, "level", level, "huanChongStatus", false);
    }

    /** Pays an offer once, doubled for rewardType 1. */
    private JSONObject pay(String key, int rewardType) {
        Long cents = offers.remove(key);
        if (cents == null) {
            throw new Refusal(CODE_NO_OFFER, "红包已领取或不存在");
        }
        long paid = rewardType == 1 ? cents * 2 : cents;
        balance += paid;
        redPacketsPaid++;
        points += POINTS_PER_PACKET;
        if (points >= POINTS_TARGET) {
            points -= POINTS_TARGET;
            chances.add(data("rewardType", 2, "amount", "", "expiredTime", System.currentTimeMillis() + CHANCE_LIFETIME));
        }
        return data("amount", yuan(paid), "balance", yuan(balance));
    }

    /** Progress comes from this server's counts: tag 1 counts red packets paid, tag 2 the 2048 reports. */
    private int progress(int[] task) {
        return task[2] == 1 ? redPacketsPaid : gateCountReports;
    }

    private JSONObject taskList() {
        JSONArray daily = new JSONArray();
        JSONArray achievements = new JSONArray();
        for (int[] t : TASKS) {
            int done = Math.min(progress(t), t[3]);
            int status = claimedTasks.contains(t[1]) ? 1 : done >= t[3] ? 2 : 0;
            JSONObject entry = data("taskTag", t[2], "tagNum", t[3], "taskId", t[1], "status", status, "amount", yuan(t[4]));
            entry.put(t[0] == 1 ? "alreadyNum" : "alreadyAllNum", done);
            (t[0] == 1 ? daily : achievements).add(entry);
        }
        return data("taskList", daily, "achievementList", achievements);
    }

    private JSONObject taskDraw(JSONObject p) {
        for (int[] t : TASKS) {
            if (t[0] == p.getIntValue("taskType") && t[1] == p.getIntValue("taskId")) {
                if (claimedTasks.contains(t[1])) {
                    throw new Refusal(CODE_TASK, "奖励已领取");
                }
                if (progress(t) < t[3]) {
                    throw new Refusal(CODE_TASK, "任务未完成");
                }
                claimedTasks.add(t[1]);
                balance += t[4];
                return data("amount", yuan(t[4]), "balance", yuan(balance));
            }
        }
        throw new Refusal(CODE_TASK, "任务不存在");
    }

    private JSONArray withdrawConfigs() {
        liveChance(0);
        JSONArray list = new JSONArray();
        for (int[] item : ITEMS) {
            list.add(data("id", item[0], "type", item[1], "residue", residue.get(item[0]), "balance", yuan(item[2]).replaceFirst("\\.?0+$", ""),
                    "daysUp", item[3], "daysLogin", 1, "totalDdays", item[4]));
        }
        return list;
    }

    /** Takes an item once: refused with 100008 when already taken, and with 100009 when the balance is short. */
    private JSONObject withdraw(JSONObject p) {
        int id = p.getIntValue("n");
        liveChance(0);
        for (int[] item : ITEMS) {
            if (item[0] == id) {
                if (residue.get(id) <= 0) {
                    throw new Refusal(CODE_HASDRAW, "您已领取该福利");
                }
                if (balance < item[2]) {
                    throw new Refusal(CODE_NOT_ENOUGH, "余额不足，无法提现");
                }
                residue.put(id, residue.get(id) - 1);
                if (id == LUCKY_ITEM) {
                    chances.remove(liveChance(3));
                }
                balance -= item[2];
                // Small sums are paid at once (status 4); larger ones wait for review (status 0).
                records.add(data("id", records.size() + 1, "amount", yuan(item[2]), "status", item[2] <= 100 ? 4 : 0,
                        "createTime", System.currentTimeMillis()));
                return data("balance", yuan(balance));
            }
        }
        throw new Refusal(CODE_NO_ITEM, "提现额度未开启");
    }

    /** Newest first; a maxId above 0 lists only the records older than it. */
    private JSONArray withdrawList(JSONObject p) {
        int maxId = p.getIntValue("maxId");
        JSONArray list = new JSONArray();
        for (int i = records.size() - 1; i >= 0; i--) {
            if (maxId <= 0 || records.get(i).getIntValue("id") < maxId) {
                list.add(records.get(i));
            }
        }
        return list;
    }

    /** Drops lapsed chances and returns the oldest live one of the given rewardType, or null. */
    private JSONObject liveChance(int rewardType) {
        long now = System.currentTimeMillis();
        for (JSONObject c : new ArrayList<>(chances)) {
            if (c.getLongValue("expiredTime") <= now) {
                chances.remove(c);
                if (c.getIntValue("rewardType") == 3) {
                    residue.put(LUCKY_ITEM, residue.get(LUCKY_ITEM) - 1);
                }
            }
        }
        for (JSONObject c : chances) {
            if (c.getIntValue("rewardType") == rewardType) {
                return c;
            }
        }
        return null;
    }

    /** The points toward the next draw chance, then the live chances; warning is set once red packets turn into anti mode. */
    private JSONObject luckDrawList() {
        liveChance(0);
        JSONArray list = new JSONArray();
        list.add(data("rewardType", 1, "amount", String.valueOf(points), "target", POINTS_TARGET));
        list.addAll(chances);
        return data("warning", redPacketsPaid >= 100, "rewardList", list);
    }

    /** Uses the oldest live draw chance: odd draws win a withdraw of the lucky item (rewardType 3), even ones pay 0.10. */
    private JSONObject luckDraw() {
        JSONObject chance = liveChance(2);
        if (chance == null) {
            throw new Refusal(CODE_NO_CHANCE, "暂无抽奖机会");
        }
        chances.remove(chance);
        draws++;
        if (draws % 2 == 1) {
            long cents = ITEMS[LUCKY_ITEM - 1][2];
            residue.put(LUCKY_ITEM, residue.get(LUCKY_ITEM) + 1);
            chances.add(data("rewardType", 3, "amount", yuan(cents), "expiredTime", System.currentTimeMillis() + CHANCE_LIFETIME));
            return data("rewardType", 3, "amount", yuan(cents), "balance", yuan(balance));
        }
        balance += 10;
        return data("rewardType", 1, "amount", yuan(10), "balance", yuan(balance));
    }

    private static JSONObject data(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toString(StandardCharsets.UTF_8);
    }

    private static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
