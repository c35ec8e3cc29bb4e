package com.game.good.skat;

import java.util.Properties;

/*
ゲームログ情報
 Keys of a log file: date (as shown), players (3 or 4), rank (south's place, 1-4), and for each
 seat that played (1 south, 2 west, 3 north, 4 east) name<seat>, score<seat> and
 winner<seat> (true or false).
 */
public class GameLogData {
    String date;
    int playerNumber;
    int rank;
    String[] name = new String[5];
    int[] score = new int[5];
    boolean[] winner = new boolean[5];

    // Throws NumberFormatException when a number is missing or malformed.
    GameLogData(Properties log) {
        date = log.getProperty("date");
        playerNumber = Integer.parseInt(log.getProperty("players"));
        rank = Integer.parseInt(log.getProperty("rank"));
        for (int seat = 1; seat <= 4; seat++) {
            if (!CommonGame.checkValidPlayer(playerNumber, seat))
                continue;   // 不参加
            name[seat] = log.getProperty("name" + seat);
            score[seat] = Integer.parseInt(log.getProperty("score" + seat));
            winner[seat] = Boolean.parseBoolean(log.getProperty("winner" + seat));
        }
    }

    public String getDate() {
        return date;
    }

    public int getPlayerNumber() {
        return playerNumber;
    }

    public String getName(int seat) {
        return name[seat];
    }

    public int getScore(int seat) {
        return score[seat];
    }

    public boolean getWinner(int seat) {
        return winner[seat];
    }
}
