package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Request;
import backend.State.Member;
import backend.State.Receipt;
import backend.State.Reward;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.State.ACTIVATED;
import static backend.State.LOTTERY_REJECTED;
import static backend.State.PAID;
import static backend.State.PENDING;
import static backend.State.REFUSED;
import static backend.State.REFUSED_BY_BANK;
import static backend.State.TO_BE_PAID;
import static backend.State.VALIDATED;
import static backend.State.asLong;
import static backend.State.byId;
import static backend.State.holds;
import static backend.State.items;
import static backend.State.map;
import static backend.State.money;
import static backend.State.num;
import static backend.State.str;

/**
 * The endpoints the SDK calls, each computing its answer from the state and the request. Paths are
 * relative to the base URL of the settings. Callers hold the State lock.
 */
final class Api {

    static final long ACCESS_TOKEN_MILLIS = 60 * 60 * 1000;
    static final int MIN_PASSWORD = 8;
    static final int MAX_2FA_CODES = 5;
    static final String[] TEXT_FIELDS = {"firstname", "lastname", "street", "postcode", "city", "beneficiary", "bank_iban", "bank_bic", "paypal_id"};
    static final String[] FLAGS = {"news_optin", "personalised_optin", "loyalty_personalised_optin", "optin_push_campaigns", "optin_push_automatic"};
    /** Changing one of these needs the last 2FA code sent. */
    static final String[] PAYMENT_FIELDS = {"bank_iban", "bank_bic", "paypal_id"};

    private final State state;
    private final String origin;
    private final SecureRandom random = new SecureRandom();

    Api(State state, String origin) {
        this.state = state;
        this.origin = origin;
    }

    Object route(Request r) {
        // Accounts and session
        if (is(r, "POST", "members")) return createMember(r);
        if (is(r, "POST", "members/authentication")) return authenticate(r);
        if (is(r, "POST", "members/social_authentication")) return socialAuthenticate(r);
        if (is(r, "GET", "members/email_validation")) return map("exists", state.memberByEmail(required(r.query.get("email"), "empty_email")) != null);
        if (is(r, "POST", "members/email_validation")) return sendValidationMail(r);
        if (is(r, "POST", "members/reset_password")) return resetPassword(r);
        if (is(r, "POST", "members/two_factor_authentication_sender")) return send2faCode(r);
        if (is(r, "GET", "members/*")) return state.customerView(self(r));
        if (is(r, "PATCH", "members/*")) return patchMember(r);
        if (is(r, "DELETE", "members/*")) return deleteMember(r);
        if (is(r, "POST", "devices")) return saveDevice(r, null);
        if (is(r, "PUT", "devices/*")) return saveDevice(r, r.arg(0));
        if (is(r, "GET", "alerts/*")) return versionAlert(r);
        if (is(r, "GET", "sponsorship/campaign")) return campaign();
        if (is(r, "GET", "sponsorship/referer_code_validation")) return map("exists", memberByCode(r.query.get("sponsoring_code")) != null);
        // Basket, receipts and wallet
        if (is(r, "GET", "members/*/basket")) return basket(r);
        if (is(r, "POST", "members/*/basket")) return addToBasket(r);
        if (is(r, "DELETE", "members/*/basket")) return removeFromBasket(r);
        if (is(r, "POST", "members/*/receipts")) return sendReceipt(r);
        if (is(r, "PUT", "members/*/receipts/*")) return updateReceipt(r);
        if (is(r, "GET", "members/*/wallet_summary")) return walletSummary(r);
        if (is(r, "GET", "members/*/wallet")) return wallet(r);
        if (is(r, "GET", "one_vision/members/*/validations")) return validations(r, false);
        if (is(r, "GET", "lr/members/*/validations")) return validations(r, true);
        // Loyalty cards
        if (is(r, "GET", "members/*/holders")) return new ArrayList<>(self(r).holders);
        if (is(r, "POST", "members/*/holders")) return saveHolder(r, null);
        if (is(r, "PATCH", "members/*/holders/*")) return saveHolder(r, r.arg(1));
        if (is(r, "DELETE", "members/*/holders/*")) return deleteHolder(r);
        // Catalogue
        if (is(r, "GET", "retailers")) return copies(state.retailers);
        if (is(r, "GET", "brands")) return brands(r);
        if (is(r, "GET", "categories")) return categories(r);
        if (is(r, "GET", "offers")) return offers(r);
        if (is(r, "GET", "offers/*")) return offer(r);
        if (is(r, "GET", "offers/*/related")) return relatedOffers(r);
        // Games and events
        if (is(r, "GET", "games")) return games(r);
        if (is(r, "GET", "games/*")) return state.gameView(found(byId(state.games, r.arg(0)), "game_not_found"), r.self);
        if (is(r, "POST", "games/*/subscriptions")) return subscribe(r);
        if (is(r, "GET", "events")) return events(r);
        if (is(r, "GET", "events/*")) return new LinkedHashMap<>(found(byId(state.events, r.arg(0)), "event_not_found"));
        // Bonus content
        if (is(r, "GET", "quizzes/*")) return state.quizView(found(byId(state.quizzes, r.arg(0)), "quiz_not_found"), r.self, -1);
        if (is(r, "POST", "quizzes/*/bonus")) return bonus(r, "quiz", state.quizzes);
        if (is(r, "GET", "videos/*")) return state.contentView(found(byId(state.videos, r.arg(0)), "video_not_found"), r.self, -1, "video");
        if (is(r, "POST", "videos/*/bonus")) return bonus(r, "video", state.videos);
        // Promoted content
        if (is(r, "GET", "spotlights/mobile")) return spotlights(r);
        if (is(r, "GET", "interstitials")) return interstitials(r);
        if (is(r, "GET", "interstitials/*/clicks")) return bannerClick(r);
        if (is(r, "GET", "inread_covers")) return inreadCovers(r);
        throw new ApiError(404, "not_found", "No endpoint " + r.method + " " + r.path);
    }

