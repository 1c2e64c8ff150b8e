// Stand-in server: the in-memory state shared by the API, room chat and XMPP stand-ins.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Users, tokens, rooms, follows, gifts, balances, posts, families, tasks, messages and orders, all
 * kept in memory. Every method is synchronized on this object.
 */
public class ApiState {

    public static class User {
        public long id;
        public String nickname;
        public int gender;
        public String portrait;
        public long money;
        public int richLevel;
        public int actorLevel;
        public boolean actor;
        public boolean guest;
        /** An id of the app's city list (kktv/city.dat), as the map service's city name gives it: 101 is 北京市. */
        public int city = 101;
        public String signature = "";
        public String phone = "";
        /** The password the user logs in with (by id or phone), null while none is set. */
        public String password;
        /** The password was made up at a phone login (quick registration): none of the user's own yet (defPwd). */
        public boolean defaultPassword;
        /** The key a phone login hands out in "udpd", which the device keeps as its saved login; a password change leaves it valid. */
        public String loginKey;
        public String token;
        public int familyId;
        public final Set<Long> follows = new LinkedHashSet<>();
        public final Set<Long> fans = new LinkedHashSet<>();
        public final Set<Integer> tasksDone = new LinkedHashSet<>();
        /** The days (epoch days) the user signed in on, and the last day whose sign-in reward was paid. */
        public final Set<Long> signInDays = new java.util.TreeSet<>();
        public long signInPaidDay = -1;
        public final Set<Integer> tasksRewarded = new LinkedHashSet<>();
        /** Actor id to the guard id bought for that actor, and to the time it ends. */
        public final Map<Long, Integer> guards = new LinkedHashMap<>();
        public final Map<Long, Long> guardEnds = new LinkedHashMap<>();
        /** Virtual item (VIP, car, lucky id) id to the time it ends. */
        public final Map<Integer, Long> items = new LinkedHashMap<>();
        /** The car (virtual item id) the user drives, 0 for none. */
        public int carId;
        /** When the user last read the message box (ms). */
        public long lastReadTime;
        /** Rooms entered, newest first. */
        public final List<Long> recentRooms = new ArrayList<>();
        /** The sunshine the user holds (the room's sunshine count). */
        public long sunshine;
        /**
         * The user's sunshine day: how many stages (of sunStages) it has reached, the sunshine
         * they produced that is not taken yet, and since when (ms, 0 while not) the next is counted.
         */
        public int sunStagesReached;
        public long sunProduced;
        public long sunCountedSince;
        /** Sunshine viewers gave this user as an anchor. */
        public long sunshineReceived;
        /** The lucky-id tickets the user holds: lucky, gold and silver. */
        public int luckyTickets;
        public int goldTickets;
        public int silverTickets;
        /** Medal id (of ApiState.medals) to whether the user wears it. */
        public final Map<Integer, Boolean> medals = new LinkedHashMap<>();
        /** The recharge packages (ids of ApiState.packages) the user has received. */
        public final Set<Integer> packagesReceived = new LinkedHashSet<>();
        /** Gift id to how many of it the user sent from the package (storeHouseCount). */
        public final Map<Integer, Integer> packageGiftsSent = new LinkedHashMap<>();
    }

    /** A recharge package: recharging its amount (yuan) brings its gifts (gift id to count); kind 0 is the first recharge's. */
    public static class Package {
        public int id;
        public int kind;
        public int amount;
        public long worth;
        public final Map<Integer, Integer> gifts = new LinkedHashMap<>();

        Package(int id, int kind, int amount, long worth) {
            this.id = id;
            this.kind = kind;
            this.amount = amount;
            this.worth = worth;
        }
    }

    /** A medal users can hold; its type as the app sorts them (1 noble, 2 rich level, others shown in lists). */
    public static class Medal {
        public int id;
        public String title;
        public int type;

        Medal(int id, String title, int type) {
            this.id = id;
            this.title = title;
            this.type = type;
        }
    }

    /** Something sold for show-money by the period (guard, VIP, car, lucky id). */
    public static class Ware {
        public int id;
        public String name;
        public long pricePerPeriod;
        public int level;

