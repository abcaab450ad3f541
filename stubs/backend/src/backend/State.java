package backend;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In-memory state of the backend stand-in, seeded from stubs/backend/seed.json, and the JSON
 * views the SDK's model classes read. Catalogue entries (retailers, offers, games...) stay the
 * plain maps of the seed file; what members do is held in the small record classes below.
 * Callers synchronise on the State object.
 */
public final class State {

    /** A member account. {@link #profile} holds the fields the SDK's Customer reads. */
    public static final class Member {
        public final long id;
        public String password;
        public final Map<String, Object> profile = new LinkedHashMap<>();
        public String refreshToken;
        /** Last 2FA code sent by members/two_factor_authentication_sender, null once used. */
        public String lastCode;
        public int codesSent;
        public int validationMailsSent;
        public int passwordResets;
        public Long refererId;
        /** game id -> subscription time (ISO). */
        public final Map<Long, String> games = new LinkedHashMap<>();
        /** Loyalty cards: {id, retailer_id, ref, use_retailer_balance, consent_data_collection}. */
        public final List<Map<String, Object>> holders = new ArrayList<>();

        Member(long id) { this.id = id; }

        public String email() { return (String) profile.get("email"); }
    }

    /** Reward statuses, as the SDK's Reward constants number them. */
    public static final int ACTIVATED = 1, VALIDATED = 2, TO_BE_PAID = 3, PAID = 4, PENDING = 5,
            REFUSED = 6, REFUSED_BY_BANK = 11, LOTTERY_REJECTED = 16;

    /** An offer clipped by a member: a basket item while ACTIVATED, a reward once sent with a receipt. */
    public static final class Reward {
        public long id, memberId, offerId, retailerId;
        public int status = ACTIVATED;
        public double amount;
        public Long receiptId;
        public String scannedUpc, comment = "", createdAt, updatedAt, expiredAt;
    }

    /** A receipt: its pictures count and the rewards it was sent for. */
    public static final class Receipt {
        public long id, memberId;
        public final List<Long> rewardIds = new ArrayList<>();
        public int snapshots;
        /** pending, validated, rejected or rejected_submittable (the values Receipt reads). */
        public String status = "pending", comment = "", createdAt, updatedAt;
    }

    /** A quiz or video bonus earned by a member on an offer. */
    public static final class Bonus {
        public long id, memberId, offerId, contentId;
        public String kind;
        public double amount;
    }

    /** An access token and its expiry (epoch millis). */
    static final class Token {
        final long memberId;
        long expiresAt;
        Token(long memberId, long expiresAt) { this.memberId = memberId; this.expiresAt = expiresAt; }
    }

    public final List<Map<String, Object>> retailers, brands, categories, offers, quizzes, videos,
            games, events, spotlights, interstitials, inreadCovers;
    public final Map<String, Object> sponsorship, app;

    public final Map<Long, Member> members = new LinkedHashMap<>();
    public final List<Reward> rewards = new ArrayList<>();
    public final Map<Long, Receipt> receipts = new LinkedHashMap<>();
    public final List<Bonus> bonuses = new ArrayList<>();
    public final Map<Long, Map<String, Object>> devices = new LinkedHashMap<>();
    /** Clicks on interstitial banners, by interstitial id. */
    public final Map<Long, Integer> bannerClicks = new LinkedHashMap<>();
    final Map<String, Token> tokens = new LinkedHashMap<>();
    final String partnerId;
    private long nextId = 10_000;

