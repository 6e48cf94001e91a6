// State of the replacement backend (see StubServer): the records it keeps in memory, filled from /seed.json at start.
package stubserver;

import com.google.gson.Gson;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;

class Store {
    static class User {
        int id, userType, sex = 1, isReal = 1, isAttestation = 1, audit, businessStatus;
        String mobile, password, nickname = "", userPhoto = "", signature = "", openId, realName, idcard, license, attestName;
        Set<Integer> follows = new LinkedHashSet<>();
        Set<String> collects = new LinkedHashSet<>();
    }
    static class Shop {
        int id, ownerId, businessStatus = 1;
        String userName = "", shopImg = "", address = "", license = "", bankNumber = "", idCard = "", businessOwner = "";
        double lng, lat;
    }
    static class Category { int id, shopId; String name, img; }
    static class Goods {
        int id, shopId, typeId, activityType, articleSales, articleInventory, articleState = 2, browse;
        String articleTitle, articlePresentation = "";
        double articlePrice, articleMarketPrice, smallPrice;
        List<String> articleImgList = new ArrayList<>(), articleDetails = new ArrayList<>();
        long articleRushStartTime, articleRushEndTime;
        double[] rushHours; // seed only: rush window as hours from now
        boolean ad;
    }
    static class Address {
        String id, acceptName, acceptPhone, acceptProvince, acceptCity, acceptDistrict, addressDetails;
        int uid, addressTag, addressDefault;
    }
    static class CartItem { int goodsId, number; }
    static class Line {
        String id, articleTitle, articleImg, articlePresentation;
        int articleId, shopId, articleNumber, departNumber;
        double articlePrice;
        boolean refunded;
    }
    static class Order {
        int id, uid, orderState, refundType = -1, storeState, payType;
        String orderNumber, consigneeName, consigneePhone, consigneeAddress, orderRemark = "", description = "", distributionTime = "";
        double sumPrice, realityPrice, hoursAgo;
        long createTime, payTime, deliverTime;
        List<Line> lines = new ArrayList<>();
    }
    static class Refund { int id, orderId; List<String> lineIds = new ArrayList<>(); double refundAmount; String description; long createTime; }
    static class Post {
        String id, titleName = "", describes = "", houseArea = "", jobName = "", companyName = "", linkmanName = "", linkmanPhone = "",
                salary = "", serviceAddress = "", location = "";
        int uid, typeId;
        List<String> imgList = new ArrayList<>();
        long createTime;
        double hoursAgo;
    }
    static class Circle {
        String id, circleText = "", circleVideoUrl = "", circleCover = "";
        int uid, circleInfoType = 3;
        List<String> circlesImgList = new ArrayList<>();
        Set<Integer> likers = new LinkedHashSet<>();
        long createTime;
        double hoursAgo;
    }
    static class Comment {
        int id, uid;
        String circleId, comMessage;
        Set<Integer> likers = new LinkedHashSet<>();
        long createTime;
        double hoursAgo;
    }
    static class Message { int id, uid; String message; long addTime; boolean read; double hoursAgo; }
    static class Banner { String id, bannerImg, bannerUrl, bannerTitle; }
    static class ServiceType { String id, typeName, typeImg; }
    static class Upload { byte[] bytes; String type; }

    static class Seed {
        String serviceMobile;
        List<User> users; List<Shop> shops; List<Category> categories; List<Goods> goods; List<Banner> banners;
        List<ServiceType> serviceTypes; List<Address> addresses; List<Post> posts; List<Circle> circles;
        List<Comment> comments; List<Order> orders; List<Message> messages;
    }

    final String serviceMobile;
    final List<User> users; final List<Shop> shops; final List<Category> categories; final List<Goods> goods;
    final List<Banner> banners; final List<ServiceType> serviceTypes; final List<Address> addresses;
    final List<Post> posts; final List<Circle> circles; final List<Comment> comments; final List<Order> orders;
    final List<Message> messages; final List<Refund> refunds = new ArrayList<>();
    final Map<Integer, List<CartItem>> carts = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();          // mobile -> code not yet used
    final Map<String, Map<String, String>> wxProfiles = new HashMap<>(); // openid -> WeChat profile not yet bound
    final Map<String, Upload> uploads = new HashMap<>();
    /**
     * Starts at 1000 and, once the seed is read, moves past the largest numeric id in the seeded
     * lists, so records made later in the same run don't reuse a seeded id.
     */
    int seq = 1000;

