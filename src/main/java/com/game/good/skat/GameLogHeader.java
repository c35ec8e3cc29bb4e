/*
 * Summarises one log file for the log list: the file name plus the date, south's winner flag and
 * south's rank, copied from a GameLogData that has already been parsed.
 */
package com.game.good.skat;

/*
ゲームログ概要
 */
public class GameLogHeader {
    String date;
    String fileName;
    boolean winner;     // 南(プレイヤ)が勝者
    int rank;           // 南(プレイヤ)の順位

    GameLogHeader(String fileName, GameLogData data) {
        this.fileName = fileName;
        date = data.getDate();
        winner = data.getWinner(1);
        rank = data.rank;
    }

    public String getDate() {
        return date;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean getWinner() {
        return winner;
    }

    public int getRank() {
        return rank;
    }
}
