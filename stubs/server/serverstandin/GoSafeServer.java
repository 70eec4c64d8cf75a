/*
 * Stand-in for the app's server (not rebuilt): one HTTP server on 127.0.0.1 that answers every path
 * the service classes call, under /piiservices (sign-up, sign-in, PIN) and /gosafeservices (trips,
 * configuration, content, uploads). Answers are computed from what it stored: the users it
 * registered (driver id, PIN, expiry, lock), the trips it was sent, the logs and activity reports
 * it received. Token, OTP and PIN checks are plain stand-ins: a token it issued, an OTP it issued,
 * the PIN the user set. Personal fields come AES-encrypted the way the app's AES256 does it (key:
 * the bearer token, or the app's fixed key for the token call) and are decrypted here. Tests start
 * it in-process; `java serverstandin.GoSafeServer PORT` serves on its own.
 */
package serverstandin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GoSafeServer implements Closeable {

    /** The key the app encrypts the token call's user name and PIN with (AuthCodeService). */
    static final String TOKEN_CALL_KEY = "KEY_PLACEHOLDER";
    private static final byte[] IV = {0x41, 0x01, 0x02, 0x17, 0x04, 0x05, 0x06, 0x07,
            0x20, 0x15, 0x0A, 0x0B, 0x0C, 0x0D, 0x54, 0x2D};
    private static final String[] PI_KEYS = {"uniqueId", "emailId", "password", "newPin", "oldPin", "pin", "email", "otp"};
    static final String EULA_VERSION = "2";
    static final long DAY = 24L * 60 * 60 * 1000;
    /** Wrong PINs in a row that lock the PIN. */
    static final int MAX_PIN_ATTEMPTS = 5;
    /** From this average score on, the dashboard asks the driver to rate the app. */
    static final int FEEDBACK_NUDGE_SCORE = 85;

    /** A user the server knows: from the e-mail check on, registered once it has a driver id. */
    public static class User {
        public final String email;
        public String driverId;
        public String pin;
        public String otp;
        public boolean otpValidated;
        public boolean locked;
        public int failedPins;
        public long expiryDate;
        public String eulaVersion;
        public String deviceToken;
        /** The phone the user registered or last linked. */
        public String deviceId;
        public final JsonObject config = defaultConfig();
        public final Map<String, JsonObject> trips = new LinkedHashMap<>();
        final Map<String, String> anomalousFlags = new ConcurrentHashMap<>();
        final Map<String, String> removalReasons = new ConcurrentHashMap<>();

        User(String email) {
            this.email = email;
        }

        public int tripCount() {
            return trips.size();
        }

        public String anomalousFlag(String tripId) {
            return anomalousFlags.get(tripId);
        }

        /** The reason code the driver gave for removing the trip, or null. */
        public String removalReason(String tripId) {
            return removalReasons.get(tripId);
        }
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** Each received log file: driver id, type, file name and size. */
    public final List<Map<String, String>> logs = new CopyOnWriteArrayList<>();
    /** Each device activity report as received. */
    public final List<JsonObject> activityLogs = new CopyOnWriteArrayList<>();
    /** Each request's path, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private volatile int failing;
    /** The version of the terms of use in force. */
    private volatile String termsVersion = EULA_VERSION;

    /** The app version the configuration announces, and whether updating to it is forced. */
    public volatile String appVersion = "1.3.0";
    public volatile boolean appVersionUpdate;
    /** While set, every request that needs a token is answered 401, even one with a token it issued. */
    public volatile boolean rejectingTokens;

    public GoSafeServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public User user(String email) {
        return users.get(email);
    }

    /** Forgets every access token it issued, as when tokens expire; refresh tokens stay. */
    public void expireAccessTokens() {
        accessTokens.clear();
    }

    /** Publishes a new version of the terms of use, which users have yet to accept. */
    public void publishTerms(String version) {
        termsVersion = version;
        for (User u : users.values()) u.config.getAsJsonObject("genericDetails").addProperty("eulaVersion", version);
    }

    /** Answers the next n requests with HTTP 500. */
    public void failNext(int n) {
        failing = n;
    }

    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        GoSafeServer s = new GoSafeServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Serving on " + s.getBaseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(path);
        byte[] body = readAll(ex.getRequestBody());
        try {
            if (failing > 0) {
                failing--;
                send(ex, 500, "{\"status\":\"Failure\",\"statusMessage\":\"Internal error\"}");
                return;
            }
            if (path.endsWith("/oauth/token")) {
                token(ex, new String(body, StandardCharsets.UTF_8));
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth == null ? "" : auth.substring(auth.indexOf(' ') + 1);
            if (rejectingTokens || !accessTokens.containsKey(token)) {
                send(ex, 401, "{\"error\":\"invalid_token\"}");
                return;
            }
            String answer;
            if (path.endsWith("/log") || path.endsWith("/getLogUpload")) {
                answer = logUpload(ex, body);
            } else if (path.endsWith("/trips/submit")) {
                answer = submit(gunzip(body));
            } else {
                JsonObject req = body.length == 0 ? new JsonObject()
                        : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                decryptPi(req, token);
                answer = route(path.substring(path.indexOf("services") + "services".length()), query(ex), req, token);
            }
            if (answer == null) {
                send(ex, 404, "{\"status\":\"Failure\",\"statusMessage\":\"No such path\"}");
            } else {
                send(ex, 200, answer);
            }
        } catch (Exception e) {
            send(ex, 400, "{\"status\":\"Failure\",\"statusMessage\":\"Bad request\"}");
        }
    }

    private String route(String path, Map<String, String> q, JsonObject req, String token) {
        User user = req.has("driverId") ? byDriver(str(req, "driverId")) : users.get(accessTokens.getOrDefault(token, ""));
        switch (path) {
            case "/user/authenticatetdi":
                return authenticate(req);
            case "/user/otpSend": {
                User u = users.get(str(req, "email"));
                if (u == null) return failure("OTP001", "Unknown user");
                u.otp = newCode();
                u.otpValidated = false;
                return success();
            }
            case "/user/otpValidate":
            case "/user/validateCode": {
                User u = users.get(str(req, "email"));
                String code = path.endsWith("otpValidate") ? str(req, "otp") : str(req, "activationCode");
                if (u == null || u.otp == null || !u.otp.equals(code))
                    return failure("OTP002", path.endsWith("otpValidate") ? "Invalid OTP" : "Invalid code");
                u.otpValidated = true;
                return success();
            }
            case "/user/userRegistration":
            case "/user/userUpgradation":
                return register(req, token, path.endsWith("userRegistration"));
            case "/user/updateeulastatus": {
                if (user == null) return failure("EUL001", "Unknown driver");
                if ("1".equals(str(req, "acceptanceStatus"))) user.eulaVersion = str(req, "version");
                return success();
            }
            case "/user/pinauthenticate":
                return pinAuthenticate(req);
            case "/user/setLocked": {
                User u = users.get(str(req, "uniqueId"));
                if (u == null) return failure("PIN001", "Unknown user");
                u.locked = true;
                return success();
            }
            case "/user/resetPin": {
                User u = users.get(str(req, "emailId"));
                if (u == null) return failure("PIN001", "Unknown user");
                if (req.has("oldPin") && !str(req, "oldPin").equals(u.pin)) return failure("PIN003", "Wrong current PIN");
                u.pin = str(req, "newPin");
                u.locked = false;
                u.failedPins = 0;
                return success();
            }
            case "/user/validateResetPin": {
                User u = users.get(str(req, "emailId"));
                if (u == null) return failure("PIN001", "Unknown user");
                return str(req, "newPin").equals(u.pin) ? failure("REG030", "The new PIN must differ from the current one") : success();
            }
            case "/user/geteula": {
                JsonObject o = status("Success");
                o.addProperty("eulaId", "1");
                o.addProperty("version", termsVersion);
                o.addProperty("modificationDetails", "Version " + termsVersion);
                o.addProperty("webView", "<html><body>Terms of use, version " + termsVersion + " (" + q.get("languageCode") + ", "
                        + q.get("userType") + ")</body></html>");
                return o.toString();
            }
            case "/getFaq":
                return faq(q.get("languageCode"));
            case "/tips/getAll":
                return tips(user);
            case "/badges/getOnDemandUpdates":
                return badges(user);
            case "/getEnvSettings":
                return envSettings(user, str(req, "key"));
            case "/getSettings":
            case "/updateDeviceToken": {
                if (user == null) return "{\"success\":\"false\",\"errorCode\":\"LOG010\",\"errorMessage\":\"Unknown driver\"}";
                user.deviceToken = req.has("value") ? str(req, "value") : str(req, "deviceToken");
                if (req.has("deviceId")) user.deviceId = str(req, "deviceId");
                return "{\"success\":\"true\",\"status\":\"Success\",\"UPDATED\":\"true\"}";
            }
            case "/getAllRewards":
                return homeScreen(user);
            case "/getRewardPoints": {
                JsonObject o = status(user == null ? "Failure" : "Success");
                o.addProperty("rewardPoints", String.valueOf(user == null ? 0 : 10 * user.trips.size()));
                return o.toString();
            }
            case "/rewards/discount": {
                JsonObject o = status(user == null ? "Failure" : "Success");
                int score = user == null ? 0 : averageScore(user);
                o.addProperty("projectedScore", String.valueOf(score));
                o.addProperty("projectedDiscount", String.valueOf(score >= 80 ? (score - 75) : 0));
                return o.toString();
            }
            case "/getRecentTrips":
                return recentTrips(user, req);
            case "/trips/gettripdetails":
                return tripDetails(user, req);
            case "/trips/remove": {
                if (user == null || user.trips.remove(str(req, "tripId")) == null)
                    return failure("TRP2105", "No such trip");
                return success();
            }
            case "/trips/gpstrial":
                return gpsTrail(user, str(req, "tripId"));
            case "/trips/getspeedingdetails":
                return speeding(user, req.get("tripId"));
            case "/user/getAnomalusTrip":
                return anomalous(user, req);
            case "/user/getDriverIdentificationFeedback":
            case "/trips/anomalous/ack": {
                if (user == null || !user.trips.containsKey(str(req, "tripId")))
                    return "{\"success\":false,\"status\":\"Failure\",\"statusCode\":\"TRP2105\"}";
                // A trip the driver keeps comes with reason -1 (with userAccepted true from the
                // notifications, false from the trips tab's banner); any other reason removes it.
                user.anomalousFlags.put(str(req, "tripId"), "-1".equals(str(req, "reason")) ? "N" : "Y");
                if (req.has("removalTime")) user.removalReasons.put(str(req, "tripId"), str(req, "reason"));
                return "{\"success\":true,\"status\":\"Success\"}";
            }
            case "/stitchedTripsAction": {
                // Each stitched trip the driver accepts or undoes must be one the server holds. The
                // call names no driver; it carries a list of trips, or one trip on its own.
                List<JsonObject> actions = new ArrayList<>();
                if (req.has("stitchedTripIds")) {
                    for (JsonElement e : req.getAsJsonArray("stitchedTripIds")) actions.add(e.getAsJsonObject());
                } else if (req.has("stitchedTripId")) {
                    actions.add(req);
                }
                boolean known = !actions.isEmpty();
                for (JsonObject action : actions) {
                    String id = str(action, "stitchedTripId");
                    known &= users.values().stream().anyMatch(u -> u.trips.containsKey(id));
                }
                return "{\"status\":" + known + "}";
            }
            case "/publicTransportLocDetails": {
                JsonObject o = status("Success");
                o.addProperty("version", "1");
                JsonArray stops = new JsonArray();
                if (user != null) for (JsonObject t : user.trips.values())
                    if (truthy(t, "isLocalPublicTransport")) stops.add(str(t, "startLocation"));
                o.add("localTrainStops", stops);
                return o.toString();
            }
            case "/userSeenStatus":
            case "/nudgeResponse":
                return user == null ? failure("LOG010", "Unknown driver") : success();
            case "/user/activityLog":
                if (user == null) return failure("LOG010", "Unknown driver");
                activityLogs.add(req);
                return success();
            default:
                return null;
        }
    }

    private void token(HttpExchange ex, String form) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
        }
        String grant = p.get("grant_type");
        String owner;
        if ("client_credentials".equals(grant)) {
            owner = "";
        } else if ("password".equals(grant)) {
            User u = users.get(decrypt(p.get("username"), TOKEN_CALL_KEY));
            if (u == null || u.pin == null || u.locked || !u.pin.equals(decrypt(p.get("password"), TOKEN_CALL_KEY))) {
                send(ex, 401, "{\"error\":\"invalid_grant\"}");
                return;
            }
            owner = u.email;
        } else if ("refresh_token".equals(grant) && refreshTokens.containsKey(String.valueOf(p.get("refresh_token")))) {
            owner = refreshTokens.remove(p.get("refresh_token"));
        } else {
            send(ex, 400, "{\"error\":\"invalid_grant\"}");
            return;
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, owner);
        refreshTokens.put(refresh, owner);
        send(ex, 200, "{\"access_token\":\"" + access + "\",\"token_type\":\"bearer\",\"refresh_token\":\"" + refresh
                + "\",\"expires_in\":3600}");
    }

    private String authenticate(JsonObject req) {
        String email = str(req, "uniqueId");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return "{\"errorCode\":\"LOG002\",\"errorMessage\":\"Unknown e-mail address\"}";
        }
        User u = users.computeIfAbsent(email, User::new);
        // Not yet registered: ready to activate (4), with the activation code the insurer sends.
        if (u.driverId == null && u.otp == null) u.otp = newCode();
        JsonObject o = new JsonObject();
        o.addProperty("userType", "TDI");
        o.addProperty("userStatus", u.driverId == null ? 4 : 1);
        o.addProperty("passwordStatus", u.locked ? 1 : 0);
        o.addProperty("deviceStatus", u.deviceId != null && !u.deviceId.equals(str(req, "deviceId")) ? "New Device" : "active");
        o.addProperty("version", u.eulaVersion == null ? "" : u.eulaVersion);
        JsonObject otp = new JsonObject();
        otp.addProperty("otpAttempts", "5");
        otp.addProperty("resentAttempts", "4");
        otp.addProperty("otpExpiry", "180");
        otp.addProperty("currentOtp", "0");
        otp.addProperty("currentResents", "0");
        o.add("otpConfigDetails", otp);
        JsonObject config = new JsonObject();
        JsonObject backend = new JsonObject();
        backend.addProperty("serverEndPoint", getBaseUrl() + "/");
        backend.addProperty("sslHostName", getBaseUrl());
        backend.addProperty("realTimeNotification", "false");
        config.add("backendDetails", backend);
        o.add("configDetails", config);
        return o.toString();
    }

    private String register(JsonObject req, String token, boolean isNew) {
        JsonObject driver = req.getAsJsonObject("driver");
        JsonObject eula = req.getAsJsonObject("eulaDetails");
        if (driver == null) return failure("REG001", "No driver details");
        decryptPi(driver, token);
        User u = users.get(str(driver, "uniqueId"));
        if (u == null || (isNew && !u.otpValidated) || (!isNew && u.driverId == null))
            return failure("REG002", isNew ? "E-mail not verified" : "Unknown user");
        if (u.driverId == null) {
            u.driverId = "D" + (10000 + users.values().stream().filter(x -> x.driverId != null).count());
            u.expiryDate = System.currentTimeMillis() + 365 * DAY;
        }
        u.pin = str(driver, "password");
        u.deviceId = str(driver, "deviceId");
        if (eula != null && "1".equals(str(eula, "acceptanceStatus"))) u.eulaVersion = str(eula, "version");
        JsonObject o = status("Success");
        o.add("loginResponseDTO", login(u));
        return o.toString();
    }

    private JsonObject login(User u) {
        JsonObject dto = new JsonObject();
        dto.addProperty("driverId", u.driverId);
        dto.addProperty("expiryDate", u.expiryDate);
        dto.addProperty("name", u.email.substring(0, u.email.indexOf('@')));
        dto.add("configDetails", u.config);
        return dto;
    }

    private String pinAuthenticate(JsonObject req) {
        User u = users.get(str(req, "uniqueId"));
        if (u == null || u.driverId == null) return failure("PIN001", "Unknown user");
        if (u.locked) return failure("PIN002", "Locked: reset the PIN");
        if (!str(req, "password").equals(u.pin)) {
            // The fifth wrong PIN in a row locks the PIN until it is reset.
            u.locked = ++u.failedPins >= MAX_PIN_ATTEMPTS;
            JsonObject o = status("Failure");
            o.addProperty("statusCode", "LOG009");
            o.addProperty("statusMessage", "Incorrect PIN");
            o.addProperty("noOfAttempts", String.valueOf(u.failedPins));
            o.addProperty("passwordStatus", u.locked ? 1 : 0);
            return o.toString();
        }
        u.failedPins = 0;
        JsonObject o = login(u);
        o.addProperty("status", "Success");
        o.addProperty("passwordStatus", 1);
        o.addProperty("noOfAttempts", "0");
        return o.toString();
    }

    private String envSettings(User user, String key) {
        if (user == null) return failure("LOG010", "Unknown driver");
        JsonObject o = status("Success");
        switch (key) {
            case "isValid":
                o.addProperty("value", user.expiryDate > System.currentTimeMillis() ? "valid" : "expired");
                break;
            case "rawflag":
                o.addProperty("value", user.config.getAsJsonObject("genericDetails").get("rawDataCollection").getAsString());
                break;
            case "configDetails":
                user.config.getAsJsonObject("genericDetails").addProperty("appVersion", appVersion);
                user.config.getAsJsonObject("genericDetails").addProperty("appVersionUpdate", String.valueOf(appVersionUpdate));
                o.add("configDetails", user.config);
                break;
            default:
                return failure("ENV001", "Unknown key");
        }
        return o.toString();
    }

    private String faq(String language) {
        JsonObject o = status("Success");
        o.addProperty("version", "1");
        JsonArray content = new JsonArray();
        String[][] entries = {{"Trips", "How are trips detected?", "From your phone's motion and location."},
                {"Scores", "How is my score made?", "From braking, acceleration, cornering, speeding and phone use."},
                {"Language", "Which language is this?", "This FAQ is in " + language + "."}};
        for (String[] e : entries) {
            JsonObject c = new JsonObject();
            c.addProperty("categoryType", e[0]);
            c.addProperty("categoryDesc", e[0]);
            JsonObject question = new JsonObject();
            question.addProperty("questionText", e[1]);
            question.addProperty("answerText", e[2]);
            JsonArray questions = new JsonArray();
            questions.add(question);
            c.add("questions", questions);
            content.add(c);
        }
        o.add("faqContent", content);
        return o.toString();
    }

    /** The tip catalogue, in the app's ids: TG general, TF for a kind of event (acceleration, braking, cornering, speeding). */
    private static final String[][] TIPS = {
            {"TG001", "Check your Acceleration Score: build up speed gradually."},
            {"TG002", "Check your Braking Score: leave more room to the car ahead."},
            {"TG003", "Check your Cornering Score: slow down before the turn, not in it."},
            {"TG004", "Check your Speeding Score: keep to the limit."},
            {"TF001", "Your last trips had harsh accelerations: ease onto the pedal."},
            {"TF004", "Your last trips had harsh braking: look further ahead."},
            {"TF007", "Your last trips had harsh cornering: take turns more slowly."},
            {"TF010", "Your last trips went over the speed limit: watch the signs."}};

    private String tips(User user) {
        if (user == null) return failure("LOG010", "Unknown driver");
        JsonObject o = status("Success");
        JsonArray tips = new JsonArray();
        for (String[] tip : TIPS) {
            JsonObject t = new JsonObject();
            t.addProperty("tipId", tip[0]);
            t.addProperty("description", tip[1]);
            t.addProperty("type", tip[0].substring(0, 2));
            t.addProperty("languageCode", "EN");
            t.addProperty("image", "");
            tips.add(t);
        }
        o.add("tips", tips);
        o.addProperty("totalCount", String.valueOf(tips.size()));
        return o.toString();
    }

    /** Harsh events of a trip by kind (braking, acceleration, cornering), as its intervals count them. */
    private static int[] events(JsonObject trip) {
        String[] intervals = {"brakeInterval", "accInterval", "cornerInterval"};
        int[] events = new int[intervals.length];
        for (int i = 0; i < intervals.length; i++) {
            JsonObject counts = trip.has(intervals[i]) && trip.get(intervals[i]).isJsonObject() ? trip.getAsJsonObject(intervals[i]) : new JsonObject();
            for (String k : counts.keySet()) events[i] += intOf(counts, k);
        }
        return events;
    }

    /**
     * The driver's updates: badges earned, each "id_unlockTime_tripId" (Light Touch, Smooth
     * Accelerator, Wheel Commander: the first trip without harsh braking, acceleration or
     * cornering), and the tips for the events of the driver's trips before the general ones.
     */
    private String badges(User user) {
        if (user == null) return failure("LOG010", "Unknown driver");
        String[] badgeIds = {"BI003", "BI002", "BI004"};
        String[] eventTips = {"TF004", "TF001", "TF007"};
        JsonArray badges = new JsonArray();
        java.util.Set<String> tipIds = new java.util.LinkedHashSet<>();
        for (JsonObject t : user.trips.values()) {
            int[] events = events(t);
            for (int i = 0; i < badgeIds.length; i++) {
                String earned = badgeIds[i] + "_" + longOf(t, "endTime") + "_" + str(t, "tripId");
                if (events[i] == 0 && !badges.toString().contains(badgeIds[i])) badges.add(earned);
                if (events[i] > 0) tipIds.add(eventTips[i]);
            }
            if (doubleOf(t, "overSpeedDistance") > 0) tipIds.add("TF010");
        }
        tipIds.add("TG001");
        tipIds.add("TG002");
        JsonObject o = status("Success");
        o.addProperty("score", String.valueOf(averageScore(user)));
        o.add("badgeIds", badges);
        o.add("tipIds", gson.toJsonTree(tipIds));
        o.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
        return o.toString();
    }

    /** The dashboard's values: scores by kind, distance, points, discount and the trips awaiting feedback. */
    private String homeScreen(User user) {
        if (user == null) return failure("LOG010", "Unknown driver");
        int score = averageScore(user);
        double distance = 0;
        int[] events = new int[3];
        String[] intervals = {"brakeInterval", "accInterval", "cornerInterval"};
        JsonArray anomalous = new JsonArray();
        JsonArray publicTransport = new JsonArray();
        for (JsonObject t : user.trips.values()) {
            distance += doubleOf(t, "distance");
            for (int i = 0; i < intervals.length; i++) {
                JsonObject counts = t.has(intervals[i]) && t.get(intervals[i]).isJsonObject() ? t.getAsJsonObject(intervals[i]) : new JsonObject();
                for (String k : counts.keySet()) events[i] += intOf(counts, k);
            }
            if (user.anomalousFlags.containsKey(str(t, "tripId"))) continue;
            if (truthy(t, "isLocalPublicTransport")) publicTransport.add(str(t, "tripId"));
            else if (truthy(t, "isLocalAnomolous")) anomalous.add(str(t, "tripId"));
        }
        int ahead = 0, others = 0;
        for (User u : users.values()) {
            if (u == user || u.trips.isEmpty()) continue;
            others++;
            if (averageScore(u) < score) ahead++;
        }
        JsonObject o = status("Success");
        o.addProperty("score", score);
        o.addProperty("weeklyScore", String.valueOf(score));
        o.addProperty("brakingScore", Math.max(0, 100 - 5 * events[0]));
        o.addProperty("accelerationScore", Math.max(0, 100 - 5 * events[1]));
        o.addProperty("corneringScore", Math.max(0, 100 - 5 * events[2]));
        double speeding = 0;
        for (JsonObject t : user.trips.values()) speeding += Math.max(0, 100 - 10 * Math.round(doubleOf(t, "overSpeedDistance")));
        o.addProperty("speedingScore", user.trips.isEmpty() ? 0 : speeding / user.trips.size());
        for (String k : new String[]{"brakingScore", "accelerationScore", "corneringScore", "speedingScore"})
            o.addProperty(k + "_withRiskyCoeff", String.valueOf(o.get(k).getAsDouble()));
        o.addProperty("aggregateOverviewDistance", distance);
        o.addProperty("rewardPoints", 10 * user.trips.size());
        o.addProperty("projectedScore", String.valueOf(score));
        o.addProperty("projectedDiscount", score >= 80 ? score - 75 : 0);
        o.addProperty("percDriversAhead", others == 0 ? 0 : 100 * ahead / others);
        o.addProperty("lockoutStatus", user.locked ? 1 : 0);
        o.addProperty("badgeIds", user.trips.isEmpty() ? "" : "1");
        o.addProperty("levelIds", String.valueOf(1 + user.trips.size() / 10));
        o.addProperty("doFeedbackNudge", score >= FEEDBACK_NUDGE_SCORE);
        o.add("anomalousTrips", anomalous);
        o.add("publicTransportTrips", publicTransport);
        o.add("missingTrips", new JsonArray());
        return o.toString();
    }

    private String recentTrips(User user, JsonObject req) {
        if (user == null) return failure("LOG010", "Unknown driver");
        int limit = req.has("limit") && !str(req, "limit").isEmpty() ? Integer.parseInt(str(req, "limit")) : Integer.MAX_VALUE;
        List<String> ids = new ArrayList<>(user.trips.keySet());
        java.util.Collections.reverse(ids);
        JsonObject o = status("Success");
        o.add("tripIds", gson.toJsonTree(ids.subList(0, Math.min(limit, ids.size()))));
        return o.toString();
    }

    private String tripDetails(User user, JsonObject req) {
        if (user == null) return failure("LOG010", "Unknown driver");
        JsonArray trips = new JsonArray();
        for (JsonElement id : req.getAsJsonArray("tripIds")) {
            JsonObject t = user.trips.get(id.getAsString());
            if (t != null) trips.add(t);
        }
        JsonObject o = status("Success");
        o.add("trips", trips);
        return o.toString();
    }

    private String gpsTrail(User user, String tripId) {
        JsonObject trip = user == null ? null : user.trips.get(tripId);
        if (trip == null) return failure("TRP2105", "No such trip");
        JsonArray trail = new JsonArray();
        long start = longOf(trip, "startTime");
        long end = longOf(trip, "endTime");
        String[] points = {str(trip, "startLocation"), str(trip, "endLocation")};
        for (int i = 0; i < points.length; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("index", i);
            p.addProperty("location", points[i]);
            p.addProperty("latitude", points[i].split(",")[0]);
            p.addProperty("longitude", points[i].substring(points[i].indexOf(',') + 1));
            p.addProperty("time", i == 0 ? start : end);
            p.addProperty("speed", i == 0 ? 0f : Float.parseFloat(str(trip, "avgSpeed").isEmpty() ? "0" : str(trip, "avgSpeed")));
            p.addProperty("altitude", "0");
            p.addProperty("course", "0");
            p.addProperty("correctedSpeed", "0");
            p.addProperty("horizontalAccuracy", "5");
            p.addProperty("verticalAccuracy", "5");
            trail.add(p);
        }
        JsonObject o = status("Success");
        o.add("gpsTrail", trail);
        return o.toString();
    }

    private String speeding(User user, JsonElement tripIds) {
        if (user == null) return failure("LOG010", "Unknown driver");
        JsonArray ids = tripIds.isJsonArray() ? tripIds.getAsJsonArray() : new JsonArray();
        if (tripIds.isJsonPrimitive()) ids.add(tripIds);
        JsonArray details = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject trip = user.trips.get(id.getAsString());
            if (trip == null) continue;
            JsonObject d = new JsonObject();
            for (String k : new String[]{"tripId", "startLocation", "endLocation", "startLocationAddress", "endLocationAddress"})
                d.addProperty(k, str(trip, k));
            d.addProperty("startTime", longOf(trip, "startTime"));
            d.addProperty("endTime", longOf(trip, "endTime"));
            d.addProperty("tripScore", String.valueOf(score(trip)));
            d.addProperty("speedingScore", String.valueOf(Math.max(0, 100 - 10 * (int) Math.round(doubleOf(trip, "overSpeedDistance")))));
            d.addProperty("overallScore", String.valueOf(averageScore(user)));
            d.addProperty("isDiscardable", "false");
            d.addProperty("isRejectedTrip", "false");
            d.add("events", new JsonArray());
            details.add(d);
        }
        JsonObject o = status("Success");
        o.add("tripDetails", details);
        return o.toString();
    }

    private String anomalous(User user, JsonObject req) {
        if (user == null) return failure("LOG010", "Unknown driver");
        JsonArray list = new JsonArray();
        for (JsonElement id : req.getAsJsonArray("anomalousTrips")) {
            JsonObject t = user.trips.get(id.getAsString());
            if (t == null) continue;
            JsonObject a = new JsonObject();
            a.addProperty("tripId", str(t, "tripId"));
            a.addProperty("anomalousFlag", user.anomalousFlags.getOrDefault(str(t, "tripId"), ""));
            a.addProperty("publicTransport", truthy(t, "isLocalPublicTransport") ? "Y" : "N");
            list.add(a);
        }
        JsonObject o = status("Success");
        o.add("anomalousTripList", list);
        return o.toString();
    }

    private String submit(byte[] json) {
        JsonObject req = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray ok = new JsonArray();
        for (JsonElement e : req.getAsJsonArray("trips")) {
            JsonObject trip = e.getAsJsonObject();
            User u = byDriver(str(trip, "driverId"));
            if (u == null) return "{\"success\":\"false\",\"errorCode\":\"LOG010\",\"errorMessage\":\"Unknown driver\"}";
            if (u.expiryDate <= System.currentTimeMillis())
                return "{\"success\":\"false\",\"errorCode\":\"LOG011\",\"errorMessage\":\"User expired\"}";
            u.trips.put(str(trip, "tripId"), trip);
            ok.add(str(trip, "tripId"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", "true");
        o.add("successTripIds", ok);
        return o.toString();
    }

    private String logUpload(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> entry = new LinkedHashMap<>();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = between(headers, "name=\"", "\"");
            if (headers.contains("filename=\"")) {
                entry.put("fileName", between(headers, "filename=\"", "\""));
                entry.put("size", String.valueOf(content.length()));
            } else {
                entry.put(name, content);
            }
        }
        if (byDriver(entry.get("driverId")) == null) return failure("LOG010", "Unknown driver");
        logs.add(entry);
        return success();
    }

    // Helpers

    static JsonObject defaultConfig() {
        JsonObject c = new JsonObject();
        c.addProperty("configId", 7);
        JsonObject ti = new JsonObject();
        ti.addProperty("tripStartThreshold", "15");
        ti.addProperty("tripStartThresholdActRecgn", "10");
        c.add("tripInitiatorDetails", ti);
        JsonObject de = new JsonObject();
        de.addProperty("tripStitchingDuration", "5");
        de.addProperty("idleTimeSpeed", "3");
        de.addProperty("autoStopSpeed", "6");
        de.addProperty("tripAutoStopDuration", "240");
        de.addProperty("tripMaxDistance", "1200");
        de.addProperty("overSpeedingRef", "80");
        de.addProperty("consecutiveEventsSeperation", 10);
        de.addProperty("realTimeAlertEnabling", false);
        JsonObject braking = new JsonObject();
        for (int i = 1; i <= 5; i++) braking.addProperty("type" + i, String.valueOf(-0.2 * i));
        de.add("brakingThreshold", braking);
        c.add("drivingEngineDetails", de);
        JsonObject generic = new JsonObject();
        generic.addProperty("eulaVersion", EULA_VERSION);
        generic.addProperty("rawDataCollection", "0");
        generic.addProperty("faqversion", "1");
        c.add("genericDetails", generic);
        JsonObject presentation = new JsonObject();
        String[][] contacts = {{"contactDetails", "Customer service", "1-800-555-0100"}, {"emergencyDetails", "Roadside assistance", "1-800-555-0111"},
                {"towContactDetails", "Tow truck", "1-800-555-0122"}, {"claimContactDetails", "Claims", "1-800-555-0133"}};
        for (String[] contact : contacts) {
            JsonArray list = new JsonArray();
            for (String language : new String[]{"EN", "CNF"}) {
                JsonObject o = new JsonObject();
                o.addProperty("title", contact[1]);
                o.addProperty("phoneNumber", contact[2]);
                o.addProperty("description", contact[1]);
                o.addProperty("languageCode", language);
                JsonArray timings = new JsonArray();
                timings.add("24/7");
                o.add("timings", timings);
                list.add(o);
            }
            presentation.add(contact[0], list);
        }
        c.add("presentationDetails", presentation);

        JsonObject nudge = new JsonObject();
        nudge.addProperty("feedbacknudgeDelay", "1");
        nudge.addProperty("nudgeScoreThreshold", String.valueOf(FEEDBACK_NUDGE_SCORE));
        nudge.addProperty("nudgeTripThreshold", "15");
        c.add("feedbackNudgeConf", nudge);
        return c;
    }

    private User byDriver(String driverId) {
        for (User u : users.values()) if (u.driverId != null && u.driverId.equals(driverId)) return u;
        return null;
    }

    private static int score(JsonObject trip) {
        return Math.max(0, 100 - 5 * intOf(trip, "riskyRouteCount") - 2 * (int) Math.round(doubleOf(trip, "overSpeedDistance")));
    }

    private static int averageScore(User user) {
        if (user.trips.isEmpty()) return 0;
        int sum = 0;
        for (JsonObject t : user.trips.values()) sum += score(t);
        return sum / user.trips.size();
    }

    private void decryptPi(JsonObject o, String key) {
        for (String k : PI_KEYS) if (o.has(k) && o.get(k).isJsonPrimitive()) o.addProperty(k, decrypt(o.get(k).getAsString(), key));
    }

    /** The app's AES256: AES/CBC/PKCS5 with its fixed IV; the key is the SHA-512 hex of the key text, cut to 32 bytes. */
    static String decrypt(String value, String key) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception plain) {
            return value;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-512").digest(key.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) hex.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        byte[] k = new byte[32];
        System.arraycopy(hex.toString().getBytes(StandardCharsets.UTF_8), 0, k, 0, 32);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(IV));
        return c;
    }

    /** An OTP or activation code: four digits, as the app's code field takes them. */
    private String newCode() {
        return String.format("%04d", random.nextInt(10000));
    }

    private static JsonObject status(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    private static String success() {
        JsonObject o = status("Success");
        o.addProperty("statusCode", "200");
        return o.toString();
    }

    private static String failure(String code, String message) {
        JsonObject o = status("Failure");
        o.addProperty("statusCode", code);
        o.addProperty("statusMessage", message);
        return o.toString();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int intOf(JsonObject o, String k) {
        String s = str(o, k);
        return s.matches("-?\\d+") ? Integer.parseInt(s) : 0;
    }

    private static long longOf(JsonObject o, String k) {
        String s = str(o, k);
        return s.matches("-?\\d+") ? Long.parseLong(s) : 0L;
    }

    private static double doubleOf(JsonObject o, String k) {
        try {
            return Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean truthy(JsonObject o, String k) {
        String s = str(o, k);
        return "true".equalsIgnoreCase(s) || "1".equals(s) || "Y".equalsIgnoreCase(s);
    }

    private static String between(String s, String from, String to) {
        int i = s.indexOf(from);
        if (i < 0) return "";
        i += from.length();
        return s.substring(i, s.indexOf(to, i));
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static byte[] gunzip(byte[] body) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
