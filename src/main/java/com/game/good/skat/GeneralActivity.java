/*
 * Holds the intent extra keys that screens pass back to ask for a restart or a log replay.
 */
package com.game.good.skat;

/*
画面共通定義
 */
public class GeneralActivity {
    // 画面遷移用インテントキー
    public static final String INTENT_KEY_RESTART = "restart";                  // 再起動要求
    public static final String INTENT_KEY_REPLAY = "replay";                    // リプレイ要求
    public static final String INTENT_KEY_REPLAY_FILENAME = "replay_filename";  // リプレイするログファイル名
}