    // ---------------------------------------------------------------- accounts

    private Object createMember(Request r) {
        Map<String, Object> body = body(r);
        String email = required(s(body, "email"), "empty_email");
        checkEmail(email, null);
        Map<String, Object> social = body.get("social") instanceof Map ? body(body.get("social")) : null;
        String password = s(body, "password");
        if (social == null) checkPassword(required(password, "empty_password"));
        String fbId = social == null ? "" : s(social, "id");
        if (!fbId.isEmpty() && memberByFacebook(fbId) != null) throw error(409, "social_account_taken", "This Facebook account is already linked");
        Member referer = null;
        if (!s(body, "referer_sponsoring_code").isEmpty()) {
            referer = memberByCode(s(body, "referer_sponsoring_code"));
            if (referer == null) throw error(422, "invalid_referer_code", "Unknown sponsoring code");
        }
        String ownCode = s(body, "sponsoring_code");
        if (!ownCode.isEmpty() && memberByCode(ownCode) != null) throw error(409, "sponsoring_code_taken", "Sponsoring code already used");

        Member m = new Member(state.newId());
        m.password = password.isEmpty() ? null : password;
        m.refererId = referer == null ? null : referer.id;
        m.profile.put("id", m.id);
        m.profile.put("email", email);
        for (String field : TEXT_FIELDS) m.profile.put(field, s(body, field));
        for (String flag : FLAGS) m.profile.put(flag, Boolean.TRUE.equals(body.get(flag)));
        m.profile.put("confirmed", false);
        m.profile.put("fbk_id", fbId);
        // A code the sign-up's sponsorship dialog takes: six characters, unique among the members.
        while (ownCode.isEmpty() || memberByCode(ownCode) != null) ownCode = hex(3).toUpperCase(Locale.ROOT);
        m.profile.put("sponsoring_code", ownCode);
        m.profile.put("sponsor_encrypted_id", referer == null ? "" : "S" + Long.toHexString(referer.id * 7919));
        m.profile.put("avatar_picture_url", "");
        m.profile.put("full_persistence_token", hex(16));
        state.members.put(m.id, m);
        return state.customerView(m);
    }

    private Object authenticate(Request r) {
        Map<String, Object> body = body(r);
        if (body.containsKey("refresh_token")) {
            Member m = state.member(body.get("member_id"));
            if (m == null || m.refreshToken == null || !m.refreshToken.equals(s(body, "refresh_token"))) {
                throw error(401, "invalid_refresh_token", "Refresh token unknown for this member");
            }
            return tokens(m);
        }
        String email = s(body, "email"), password = s(body, "password");
        if (email.isEmpty() || password.isEmpty()) throw error(422, "login_info_empty", "E-mail and password are required");
        Member m = state.memberByEmail(email);
        if (m == null) throw error(404, "account_not_found", "No account for this e-mail");
        if (m.password == null || !m.password.equals(password)) throw error(401, "invalid_credentials", "Wrong e-mail or password");
        m.refreshToken = hex(24);
        return tokens(m);
    }

    private Object socialAuthenticate(Request r) {
        Map<String, Object> body = body(r);
        String fbId = required(s(body, "id"), "invalid_data");
        if (s(body, "token").isEmpty()) throw error(401, "invalid_credentials", "Facebook token missing");
        Member m = memberByFacebook(fbId);
        if (m == null) throw error(404, "social_account_not_found", "No account linked to this Facebook id");
        m.refreshToken = hex(24);
        return tokens(m);
    }

    private Map<String, Object> tokens(Member m) {
        String access = hex(24);
        state.tokens.put(access, new State.Token(m.id, System.currentTimeMillis() + ACCESS_TOKEN_MILLIS));
        return map("id", m.id, "short_term_access_token", access, "refresh_token", m.refreshToken,
                "expires_in", ACCESS_TOKEN_MILLIS / 1000);
    }

    private Object sendValidationMail(Request r) {
        Member m = state.memberByEmail(required(r.query.get("email"), "empty_email"));
        if (m == null) throw error(404, "account_not_found", "No account for this e-mail");
        m.validationMailsSent++;
        return map("email", m.email(), "confirmed", m.profile.get("confirmed"), "validation_mails_sent", m.validationMailsSent);
    }

    private Object resetPassword(Request r) {
        Member m = state.memberByEmail(required(s(body(r), "email"), "empty_email"));
        if (m == null) throw error(404, "account_not_found", "No account for this e-mail");
        m.passwordResets++;
        return map("email", m.email(), "password_resets", m.passwordResets);
    }

