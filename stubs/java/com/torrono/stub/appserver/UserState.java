package com.torrono.stub.appserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in (part of the app server stand-in {@link AppServer}): what the app's server keeps for one user, in
 * memory only: profile, device, played list, favourites, play history, score reports, points and sign-ins, goods
 * owned and worn, messages, medals, taste tags, settings, quiz and draw counts. Paid is false unless a test sets it
 * through {@link AppServer#setPaid(String, String)} or {@link AppServer#setOrderPaid(String)}.
 */
class UserState {
    final String userId;
    String deviceCode = "";
    String nickname;
    String headUrl = "";
    boolean openRadio;
    String phone = "";
    String loginTime = "";
    /** Expiry date of a paid order, "yyyy-MM-dd HH:mm:ss"; null while unpaid. Only a test sets it. */
    String paidUntil;

    final List<String> playlist = new ArrayList<>();
    /** Favourites by type ("content", "creator", "songlist", "content_radio", ...), newest first. */
    final Map<String, List<String>> favorites = new LinkedHashMap<>();
    final List<JsonObject> history = new ArrayList<>();
    final List<JsonObject> scoreReports = new ArrayList<>();
    int integral;
    final Set<String> signDays = new LinkedHashSet<>();
    /** Strategy code -> "day|count" of executions on that day. */
    final Map<String, String> strategyDay = new HashMap<>();
    /** Goods exchanged: goods code -> { id, expireTime, dressed }. */
    final Map<String, JsonObject> goods = new LinkedHashMap<>();
    final List<JsonObject> messages = new ArrayList<>();
    final Set<String> medals = new LinkedHashSet<>();
    final Set<String> medalsShown = new LinkedHashSet<>();
    String medalDressed = "";
    final List<String> tags = new ArrayList<>();
    final JsonObject settings = new JsonObject();
    final Map<String, String> cache = new HashMap<>();
    final List<JsonObject> contacts = new ArrayList<>();
    String quizDay = "";
    int quizCount;

    UserState(String userId) {
        this.userId = userId;
        this.nickname = "用户" + (userId.length() > 4 ? userId.substring(userId.length() - 4) : userId);
    }

    List<String> favorites(String type) {
        List<String> codes = favorites.get(type);
        if (codes == null) {
            codes = new ArrayList<>();
            favorites.put(type, codes);
        }
        return codes;
    }

    int unreadCount() {
        int count = 0;
        for (JsonObject message : messages) {
            if (!message.get("read").getAsBoolean()) {
                count++;
            }
        }
        return count;
    }
}
