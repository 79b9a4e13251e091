/*
 * Stand-in for Google Play games services' client (not served on Maven Central): connecting
 * signs in a local player at once; scores and achievements are kept in memory; the screens are
 * plain Intents that carry what they would show.
 */
package com.google.android.gms.games;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

public class GamesClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";
    public static final String ACTION_LEADERBOARD = "com.google.android.gms.games.LEADERBOARD";
    public static final String ACTION_ACHIEVEMENTS = "com.google.android.gms.games.ACHIEVEMENTS";

    public static class Player {
        private final String name;
        private final String id;

        Player(String name, String id) {
            this.name = name;
            this.id = id;
        }

        public String getDisplayName() {
            return name;
        }

        public String getPlayerId() {
            return id;
        }
    }

    private Player player = null;
    private boolean connected = false;
    private final Map<String, Long> bestScores = new TreeMap<>();
    private final TreeSet<String> unlocked = new TreeSet<>();
    private final TreeSet<String> revealed = new TreeSet<>();

    public void connect() {
        if (player == null) {
            player = new Player("Local player", UUID.randomUUID().toString());
        }
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public void signOut() {
        connected = false;
        player = null;
    }

    public boolean isConnected() {
        return connected;
    }

    public Player getCurrentPlayer() {
        return connected ? player : null;
    }

    public void submitScore(String leaderboardId, long score) {
        Long best = bestScores.get(leaderboardId);
        if (best == null || score > best) {
            bestScores.put(leaderboardId, score);
        }
    }

    public void unlockAchievement(String id) {
        revealed.remove(id);
        unlocked.add(id);
    }

    public void revealAchievement(String id) {
        if (!unlocked.contains(id)) {
            revealed.add(id);
        }
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /** The screen of one leaderboard: its id and the player's best score there, if any. */
    public Intent getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent(ACTION_LEADERBOARD).putExtra("leaderboard", leaderboardId);
        if (bestScores.containsKey(leaderboardId)) {
            intent.putExtra("score", bestScores.get(leaderboardId).longValue());
        }
        return intent;
    }

    /** The screen of all leaderboards: each board's best score, as "id=score". */
    public Intent getAllLeaderboardsIntent() {
        ArrayList<String> boards = new ArrayList<>();
        for (Map.Entry<String, Long> e : bestScores.entrySet()) {
            boards.add(e.getKey() + "=" + e.getValue());
        }
        return new Intent(ACTION_LEADERBOARD).putStringArrayListExtra("scores", boards);
    }

    public Intent getAchievementsIntent() {
        return new Intent(ACTION_ACHIEVEMENTS)
                .putStringArrayListExtra("unlocked", new ArrayList<>(unlocked))
                .putStringArrayListExtra("revealed", new ArrayList<>(revealed));
    }
}