    private Object send2faCode(Request r) {
        Member m = member(r);
        if (!String.valueOf(m.id).equals(str(body(r).get("member_id")))) throw error(403, "forbidden", "Not your account");
        if (m.codesSent >= MAX_2FA_CODES) throw error(403, "2FA-email-sending-blocked", "Too many codes sent");
        m.lastCode = String.format("%06d", random.nextInt(1_000_000));
        m.codesSent++;
        return map("member_id", m.id, "codes_sent", m.codesSent);
    }

    private Object patchMember(Request r) {
        Member m = self(r);
        Map<String, Object> body = body(r);
        if (body.containsKey("email")) checkEmail(s(body, "email"), m);
        if (body.containsKey("password")) checkPassword(s(body, "password"));
        boolean paymentChange = false;
        for (String field : PAYMENT_FIELDS) {
            if (body.containsKey(field) && !s(body, field).equals(str(m.profile.get(field)))) paymentChange = true;
        }
        if (paymentChange) {
            if (m.lastCode == null || !m.lastCode.equals(s(body, "two_factor_token_code"))) {
                throw error(403, "2FA", "Changing bank or PayPal data needs the code sent by e-mail");
            }
            m.lastCode = null;
            m.codesSent = 0;
        }
        for (String field : TEXT_FIELDS) if (body.containsKey(field)) m.profile.put(field, s(body, field));
        for (String flag : FLAGS) if (body.containsKey(flag)) m.profile.put(flag, Boolean.TRUE.equals(body.get(flag)));
        if (body.containsKey("email") && !s(body, "email").equalsIgnoreCase(m.email())) {
            m.profile.put("email", s(body, "email"));
            m.profile.put("confirmed", false);
        }
        if (body.containsKey("password")) m.password = s(body, "password");
        if (!s(body, "avatar_picture_data").isEmpty()) m.profile.put("avatar_picture_url", origin + "/img/avatar-" + m.id + "-" + hex(4) + ".png");
        if (body.get("social") instanceof Map) {
            String fbId = s(body(body.get("social")), "id");
            Member other = memberByFacebook(fbId);
            if (other != null && other != m) throw error(409, "social_account_taken", "This Facebook account is already linked");
            m.profile.put("fbk_id", fbId);
        }
        return state.customerView(m);
    }

    private Object deleteMember(Request r) {
        Member m = self(r);
        state.members.remove(m.id);
        state.tokens.values().removeIf(t -> t.memberId == m.id);
        state.rewards.removeIf(rw -> rw.memberId == m.id);
        state.receipts.values().removeIf(rc -> rc.memberId == m.id);
        state.bonuses.removeIf(b -> b.memberId == m.id);
        return map("id", m.id, "deleted", true);
    }

    private Object saveDevice(Request r, String id) {
        Map<String, Object> body = body(r);
        Map<String, Object> device;
        if (id == null) {
            device = map("id", state.newId(), "created_at", State.now());
            state.devices.put((Long) device.get("id"), device);
        } else {
            device = found(state.devices.get(asLong(id)), "device_not_found");
        }
        for (String key : new String[]{"version", "user_agent", "platform", "token", "fcm_token", "member_id"}) {
            if (body.containsKey(key)) device.put(key, body.get(key));
        }
        device.put("updated_at", State.now());
        return map("id", device.get("id"));
    }

    /** NewVersionMessage: update "2" below the minimum version, "1" below the latest, else "0". */
    private Object versionAlert(Request r) {
        Map<String, Object> device = found(state.devices.get(asLong(r.arg(0))), "device_not_found");
        String version = str(device.get("version"));
        String update = "0", msg = "";
        if (compareVersions(version, str(state.app.get("minimum_version"))) < 0) {
            update = "2";
            msg = str(state.app.get("forced_update_message"));
        } else if (compareVersions(version, str(state.app.get("latest_version"))) < 0) {
            update = "1";
            msg = str(state.app.get("update_message"));
        }
        return map("update", update, "msg", msg, "url", update.equals("0") ? "" : state.app.get("store_url"));
    }

    private Object campaign() {
        Map<String, Object> c = state.sponsorship;
        if (c == null || !State.active(c.get("ended_at"))) return map();
        return new LinkedHashMap<>(c);
    }

    // ---------------------------------------------------------------- basket, receipts, wallet

    private Object basket(Request r) {
        Member m = self(r);
        Long retailerId = asLong(r.query.get("retailer_id"));
        List<Object> out = new ArrayList<>();
        for (Reward rw : state.rewards) {
            if (rw.memberId == m.id && rw.status == ACTIVATED && (retailerId == null || rw.retailerId == retailerId)) {
                out.add(state.rewardView(rw, false));
            }
        }
        return out;
    }