    /** Reads /seed.json; "@files/" in it becomes the server's file address. */
    Store(String baseUrl) {
        String text;
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not on the class path", e);
        }
        // Every record lives only in these fields and nothing is written back to disk, so changes
        // made through the server are gone when the process ends, and each start reloads the same
        // seed.
        Seed s = new Gson().fromJson(text.replace("@files/", baseUrl + "files/"), Seed.class);
        long now = System.currentTimeMillis();
        serviceMobile = s.serviceMobile;
        users = s.users; shops = s.shops; categories = s.categories; goods = s.goods; banners = s.banners;
        serviceTypes = s.serviceTypes; addresses = s.addresses; posts = s.posts; circles = s.circles;
        comments = s.comments; orders = s.orders; messages = s.messages;
        for (Goods g : goods) if (g.rushHours != null) {
            // Seed times are offsets from start-up rather than fixed dates, so the data always
            // looks current; for example rushHours {-1, 2} gives a rush sale that began an hour
            // ago and ends two hours from now.
            g.articleRushStartTime = now + (long) (g.rushHours[0] * 3600_000);
            g.articleRushEndTime = now + (long) (g.rushHours[1] * 3600_000);
        }
        for (Post p : posts) p.createTime = now - (long) (p.hoursAgo * 3600_000);
        for (Circle c : circles) c.createTime = now - (long) (c.hoursAgo * 3600_000);
        for (Comment c : comments) c.createTime = now - (long) (c.hoursAgo * 3600_000);
        for (Message m : messages) m.addTime = now - (long) (m.hoursAgo * 3600_000);
        for (Order o : orders) {
            o.createTime = now - (long) (o.hoursAgo * 3600_000);
            // Seeded orders that are paid or shipped get payment and delivery times made up as one
            // minute and one hour after creation.
            if (o.orderState >= 2) o.payTime = o.createTime + 60_000;
            if (o.storeState >= 2) o.deliverTime = o.createTime + 3600_000;
            o.orderNumber = orderNumber(o.createTime, o.id);
            for (Line l : o.lines) fillLine(l, goods(l.articleId));
            o.sumPrice = o.realityPrice = lineSum(o.lines, null);
        }
        for (Object[] list : new Object[][]{users.toArray(), shops.toArray(), categories.toArray(), goods.toArray(), addresses.toArray(),
                posts.toArray(), circles.toArray(), comments.toArray(), orders.toArray(), messages.toArray()})
            for (Object o : list) seq = Math.max(seq, idOf(o) + 1);
    }

    private static int idOf(Object o) {
        try { return Integer.parseInt(String.valueOf(o.getClass().getDeclaredField("id").get(o))); } catch (Exception e) { return 0; }
    }

    int nextId() { return seq++; }

    static String orderNumber(long time, int id) {
        return String.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS%2$04d", time, id % 10000);
    }

    static void fillLine(Line l, Goods g) {
        if (l.id == null) l.id = "L" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        l.shopId = g.shopId; l.articleTitle = g.articleTitle; l.articlePresentation = g.articlePresentation;
        l.articleImg = g.articleImgList.isEmpty() ? "" : g.articleImgList.get(0);
        if (l.articlePrice <= 0) l.articlePrice = g.articlePrice;
    }

    static double lineSum(List<Line> lines, Integer shopId) {
        double sum = 0;
        for (Line l : lines) if (shopId == null || l.shopId == shopId) sum += l.articlePrice * l.articleNumber;
        return Math.round(sum * 100) / 100.0;
    }

    User user(int id) { for (User u : users) if (u.id == id) return u; return null; }
    User userByMobile(String m) { for (User u : users) if (u.mobile.equals(m)) return u; return null; }
    Shop shop(int id) { for (Shop s : shops) if (s.id == id) return s; return null; }
    Shop shopOf(User u) { for (Shop s : shops) if (s.ownerId == u.id) return s; return null; }
    Goods goods(int id) { for (Goods g : goods) if (g.id == id) return g; return null; }
    Post post(String id) { for (Post p : posts) if (p.id.equals(id)) return p; return null; }
    Circle circle(String id) { for (Circle c : circles) if (c.id.equals(id)) return c; return null; }
    Comment comment(int id) { for (Comment c : comments) if (c.id == id) return c; return null; }
    Refund refund(int id) { for (Refund r : refunds) if (r.id == id) return r; return null; }
    Order order(String idOrNumber) {
        for (Order o : orders) if (String.valueOf(o.id).equals(idOrNumber) || o.orderNumber.equals(idOrNumber)) return o;
        return null;
    }

    boolean hasShop(Order o, int shopId) { for (Line l : o.lines) if (l.shopId == shopId) return true; return false; }

    void message(int uid, String text) {
        Message m = new Message();
        m.id = nextId(); m.uid = uid; m.message = text; m.addTime = System.currentTimeMillis();
        messages.add(m);
    }

    /** A message to the owner of every shop that has lines in the order. */
    void tellShops(Order o, String text) {
        Set<Integer> owners = new LinkedHashSet<>();
        for (Line l : o.lines) { Shop s = shop(l.shopId); if (s != null) owners.add(s.ownerId); }
        for (int uid : owners) message(uid, text);
    }

    /** Start of today, yesterday, this week (Monday) and this month, in ms. */
    static long[] periodStarts() {
        ZoneId z = ZoneId.systemDefault();
        LocalDate d = LocalDate.now(z);
        return new long[]{d.atStartOfDay(z).toInstant().toEpochMilli(), d.minusDays(1).atStartOfDay(z).toInstant().toEpochMilli(),
                d.with(DayOfWeek.MONDAY).atStartOfDay(z).toInstant().toEpochMilli(), d.withDayOfMonth(1).atStartOfDay(z).toInstant().toEpochMilli()};
    }

    static double distanceKm(double lng1, double lat1, double lng2, double lat2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        double h = a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b;
        return Math.round(2 * 6371 * Math.asin(Math.sqrt(h)) * 100) / 100.0;
    }
}