        Ware(int id, String name, long pricePerPeriod, int level) {
            this.id = id;
            this.name = name;
            this.pricePerPeriod = pricePerPeriod;
            this.level = level;
        }
    }

    /** One period of a bought ware, in ms (30 days). */
    public static final long PERIOD_MS = 30L * 24 * 3600 * 1000;

    public static class Room {
        public long id;
        public String theme;
        public String poster;
        public boolean live;
        public int type;
        public int roomSource = 1;
        public int screenType = 1;
        public long liveStart;
        public final Set<Long> members = new LinkedHashSet<>();
        public final Map<Long, Long> giftTotals = new LinkedHashMap<>();
        /** The anchor's song list, and the songs viewers asked for, as "userId>songId", in order. */
        public final List<Song> songs = new ArrayList<>();
        public final List<String> songRequests = new ArrayList<>();
        /** Whether the anchor takes viewers on the mic (video chat), and who asked, in order. */
        public boolean micMode;
        public final List<Long> micQueue = new ArrayList<>();
        /** The room's admins, whom its anchor (the owner, user id = room id) appointed. */
        public final Set<Long> admins = new LinkedHashSet<>();
        /**
         * The room's activity (its banner in the room): the icon's picture, the page shown in the
         * banner and the link opened from the icon when there is no page; none while the picture is null.
         */
        public String activityPicture;
        public String activityPage;
        public String activityLink;
        /** The anchor's guard seats: as many guards as this at once (20031003's maxCount). */
        public int guardSeats = 10;
    }

    /** A stage of a viewer's sunshine day: counted for its seconds in a live room, it produces count sunshine. */
    public static class SunStage {
        public int id;
        public int index;
        public long seconds;
        public int count;

        SunStage(int id, int index, long seconds, int count) {
            this.id = id;
            this.index = index;
            this.seconds = seconds;
            this.count = count;
        }
    }

    public static class Gift {
        public int id;
        public String name;
        public long price;
        public String unit;
        public int typeId;
        public String typeName;