    /** Body: [{retailer_id, offer_id}]. Checks every item first, then clips; an item already in the basket is kept as it is. */
    private Object addToBasket(Request r) {
        Member m = self(r);
        if (!(r.body instanceof List) || ((List<?>) r.body).isEmpty()) throw error(422, "invalid_data", "A JSON array of {retailer_id, offer_id} is expected");
        List<Map<String, Object>> wanted = new ArrayList<>();
        for (Object o : (List<?>) r.body) {
            Map<String, Object> item = body(o);
            Map<String, Object> retailer = found(byId(state.retailers, item.get("retailer_id")), "retailer_not_found");
            Map<String, Object> offer = found(byId(state.offers, item.get("offer_id")), "offer_not_found");
            if (!holds(offer.get("retailer_ids"), retailer.get("id"))) throw error(422, "offer_not_available", "This offer is not available at this retailer");
            if (!State.active(offer.get("ended_at"))) throw error(422, "offer_expired", "This offer has ended");
            Reward existing = state.rewardFor(m, asLong(offer.get("id")), asLong(retailer.get("id")));
            if (existing != null && existing.status != ACTIVATED) throw error(409, "offer_already_used", "This offer was already sent with a receipt");
            if (existing == null && num(offer.get("quota")) > 0 && num(offer.get("quota_used")) >= num(offer.get("quota"))) {
                throw error(409, "quota_reached", "No more activations left for this offer");
            }
            wanted.add(map("retailer", retailer, "offer", offer));
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> w : wanted) {
            @SuppressWarnings("unchecked") Map<String, Object> offer = (Map<String, Object>) w.get("offer");
            @SuppressWarnings("unchecked") Map<String, Object> retailer = (Map<String, Object>) w.get("retailer");
            Reward rw = state.rewardFor(m, asLong(offer.get("id")), asLong(retailer.get("id")));
            if (rw == null) {
                rw = new Reward();
                rw.id = state.newId();
                rw.memberId = m.id;
                rw.offerId = asLong(offer.get("id"));
                rw.retailerId = asLong(retailer.get("id"));
                rw.createdAt = rw.updatedAt = State.now();
                String endedAt = str(offer.get("ended_at"));
                rw.expiredAt = endedAt != null && endedAt.length() == 10 ? endedAt + "T23:59:59Z" : State.daysFromNow(30);
                state.rewards.add(rw);
                offer.put("quota_used", (long) num(offer.get("quota_used")) + 1);
            }
            out.add(state.rewardView(rw, false));
        }
        return out;
    }

    private Object removeFromBasket(Request r) {
        Member m = self(r);
        Reward rw = basketItem(m, r.query.get("reward_id"));
        state.rewards.remove(rw);
        Map<String, Object> offer = byId(state.offers, rw.offerId);
        offer.put("quota_used", Math.max(0, (long) num(offer.get("quota_used")) - 1));
        return null; // answered with an empty body
    }

    /** Body: {snapshots:[base64...], rewards:[{reward_id, scanned_upc}]}: the basket items become pending rewards. */
    private Object sendReceipt(Request r) {
        Member m = self(r);
        Map<String, Object> body = body(r);
        List<?> snapshots = items(body.get("snapshots"));
        List<?> sent = items(body.get("rewards"));
        if (snapshots.isEmpty()) throw error(422, "snapshots_missing", "At least one receipt picture is needed");
        if (sent.isEmpty()) throw error(422, "rewards_missing", "At least one basket item is needed");
        List<Reward> chosen = new ArrayList<>();
        List<String> upcs = new ArrayList<>();
        for (Object o : sent) {
            Map<String, Object> item = body(o);
            Reward rw = basketItem(m, str(item.get("reward_id")));
            String upc = s(item, "scanned_upc");
            Map<String, Object> offer = byId(state.offers, rw.offerId);
            if (!upc.isEmpty() && !items(offer.get("codes")).isEmpty() && !holds(offer.get("codes"), upc)) {
                throw error(422, "invalid_upc", "Barcode " + upc + " does not belong to offer " + rw.offerId);
            }
            if (chosen.contains(rw)) throw error(422, "invalid_data", "Basket item " + rw.id + " sent twice");
            chosen.add(rw);
            upcs.add(upc);
        }
        Receipt rc = new Receipt();
        rc.id = state.newId();
        rc.memberId = m.id;
        rc.snapshots = snapshots.size();
        rc.createdAt = rc.updatedAt = State.now();
        for (int i = 0; i < chosen.size(); i++) {
            Reward rw = chosen.get(i);
            rw.amount = state.basketAmount(m, byId(state.offers, rw.offerId));
            rw.status = PENDING;
            rw.receiptId = rc.id;
            rw.scannedUpc = upcs.get(i);
            rw.updatedAt = rc.createdAt;
            rc.rewardIds.add(rw.id);
        }
        state.receipts.put(rc.id, rc);
        return state.receiptView(rc);
    }

    /** Body: {snapshots:[...]}: replaces the pictures; a rejected_submittable receipt goes back to pending. */
    private Object updateReceipt(Request r) {
        Member m = self(r);
        Receipt rc = state.receipts.get(asLong(r.arg(1)));
        if (rc == null || rc.memberId != m.id) throw error(404, "receipt_not_found", "No such receipt");
        List<?> snapshots = items(body(r).get("snapshots"));
        if (snapshots.isEmpty()) throw error(422, "snapshots_missing", "At least one receipt picture is needed");
        if (!rc.status.equals("pending") && !rc.status.equals("rejected_submittable")) {
            throw error(409, "receipt_closed", "This receipt can no longer be changed");
        }
        rc.snapshots = snapshots.size();
        rc.updatedAt = State.now();
        if (rc.status.equals("rejected_submittable")) {
            rc.status = "pending";
            rc.comment = "";
            for (Reward rw : state.rewards) {
                if (rc.rewardIds.contains(rw.id)) {
                    rw.status = PENDING;
                    rw.updatedAt = rc.updatedAt;
                }
            }
        }
        return state.receiptView(rc);
    }