    @SuppressWarnings("unchecked")
    State(Path seedFile, String origin, String baseUrl, String partnerId) throws IOException {
        this.partnerId = partnerId;
        // ${base}: the API base URL of the settings; ${origin}: its scheme, host and port.
        String text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)
                .replace("${base}", baseUrl).replace("${origin}", origin);
        // ${date:+N} / ${date:-N}: today plus or minus N days, so seeded dates never go stale.
        Matcher m = Pattern.compile("\\$\\{date:([+-]\\d+)}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, LocalDate.now().plusDays(Long.parseLong(m.group(1))).toString());
        }
        m.appendTail(sb);
        Map<String, Object> seed = (Map<String, Object>) parse(sb.toString());
        retailers = list(seed.get("retailers"));
        brands = list(seed.get("brands"));
        categories = list(seed.get("categories"));
        offers = list(seed.get("offers"));
        quizzes = list(seed.get("quizzes"));
        videos = list(seed.get("videos"));
        games = list(seed.get("games"));
        events = list(seed.get("events"));
        spotlights = list(seed.get("spotlights"));
        interstitials = list(seed.get("interstitials"));
        inreadCovers = list(seed.get("inread_covers"));
        sponsorship = (Map<String, Object>) seed.get("sponsorship_campaign");
        app = (Map<String, Object>) seed.get("app");
        for (Map<String, Object> seeded : list(seed.get("members"))) {
            Member member = new Member(((Number) seeded.get("id")).longValue());
            member.password = (String) seeded.remove("password");
            member.profile.putAll(seeded);
            members.put(member.id, member);
        }
    }

    long newId() { return ++nextId; }

    // ---------------------------------------------------------------- look-ups

    public Member memberByEmail(String email) {
        for (Member m : members.values()) {
            if (m.email() != null && m.email().equalsIgnoreCase(email)) return m;
        }
        return null;
    }

    Member member(Object id) {
        Long key = asLong(id);
        return key == null ? null : members.get(key);
    }

    static Map<String, Object> byId(List<Map<String, Object>> items, Object id) {
        String wanted = str(id);
        if (wanted == null) return null;
        for (Map<String, Object> item : items) {
            if (wanted.equals(str(item.get("id")))) return item;
        }
        return null;
    }

    /** Whether a seed list field (retailer_ids, category_ids, codes, offers...) holds the value. */
    static boolean holds(Object listField, Object value) {
        String wanted = str(value);
        if (wanted == null) return false;
        for (Object o : items(listField)) {
            if (wanted.equals(str(o))) return true;
        }
        return false;
    }

    Map<String, Object> quizOf(Object offerId) {
        for (Map<String, Object> q : quizzes) if (holds(q.get("offers"), offerId)) return q;
        return null;
    }

    Map<String, Object> videoOf(Object offerId) {
        for (Map<String, Object> v : videos) if (holds(v.get("offers"), offerId)) return v;
        return null;
    }

    double bonusAmount(Member m, long offerId, String kind, Long contentId) {
        double sum = 0;
        if (m == null) return 0;
        for (Bonus b : bonuses) {
            if (b.memberId == m.id && (offerId < 0 || b.offerId == offerId)
                    && (kind == null || (kind.equals(b.kind) && b.contentId == contentId))) {
                sum += b.amount;
            }
        }
        return sum;
    }

    /** The member's latest reward (basket item or sent) for an offer, at a retailer when given. */
    Reward rewardFor(Member m, long offerId, Long retailerId) {
        Reward found = null;
        if (m == null) return null;
        for (Reward r : rewards) {
            if (r.memberId == m.id && r.offerId == offerId && (retailerId == null || r.retailerId == retailerId)) found = r;
        }
        return found;
    }

    static boolean active(Object endedAt) {
        String s = str(endedAt);
        return s == null || s.length() < 10 || !LocalDate.parse(s.substring(0, 10)).isBefore(LocalDate.now());
    }

    // ---------------------------------------------------------------- JSON views

    Map<String, Object> customerView(Member m) {
        Map<String, Object> v = new LinkedHashMap<>(m.profile);
        int referees = 0;
        for (Member other : members.values()) if (other.refererId != null && other.refererId == m.id) referees++;
        double perReferee = sponsorship == null ? 0 : num(sponsorship.get("referer_amount"));
        v.put("sponsorship_referers_amount", String.format(Locale.ROOT, "%.2f", referees * perReferee));
        return v;
    }

    Map<String, Object> offerView(Map<String, Object> offer, Member viewer, Long retailerId) {
        Map<String, Object> v = new LinkedHashMap<>(offer);
        v.remove("retailer_ids");
        v.remove("category_ids");
        List<Object> cats = new ArrayList<>();
        for (Object catId : items(offer.get("category_ids"))) cats.add(byId(categories, catId));
        v.put("categories", cats);
        Map<String, Object> brand = byId(brands, offer.get("brand_id"));
        if (brand != null && !v.containsKey("brand_logo_url")) v.put("brand_logo_url", brand.get("logo_url"));
        long offerId = asLong(offer.get("id"));
        Map<String, Object> quiz = quizOf(offerId);
        if (quiz != null) v.put("quizz", quizView(quiz, viewer, offerId));
        Map<String, Object> video = videoOf(offerId);
        if (video != null) v.put("video", contentView(video, viewer, offerId, "video"));
        Reward r = rewardFor(viewer, offerId, retailerId);
        if (r != null) {
            Map<String, Object> reward = map("id", r.id, "status", String.valueOf(r.status),
                    "updated_at", r.updatedAt, "expired_at", r.expiredAt);
            if (r.receiptId != null) reward.put("receipt", receiptView(receipts.get(r.receiptId)));
            v.put("reward", reward);
        }
        return v;
    }

    /** A quiz without its right answer; "bonus" is what the viewer earned with it (on offerId, if given). */
    Map<String, Object> quizView(Map<String, Object> quiz, Member viewer, long offerId) {
        Map<String, Object> v = contentView(quiz, viewer, offerId, "quiz");
        v.remove("right_answer_id");
        return v;
    }

    Map<String, Object> contentView(Map<String, Object> content, Member viewer, long offerId, String kind) {
        Map<String, Object> v = new LinkedHashMap<>(content);
        v.put("bonus", bonusAmount(viewer, offerId, kind, asLong(content.get("id"))));
        return v;
    }

    Map<String, Object> receiptView(Receipt rc) {
        return map("id", rc.id, "status", rc.status, "comment", rc.comment, "snapshots_count", rc.snapshots,
                "rewards", new ArrayList<>(rc.rewardIds), "created_at", rc.createdAt, "updated_at", rc.updatedAt);
    }

    /** A basket item (BasketItem) or a reward (Reward): both read the same record. */
    Map<String, Object> rewardView(Reward r, boolean intStatus) {
        Member m = members.get(r.memberId);
        Map<String, Object> offer = byId(offers, r.offerId);
        double amount = r.status == ACTIVATED ? basketAmount(m, offer) : r.amount;
        Map<String, Object> v = map("id", r.id, "retailer_id", r.retailerId, "member_id", r.memberId,
                "partner_id", partnerId, "offer", offerView(offer, m, r.retailerId),
                "status", intStatus ? (Object) r.status : String.valueOf(r.status),
                "amount", amount, "is_favor", false, "comment", r.comment, "payment_method", 0,
                "created_at", r.createdAt, "updated_at", r.updatedAt, "expired_at", r.expiredAt);
        if (r.receiptId != null) v.put("receipt", receiptView(receipts.get(r.receiptId)));
        return v;
    }

    double basketAmount(Member m, Map<String, Object> offer) {
        long offerId = asLong(offer.get("id"));
        return money(num(offer.get("discount_value")) + bonusAmount(m, offerId, null, null));
    }

    Map<String, Object> gameView(Map<String, Object> game, Member viewer) {
        Map<String, Object> v = new LinkedHashMap<>(game);
        long gameId = asLong(game.get("id"));
        String since = viewer == null ? null : viewer.games.get(gameId);
        v.put("has_subscribed", since != null);
        int count = 0;
        if (since != null) {
            for (Reward r : rewards) {
                if (r.memberId == viewer.id && r.status != ACTIVATED && r.status != REFUSED
                        && r.status != LOTTERY_REJECTED && r.updatedAt.compareTo(since) >= 0) count++;
            }
        }
        int max = (int) num(game.get("progress_quantity"));
        v.put("count", max > 0 ? Math.min(count, max) : count);
        return v;
    }

    // ---------------------------------------------------------------- JSON helpers

    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);

    /** Parses JSON; whole numbers become Long, so ids serialise back as 12, not 12.0. */
    static Object parse(String text) throws IOException {
        return whole(JSON.fromJson(text));
    }

    static String write(Object value) {
        return JSON.toJson(value);
    }

    @SuppressWarnings("unchecked")
    private static Object whole(Object o) {
        if (o instanceof Double) {
            double d = (Double) o;
            if (d == Math.rint(d) && Math.abs(d) < 1e15) return (long) d;
        } else if (o instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) e.setValue(whole(e.getValue()));
        } else if (o instanceof List) {
            List<Object> l = (List<Object>) o;
            for (int i = 0; i < l.size(); i++) l.set(i, whole(l.get(i)));
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    /** A list field of plain values (ids, codes), empty when absent. */
    static List<?> items(Object o) {
        return o instanceof List ? (List<?>) o : new ArrayList<>();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String str(Object o) {
        if (o == null) return null;
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o.toString();
    }

    static Long asLong(Object o) {
        try {
            String s = str(o);
            return s == null ? null : Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static double num(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return o == null ? 0 : Double.parseDouble(o.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double money(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    static String now() {
        return OffsetDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    static String daysFromNow(int days) {
        return OffsetDateTime.now(ZoneOffset.UTC).plusDays(days).truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }
}
