package com.game.good.skat;

import android.content.Context;

import java.util.Map;

/*
統計
 The game keeps its figures in the SharedPreferences "stats": a long under "rank<place>_<id>"
 counts how often the player finished in that place (1-4) in game type <id>.
 */
public class GameStats {
    static final String PREF_NAME = "stats";
    static final int OPPONENT_NETWORK = 3;

    Context context;
    Map<String, ?> figures;

    public GameStats(Context context) {
        this.context = context;
        load();
    }

    // 統計読み込み
    public void load() {
        figures = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getAll();
    }

    /**
     * players is the stored players index (1, 2), opponent 1 (computer) or 3 (network). Network
     * games have no difficulty, so it counts as 0 there. For example 11105 is three players
     * against the computer at difficulty 105, and 23000 four players on the network.
     */
    public int getGameTypeID(int players, int opponent, int difficulty) {
        if (opponent == OPPONENT_NETWORK)
            difficulty = 0;
        return players * 10000 + opponent * 1000 + difficulty;
    }

    // 順位ごとの回数(1位から4位)
    public long[] getRank(int id) {
        long[] rank = new long[4];
        for (int i = 0; i < rank.length; i++) {
            Object count = figures.get("rank" + (i + 1) + "_" + id);
            if (count != null)
                rank[i] = ((Number)count).longValue();
        }
        return rank;
    }

    // 対戦回数
    public long getTotal(int id) {
        long total = 0;
        for (long count : getRank(id))
            total += count;
        return total;
    }
    public long getTotal(int[] ids) {
        long total = 0;
        for (int id : ids)
            total += getTotal(id);
        return total;
    }

    // 勝利回数
    public long getWins(int id) {
        return getRank(id)[0];
    }
    public long getWins(int[] ids) {
        long wins = 0;
        for (int id : ids)
            wins += getWins(id);
        return wins;
    }

    // 勝率(%)
    public int getWinsRate(int id) {
        return getWinsRate(getWins(id), getTotal(id));
    }
    public int getWinsRate(int[] ids) {
        return getWinsRate(getWins(ids), getTotal(ids));
    }
    int getWinsRate(long wins, long total) {
        if (total == 0)
            return 0;
        return (int)(wins * 100 / total);
    }
}