    /** Gains: count and amount of validated, to-be-paid and paid rewards; pending_count of pending ones; per retailer too. */
    private Object walletSummary(Request r) {
        Member m = self(r);
        Map<Long, Map<String, Object>> perRetailer = new LinkedHashMap<>();
        Map<String, Object> total = map("count", 0L, "amount", 0.0, "pending_count", 0L);
        for (Reward rw : walletRewards(m, r, null)) {
            Map<String, Object> ret = perRetailer.computeIfAbsent(rw.retailerId,
                    id -> map("retailer_id", id, "count", 0L, "amount", 0.0, "pending_count", 0L));
            for (Map<String, Object> sum : List.of(total, ret)) {
                if (rw.status == PENDING) {
                    sum.put("pending_count", (Long) sum.get("pending_count") + 1);
                } else if (rw.status == VALIDATED || rw.status == TO_BE_PAID || rw.status == PAID) {
                    sum.put("count", (Long) sum.get("count") + 1);
                    sum.put("amount", money((Double) sum.get("amount") + rw.amount));
                }
            }
        }
        total.put("retailers", new ArrayList<>(perRetailer.values()));
        return total;
    }

    /** Rewards (not basket items) of ordinary offers, grouped by status; offers of a program or challenge are in validations. */
    private Object wallet(Request r) {
        Member m = self(r);
        Map<String, Object> out = map("pending", new ArrayList<>(), "validated", new ArrayList<>(), "lottery_rejected", new ArrayList<>(),
                "refused", new ArrayList<>(), "to_be_paid", new ArrayList<>(), "paid", new ArrayList<>());
        for (Reward rw : walletRewards(m, r, r.query.get("retailer_id"))) {
            Map<String, Object> offer = byId(state.offers, rw.offerId);
            if (num(offer.get("program_id")) > 0 || offer.containsKey("offer_type")) continue;
            String key = rw.status == PENDING ? "pending" : rw.status == VALIDATED ? "validated" : rw.status == TO_BE_PAID ? "to_be_paid"
                    : rw.status == PAID ? "paid" : rw.status == LOTTERY_REJECTED ? "lottery_rejected"
                    : rw.status == REFUSED || rw.status == REFUSED_BY_BANK ? "refused" : null;
            if (key != null) {
                @SuppressWarnings("unchecked") List<Object> list = (List<Object>) out.get(key);
                list.add(state.rewardView(rw, false));
            }
        }
        return out;
    }

    /** one_vision: rewards of program offers (program_id > 0); lr: rewards of challenge offers (offer_type); int statuses. */
    private Object validations(Request r, boolean challenges) {
        Member m = self(r);
        List<Object> out = new ArrayList<>();
        for (Reward rw : walletRewards(m, r, r.query.get("retailer_id"))) {
            Map<String, Object> offer = byId(state.offers, rw.offerId);
            boolean match = challenges ? offer.containsKey("offer_type") : num(offer.get("program_id")) > 0;
            if (match) out.add(state.rewardView(rw, true));
        }
        return out;
    }

    /** The member's sent rewards, filtered by retailer_id (not "-1") and by from/to (Date.toString() texts) when given. */
    private List<Reward> walletRewards(Member m, Request r, String retailer) {
        Long retailerId = retailer == null || retailer.equals("-1") ? null : asLong(retailer);
        Date from = sdkDate(r.query.get("from")), to = sdkDate(r.query.get("to"));
        List<Reward> out = new ArrayList<>();
        for (Reward rw : state.rewards) {
            if (rw.memberId != m.id || rw.status == ACTIVATED) continue;
            if (retailerId != null && rw.retailerId != retailerId) continue;
            Date created = Date.from(OffsetDateTime.parse(rw.createdAt).toInstant());
            if (from != null && to != null && (created.before(from) || created.after(to))) continue;
            out.add(rw);
        }
        return out;
    }

    // ---------------------------------------------------------------- loyalty cards

    private Object saveHolder(Request r, String holderId) {
        Member m = self(r);
        Map<String, Object> body = body(r);
        Map<String, Object> retailer = found(byId(state.retailers, body.get("retailer_id")), "retailer_not_found");
        String ref = s(body, "ref");
        if (ref.isEmpty()) throw error(422, "invalid_ref", "The card number is missing");
        Map<String, Object> holder;
        if (holderId == null) {
            for (Map<String, Object> h : m.holders) {
                if (str(h.get("retailer_id")).equals(str(retailer.get("id")))) throw error(409, "holder_exists", "A card for this retailer is already saved");
            }
            holder = map("id", state.newId());
            m.holders.add(holder);
        } else {
            holder = found(byId(m.holders, holderId), "holder_not_found");
        }
        holder.put("retailer_id", retailer.get("id"));
        holder.put("ref", ref);
        holder.put("use_retailer_balance", Boolean.TRUE.equals(body.get("use_retailer_balance")) && Boolean.TRUE.equals(retailer.get("can_use_balance")));
        holder.put("consent_data_collection", Boolean.TRUE.equals(body.get("consent_data_collection")) && Boolean.TRUE.equals(retailer.get("consent_data_collection_enabled")));
        return holder;
    }

