// Replacement for the app's backend, which can't be had here: serves every path the app's request classes name, from state kept in memory (seed: /seed.json).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stubserver.Store.*;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class StubServer {
    static final int OK = 1000000, REFUSED = 1000001, NO_LOGIN = 401;

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String url;
    private final Store store;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();

    interface Handler { Object handle(Req r); }
    record Route(boolean auth, Handler handler) {}
    record Msg(String message, Object data) {}

    static class Refusal extends RuntimeException {
        final int code; final Object data;
        Refusal(int code, String message, Object data) { super(message); this.code = code; this.data = data; }
    }

    /** One request: its fields (form, multipart or top-level JSON values), the JSON body, the files, the caller. */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        JsonObject json = new JsonObject();
        final List<Upload> files = new ArrayList<>();
        final List<String> fileNames = new ArrayList<>();
        String token = "";
        User user;
        String text(String k) { String v = params.get(k); return v == null ? "" : v.trim(); }
        boolean has(String k) { return params.containsKey(k); }
        int integer(String k, int def) { try { return (int) Double.parseDouble(text(k)); } catch (NumberFormatException e) { return def; } }
        double number(String k) { try { return Double.parseDouble(text(k)); } catch (NumberFormatException e) { return 0; } }
        JsonArray arr(String k) { JsonElement e = json.get(k); return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray(); }
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubServer(int port) throws IOException {
        InetAddress lo = InetAddress.getLoopbackAddress();
        // Bound to the loopback address only, so only programs on the same machine can reach it;
        // port 0 takes any free port, which url() then reports.
        http = HttpServer.create(new InetSocketAddress(lo, port), 0);
        String host = lo instanceof Inet6Address ? "[" + lo.getHostAddress() + "]" : lo.getHostAddress();
        url = "http://" + host + ":" + http.getAddress().getPort() + "/";
        store = new Store(url);
        routes();
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** The base address, with a trailing slash; the app's paths are joined to it. */
    public String url() { return url; }

    /** The SMS code last issued to the phone and not yet used (tests read it, as no SMS arrives), or null. */
    public String lastCode(String mobile) { synchronized (store) { return store.smsCodes.get(mobile); } }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Replacement server listening at " + s.url());
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
            if (ex.getRequestMethod().equals("GET") && path.startsWith("files/")) {
                serveFile(ex, path.substring(6));
                return;
            }
            Route route = routes.get(path);
            Object body;
            int status = 200;
            if (route == null) {
                status = 404;
                body = envelope(404, "接口不存在: " + path, null);
            } else {
                // Every route runs while holding the store lock, so requests are handled one at a
                // time even though the pool offers many threads.
                synchronized (store) {
                    try {
                        Req r = parse(ex);
                        Integer uid = store.tokens.get(r.token);
                        r.user = uid == null ? null : store.user(uid);
                        // Tokens are random values kept in a map from which nothing is ever
                        // removed, so each token issued since start-up stays valid until the
                        // process stops, and a new login doesn't end older ones.
                        if (route.auth && r.user == null) throw new Refusal(NO_LOGIN, "登录已失效,请重新登录", null);
                        Object out = route.handler.handle(r);
                        body = out instanceof Msg m ? envelope(OK, m.message, m.data) : envelope(OK, "操作成功", out);
                    } catch (Refusal f) {
                        body = envelope(f.code, f.getMessage(), f.data);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        status = 500;
                        body = envelope(500, "服务器内部错误: " + e, null);
                    }
                }
            }
            send(ex, status, "application/json;charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("msg", message);
        m.put("data", data);
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(bytes); }
    }

    private Req parse(HttpExchange ex) {
        Req r = new Req();
        String token = ex.getRequestHeaders().getFirst("token");
        r.token = token == null ? "" : token.trim();
        String ct = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
        byte[] body;
        try { body = ex.getRequestBody().readAllBytes(); } catch (IOException e) { throw new UncheckedIOException(e); }
        form(r, ex.getRequestURI().getRawQuery());
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (ct.toLowerCase().contains("multipart/form-data")) {
            multipart(r, body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (text.startsWith("{")) {
            r.json = JsonParser.parseString(text).getAsJsonObject();
            r.json.entrySet().forEach(e -> {
                if (e.getValue().isJsonPrimitive()) r.params.put(e.getKey(), e.getValue().getAsString());
            });
        } else {
            form(r, text);
        }
        return r;
    }

    private static void form(Req r, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) r.params.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            String name = find(head, "name=\"([^\"]*)\""), fileName = find(head, "filename=\"([^\"]*)\"");
            if (fileName != null) {
                Upload u = new Upload();
                u.bytes = bytes;
                u.type = Objects.requireNonNullElse(find(head, "(?i)content-type:\\s*([^\\r\\n;]+)"), "application/octet-stream");
                r.files.add(u);
                r.fileNames.add(fileName);
            } else if (name != null) {
                r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String find(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    /** An uploaded file's bytes; a seed image name ("seed-…") gets a small generated PNG. */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        Upload u;
        synchronized (store) { u = store.uploads.get(name); }
        InputStream page = name.endsWith(".html") ? StubServer.class.getResourceAsStream("/pages/" + name) : null;
        if (u != null) {
            send(ex, 200, u.type, u.bytes);
        } else if (page != null) {
            try (page) { send(ex, 200, "text/html;charset=utf-8", page.readAllBytes()); }
        } else if (name.startsWith("seed-")) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            var g = img.createGraphics();
            // The colour comes from the name's hash, so the same seed name always gives the same
            // plain square rather than a real picture.
            g.setColor(new Color(0x808080 | (name.hashCode() & 0x7f7f7f)));
            g.fillRect(0, 0, 96, 96);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- helpers

    static Refusal fail(String message) { return new Refusal(REFUSED, message, null); }

    static void need(boolean ok, String message) { if (!ok) throw fail(message); }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** pageNo (1-based) / pageSize; no pageSize means all rows. */
    static <T> List<T> slice(List<T> all, Req r) {
        int size = r.integer("pageSize", 0), from = (Math.max(1, r.integer("pageNo", 1)) - 1) * size;
        if (size <= 0) return all;
        return from >= all.size() ? List.of() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static Map<String, Object> page(List<?> all, Req r) { return map("total", all.size(), "rows", slice(all, r)); }

    static <T> List<T> where(List<T> list, Predicate<T> p) { return list.stream().filter(p).collect(Collectors.toList()); }

    static <T> List<T> newestFirst(List<T> list) { List<T> l = new ArrayList<>(list); Collections.reverse(l); return l; }

    static boolean contains(String s, String part) { return part.isEmpty() || (s != null && s.contains(part)); }

    static double[] lngLat(String location) {
        String[] a = location.split(",");
        try { return new double[]{Double.parseDouble(a[0]), Double.parseDouble(a[1])}; } catch (RuntimeException e) { return new double[]{0, 0}; }
    }

    private void pub(String path, Handler handler) { routes.put(path, new Route(false, handler)); }

    private void auth(String path, Handler handler) { routes.put(path, new Route(true, handler)); }

    private void useCode(String mobile, String code) {
        need(!code.isEmpty() && code.equals(store.smsCodes.get(mobile)), "验证码错误或已失效");
        store.smsCodes.remove(mobile);
    }

    private Map<String, Object> login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.tokens.put(token, u.id);
        return map("tokenId", token, "userId", "" + u.id, "userType", u.userType, "isAttestation", u.isAttestation, "isReal", u.isReal,
                "audit", u.audit, "businessStatus", u.businessStatus, "mobile", u.mobile, "phone", u.mobile, "nickname", u.nickname,
                "userPhoto", u.userPhoto, "sex", u.sex, "signature", u.signature, "serviceMobile", store.serviceMobile);
    }

    private Shop myShop(Req r) {
        Shop s = store.shopOf(r.user);
        need(s != null, "您还不是商家");
        return s;
    }

    private Address address(Req r, String id) {
        for (Address a : store.addresses) if (a.uid == r.user.id && a.id.equals(id)) return a;
        throw fail("地址不存在");
    }

    private Order myOrder(Req r, String id) {
        Order o = store.order(id);
        need(o != null && o.uid == r.user.id, "订单不存在");
        return o;
    }

    /** An order the caller bought or sells lines of. */
    private Order seenOrder(Req r, String id) {
        Order o = store.order(id);
        Shop s = store.shopOf(r.user);
        need(o != null && (o.uid == r.user.id || s != null && store.hasShop(o, s.id)), "订单不存在");
        return o;
    }

    private Goods myGoods(Req r, int id) {
        Goods g = store.goods(id);
        need(g != null && g.shopId == myShop(r).id, "商品不存在");
        return g;
    }

    private void follow(Req r) {
        User other = store.user(r.integer("uid", -1));
        need(other != null, "用户不存在");
        need(other.id != r.user.id, "不能关注自己");
        if (r.integer("likeType", 1) == 1) r.user.follows.add(other.id); else r.user.follows.remove(other.id);
    }

    static int departType(List<Line> lines) {
        int shipped = 0, all = 0;
        for (Line l : lines) { shipped += l.departNumber; all += l.articleNumber; }
        return shipped >= all ? 1 : shipped == 0 ? 3 : 2;
    }

    // ---------------------------------------------------------------- rows the app reads

    private Map<String, Object> goodsRow(Goods g) {
        return map("id", "" + g.id, "articleTitle", g.articleTitle, "articleImgList", g.articleImgList, "articlePrice", g.articlePrice,
                "articleMarketPrice", g.articleMarketPrice, "articleRushStartTime", g.articleRushStartTime, "articleRushEndTime", g.articleRushEndTime,
                "articleSales", g.articleSales, "type", g.activityType > 0 ? 1 : 2, "activityType", g.activityType, "browse", g.browse);
    }

    private Map<String, Object> postRow(Post p) {
        User u = store.user(p.uid);
        return map("id", p.id, "typeId", p.typeId, "titleName", p.titleName, "describes", p.describes, "serviceImage", p.imgList.isEmpty() ? "" : p.imgList.get(0),
                "serviceAddress", p.serviceAddress, "salary", p.salary, "houseArea", p.houseArea, "companyName", p.companyName, "jobName", p.jobName,
                "nickname", u.nickname, "userPhoto", u.userPhoto, "createTime", p.createTime);
    }

    private Map<String, Object> circleRow(Circle c, User viewer) {
        User u = store.user(c.uid);
        return map("id", c.id, "uid", "" + c.uid, "nickname", u.nickname, "userPhoto", u.userPhoto, "createTime", c.createTime, "circleText", c.circleText,
                "circleLikeNum", c.likers.size(), "circleLike", viewer != null && c.likers.contains(viewer.id) ? 1 : 2,
                "circleCommentNum", where(store.comments, k -> k.circleId.equals(c.id)).size(),
                "circleFocus", viewer != null && viewer.follows.contains(c.uid) ? 1 : 2, "circleInfoType", c.circleInfoType,
                "circlesImgList", c.circlesImgList, "circleVideoUrl", c.circleVideoUrl, "circleCover", c.circleCover);
    }

    private Map<String, Object> commentRow(Comment k, User viewer) {
        User u = store.user(k.uid);
        return map("id", k.id, "comLike", viewer != null && k.likers.contains(viewer.id) ? 1 : 2, "comLikeNumber", k.likers.size(),
                "comMessage", k.comMessage, "createTime", k.createTime, "nickname", u.nickname, "userPhoto", u.userPhoto);
    }

    private Map<String, Object> orderRow(Order o) {
        Set<String> names = new LinkedHashSet<>();
        for (Line l : o.lines) names.add(store.shop(l.shopId).userName);
        List<Object> items = new ArrayList<>();
        for (Line l : o.lines) items.add(map("articleImg", l.articleImg, "articleTitle", l.articleTitle, "articlePresentation", l.articlePresentation,
                "articlePrice", l.articlePrice, "articleNumber", l.articleNumber));
        return map("id", "" + o.id, "factoryName", String.join("、", names), "orderNumber", o.orderNumber, "orderState", o.orderState,
                "refundType", o.refundType, "departType", departType(o.lines), "realityPrice", o.realityPrice, "sumPrice", o.sumPrice,
                "articleInfoList", items);
    }

    /** Sales of one shop's lines in paid orders (refunds left out) per period: {amount, orders, items}. */
    private double[] shopSales(Shop s, long from, long to, boolean withRefunds) {
        double amount = 0, count = 0, items = 0;
        for (Order o : store.orders) {
            if (o.payTime < from || o.payTime >= to || !store.hasShop(o, s.id) || o.orderState < 2 || o.orderState == 6) continue;
            if (o.orderState == 7 && !withRefunds) continue;
            amount += Store.lineSum(o.lines, s.id);
            count++;
            for (Line l : o.lines) if (l.shopId == s.id) items += l.articleNumber;
        }
        return new double[]{Math.round(amount * 100) / 100.0, count, items};
    }

    private Map<String, Object> statistic(Req r, long from) {
        Shop s = store.shopOf(r.user);
        if (s == null) return map("turnover", 0, "orderNumber", 0, "sales", 0);
        double[] all = shopSales(s, from, Long.MAX_VALUE, true), kept = shopSales(s, from, Long.MAX_VALUE, false);
        return map("turnover", all[0], "orderNumber", (int) all[1], "sales", kept[0]);
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        accounts();
        shopping();
        orders();
        store();
        social();
    }

    private void accounts() {
        pub("api/public/sendMsg", r -> {
            need(r.text("mobile").matches("1\\d{10}"), "请输入正确的手机号码");
            // The six-digit code is only stored against the number, replacing any earlier unused
            // one, and printed on standard output; it has no time limit and stays usable until a
            // check succeeds.
            String code = String.format("%06d", new Random().nextInt(1_000_000));
            store.smsCodes.put(r.text("mobile"), code);
            System.out.println("[stub-server] SMS code for " + r.text("mobile") + " (type " + r.text("type") + "): " + code);
            return new Msg("验证码已发送", null);
        });
        pub("api/user/register", r -> {
            String mobile = r.text("mobile"), type = r.text("type");
            need(mobile.matches("1\\d{10}"), "请输入正确的手机号码");
            need(store.userByMobile(mobile) == null, "该手机号已注册");
            need(!r.text("password").isEmpty(), "请输入密码");
            need(!r.has("confirmPwd") || r.text("confirmPwd").equals(r.text("password")), "两次输入的密码不一致");
            need(type.matches("[123]"), "用户类型错误");
            useCode(mobile, r.text("code"));
            User u = new User();
            u.id = store.nextId(); u.mobile = mobile; u.password = r.text("password"); u.userType = Integer.parseInt(type);
            u.nickname = r.text("userName").isEmpty() ? "用户" + mobile.substring(7) : r.text("userName");
            u.license = r.text("license"); u.idcard = r.text("idcard");
            store.users.add(u);
            if (u.userType == 2) {
                u.audit = 3; u.businessStatus = 1;
                Shop s = new Shop();
                s.id = store.nextId(); s.ownerId = u.id; s.userName = u.nickname; s.license = u.license; s.idCard = u.idcard;
                store.shops.add(s);
            }
            return new Msg("注册成功", null);
        });
        pub("api/user/login", r -> {
            User u = store.userByMobile(r.text("mobile"));
            need(u != null, "该手机号未注册");
            if (r.integer("loginType", 1) == 2) useCode(u.mobile, r.text("password"));
            else need(u.password.equals(r.text("password")), "密码错误");
            return new Msg("登录成功", login(u));
        });
        pub("api/user/weixincallback", r -> {
            String openid = r.text("openid");
            need(!openid.isEmpty(), "微信授权失败");
            // The openid and profile are taken exactly as the caller sends them and nothing is
            // checked with WeChat, so any non-empty openid is accepted.
            for (User u : store.users) if (openid.equals(u.openId)) return new Msg("登录成功", login(u));
            store.wxProfiles.put(openid, Map.of("nickname", r.text("nickname"), "headimgurl", r.text("headimgurl"), "sex", r.text("sex")));
            return new Msg("请绑定手机号", map("openId", openid));
        });
        // The app reads data.mobile without a null check here, so refusals carry an empty object.
        pub("api/user/wechatlogin", r -> {
            String phone = r.text("phone"), openId = r.text("openId");
            if (openId.isEmpty()) throw new Refusal(REFUSED, "微信授权失败", map());
            if (!r.text("code").equals(store.smsCodes.get(phone))) throw new Refusal(REFUSED, "验证码错误或已失效", map());
            User u = store.userByMobile(phone);
            if (u == null) throw new Refusal(REFUSED, "该手机号未注册", map());
            store.smsCodes.remove(phone);
            u.openId = openId;
            Map<String, String> wx = store.wxProfiles.remove(openId);
            if (wx != null && u.userPhoto.isEmpty()) u.userPhoto = wx.get("headimgurl");
            return new Msg("绑定成功", login(u));
        });
        pub("api/user/forgetPassword", r -> {
            User u = store.userByMobile(r.text("mobile"));
            need(u != null, "该手机号未注册");
            need(!r.text("password1").isEmpty() && r.text("password1").equals(r.text("password2")), "两次输入的密码不一致");
            useCode(u.mobile, r.text("code"));
            u.password = r.text("password1");
            return new Msg("修改成功", null);
        });
        auth("api/user/queryToken", r -> login(r.user));
        auth("api/user/modifyByPassword", r -> {
            need(r.user.password.equals(r.text("beforePwd")), "原密码错误");
            need(!r.text("newPwd").isEmpty(), "请输入新密码");
            need(!r.has("confirmPwd") || r.text("confirmPwd").equals(r.text("newPwd")), "两次输入的密码不一致");
            r.user.password = r.text("newPwd");
            return new Msg("修改成功", null);
        });
        auth("api/user/modifyByPersonCenter", r -> {
            if (r.has("userPhoto")) r.user.userPhoto = r.text("userPhoto");
            if (r.has("nickname")) r.user.nickname = r.text("nickname");
            if (r.has("signature")) r.user.signature = r.text("signature");
            if (r.has("sex")) r.user.sex = r.integer("sex", 1);
            return new Msg("修改成功", null);
        });
        auth("api/user/modifyByReal", r -> {
            need(!r.text("realName").isEmpty() && !r.text("idcard").isEmpty(), "请输入姓名和身份证号码");
            r.user.realName = r.text("realName"); r.user.idcard = r.text("idcard"); r.user.isReal = 2;
            return new Msg("认证成功", null);
        });
        auth("api/user/modifyByAttestation", r -> {
            need(!r.text("license").isEmpty() && !r.text("userName").isEmpty(), "请上传营业执照并填写名称");
            r.user.license = r.text("license"); r.user.attestName = r.text("userName"); r.user.isAttestation = 2;
            return new Msg("提交成功,审核中", null);
        });
        pub("api/public/uploadImg", r -> {
            if (r.files.isEmpty()) throw new Refusal(REFUSED, "请选择要上传的文件", List.of());
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < r.files.size(); i++) {
                String fn = r.fileNames.get(i), ext = fn.lastIndexOf('.') >= 0 ? fn.substring(fn.lastIndexOf('.')) : "";
                String name = store.nextId() + ext.replaceAll("[^.A-Za-z0-9]", "");
                store.uploads.put(name, r.files.get(i));
                // Uploads are kept in memory under a new numeric name with the extension cut down
                // to letters, digits and dots (photo.JPG may become 1042.JPG), so they are served
                // back from files/ only until the process stops.
                urls.add(url + "files/" + name);
            }
            return new Msg("上传成功", urls);
        });
        auth("api/address/queryAddressList", r -> where(store.addresses, a -> a.uid == r.user.id));
        auth("api/address/queryAddressDefault", r -> {
            for (Address a : store.addresses) if (a.uid == r.user.id && a.addressDefault == 1) return a;
            return null;
        });
        auth("api/address/insertAddress", r -> {
            need(!r.text("acceptName").isEmpty() && !r.text("acceptPhone").isEmpty() && !r.text("addressDetails").isEmpty(), "请填写收货人、电话和详细地址");
            need(!r.text("acceptProvince").isEmpty(), "请选择地区");
            Address a = r.text("id").isEmpty() ? new Address() : address(r, r.text("id"));
            if (a.id == null) {
                a.id = "" + store.nextId(); a.uid = r.user.id;
                store.addresses.add(a);
            }
            a.acceptName = r.text("acceptName"); a.acceptPhone = r.text("acceptPhone"); a.acceptProvince = r.text("acceptProvince");
            a.acceptCity = r.text("acceptCity"); a.acceptDistrict = r.text("acceptDistrict"); a.addressDetails = r.text("addressDetails");
            a.addressTag = r.integer("addressTag", 0);
            boolean anyDefault = !where(store.addresses, b -> b.uid == r.user.id && b != a && b.addressDefault == 1).isEmpty();
            a.addressDefault = r.integer("addressDefault", 2) == 1 || !anyDefault ? 1 : 2;
            if (a.addressDefault == 1) for (Address b : store.addresses) if (b.uid == r.user.id && b != a) b.addressDefault = 2;
            return new Msg("保存成功", null);
        });
        auth("api/address/deleteAddress", r -> {
            Address a = address(r, r.text("id"));
            store.addresses.remove(a);
            List<Address> left = where(store.addresses, b -> b.uid == r.user.id);
            if (a.addressDefault == 1 && !left.isEmpty()) left.get(0).addressDefault = 1;
            return new Msg("删除成功", null);
        });
    }

    private void shopping() {
        pub("api/banners/queryApiBannersList", r -> map("bannerList", store.banners));
        pub("api/sameServiceType/querySameServiceTypeList", r -> map("typeList", store.serviceTypes));
        pub("api/sameService/getADList", r -> {
            double[] at = lngLat(r.text("location"));
            List<Goods> ads = where(store.goods, g -> g.ad && g.articleState == 2);
            ads.sort(Comparator.comparingDouble(g -> Store.distanceKm(at[0], at[1], store.shop(g.shopId).lng, store.shop(g.shopId).lat)));
            List<Object> rows = new ArrayList<>();
            for (Goods g : ads) rows.add(map("articleId", "" + g.id, "articleFactoryId", "" + g.shopId, "articleTitle", g.articleTitle,
                    "articlePresentation", g.articlePresentation, "articleImg", g.articleImgList.isEmpty() ? "" : g.articleImgList.get(0)));
            return page(rows, r);
        });
        pub("api/shop/queryMerchantList", r -> {
            double[] at = lngLat(r.text("location"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Shop s : store.shops) if (store.user(s.ownerId).audit == 1 && contains(s.userName, r.text("search")))
                rows.add(map("id", "" + s.id, "shopImg", s.shopImg, "userName", s.userName, "businessStatus", s.businessStatus,
                        "distance", Store.distanceKm(at[0], at[1], s.lng, s.lat), "address", s.address));
            rows.sort(Comparator.comparingDouble(x -> (Double) x.get("distance")));
            return rows;
        });
        pub("api/article/queryArticleTypeList", r -> {
            List<Object> tabs = new ArrayList<>();
            for (Category c : store.categories) if (r.text("id").isEmpty() || r.text("id").equals("" + c.shopId))
                tabs.add(map("id", "" + c.id, "type", "3", "articleTypeName", c.name, "typeCode", ""));
            tabs.add(map("id", "1", "type", "1", "articleTypeName", "优惠活动", "typeCode", "YHHD"));
            tabs.add(map("id", "2", "type", "1", "articleTypeName", "限时抢购", "typeCode", "XSQG"));
            return tabs;
        });
        // type "1": activity goods (activity, else id: 1 discount / 2 rush sale); otherwise id is a category (empty = all).
        pub("api/article/queryArticleListByTypeId", r -> {
            String activity = r.text("activity").isEmpty() ? r.text("id") : r.text("activity");
            List<Object> rows = new ArrayList<>();
            for (Goods g : store.goods) {
                if (g.articleState != 2 || !r.text("factoryId").isEmpty() && !r.text("factoryId").equals("" + g.shopId)) continue;
                if (r.text("type").equals("1") ? !activity.equals("" + g.activityType) : !r.text("id").isEmpty() && !r.text("id").equals("" + g.typeId)) continue;
                if (contains(g.articleTitle, r.text("searchKey"))) rows.add(goodsRow(g));
            }
            return page(rows, r);
        });
        pub("api/article/queryArticleListById", r -> {
            Goods g = store.goods(r.integer("id", -1));
            need(g != null && g.articleState == 2, "商品不存在或已下架");
            g.browse++;
            return map("id", "" + g.id, "sellersId", "" + g.shopId, "articleTitle", g.articleTitle, "articlePresentation", g.articlePresentation,
                    "articlePrice", g.articlePrice, "articleMarketPrice", g.articleMarketPrice, "smallPrice", g.smallPrice,
                    "articleDetails", g.articleDetails, "articleImgList", g.articleImgList, "activityType", g.activityType,
                    "articleRushStartTime", g.articleRushStartTime, "articleRushEndTime", g.articleRushEndTime,
                    "articleSales", g.articleSales, "articleInventory", g.articleInventory);
        });
        auth("api/shopcar/addShopCar", r -> {
            Goods g = store.goods(r.integer("id", -1));
            need(g != null && g.articleState == 2, "商品不存在或已下架");
            List<CartItem> cart = store.carts.computeIfAbsent(r.user.id, k -> new ArrayList<>());
            for (CartItem c : cart) if (c.goodsId == g.id) { c.number++; return new Msg("加入购物车成功", null); }
            CartItem c = new CartItem();
            c.goodsId = g.id; c.number = 1;
            cart.add(c);
            return new Msg("加入购物车成功", null);
        });
        auth("api/shopcar/queryShopCarList", r -> {
            Map<Integer, List<Object>> byShop = new LinkedHashMap<>();
            for (CartItem c : store.carts.getOrDefault(r.user.id, List.of())) {
                Goods g = store.goods(c.goodsId);
                if (g == null) continue;
                String typeName = "";
                for (Category k : store.categories) if (k.id == g.typeId) typeName = k.name;
                byShop.computeIfAbsent(g.shopId, k -> new ArrayList<>()).add(map("id", g.id, "articleTitle", g.articleTitle, "articlePrice", g.articlePrice,
                        "articleImg", g.articleImgList.isEmpty() ? "" : g.articleImgList.get(0), "smallPrice", g.smallPrice,
                        "articleNumber", c.number, "articleTypeName", typeName, "factoryId", "" + g.shopId));
            }
            List<Object> groups = new ArrayList<>();
            byShop.forEach((shopId, list) -> groups.add(map("factoryId", "" + shopId, "factoryName", store.shop(shopId).userName, "goodsList", list)));
            return map("shopCarList", groups);
        });
        auth("api/shopcar/delShopCar", r -> {
            Set<Integer> ids = new HashSet<>();
            for (JsonElement e : r.arr("shopCarList")) ids.add((int) Double.parseDouble(e.getAsJsonObject().get("id").getAsString()));
            List<CartItem> cart = store.carts.getOrDefault(r.user.id, new ArrayList<>());
            need(cart.removeIf(c -> ids.contains(c.goodsId)), "请选择要删除的商品");
            return new Msg("删除成功", null);
        });
    }

    private void orders() {
        auth("api/order/addOrder", r -> {
            need(r.arr("articleQueryList").size() > 0, "请选择商品");
            Address a = address(r, r.text("addressId"));
            Order o = new Order();
            for (JsonElement e : r.arr("articleQueryList")) {
                JsonObject q = e.getAsJsonObject();
                Goods g = store.goods(q.has("articleId") ? (int) Double.parseDouble(q.get("articleId").getAsString()) : -1);
                need(g != null && g.articleState == 2, "商品不存在或已下架");
                Line l = new Line();
                l.articleId = g.id;
                l.articleNumber = Math.max(1, q.has("articleNumber") ? q.get("articleNumber").getAsInt() : 1);
                Store.fillLine(l, g);
                o.lines.add(l);
            }
            o.id = store.nextId(); o.uid = r.user.id; o.orderState = 1; o.createTime = System.currentTimeMillis();
            o.orderNumber = Store.orderNumber(o.createTime, o.id);
            o.consigneeName = a.acceptName; o.consigneePhone = a.acceptPhone;
            o.consigneeAddress = a.acceptProvince + a.acceptCity + Objects.toString(a.acceptDistrict, "") + a.addressDetails;
            o.orderRemark = r.text("orderRemark"); o.distributionTime = r.text("distributionTime");
            o.sumPrice = o.realityPrice = Store.lineSum(o.lines, null);
            store.orders.add(o);
            if (r.integer("orderType", 0) == 1)
                store.carts.getOrDefault(r.user.id, new ArrayList<>()).removeIf(c -> o.lines.stream().anyMatch(l -> l.articleId == c.goodsId));
            store.tellShops(o, "您有新的订单：" + o.orderNumber + "（待付款）");
            return new Msg("下单成功", "" + o.id);
        });
        auth("api/order/queryOrderPageList", r -> {
            int state = r.integer("orderState", -1);
            List<Object> rows = new ArrayList<>();
            for (Order o : newestFirst(store.orders))
                if (o.uid == r.user.id && (state == -1 ? o.orderState != 6 : o.orderState == state)) rows.add(orderRow(o));
            return page(rows, r);
        });
        auth("api/order/orderCancel", r -> {
            Order o = myOrder(r, r.text("id"));
            need(o.orderState == 1, "该订单不能取消");
            o.orderState = 6;
            store.tellShops(o, "订单 " + o.orderNumber + " 已被买家取消");
            return new Msg("订单已取消", null);
        });
        // Answers the parameters the app hands to Alipay / WeChat; nothing is marked paid (no payment can complete here).
        auth("api/order/payOrder", r -> {
            Order o = myOrder(r, r.text("orderId"));
            need(r.text("orderId").equals("" + o.id), "订单不存在");
            need(o.orderState == 1, "订单状态不可支付");
            String nonce = UUID.randomUUID().toString().replace("-", ""), ts = "" + System.currentTimeMillis() / 1000;
            String biz = "{\"out_trade_no\":\"" + o.orderNumber + "\",\"total_amount\":\"" + o.realityPrice + "\",\"subject\":\"订单" + o.orderNumber + "\"}";
            String ali = "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + ts + "&biz_content="
                    + URLEncoder.encode(biz, StandardCharsets.UTF_8) + "&sign_type=RSA2&sign=stub";
            // The app id, partner id, prepay id and signatures are fixed or random placeholder
            // text, not values issued by Alipay or WeChat.
            return new Msg("下单成功,请支付", map("aliOrderInfo", ali, "orderInfo", map("appid", "wxstub", "partnerid", "stub", "prepayid", "wx" + nonce,
                    "package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts, "sign", "stub")));
        });
        auth("api/order/queryOrderDetails", r -> {
            Order o = seenOrder(r, r.text("id"));
            List<Object> items = new ArrayList<>();
            for (Line l : o.lines) items.add(map("articleImg", l.articleImg, "articleTitle", l.articleTitle, "articlePresentation", l.articlePresentation,
                    "articlePrice", l.articlePrice, "articleNumber", l.articleNumber));
            return map("orderState", o.orderState, "mobile", store.user(store.shop(o.lines.get(0).shopId).ownerId).mobile,
                    "addressQuery", map("consigneeName", o.consigneeName, "consigneeAddress", o.consigneeAddress, "consigneePhone", o.consigneePhone),
                    "realityPrice", o.realityPrice, "sumPrice", o.sumPrice, "orderNumber", o.orderNumber, "createTime", o.createTime, "payTime", o.payTime,
                    "payType", o.payType, "distributionTime", o.distributionTime.isEmpty() ? null : o.distributionTime, "orderRemark", o.orderRemark, "description", o.description,
                    "articleInfoList", items);
        });
        // type 1: lines still to ship; type 2: lines that can be refunded.
        auth("api/order/queryOrderArticleList", r -> {
            Order o = seenOrder(r, r.text("id"));
            boolean ship = r.integer("type", 2) == 1;
            List<Object> rows = new ArrayList<>();
            for (Line l : o.lines) if (ship ? l.departNumber < l.articleNumber : !l.refunded)
                rows.add(map("id", l.id, "articleId", l.articleId, "articleImg", l.articleImg, "articleTitle", l.articleTitle,
                        "articlePresentation", l.articlePresentation, "articlePrice", l.articlePrice, "articleNumber", l.articleNumber,
                        "articleDepartNumber", ship ? l.articleNumber - l.departNumber : l.articleNumber, "sendDepartNumber", l.departNumber,
                        "departType", departType(List.of(l)), "refundType", l.refunded ? 0 : -1));
            return page(rows, r);
        });
        auth("api/order/orderRefund", r -> {
            Order o = myOrder(r, r.text("orderId"));
            need(o.orderState >= 2 && o.orderState <= 4, "该订单不能退款");
            Set<String> ids = new HashSet<>();
            for (JsonElement e : r.arr("orderRefundDetails")) ids.add(e.getAsJsonObject().get("detailId").getAsString());
            Refund f = new Refund();
            for (Line l : o.lines) if (!l.refunded && (ids.isEmpty() || ids.contains(l.id))) { l.refunded = true; f.lineIds.add(l.id); }
            need(!f.lineIds.isEmpty(), "请选择要退款的商品");
            double sum = Store.lineSum(where(o.lines, l -> f.lineIds.contains(l.id)), null);
            f.id = store.nextId(); f.orderId = o.id; f.description = r.text("description"); f.createTime = System.currentTimeMillis();
            f.refundAmount = r.number("refundAmount") > 0 ? Math.min(r.number("refundAmount"), sum) : sum;
            store.refunds.add(f);
            o.orderState = 7; o.refundType = 0; o.description = f.description;
            store.tellShops(o, "订单 " + o.orderNumber + " 申请退款 ¥" + f.refundAmount);
            return new Msg("退款申请已提交", null);
        });
        auth("api/order/orderDepart", r -> {
            Shop s = store.shopOf(r.user);
            Set<Order> touched = new LinkedHashSet<>();
            for (JsonElement e : r.arr("query")) {
                JsonObject q = e.getAsJsonObject();
                for (Order o : store.orders) for (Line l : o.lines)
                    if (l.id.equals(q.get("id").getAsString()) && (o.uid == r.user.id || s != null && l.shopId == s.id) && o.orderState >= 2 && o.orderState <= 3) {
                        l.departNumber = Math.min(l.articleNumber, l.departNumber + Math.max(1, q.get("articleDepartNumber").getAsInt()));
                        touched.add(o);
                    }
            }
            need(!touched.isEmpty(), "请选择要发货的商品");
            for (Order o : touched) if (departType(o.lines) == 1 && o.orderState == 2) {
                o.orderState = 3; o.storeState = 2; o.deliverTime = System.currentTimeMillis();
                store.message(o.uid, "您的订单 " + o.orderNumber + " 已发货");
            }
            return new Msg("发货成功", null);
        });
        auth("api/statistic/todayStatistic", r -> statistic(r, Store.periodStarts()[0]));
        auth("api/statistic/weekStatistic", r -> statistic(r, Store.periodStarts()[2]));
        auth("api/statistic/allStatistic", r -> statistic(r, 0));
        auth("api/userMessage/getUnreadCountByUserId", r -> where(store.messages, k -> k.uid == r.user.id && !k.read).size());
        auth("api/userMessage/getUserMessageList", r -> {
            List<Object> list = new ArrayList<>();
            for (Message k : newestFirst(store.messages)) if (k.uid == r.user.id) list.add(map("id", k.id, "message", k.message, "addTime", k.addTime));
            return map("total", list.size(), "list", slice(list, r));
        });
        auth("api/userMessage/readAllMessage", r -> {
            for (Message k : store.messages) if (k.uid == r.user.id) k.read = true;
            return null;
        });
    }

    private void store() {
        auth("api/shop/getShopInfo", r -> {
            Shop s = myShop(r);
            return map("shopImg", s.shopImg, "license", s.license, "userName", s.userName, "bankNumber", s.bankNumber, "idCard", s.idCard,
                    "businessOwner", s.businessOwner, "address", s.address);
        });
        auth("api/shop/modifyShopInfo", r -> {
            Shop s = myShop(r);
            for (String k : List.of("shopImg", "userName", "businessOwner", "license", "idCard", "bankNumber", "address"))
                need(!r.text(k).isEmpty(), "请填写完整的店铺信息");
            s.shopImg = r.text("shopImg"); s.userName = r.text("userName"); s.businessOwner = r.text("businessOwner"); s.license = r.text("license");
            s.idCard = r.text("idCard"); s.bankNumber = r.text("bankNumber"); s.address = r.text("address");
            r.user.audit = 2;
            return new Msg("提交成功,请等待审核", null);
        });
        auth("api/shop/modifyBusinessStatus", r -> {
            Shop s = myShop(r);
            need(r.text("businessStatus").matches("[01]"), "营业状态错误");
            s.businessStatus = r.user.businessStatus = r.integer("businessStatus", 1);
            return new Msg(s.businessStatus == 1 ? "已开始营业" : "已停止营业", null);
        });
        auth("api/shop/articleList", r -> {
            Shop s = myShop(r);
            int typeId = r.integer("typeId", 0);
            List<Object> rows = new ArrayList<>();
            for (Goods g : store.goods) if (g.shopId == s.id && (typeId <= 0 || g.typeId == typeId) && contains(g.articleTitle, r.text("search")))
                rows.add(map("id", g.id, "img", g.articleImgList, "articleTitle", g.articleTitle, "articlePrice", g.articlePrice,
                        "articleInventory", g.articleInventory, "sales", g.articleSales, "articleState", g.articleState));
            return page(rows, r);
        });
        auth("api/shop/articleType", r -> {
            Shop s = myShop(r);
            List<Object> types = new ArrayList<>();
            for (Category c : store.categories) if (c.shopId == s.id && contains(c.name, r.text("search")))
                types.add(map("id", c.id, "factoryTypeName", c.name, "factoryTypeImg", c.img));
            return map("typeList", types);
        });
        auth("api/shop/articleDetail", r -> {
            Goods g = myGoods(r, r.integer("articleId", -1));
            String typeName = "";
            for (Category c : store.categories) if (c.id == g.typeId) typeName = c.name;
            return map("id", g.id, "img", g.articleImgList, "articleTitle", g.articleTitle, "typeName", typeName, "articlePresentation", g.articlePresentation,
                    "articlePrice", g.articlePrice, "articleInventory", g.articleInventory, "articleState", g.articleState);
        });
        // articleState 1 = off the shelf, 2 = on sale.
        auth("api/shop/operateArticle", r -> {
            Goods g = myGoods(r, r.integer("id", -1));
            need(r.text("articleState").matches("[12]"), "商品状态错误");
            g.articleState = r.integer("articleState", 2);
            return new Msg(g.articleState == 2 ? "已上架" : "已下架", null);
        });
        // Store states: 0 new (paid), 1 picked up, 2 out for delivery (buyer: shipped), 3 delivered (buyer: done); tab 2 shows 2 and 3.
        auth("api/shop/orderList", r -> {
            Shop s = myShop(r);
            int tab = r.integer("orderState", 0);
            List<Object> rows = new ArrayList<>();
            for (Order o : newestFirst(store.orders)) {
                if (!store.hasShop(o, s.id) || o.orderState < 2 || o.orderState > 4 || (tab == 2 ? o.storeState < 2 : o.storeState != tab)) continue;
                List<Line> mine = where(o.lines, l -> l.shopId == s.id);
                rows.add(map("id", o.id, "img", mine.get(0).articleImg, "title", mine.get(0).articleTitle + (mine.size() > 1 ? " 等" + mine.size() + "种商品" : ""),
                        "sumPrice", Store.lineSum(o.lines, s.id), "articleNumber", mine.stream().mapToInt(l -> l.articleNumber).sum(), "createTime", o.createTime));
            }
            return page(rows, r);
        });
        auth("api/shop/orderDetail", r -> {
            Shop s = myShop(r);
            Order o = store.order(r.text("id"));
            need(o != null && store.hasShop(o, s.id), "订单不存在");
            List<Object> items = new ArrayList<>();
            for (Line l : o.lines) if (l.shopId == s.id) items.add(map("articleTitle", l.articleTitle, "articlePrice", l.articlePrice, "articleNumber", l.articleNumber));
            return map("id", o.id, "orderArticleList", items, "consigneeName", o.consigneeName, "consigneePhone", o.consigneePhone,
                    "consigneeAddress", o.consigneeAddress, "sumPrice", Store.lineSum(o.lines, s.id), "orderState", o.storeState);
        });
        // operate 0 picked up, 1 start delivery, 2 delivered; each must follow the previous one.
        auth("api/shop/operateOrder", r -> {
            Shop s = myShop(r);
            Order o = store.order(r.text("id"));
            need(o != null && store.hasShop(o, s.id), "订单不存在");
            int op = r.integer("operate", -1);
            need((o.orderState == 2 || o.orderState == 3) && op == o.storeState && op <= 2, "订单状态已变化,请刷新");
            o.storeState = op + 1;
            if (op == 1) {
                o.orderState = 3; o.deliverTime = System.currentTimeMillis();
                for (Line l : o.lines) l.departNumber = l.articleNumber;
            }
            if (op == 2) o.orderState = 4;
            String[] told = {"商家已接单", "已开始配送", "已送达"};
            store.message(o.uid, "您的订单 " + o.orderNumber + " " + told[op]);
            return new Msg(new String[]{"取货成功", "开始配送", "配送完成"}[op], null);
        });
        auth("api/shop/refundOrderList", r -> {
            Shop s = myShop(r);
            List<Object> rows = new ArrayList<>();
            for (Refund f : newestFirst(store.refunds)) {
                Order o = store.order("" + f.orderId);
                if (!store.hasShop(o, s.id)) continue;
                List<Line> lines = where(o.lines, l -> f.lineIds.contains(l.id));
                rows.add(map("id", f.id, "img", lines.get(0).articleImg, "title", lines.get(0).articleTitle, "description", f.description,
                        "refundAmount", f.refundAmount, "refundArticleNumber", lines.stream().mapToInt(l -> l.articleNumber).sum()));
            }
            return page(rows, r);
        });
        auth("api/shop/refundOrderDetail", r -> {
            Shop s = myShop(r);
            Refund f = store.refund(r.integer("id", -1));
            Order o = f == null ? null : store.order("" + f.orderId);
            need(o != null && store.hasShop(o, s.id), "退款单不存在");
            List<Line> lines = where(o.lines, l -> f.lineIds.contains(l.id));
            List<Object> items = new ArrayList<>();
            for (Line l : lines) items.add(map("articleTitle", l.articleTitle, "articlePrice", l.articlePrice, "articleNumber", l.articleNumber));
            return map("id", f.id, "refundOrderArticleDetails", items, "refundArticleNumber", lines.stream().mapToInt(l -> l.articleNumber).sum(),
                    "refundAmount", f.refundAmount, "description", f.description, "consigneeName", o.consigneeName, "consigneePhone", o.consigneePhone);
        });
        auth("api/shop/queryShopProfitStatistics", r -> {
            Shop s = myShop(r);
            long[] t = Store.periodStarts();
            double[] today = shopSales(s, t[0], Long.MAX_VALUE, false);
            return map("todayProfit", today[0], "yesterdayProfit", shopSales(s, t[1], t[0], false)[0], "thisWeekProfit", shopSales(s, t[2], Long.MAX_VALUE, false)[0],
                    "thisMonthProfit", shopSales(s, t[3], Long.MAX_VALUE, false)[0], "totalProfit", shopSales(s, 0, Long.MAX_VALUE, false)[0],
                    "todayOrderCount", (int) today[1]);
        });
        auth("api/shop/queryShopDeliveryStatistics", r -> {
            Shop s = myShop(r);
            long[] t = Store.periodStarts();
            int[] n = new int[5];
            for (Order o : store.orders) if (o.deliverTime > 0 && store.hasShop(o, s.id)) {
                if (o.deliverTime >= t[0]) n[0]++;
                if (o.deliverTime >= t[1] && o.deliverTime < t[0]) n[1]++;
                if (o.deliverTime >= t[2]) n[2]++;
                if (o.deliverTime >= t[3]) n[3]++;
                n[4]++;
            }
            return map("todayDelivery", n[0], "yesterdayDelivery", n[1], "thisWeekDelivery", n[2], "thisMonthDelivery", n[3], "totalDelivery", n[4]);
        });
    }

    private void social() {
        // circlesType 1 all, 2 people I follow, 3 mine.
        pub("api/circle/queryCirclesPageList", r -> {
            int type = r.integer("circlesType", 1);
            if (type != 1 && r.user == null) throw new Refusal(NO_LOGIN, "登录已失效,请重新登录", null);
            List<Object> rows = new ArrayList<>();
            for (Circle c : newestFirst(store.circles))
                if (type == 1 || type == 2 && r.user.follows.contains(c.uid) || type == 3 && c.uid == r.user.id) rows.add(circleRow(c, r.user));
            return page(rows, r);
        });
        auth("api/circle/addCircles", r -> {
            Circle c = new Circle();
            c.circlesImgList = where(Arrays.asList(r.text("circlesImgList").split(",")), x -> !x.isBlank());
            c.circleText = r.text("circleText"); c.circleVideoUrl = r.text("circleVideoUrl"); c.circleCover = r.text("circleCover");
            c.circleInfoType = r.integer("circleInfoType", 3);
            need(!c.circleText.isEmpty() || !c.circlesImgList.isEmpty() || !c.circleVideoUrl.isEmpty(), "请输入你想发布的内容");
            c.id = "" + store.nextId(); c.uid = r.user.id; c.createTime = System.currentTimeMillis();
            store.circles.add(c);
            return new Msg("发布成功", null);
        });
        auth("api/circle/modifyCirclesByLike", r -> {
            Circle c = store.circle(r.text("id"));
            need(c != null, "动态不存在");
            if (r.integer("likeType", 1) == 1) c.likers.add(r.user.id); else c.likers.remove(r.user.id);
            return map("circleLike", c.likers.contains(r.user.id) ? 1 : 2, "circleLikeNum", c.likers.size());
        });
        auth("api/circle/addAttention", r -> {
            follow(r);
            return new Msg(r.integer("likeType", 1) == 1 ? "关注成功" : "已取消关注", null);
        });
        auth("api/circle/deleteCircles", r -> {
            Circle c = store.circle(r.text("id"));
            need(c != null && c.uid == r.user.id, "动态不存在");
            store.circles.remove(c);
            store.comments.removeIf(k -> k.circleId.equals(c.id));
            return new Msg("删除成功", null);
        });
        pub("api/discuss/queryDiscussPageList", r -> {
            List<Object> rows = new ArrayList<>();
            for (Comment k : newestFirst(store.comments)) if (k.circleId.equals(r.text("id"))) rows.add(commentRow(k, r.user));
            return page(rows, r);
        });
        auth("api/discuss/addDiscuss", r -> {
            Circle c = store.circle(r.text("circlesId"));
            need(c != null, "动态不存在");
            need(!r.text("comMessage").isEmpty(), "请输入评论内容");
            Comment k = new Comment();
            k.id = store.nextId(); k.uid = r.user.id; k.circleId = c.id; k.comMessage = r.text("comMessage"); k.createTime = System.currentTimeMillis();
            store.comments.add(k);
            if (c.uid != r.user.id) store.message(c.uid, r.user.nickname + " 评论了你的动态：" + k.comMessage);
            return new Msg("评论成功", null);
        });
        auth("api/discuss/modifyComLikeNumber", r -> {
            Comment k = store.comment(r.integer("id", -1));
            need(k != null, "评论不存在");
            if (r.integer("type", 1) == 1) k.likers.add(r.user.id); else k.likers.remove(r.user.id);
            return map("type", k.likers.contains(r.user.id) ? 1 : 2, "comLikeNumber", k.likers.size());
        });
        auth("api/sameService/addSameService", r -> {
            need(!r.text("typeId").isEmpty(), "请选择发布类型");
            need(!r.text("titleName").isEmpty(), "请输入标题");
            Post p = new Post();
            p.id = "" + store.nextId(); p.uid = r.user.id; p.typeId = r.integer("typeId", 0); p.createTime = System.currentTimeMillis();
            p.titleName = r.text("titleName"); p.describes = r.text("describes"); p.houseArea = r.text("houseArea"); p.jobName = r.text("jobName");
            p.companyName = r.text("companyName"); p.linkmanName = r.text("linkmanName"); p.linkmanPhone = r.text("linkmanPhone");
            p.salary = r.text("salary"); p.serviceAddress = r.text("serviceAddress"); p.location = r.text("location");
            p.imgList = where(Arrays.asList(r.text("serviceImage").split(",")), x -> !x.isBlank());
            store.posts.add(p);
            return new Msg("发布成功", null);
        });
        // listType 2: my posts; otherwise public, by typeId ("" = all) and searchKeyword.
        pub("api/sameService/querySameServiceList", r -> {
            boolean mine = r.integer("listType", 1) == 2;
            if (mine && r.user == null) throw new Refusal(NO_LOGIN, "登录已失效,请重新登录", null);
            String kw = r.text("searchKeyword");
            List<Object> rows = new ArrayList<>();
            for (Post p : newestFirst(store.posts))
                if ((!mine || p.uid == r.user.id) && (r.text("typeId").isEmpty() || r.text("typeId").equals("" + p.typeId))
                        && (contains(p.titleName, kw) || contains(p.describes, kw) || contains(p.jobName, kw) || contains(p.companyName, kw)))
                    rows.add(postRow(p));
            return page(rows, r);
        });
        pub("api/sameService/querySameServiceByDetails", r -> {
            Post p = store.post(r.text("id"));
            need(p != null, "信息不存在或已删除");
            User u = store.user(p.uid), v = r.user;
            return map("id", p.id, "typeId", p.typeId, "titleName", p.titleName, "jobName", p.jobName, "companyName", p.companyName,
                    "salary", p.salary, "describes", p.describes, "houseArea", p.houseArea, "linkmanName", p.linkmanName, "linkmanPhone", p.linkmanPhone,
                    "serviceAddress", p.serviceAddress, "imgList", p.imgList, "location", 0.0, "createTime", p.createTime,
                    "booleanCollect", v != null && v.collects.contains(p.id) ? 1 : 2,
                    "userInfo", map("userId", "" + u.id, "focusType", v != null && v.follows.contains(u.id) ? 1 : 2, "userPhoto", u.userPhoto, "nickname", u.nickname));
        });
        auth("api/sameService/deleteSameService", r -> {
            Post p = store.post(r.text("id"));
            need(p != null && p.uid == r.user.id, "信息不存在或已删除");
            store.posts.remove(p);
            for (User u : store.users) u.collects.remove(p.id);
            return new Msg("删除成功", null);
        });
        auth("api/sameService/focusSameService", r -> {
            follow(r);
            return new Msg(r.integer("likeType", 1) == 1 ? "关注成功" : "已取消关注", null);
        });
        auth("api/sameService/addCollect", r -> {
            need(store.post(r.text("collectId")) != null, "信息不存在或已删除");
            boolean add = r.integer("type", 1) == 1;
            if (add) r.user.collects.add(r.text("collectId")); else r.user.collects.remove(r.text("collectId"));
            return new Msg(add ? "收藏成功" : "已取消收藏", null);
        });
        auth("api/sameService/queryMyCollection", r -> {
            List<Object> rows = new ArrayList<>();
            for (Post p : newestFirst(store.posts)) if (r.user.collects.contains(p.id)) rows.add(postRow(p));
            return page(rows, r);
        });
    }
}