        Gift(int id, String name, long price, String unit, int typeId, String typeName) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.unit = unit;
            this.typeId = typeId;
            this.typeName = typeName;
        }
    }

    public static class Family {
        public int id;
        public String name;
        public long leaderId;
        public final Set<Long> members = new LinkedHashSet<>();
        /** Users who applied to join and wait for the leader. */
        public final Set<Long> applicants = new LinkedHashSet<>();
    }

    public static class Post {
        public long id;
        public long userId;
        public String content;
        public int type;
        public String url = "";
        /** A video's length in ms. */
        public int mediaDur;
        public long time;
        public final Set<Long> likes = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public static class Comment {
        public long id;
        public long userId;
        public String content;
        public long time;
        /** The users who agreed with the comment. */
        public final Set<Long> likes = new LinkedHashSet<>();
    }

    /** A notice the operator posts to every user's message box: msgType 4 (system) or 6 (an activity, with its page). */
    public static class Notice {
        public long id;
        public int msgType;
        public String title;
        public String text;
        public String url;
        public long time;
    }

    public static class Message {
        public long id;
        public long from;
        public long to;
        public String content;
        public long time;
        public boolean read;
    }

    public static class Task {
        public int id;
        public String name;
        public long reward;

        Task(int id, String name, long reward) {
            this.id = id;
            this.name = name;
            this.reward = reward;
        }
    }

    public static class Order {
        public String id;
        public long userId;
        public long amount;
        public int mode;
        public int status;
    }

    /** A red packet sent in a room: its amount is shared out among the first count grabbers. */
    public static class RedPacket {
        public String id;
        public long roomId;
        public long senderId;
        public long amount;
        public int count;
        public long time;
        /** Grabber id to the amount grabbed, in grab order. */
        public final Map<Long, Long> grabs = new LinkedHashMap<>();
        public final Map<Long, Long> grabTimes = new LinkedHashMap<>();
    }

    /** How long a red packet can be grabbed, in ms. */
    public static final long RED_PACKET_VALID_MS = 24L * 3600 * 1000;

    /** An anchor application (identity submission) and where its review stands. */
    public static class Application {
        public long userId;
        public String realName;
        public String identityNumber;
        public int familyId;
        /** 0 while under review. */
        public int status;
    }

    /** An XMPP chat group (a multi-user room with members); the owner made it. */
    public static class Group {
        public long id;
        public String name = "";
        public String desc = "";
        public String portrait = "";
        public long ownerId;
        public long created;
        public final Set<Long> members = new LinkedHashSet<>();
    }

    /** A song an anchor sings on request, for its price in show-money. */
    public static class Song {
        public String id;
        public String name;
        public String singer;
        public long price;

        public Song(String id, String name, String singer, long price) {
            this.id = id;
            this.name = name;
            this.singer = singer;
            this.price = price;
        }
    }

    /** An H5 game that viewers open from a room's function panel. */
    public static class Game {
        public int id;
        public String name;
        public String url;
        public int players;
        /** 1 in play (viewers enter it), 2 ready to start. */
        public int state = 2;

        Game(int id, String name, String url) {
            this.id = id;
            this.name = name;
            this.url = url;
        }
    }

    /** A recorded show of an anchor that viewers can play back. */
    public static class Replay {
        public long id;
        public long actorId;
        public String title;
        public String fileUrl;
        public String fileName;
        public int viewCount;
    }

    /** Path prefix the answers give for the relative image paths below. */
    public static final String PATH_PREFIX = "http://images.example/media";

    private final AtomicLong nextUserId = new AtomicLong(20000001);
    private final AtomicLong nextId = new AtomicLong(1);
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new LinkedHashMap<>();
    /** Credential key (device id, open-platform uuid, encoded name+password, phone) to user id. */
    final Map<String, Long> credentials = new LinkedHashMap<>();
    final Map<Long, Room> rooms = new LinkedHashMap<>();
    final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    public final Map<Integer, Family> families = new LinkedHashMap<>();
    final List<Post> posts = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final Map<Integer, Task> tasks = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new LinkedHashMap<>();
    final Map<Integer, Ware> guardTypes = new LinkedHashMap<>();
    final Map<Integer, Ware> virtualItems = new LinkedHashMap<>();
    /** The VIP emoticons the rooms offer (their names; the picture is /emo/vip/NAME.gif). */
    final List<String> vipEmoticons = new ArrayList<>();
    /** Lucky ids for sale by the month (the ware's level is the id's type); owners keep them in User.items. */
    final Map<Integer, Ware> luckIds = new LinkedHashMap<>();
    final Map<String, RedPacket> redPackets = new LinkedHashMap<>();
    public final Map<Long, Group> groups = new LinkedHashMap<>();
    private final AtomicLong nextGroupId = new AtomicLong(500001);
    /** Uploaded files by id. */
    final Map<Long, byte[]> uploads = new LinkedHashMap<>();
    /** Files uploaded to the Qiniu stand-in, by key. */
    public final Map<String, byte[]> objects = new LinkedHashMap<>();
    /** Gift id to receiver id to how many of that gift the receiver got. */
    public final Map<Integer, Map<Long, Long>> giftCounts = new LinkedHashMap<>();
    final Map<Long, Application> applications = new LinkedHashMap<>();
    final Map<Long, Replay> replays = new LinkedHashMap<>();
    final Map<Integer, Game> games = new LinkedHashMap<>();
    /** The stages of a viewer's sunshine day, in order. */
    public final List<SunStage> sunStages = new ArrayList<>();
    public final Map<Integer, Medal> medals = new LinkedHashMap<>();
    public final Map<Integer, Package> packages = new LinkedHashMap<>();
    /** Whether the plan server offers the carrier free-data entry (is3g); off unless a test turns it on. */
    public volatile boolean freeDataOffered;
    /** The app's latest version (10007002); null while every asker has the latest. */
    public volatile AppVersion latestVersion;

    /** A version of the app to update to; a must-update one is forced by the config (kk_tencent_force_update_app). */
    public static class AppVersion {
        public final int code;
        public final String name;
        public final String desc;
        public final String url;
        public final boolean mustUpdate;

        public AppVersion(int code, String name, String desc, String url, boolean mustUpdate) {
            this.code = code;
            this.name = name;
            this.desc = desc;
            this.url = url;
            this.mustUpdate = mustUpdate;
        }
    }

    /** The operator's notices; only a test's own call posts one. */
    public final List<Notice> notices = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Feedback sent by users (10007001), as "userId: content", in order. */
    public final List<String> feedbacks = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The cities of the API's city list with where they lie (latitude, longitude), for the map service's geocoder. */
    public final Map<String, double[]> cityPlaces = new LinkedHashMap<>();
    {
        cityPlaces.put("北京市", new double[] {39.90, 116.40});
        cityPlaces.put("上海市", new double[] {31.23, 121.47});
        cityPlaces.put("广州", new double[] {23.13, 113.26});
        cityPlaces.put("深圳", new double[] {22.54, 114.06});
        cityPlaces.put("杭州", new double[] {30.27, 120.16});
        cityPlaces.put("宁波", new double[] {29.87, 121.55});
        cityPlaces.put("成都", new double[] {30.66, 104.07});
    }

    /** The number the carrier's lookup (netNumber.do) gives this device; null while it is on no carrier network. */
    public volatile String carrierNumber;
    /** The free-data plans of carrier numbers; a number without one has had its trial. */
    public final Map<String, DataPlan> dataPlans = new java.util.concurrent.ConcurrentHashMap<>();

    /** A number's free-data plan: ordered (0) or on trial (1) until its deadline (ms). */
    public static class DataPlan {
        public final int spState;
        public final long deadline;

        public DataPlan(int spState, long deadline) {
            this.spState = spState;
            this.deadline = deadline;
        }
    }

    public ApiState() {
        String[] names = {"Anchor One", "Anchor Two", "Anchor Three", "Anchor Four"};
        for (int i = 0; i < names.length; i++) {
            User u = new User();
            u.id = 10001 + i;
            u.nickname = names[i];
            u.gender = i % 2;
            u.portrait = "/portrait/" + u.id + ".jpg";
            u.actor = true;
            u.actorLevel = 3 + i;
            u.richLevel = 1;
            users.put(u.id, u);
            Room r = new Room();
            r.id = u.id;
            r.theme = names[i] + " live";
            r.poster = "/poster/" + u.id + ".jpg";
            r.live = i < 3;
            r.type = i % 2 == 0 ? 1 : 2;
            r.liveStart = System.currentTimeMillis();
            rooms.put(r.id, r);
        }
        gifts.put(40001, new Gift(40001, "Rose", 1, "flower", 1, "Hot"));
        gifts.put(40002, new Gift(40002, "Kiss", 10, "piece", 1, "Hot"));
        gifts.put(40003, new Gift(40003, "Car", 1000, "car", 2, "Luxury"));
        gifts.put(40004, new Gift(40004, "Castle", 10000, "castle", 2, "Luxury"));
        Family f = new Family();
        f.id = 101;
        f.name = "First Family";
        f.leaderId = 10001;
        f.members.add(10001L);
        f.members.add(10002L);
        users.get(10001L).familyId = f.id;
        users.get(10002L).familyId = f.id;
        families.put(f.id, f);
        guardTypes.put(1, new Ware(1, "Silver guard", 10000, 1));
        guardTypes.put(2, new Ware(2, "Gold guard", 50000, 2));
        virtualItems.put(100001, new Ware(100001, "VIP", 3000, 1));
        virtualItems.put(100004, new Ware(100004, "Super VIP", 30000, 2));
        virtualItems.put(200001, new Ware(200001, "Sports car", 20000, 1));
        vipEmoticons.add("Crown");
        vipEmoticons.add("Rocket");
        luckIds.put(888888, new Ware(888888, "Lucky id 888888", 5000, 1));
        games.put(1, new Game(1, "Lucky Wheel", "http://m.stream-one.example/game/wheel.html"));
        games.put(2, new Game(2, "Guess the Song", "http://m.stream-one.example/game/guess.html"));
        sunStages.add(new SunStage(1, 1, 60, 1));
        sunStages.add(new SunStage(2, 2, 300, 5));
        sunStages.add(new SunStage(3, 3, 600, 10));
        Package first = new Package(601, 0, 10, 50000);
        first.gifts.put(40001, 10);
        first.gifts.put(40002, 1);
        packages.put(first.id, first);
        Package big = new Package(602, 1, 100, 600000);
        big.gifts.put(40003, 1);
        packages.put(big.id, big);
        medals.put(301, new Medal(301, "Star Fan", 3));
        medals.put(302, new Medal(302, "Gift King", 3));
        medals.put(303, new Medal(303, "Night Owl", 4));
        tasks.put(REGISTER_TASK, new Task(REGISTER_TASK, "Register an account", 100));
        tasks.put(10000002, new Task(10000002, "Set your nickname", 20));
        tasks.put(10000003, new Task(10000003, "Follow an anchor", 30));
        tasks.put(10000005, new Task(10000005, "Sign in every day", 10));
        tasks.put(10000007, new Task(10000007, "First recharge", 50));
        Post p = new Post();
        p.id = nextId.getAndIncrement();
        p.userId = 10001;
        p.content = "Live tonight";
        p.time = System.currentTimeMillis();
        posts.add(p);
    }

    public synchronized long newId() {
        return nextId.getAndIncrement();
    }

    /** The registration task, done by every registered account. */
    public static final int REGISTER_TASK = 10000001;

    /** Makes a new user (guest or registered) and gives it a token. */
    public synchronized User createUser(String nickname, boolean guest) {
        User u = new User();
        u.id = nextUserId.getAndIncrement();
        u.nickname = nickname == null || nickname.isEmpty() ? (guest ? "guest" : "user") + u.id : nickname;
        u.guest = guest;
        if (!guest) {
            u.tasksDone.add(REGISTER_TASK);
        }
        u.portrait = "/portrait/default.jpg";
        users.put(u.id, u);
        issueToken(u);
        return u;
    }

    public synchronized String issueToken(User u) {
        if (u.token != null) {
            tokens.remove(u.token);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u.id);
        return u.token;
    }

    public synchronized User user(long id) {
        return users.get(id);
    }

    /** The user the id and token belong to, or null when the token is not that user's. */
    public synchronized User authed(long userId, String token) {
        if (token == null) {
            return null;
        }
        Long id = tokens.get(token);
        if (id == null || id != userId) {
            return null;
        }
        return users.get(id);
    }

    public synchronized User byCredential(String key) {
        Long id = credentials.get(key);
        return id == null ? null : users.get(id);
    }

    public synchronized void bindCredential(String key, User u) {
        credentials.put(key, u.id);
    }

    /** The last SMS code sent to the phone (what its owner reads), or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized Room room(long id) {
        return rooms.get(id);
    }

    public synchronized List<Room> liveRooms(int type) {
        List<Room> list = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (r.live && (type <= 0 || r.type == type)) {
                list.add(r);
            }
        }
        list.sort((a, b) -> b.members.size() - a.members.size());
        return list;
    }

    public synchronized Gift gift(int id) {
        return gifts.get(id);
    }

    /** Takes price * count from the sender; false when the balance is short. */
    /** The user's package: the gifts of the recharge packages received, less those sent from it (gift id to count). */
    public synchronized Map<Integer, Integer> packageGifts(User u) {
        Map<Integer, Integer> held = new LinkedHashMap<>();
        for (int id : u.packagesReceived) {
            Package k = packages.get(id);
            for (Map.Entry<Integer, Integer> e : k == null ? java.util.Collections.<Map.Entry<Integer, Integer>>emptySet() : k.gifts.entrySet()) {
                held.merge(e.getKey(), e.getValue(), Integer::sum);
            }
        }
        for (Map.Entry<Integer, Integer> e : u.packageGiftsSent.entrySet()) {
            held.merge(e.getKey(), -e.getValue(), Integer::sum);
        }
        return held;
    }

    /** Sends count of a gift from the user's package; false when the package holds fewer. */
    public synchronized boolean usePackageGift(User u, int giftId, int count) {
        if (packageGifts(u).getOrDefault(giftId, 0) < count) {
            return false;
        }
        u.packageGiftsSent.merge(giftId, count, Integer::sum);
        return true;
    }

    public synchronized boolean debit(User sender, long amount) {
        if (sender.money < amount) {
            return false;
        }
        sender.money -= amount;
        sender.richLevel = levelOf(spent(sender) + amount);
        return true;
    }

    private final Map<Long, Long> spentTotals = new LinkedHashMap<>();

    private long spent(User u) {
        Long s = spentTotals.get(u.id);
        return s == null ? 0 : s;
    }

    /** Every gift given, in order: {time (ms), sender id, receiver id, amount}. */
    public final List<long[]> giftLog = new ArrayList<>();
    /** Sunshine viewers gave anchors in rooms: {time, giver, anchor, amount}. */
    public final List<long[]> sunLog = new ArrayList<>();

    public synchronized void recordGift(Room room, User sender, long receiverId, long amount) {
        giftLog.add(new long[] {System.currentTimeMillis(), sender.id, receiverId, amount});
        spentTotals.put(sender.id, spent(sender) + amount);
        Long t = room.giftTotals.get(sender.id);
        room.giftTotals.put(sender.id, (t == null ? 0 : t) + amount);
        User receiver = users.get(receiverId);
        if (receiver != null) {
            receiver.actorLevel = Math.max(receiver.actorLevel, levelOf(amount));
        }
    }

    public synchronized void countGift(int giftId, long receiverId, int count) {
        Map<Long, Long> byReceiver = giftCounts.computeIfAbsent(giftId, k -> new LinkedHashMap<>());
        Long n = byReceiver.get(receiverId);
        byReceiver.put(receiverId, (n == null ? 0 : n) + count);
    }

    static int levelOf(long amount) {
        int level = 0;
        for (long step = 100; amount >= step && level < 30; step *= 3) {
            level++;
        }
        return level;
    }

    /** Takes the price of periods of a ware; the new end time, or -1 when the balance is short. */
    public synchronized long buy(User u, Ware w, int periods, Long currentEnd) {
        long cost = w.pricePerPeriod * periods;
        if (periods <= 0 || !debit(u, cost)) {
            return -1;
        }
        spentTotals.put(u.id, spent(u) + cost);
        long from = currentEnd == null || currentEnd < System.currentTimeMillis() ? System.currentTimeMillis() : currentEnd;
        return from + periods * PERIOD_MS;
    }

    public synchronized void entered(User u, long roomId) {
        u.recentRooms.remove(roomId);
        u.recentRooms.add(0, roomId);
    }

    public synchronized boolean follow(User u, long targetId) {
        User target = users.get(targetId);
        if (target == null || target.id == u.id) {
            return false;
        }
        u.follows.add(targetId);
        target.fans.add(u.id);
        return true;
    }

    public synchronized boolean unfollow(User u, long targetId) {
        User target = users.get(targetId);
        u.follows.remove(targetId);
        if (target != null) {
            target.fans.remove(u.id);
        }
        return target != null;
    }

    public synchronized Message addMessage(long from, long to, String content) {
        Message m = new Message();
        m.id = nextId.getAndIncrement();
        m.from = from;
        m.to = to;
        m.content = content;
        m.time = System.currentTimeMillis();
        messages.add(m);
        return m;
    }

    public synchronized List<Message> messagesTo(long userId) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.to == userId) {
                list.add(m);
            }
        }
        return list;
    }

    public synchronized Post addPost(long userId, String content, int type, String url) {
        Post p = new Post();
        p.id = nextId.getAndIncrement();
        p.userId = userId;
        p.content = content;
        p.type = type;
        p.url = url == null ? "" : url;
        p.time = System.currentTimeMillis();
        posts.add(0, p);
        return p;
    }

    /** The posts, newest first. */
    public synchronized List<Post> posts() {
        return new ArrayList<>(posts);
    }

    public synchronized Post post(long id) {
        for (Post p : posts) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    /** Takes the amount from the sender and puts a red packet in the room; null when short. */
    public synchronized RedPacket sendRedPacket(User sender, long roomId, long amount, int count) {
        if (!debit(sender, amount)) {
            return null;
        }
        spentTotals.put(sender.id, spent(sender) + amount);
        RedPacket rp = new RedPacket();
        rp.id = "RP" + nextId.getAndIncrement();
        rp.roomId = roomId;
        rp.senderId = sender.id;
        rp.amount = amount;
        rp.count = count;
        rp.time = System.currentTimeMillis();
        redPackets.put(rp.id, rp);
        return rp;
    }

    /** Reports of users, as "reporter>reported:type:photos", oldest first. */
    public final List<String> reports = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The red packets sent in a room, oldest first. */
    public synchronized List<RedPacket> redPackets(long roomId) {
        List<RedPacket> list = new ArrayList<>();
        for (RedPacket rp : redPackets.values()) {
            if (rp.roomId == roomId) {
                list.add(rp);
            }
        }
        return list;
    }

    /**
     * One grab: the last grabber takes what is left, the others a random share that leaves at
     * least 1 for each grab to come. The amount grabbed, 0 when none is left, -1 when already
     * grabbed by this user.
     */
    public synchronized long grab(RedPacket rp, User u) {
        if (rp.grabs.containsKey(u.id)) {
            return -1;
        }
        long left = rp.amount;
        for (long g : rp.grabs.values()) {
            left -= g;
        }
        int grabsLeft = rp.count - rp.grabs.size();
        if (grabsLeft <= 0 || left <= 0) {
            return 0;
        }
        long share = grabsLeft == 1 ? left
                : 1 + (long) (Math.random() * Math.max(1, 2 * left / grabsLeft - 1));
        share = Math.min(share, left - (grabsLeft - 1));
        rp.grabs.put(u.id, share);
        rp.grabTimes.put(u.id, System.currentTimeMillis());
        u.money += share;
        return share;
    }

    public synchronized Group createGroup(long ownerId, String name, String desc, String portrait) {
        Group g = new Group();
        g.id = nextGroupId.getAndIncrement();
        g.ownerId = ownerId;
        g.name = name == null ? "" : name;
        g.desc = desc == null ? "" : desc;
        g.portrait = portrait == null ? "" : portrait;
        g.created = System.currentTimeMillis();
        g.members.add(ownerId);
        groups.put(g.id, g);
        return g;
    }

    public synchronized Order createOrder(User u, long amount, int mode) {
        Order o = new Order();
        o.id = "KK" + System.currentTimeMillis() + nextId.getAndIncrement();
        o.userId = u.id;
        o.amount = amount;
        o.mode = mode;
        o.status = 0;
        orders.put(o.id, o);
        return o;
    }

    public synchronized Order order(String id) {
        return orders.get(id);
    }

    /** The user's anchor application, or null when there is none. */
    public synchronized Application application(long userId) {
        return applications.get(userId);
    }

    /** Files an anchor application for the user with its family, as the review left it (status; 1 passed). */
    public synchronized Application fileApplication(User u, int status) {
        Application a = new Application();
        a.userId = u.id;
        a.familyId = u.familyId;
        a.status = status;
        applications.put(u.id, a);
        if (status == 1 && !rooms.containsKey(u.id)) {
            // passed: the user is an anchor with a (closed) room of its own
            u.actor = true;
            Room r = new Room();
            r.id = u.id;
            r.theme = u.nickname;
            r.poster = u.portrait;
            r.type = 1;
            rooms.put(r.id, r);
        }
        return a;
    }

    /** Records a show of the anchor as a replay file. */
    public synchronized Replay addReplay(long actorId, String title) {
        Replay r = new Replay();
        r.id = nextId.getAndIncrement();
        r.actorId = actorId;
        r.title = title;
        r.fileUrl = "http://play.example/replay/";
        r.fileName = r.id + ".mp4";
        replays.put(r.id, r);
        return r;
    }

    public synchronized Replay replay(long id) {
        return replays.get(id);
    }
}