    private Object deleteHolder(Request r) {
        Member m = self(r);
        Map<String, Object> holder = found(byId(m.holders, r.arg(1)), "holder_not_found");
        m.holders.remove(holder);
        return map("id", holder.get("id"), "deleted", true);
    }

    // ---------------------------------------------------------------- catalogue

    /** Active offers, filtered by retailer_id (not "0"), brand_id, category_id, upc_code and is_best, then ordered and paged. */
    private Object offers(Request r) {
        String retailer = r.query.get("retailer_id");
        Long retailerId = retailer == null || retailer.equals("0") ? null : asLong(retailer);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> o : state.offers) {
            if (!State.active(o.get("ended_at"))) continue;
            if (retailerId != null && !holds(o.get("retailer_ids"), retailerId)) continue;
            if (r.query.containsKey("brand_id") && !str(o.get("brand_id")).equals(r.query.get("brand_id"))) continue;
            if (r.query.containsKey("category_id") && !holds(o.get("category_ids"), r.query.get("category_id"))) continue;
            if (r.query.containsKey("upc_code") && !holds(o.get("codes"), r.query.get("upc_code"))) continue;
            if ("true".equals(r.query.get("is_best")) && !Boolean.TRUE.equals(o.get("best"))) continue;
            found.add(o);
        }
        found.sort(order(r.query.get("order_by")));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> o : page(found, r)) out.add(state.offerView(o, r.self, retailerId));
        return map("items", out, "total_count", found.size());
    }

    /**
     * order_by: "ended_at" / "end_date" / "date" (soonest end first), "discount" / "discount_value"
     * (largest first), "bonus" (largest quiz or video bonus first), "best" (best offers first);
     * anything else keeps the seed order.
     */
    private Comparator<Map<String, Object>> order(String orderBy) {
        String key = orderBy == null ? "" : orderBy.toLowerCase(Locale.ROOT);
        switch (key) {
            case "ended_at": case "end_date": case "date":
                return Comparator.comparing(o -> str(o.get("ended_at")));
            case "discount": case "discount_value":
                return Comparator.comparingDouble(o -> -num(o.get("discount_value")));
            case "bonus":
                return Comparator.comparingDouble(o -> -bonusOffered(o));
            case "best":
                return Comparator.comparing(o -> !Boolean.TRUE.equals(o.get("best")));
            default:
                return (a, b) -> 0;
        }
    }

    private double bonusOffered(Map<String, Object> offer) {
        Map<String, Object> quiz = state.quizOf(offer.get("id")), video = state.videoOf(offer.get("id"));
        return (quiz == null ? 0 : num(quiz.get("amount"))) + (video == null ? 0 : num(video.get("amount")));
    }

    private Object offer(Request r) {
        Map<String, Object> o = found(byId(state.offers, r.arg(0)), "offer_not_found");
        String retailer = r.query.get("retailer_id");
        Long retailerId = retailer == null || retailer.equals("0") ? null : asLong(retailer);
        if (retailerId != null && !holds(o.get("retailer_ids"), retailerId)) throw error(404, "offer_not_found", "This offer is not available at this retailer");
        return state.offerView(o, r.self, retailerId);
    }

    /** Other active offers of the retailer sharing the brand or a category. */
    private Object relatedOffers(Request r) {
        Map<String, Object> o = found(byId(state.offers, r.arg(0)), "offer_not_found");
        Long retailerId = asLong(r.query.get("retailer_id"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> other : state.offers) {
            if (other == o || !State.active(other.get("ended_at"))) continue;
            if (retailerId != null && !holds(other.get("retailer_ids"), retailerId)) continue;
            boolean related = str(other.get("brand_id")).equals(str(o.get("brand_id")));
            for (Object cat : items(o.get("category_ids"))) related |= holds(other.get("category_ids"), cat);
            if (related) found.add(other);
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> other : page(found, r)) out.add(state.offerView(other, r.self, retailerId));
        return map("items", out, "total_count", found.size());
    }

    /** All brands; with retailer_id, those with an active offer there. */
    private Object brands(Request r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : state.brands) {
            if (!r.query.containsKey("retailer_id") || offeredAt(r.query.get("retailer_id"), "brand_id", b.get("id"))) out.add(new LinkedHashMap<>(b));
        }
        return out;
    }

    /** The categories with an active offer at retailer_id (all categories without it). */
    private Object categories(Request r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : state.categories) {
            if (!r.query.containsKey("retailer_id") || offeredAt(r.query.get("retailer_id"), "category_ids", c.get("id"))) out.add(new LinkedHashMap<>(c));
        }
        return out;
    }

    private boolean offeredAt(String retailerId, String field, Object value) {
        for (Map<String, Object> o : state.offers) {
            if (!State.active(o.get("ended_at")) || !holds(o.get("retailer_ids"), retailerId)) continue;
            Object v = o.get(field);
            if (v instanceof List ? holds(v, value) : str(v).equals(str(value))) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- games and events

    private Object games(Request r) {
        List<Map<String, Object>> active = new ArrayList<>();
        for (Map<String, Object> g : state.games) if (State.active(g.get("ended_at"))) active.add(g);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : page(active, r)) out.add(state.gameView(g, r.self));
        return out;
    }

    /** Body {member_id, associative_project_id?} or {member_id, cashback_code}. */
    private Object subscribe(Request r) {
        Member m = member(r);
        Map<String, Object> body = body(r);
        if (body.containsKey("member_id") && !String.valueOf(m.id).equals(str(body.get("member_id")))) throw error(403, "forbidden", "Not your account");
        Map<String, Object> game = found(byId(state.games, r.arg(0)), "game_not_found");
        long gameId = asLong(game.get("id"));
        if (!State.active(game.get("ended_at"))) throw error(422, "game_ended", "This game has ended");
        if (m.games.containsKey(gameId)) throw error(409, "already_subscribed", "Already subscribed to this game");
        String type = str(game.get("type"));
        if ("associative".equals(type) && s(body, "associative_project_id").isEmpty()) {
            throw error(422, "project_required", "Choose a project to support");
        }
        if ("cashback".equals(type)) {
            String code = s(body, "cashback_code");
            if (!code.matches("\\d+") || code.length() != (int) num(game.get("digit_length"))) {
                throw error(422, "invalid_cashback_code", "The cashback code must have " + str(game.get("digit_length")) + " digits");
            }
        }
        m.games.put(gameId, State.now());
        return map("id", state.newId(), "game_id", gameId, "member_id", m.id);
    }

    /** Events not expired yet, paged ({items}). */
    private Object events(Request r) {
        List<Map<String, Object>> active = new ArrayList<>();
        for (Map<String, Object> e : state.events) if (State.active(e.get("expired_at"))) active.add(e);
        return map("items", copies(page(active, r)), "total_count", active.size());
    }

    // ---------------------------------------------------------------- bonus content

    /**
     * POST quizzes/{id}/bonus {member_id?, retailer_id?, offer_id, answer_id} or videos/{id}/bonus
     * {member_id?, retailer_id, offer_id}: the bonus is recorded once per member and offer; a quiz
     * needs its right answer.
     */
    private Object bonus(Request r, String kind, List<Map<String, Object>> contents) {
        Member m = member(r);
        Map<String, Object> body = body(r);
        if (body.containsKey("member_id") && !String.valueOf(m.id).equals(str(body.get("member_id")))) throw error(403, "forbidden", "Not your account");
        Map<String, Object> content = found(byId(contents, r.arg(0)), kind + "_not_found");
        if (!holds(content.get("offers"), body.get("offer_id"))) throw error(422, "invalid_offer", "This " + kind + " is not attached to that offer");
        Map<String, Object> offer = found(byId(state.offers, body.get("offer_id")), "offer_not_found");
        Long retailerId = asLong(body.get("retailer_id"));
        if (retailerId != null && !holds(offer.get("retailer_ids"), retailerId)) throw error(422, "offer_not_available", "This offer is not available at this retailer");
        long offerId = asLong(offer.get("id")), contentId = asLong(content.get("id"));
        if (state.bonusAmount(m, offerId, kind, contentId) > 0) throw error(409, "bonus_already_earned", "This bonus was already earned");
        if (kind.equals("quiz")) {
            String answer = s(body, "answer_id");
            if (answer.isEmpty()) throw error(422, "answer_required", "Choose an answer");
            if (byId(State.list(content.get("answers")), answer) == null) throw error(422, "invalid_answer", "Not an answer of this quiz");
            if (!answer.equals(str(content.get("right_answer_id")))) throw error(422, "wrong_answer", "Wrong answer");
        }
        State.Bonus b = new State.Bonus();
        b.id = state.newId();
        b.memberId = m.id;
        b.offerId = offerId;
        b.contentId = contentId;
        b.kind = kind;
        b.amount = num(content.get("amount"));
        state.bonuses.add(b);
        return map("id", b.id, "amount", b.amount, "offer_id", offerId);
    }

    // ---------------------------------------------------------------- promoted content

    private Object spotlights(Request r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : state.spotlights) {
            if (forRetailer(s, r.query.get("retailer_id"))) out.add(new LinkedHashMap<>(s));
        }
        return out;
    }

    /** Interstitials for the retailer and target_name; none gives 404 (the SDK reads element 0). */
    private Object interstitials(Request r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> i : state.interstitials) {
            String target = str(i.get("target_name"));
            if (forRetailer(i, r.query.get("retailer_id")) && (target == null || target.equals(r.query.get("target_name")))) {
                out.add(new LinkedHashMap<>(i));
            }
        }
        if (out.isEmpty()) throw error(404, "interstitial_not_found", "No interstitial for this screen");
        return out;
    }

    /** The banner's media_click_url points here: counts the click. */
    private Object bannerClick(Request r) {
        Map<String, Object> i = found(byId(state.interstitials, r.arg(0)), "interstitial_not_found");
        long id = asLong(i.get("id"));
        state.bannerClicks.merge(id, 1, Integer::sum);
        return map("id", id, "clicks", state.bannerClicks.get(id));
    }

    /** Covers running today, for the retailer and category (the SDK spells it cateogory_id), by precedence. */
    private Object inreadCovers(Request r) {
        String category = r.query.containsKey("cateogory_id") ? r.query.get("cateogory_id") : r.query.get("category_id");
        String retailer = r.query.get("retailer_id");
        List<Map<String, Object>> found = new ArrayList<>();
        String today = LocalDate.now().toString();
        for (Map<String, Object> c : state.inreadCovers) {
            if (!forRetailer(c, retailer) || (category != null && !category.equals(str(c.get("category_id"))))) continue;
            if (str(c.get("started_at")).compareTo(today) > 0 || !State.active(c.get("ended_at"))) continue;
            found.add(c);
        }
        found.sort(Comparator.comparingDouble(c -> num(c.get("precedence"))));
        return copies(found);
    }

    private static boolean forRetailer(Map<String, Object> item, String retailerId) {
        return retailerId == null || retailerId.equals("0") || retailerId.equals("-1")
                || !item.containsKey("retailer_ids") || holds(item.get("retailer_ids"), retailerId);
    }

    // ---------------------------------------------------------------- helpers

    /** Matches method and path; "*" stands for one segment, captured in r.args. */
    private static boolean is(Request r, String method, String pattern) {
        if (!method.equals(r.method)) return false;
        String[] p = pattern.split("/");
        if (p.length != r.seg.length) return false;
        r.args.clear();
        for (int i = 0; i < p.length; i++) {
            if (p[i].equals("*")) r.args.add(r.seg[i]);
            else if (!p[i].equals(r.seg[i])) return false;
        }
        return true;
    }

    /** The member of the bearer token: 401 token_expired when the token is missing, unknown or expired. */
    private static Member member(Request r) {
        if (r.self == null) throw error(401, "token_expired", "Missing, unknown or expired access token");
        return r.self;
    }

    /** The member of a members/{id}/... path: it must be the bearer token's member, else 403. */
    private static Member self(Request r) {
        Member m = member(r);
        if (!String.valueOf(m.id).equals(r.arg(0))) throw error(403, "forbidden", "This is another member's account");
        return m;
    }

    private Reward basketItem(Member m, String rewardId) {
        Long id = asLong(rewardId);
        for (Reward rw : state.rewards) {
            if (id != null && rw.id == id && rw.memberId == m.id && rw.status == ACTIVATED) return rw;
        }
        throw error(404, "basket_item_not_found", "No such item in the basket");
    }

    private Member memberByFacebook(String fbId) {
        for (Member m : state.members.values()) if (!fbId.isEmpty() && fbId.equals(m.profile.get("fbk_id"))) return m;
        return null;
    }

    private Member memberByCode(String code) {
        for (Member m : state.members.values()) {
            if (code != null && !code.isEmpty() && code.equalsIgnoreCase(str(m.profile.get("sponsoring_code")))) return m;
        }
        return null;
    }

    private void checkEmail(String email, Member owner) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw error(422, "invalid_email", "Invalid e-mail");
        Member other = state.memberByEmail(email);
        if (other != null && other != owner) throw error(409, "email_taken", "An account already uses this e-mail");
    }

    private static void checkPassword(String password) {
        if (password.length() < MIN_PASSWORD) throw error(422, "too_short_password", "The password needs at least " + MIN_PASSWORD + " characters");
    }

    private static <T> List<T> page(List<T> all, Request r) {
        Long perPage = asLong(r.query.get("per_page")), page = asLong(r.query.get("page"));
        if (perPage == null || perPage <= 0) return all;
        long from = Math.max(0, (page == null || page < 1 ? 0 : page - 1) * perPage);
        return all.subList((int) Math.min(from, all.size()), (int) Math.min(from + perPage, all.size()));
    }

    private static List<Object> copies(List<Map<String, Object>> items) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> item : items) out.add(new LinkedHashMap<>(item));
        return out;
    }

    private static <T> T found(T item, String code) {
        if (item == null) throw error(404, code, "Not found");
        return item;
    }

    private static Map<String, Object> body(Request r) {
        return r.body == null ? new LinkedHashMap<>() : body(r.body);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> body(Object o) {
        if (!(o instanceof Map)) throw error(422, "invalid_data", "A JSON object is expected");
        return (Map<String, Object>) o;
    }

    /** A text field, "" when absent. */
    private static String s(Map<String, Object> body, String key) {
        String v = str(body.get(key));
        return v == null ? "" : v.trim();
    }

    private static String required(String value, String code) {
        if (value == null || value.trim().isEmpty()) throw error(422, code, "Missing value");
        return value.trim();
    }

    private static Date sdkDate(String text) {
        if (text == null || text.isEmpty()) return null;
        try {
            return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(text);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    private static int compareVersions(String a, String b) {
        if (a == null || b == null) return 0;
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static ApiError error(int status, String code, String message) {
        return new ApiError(status, code, message);
    }
}
