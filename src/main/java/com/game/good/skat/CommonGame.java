package com.game.good.skat;

/*
ゲーム共通処理
 */
public class CommonGame {
    /**
     * Seats 1 to 4 are south, west, north and east. With four players all four sit at the table;
     * with three, north sits out.
     */
    public static boolean checkValidPlayer(int playerNumber, int player) {
        if (player == 3)
            return playerNumber == 4;   // 北は4人打ちのみ
        return player >= 1 && player <= 4;
    }
}
