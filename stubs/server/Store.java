// Stand-in server's in-memory store (part of stubs/server): users and sessions, sign-in codes, the style
// catalogue (seeded), works, feedback, live-room items, uploaded files, orders and the seeded config.
// Records are plain maps written out as JSON as they are.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public class Store {
    public static final String OEM_NO = "290880";

    private final AtomicLong ids = new AtomicLong(20000);
    public final Map<String, Map<String, Object>> usersByName = new ConcurrentHashMap<>();
    public final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
    /** Codes sent for sign-in or password reset (user name -> code) and image captchas (token -> code). */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    public final List<Map<String, Object>> styles = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> works = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> feedback = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> liveItems = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> orders = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> banners = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> words = new CopyOnWriteArrayList<>();
    public final List<String> defaultWords = new CopyOnWriteArrayList<>();
    /** Uploaded files: id -> {file name, bytes}. */
    public final Map<String, Object[]> files = new ConcurrentHashMap<>();

    public Store() {
        Seed.fill(this);
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A map from key, value pairs. */
    public static Map<String, Object> rec(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    public Map<String, Object> sessionUser(String sessionId) {
        return sessionId == null || sessionId.isEmpty() ? null : sessions.get(sessionId);
    }

    /** The user of this name, made on first sign-in. */
    public Map<String, Object> userNamed(String userName) {
        return usersByName.computeIfAbsent(userName, n -> {
            long id = nextId();
            String tail = n.length() > 4 ? n.substring(n.length() - 4) : n;
            return new ConcurrentHashMap<>(rec("userId", id, "userUnionId", String.valueOf(id), "userName", n,
                    "nickName", "用户" + tail, "headLogo", "", "balanceAmount", 0.0, "createTime", now()));
        });
    }

    public String newSession(Map<String, Object> user) {
        String sessionId = java.util.UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, user);
        return sessionId;
    }

    public static List<Map<String, Object>> filter(List<Map<String, Object>> list, Predicate<Map<String, Object>> keep) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list) if (keep.test(m)) out.add(m);
        return out;
    }

    public static Map<String, Object> find(List<Map<String, Object>> list, Predicate<Map<String, Object>> match) {
        for (Map<String, Object> m : list) if (match.test(m)) return m;
        return null;
    }

    /** Page pageNo (from 1) of pageSize (default 10) rows; an empty page is code -1. */
    public static List<Map<String, Object>> page(List<Map<String, Object>> list, StandInServer.Req req) {
        int size = (int) req.num("pageSize", 10), no = (int) req.num("pageNo", 1);
        int from = Math.max(0, (no - 1) * size);
        if (size <= 0 || from >= list.size()) throw new StandInServer.ApiError(-1, "暂无数据");
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** A whole list; an empty one is code -1. */
    public static List<Map<String, Object>> all(List<Map<String, Object>> list) {
        if (list.isEmpty()) throw new StandInServer.ApiError(-1, "暂无数据");
        return list;
    }

    public static long lng(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : o == null ? 0 : Long.parseLong(o.toString());
    }

    public static boolean same(Object a, long b) {
        return a != null && lng(a) == b;
    }
}
