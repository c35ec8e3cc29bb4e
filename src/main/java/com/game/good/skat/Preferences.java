/*
 * Settings screen for the card game. On releases before Honeycomb the preference tree is loaded
 * directly into the activity; on later releases it is loaded into an embedded, retained fragment.
 * In both cases the same activity methods attach the change validators, rebuild the summary lines
 * and enable or disable dependent entries. Each change listener returns true to let the framework
 * store a value or false to drop it, and setSummary re-runs the enable/disable helpers with the
 * stored values so the tree stays consistent. Preference clicks open dialogs for reset, game logs
 * and statistics, and the Intent built in setIntent carries restart and replay requests back to
 * the caller.
 */
package com.game.good.skat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Registers itself as the shared-preference listener only before Honeycomb. On later releases
 * MyPreferenceFragment listens instead and calls back into this activity for every lookup, summary
 * refresh and click, so nearly all logic below serves both paths.
 */
public class Preferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /*
    アプリ設定生成
     */
    GameLog log;        // ゲームログ
    /**
     * Statistics store. setSummary reloads it at the start of each pass, and it is queried with a
     * game type ID built from the players, opponent and difficulty settings.
     */
    GameStats stats;    // 統計
    /**
     * Result Intent handed to setResult once, in setIntent. Later putExtra calls for a language
     * change or a replay mutate this same object, so the caller sees those extras when finish()
     * runs without setResult being called again.
     */
    Intent intent;      // 画面変遷用インテント

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setLanguage runs before any preference XML is inflated, so titles, entries and summaries
        // are read from resources under the chosen locale.
        super.onCreate(savedInstanceState);

        // 言語設定
        setLanguage();

        // ゲームログ
        log = new GameLog(this);

        // 統計
        stats = new GameStats(this);

        // ログ表示用
        logItems = null;
        // The log list cache is cleared on every create, so the first showDialogLog on this
        // instance reads the header list from storage again.
        logValues = null;
        logFileName = null;

        // Before Honeycomb the activity owns the tree, so listeners and summaries can be attached
        // at once. From Honeycomb on, the fragment does the same work in its onActivityCreated,
        // after its own tree has been inflated.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) { // 3.0未満
            // 設定値を保存用画面を表示
            addPreferencesFromResource(R.xml.preferences);

            // イベントリスナーセット
            setEventListener();

            // 設定値概要表記
            setSummary();
        } else { // 3.0以上
            // 設定値を保存用画面を表示
            MyPreferenceFragment frg = new MyPreferenceFragment();
            // The fragment needs this reference to route clicks and summary refreshes back here. A
            // fragment without it has pref null and skips that work.
            frg.setPreferences(this);
            // Placing the fragment in android.R.id.content is what lets getPreference find it
            // later with findFragmentById on that same container ID.
            getFragmentManager().beginTransaction().replace(android.R.id.content, frg).commit();
        }

        // 画面遷移
        setIntent();
    }

    /*
    ライフサイクル
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so summary refreshes from shared-preference
        // changes happen only while this screen is in the foreground.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    /*
    ▽▽▽ 各種セットアップ ▽▽▽
     */
    void setEventListener() {
        // 人数設定
        ListPreference players = (ListPreference)getPreference("players");
        // Each listener returns its helper's verdict: true lets the framework store newValue, and
        // false discards the edit. The helpers run before the value is stored, so getValue()
        // inside them still yields the previous value, which is how they tell a real change from a
        // refresh.
        players.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                // setPlayers resets the game count only when the players index actually changes.
                return setPlayers(String.valueOf(newValue));
            }
        });

        // 難易度設定
        ListPreference difficulty = (ListPreference)getPreference("difficulty");
        difficulty.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                return setDifficulty(String.valueOf(newValue));
            }
        });

        // AIレベル設定(1人打ち)
        ListPreference ai_level_w = (ListPreference)getPreference("ai_level_w");
        ai_level_w.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                // The numbers 2, 3 and 4 select the west, north and east custom keys in
                // changeAILevel. Any other number would store nothing.
                return changeAILevel(2, String.valueOf(newValue));
            }
        });
        ListPreference ai_level_n = (ListPreference)getPreference("ai_level_n");
        ai_level_n.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                return changeAILevel(3, String.valueOf(newValue));
            }
        });
        ListPreference ai_level_e = (ListPreference)getPreference("ai_level_e");
        ai_level_e.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                return changeAILevel(4, String.valueOf(newValue));
            }
        });

        // AIレベル設定(ネット)
        ListPreference net_ai_level = (ListPreference)getPreference("net_ai_level");
        net_ai_level.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                // Changing the overall network level may copy a level into the three per-seat
                // lists and lock or unlock them, in the same way as setDifficulty does for offline
                // play.
                return setNetAILevel(String.valueOf(newValue));
            }
        });
        ListPreference net_ai_level_w = (ListPreference)getPreference("net_ai_level_w");
        net_ai_level_w.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                return changeNetAILevel(2, String.valueOf(newValue));
            }
        });
        ListPreference net_ai_level_n = (ListPreference)getPreference("net_ai_level_n");
        net_ai_level_n.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                return changeNetAILevel(3, String.valueOf(newValue));
            }
        });
        ListPreference net_ai_level_e = (ListPreference)getPreference("net_ai_level_e");
        net_ai_level_e.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                return changeNetAILevel(4, String.valueOf(newValue));
            }
        });

        // プレイヤ名
        EditTextPreference player_name = (EditTextPreference)getPreference("player_name");
        player_name.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                // Names only need to be non-blank; numeric checking is off, so any text with a
                // non-space character is accepted.
                return changeValue(pref, newValue, false, false);
            }
        });

        // コンピュータ名
        EditTextPreference ai_name_w = (EditTextPreference)getPreference("ai_name_w");
        ai_name_w.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                return changeValue(pref, newValue, false, false);
            }
        });
        EditTextPreference ai_name_n = (EditTextPreference)getPreference("ai_name_n");
        ai_name_n.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                return changeValue(pref, newValue, false, false);
            }
        });
        EditTextPreference ai_name_e = (EditTextPreference)getPreference("ai_name_e");
        ai_name_e.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                return changeValue(pref, newValue, false, false);
            }
        });

        // プレイヤ名文字サイズ
        EditTextPreference player_name_size = (EditTextPreference)getPreference("player_name_size");
        player_name_size.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                // Numeric with zero disallowed: "12" passes, while "0", "07" and "-3" are
                // rejected.
                return changeValue(pref, newValue, true, false);
            }
        });

        // ゲーム数設定
        EditTextPreference games = (EditTextPreference)getPreference("games");
        games.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                return changeValue(pref, newValue, true, false);
            }
        });

        // ラムシュ加点
        ListPreference ramsch_points = (ListPreference)getPreference("ramsch_points");
        ramsch_points.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                return setRamschPoints(String.valueOf(newValue));
            }
        });

        // バーチン加点
        ListPreference ramsch_virgin = (ListPreference)getPreference("ramsch_virgin");
        ramsch_virgin.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                return setRamschVirgin(String.valueOf(newValue));
            }
        });

        // アニメーション設定
        ListPreference animation = (ListPreference)getPreference("animation");
        animation.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                return setAnimation(String.valueOf(newValue));
            }
        });

        // アニメーション速度
        EditTextPreference animation_rate = (EditTextPreference)getPreference("animation_rate");
        animation_rate.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                // The accepted range is inclusive and comes from the min and max string resources,
                // so it can be changed in resources without editing this code.
                return changeValueRange(pref, newValue, R.string.pd_animation_rate_min, R.string.pd_animation_rate_max);
            }
        });

        // トリックアニメーション
        EditTextPreference animation_trick = (EditTextPreference)getPreference("animation_trick");
        animation_trick.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                // zeroValueOk is true here, so "0" is accepted, while "00" (leading zero) and "-1"
                // (negative) are still rejected.
                return changeValue(pref, newValue, true, true);
            }
        });

        // フレームレート
        EditTextPreference frame_rate = (EditTextPreference)getPreference("frame_rate");
        frame_rate.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                return changeValue(pref, newValue, true, false);
            }
        });

        // 背景色選択
        ListPreference bg_color = (ListPreference)getPreference("bg_color");
        bg_color.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                return setBackgroundColor(String.valueOf(newValue));
            }
        });

        // 背景色設定(赤)
        EditTextPreference bg_color_red = (EditTextPreference)getPreference("bg_color_red");
        bg_color_red.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                // The red, green and blue fields each have their own bound resources, although
                // they share the same range check.
                return changeValueRange(pref, newValue, R.string.pd_bg_color_red_min, R.string.pd_bg_color_red_max);
            }
        });

        // 背景色設定(緑)
        EditTextPreference bg_color_green = (EditTextPreference)getPreference("bg_color_green");
        bg_color_green.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                return changeValueRange(pref, newValue, R.string.pd_bg_color_green_min, R.string.pd_bg_color_green_max);
            }
        });

        // 背景色設定(青)
        EditTextPreference bg_color_blue = (EditTextPreference)getPreference("bg_color_blue");
        bg_color_blue.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                return changeValueRange(pref, newValue, R.string.pd_bg_color_blue_min, R.string.pd_bg_color_blue_max);
            }
        });

        // サウンド音量
        EditTextPreference sound_volume = (EditTextPreference)getPreference("sound_volume");
        sound_volume.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                return changeValueRange(pref, newValue, R.string.pd_sound_volume_min, R.string.pd_sound_volume_max);
            }
        });

        // ズーム領域設定(幅)
        EditTextPreference zoom_width = (EditTextPreference)getPreference("zoom_width");
        zoom_width.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                return changeValueRange(pref, newValue, R.string.pd_zoom_min, R.string.pd_zoom_max);
            }
        });

        // ズーム領域設定(高さ)
        EditTextPreference zoom_height = (EditTextPreference)getPreference("zoom_height");
        zoom_height.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                return changeValueRange(pref, newValue, R.string.pd_zoom_min, R.string.pd_zoom_max);
            }
        });

        // ポート番号
        EditTextPreference port = (EditTextPreference)getPreference("port");
        port.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                // Port accepts zero or any positive integer without leading zeros. No upper bound
                // is applied here, unlike the range-checked fields.
                return changeValue(pref, newValue, true, true);
            }
        });

        // ログサイズ
        EditTextPreference log_size = (EditTextPreference)getPreference("log_size");
        log_size.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                // Same rule as the port: zero is allowed, and negatives or leading zeros are
                // refused.
                return changeValue(pref, newValue, true, true);
            }
        });

        // 言語選択
        ListPreference language = (ListPreference)getPreference("language");
        language.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                // 言語選択変更時は設定画面を閉じる
                intent.putExtra(GeneralActivity.INTENT_KEY_RESTART, true);
                finish();
                return true;
            }
        });
    }

    // 言語設定
    void setLanguage() {
        // 既定値
        String defaultValue = getResources().getString(R.string.pd_language);

        // 言語選択値取得
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored value must be a decimal string, because it goes straight into
        // Integer.parseInt below.
        String language = pref.getString("language", defaultValue);

        // 設定言語
        Locale locale = null;

        // 設定済み言語
        Locale sysLocale = Resources.getSystem().getConfiguration().locale;

        // ロケールを取得
        int ilngsel = Integer.parseInt(language);
        // Value 1 uses German or Japanese when the system language is one of them, and otherwise
        // keeps the system locale itself. Values 2 to 4 force English, German or Japanese. Any
        // other value leaves locale null, and the method returns without changing anything.
        switch (ilngsel) {
        case 1:
            if (sysLocale.getLanguage().equals(Locale.GERMAN.getLanguage()))
                locale = Locale.GERMAN;
            else if (sysLocale.getLanguage().equals(Locale.JAPANESE.getLanguage()))
                locale = Locale.JAPANESE;
            else
                locale = sysLocale;
            break;
        case 2:
            // 英語を利用する
            locale = Locale.ENGLISH;
            break;
        case 3:
            // ドイツ語を利用する
            locale = Locale.GERMAN;
            break;
        case 4:
            // 日本語を利用する
            locale = Locale.JAPANESE;
            break;
        }

        if (locale == null)
            return;

        // 設定されているものと違えば言語を設定し直す
        Locale currentLocale = Locale.getDefault();
        // Only the language part is compared, so two locales with the same language but different
        // regions count as equal. When they differ, both the JVM default locale and this
        // activity's resource configuration are updated.
        if (!currentLocale.getLanguage().equals(locale.getLanguage())) {
            Locale.setDefault(locale);
            Configuration config = getResources().getConfiguration();
            config.locale = locale;
            getResources().updateConfiguration(config, null);
        }
    }

    // 画面遷移
    void setIntent() {
        // インテント
        intent = new Intent();
        // Starting with REPLAY false means an ordinary close reports no replay request to the
        // caller.
        intent.putExtra(GeneralActivity.INTENT_KEY_REPLAY, false);

        // インテント取得
        boolean replay;
        Intent intt = getIntent();

        // リプレイ確認
        replay = intt.getBooleanExtra(GeneralActivity.INTENT_KEY_REPLAY, false);
        // When this screen is opened on return from a replay, the flag on the incoming Intent is
        // cleared and the detail dialog for the replayed file is shown again. The header list is
        // loaded first, so that dialog's Close button can fall back to a filled log list.
        if (replay) {
            // リプレイを終了する
            intt.putExtra(GeneralActivity.INTENT_KEY_REPLAY, false);

            // ゲームログ
            loadLogHeaderList();

            // ゲームログ情報ダイアログを表示する
            String fileNameOfReplay = intt.getStringExtra(GeneralActivity.INTENT_KEY_REPLAY_FILENAME);
            showDialogLogData(fileNameOfReplay);
        }

        // 結果設定(画面は閉じない)
        setResult(RESULT_OK, intent);
    }

    // 設定値概要表記
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any key change rebuilds every summary, not only the one that changed, because linked
        // entries such as the level lists or RGB fields may have been rewritten by a helper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            setSummary();
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // setPreferenceClickEvent returns true for every preference, including keys it does
            // not handle. From Honeycomb on, the fragment receives clicks itself, so this override
            // just reports true.
            return setPreferenceClickEvent(preference);
        }
        return true;
    }

    // 設定画面用PreferenceFragment
    public static class MyPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
        Preferences pref;
        public void setPreferences(Preferences pref) {
            this.pref = pref;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The instance is kept across configuration changes, and the tree is inflated here,
            // before onActivityCreated wires listeners and summaries onto it.
            super.onCreate(savedInstanceState);

            // retainさせる
            setRetainInstance(true);

            // リソースから設定キー引用
            addPreferencesFromResource(R.xml.preferences);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            // By now the fragment is attached under android.R.id.content, so the activity's
            // getPreference can find it and reach the tree inflated in onCreate.
            super.onActivityCreated(savedInstanceState);
            if (pref == null)
                return;

            // イベントリスナーセット
            pref.setEventListener();

            // 設定値概要表記
            pref.setSummary();
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            // Without an activity reference the click is reported as not handled; otherwise the
            // activity decides, and it always returns true.
            return pref != null && pref.setPreferenceClickEvent(preference);
        }

        @Override
        public void onResume() {
            super.onResume();
            // As in onActivityCreated(), a fragment without setPreferences() is skipped.
            if (pref == null)
                return;
            // Summaries are rebuilt on each resume as well as on every change, so values that
            // changed while the screen was hidden appear when it returns.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

            // 設定値概要表記
            pref.setSummary();
        }

        @Override
        public void onPause() {
            super.onPause();
            // Unregistering a listener that was never registered, as when pref was null in
            // onResume, has no effect.
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            pref.setSummary();
        }
    }

    /**
     * Dispatches on the clicked key to one of four dialogs. Every other key, including nested
     * screens and ordinary entries, falls through and still returns true, and getKey() must not be
     * null for any clicked preference.
     */
    public boolean setPreferenceClickEvent(Preference preference) {
        if (preference.getKey().equals("reset")) {
            // リセット
            showDialogReset();
        } else if (preference.getKey().equals("log")) {
            // ゲームログ
            showDialogLog();
        } else if (preference.getKey().equals("games_played")) {
            // 累計対戦回数
            showDialogGamesPlayed();
        } else if (preference.getKey().equals("games_won")) {
            // 累計勝利回数
            showDialogGamesWon();
        }
        return true;
    }

    // リセットダイアログ:
    void showDialogReset() {
        // Not cancelable, so only Yes or No closes the dialog, and only Yes changes anything.
        AlertDialog.Builder ad = new AlertDialog.Builder(Preferences.this);

        ad.setIcon(android.R.drawable.ic_dialog_alert);
        ad.setTitle(R.string.p_reset);
        ad.setMessage(R.string.msg_reset);
        ad.setCancelable(false);
        // resetSettings uses setValue, setText and setChecked, which bypass the change listeners
        // from setEventListener, so no validation or linked updates run during the reset. Each
        // write is still persisted, which fires the shared-preference listener and rebuilds the
        // summaries.
        ad.setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // 全設定値を初期値に戻す
                resetSettings();
            }
        });
        ad.setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // 何もしない
            }
        });

        // 表示
        ad.show();
    }

    // ログダイアログ:
    String[] logItems;  // ログリスト
    /**
     * Parallel to logItems: the label at index i and the file name at index i describe the same
     * log. loadLogHeaderList fills both in the reverse of the order the header list is returned
     * in.
     */
    String[] logValues; // ログリストの実体
    /**
     * File shown in the current detail dialog; its Replay button sends this name back to the
     * caller.
     */
    String logFileName;
    /**
     * The header list is cached after the first load, so logs written while this instance is alive
     * are not listed until onCreate clears the cache again.
     */
    void showDialogLog() {
        // ログデータを読み込みする
        if (logItems == null)
            loadLogHeaderList();

        // ダイアログを表示する
        AlertDialog.Builder ad = new AlertDialog.Builder(Preferences.this);

        ad.setTitle(R.string.p_log);
        ad.setCancelable(false);
        // The clicked row index is used directly as an index into logValues, which relies on both
        // arrays having been built together.
        ad.setItems(logItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showDialogLogData(logValues[i]);
            }
        });
        ad.setPositiveButton(R.string.str_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        // 表示
        ad.show();
    }

    // ログデータダイアログ:
    void showDialogLogData(String fileName) {
        // ログ読み込み
        GameLogData logData = log.getGameLogData(fileName);
        // A file that cannot be read ends the method silently with no dialog, and logFileName
        // keeps its previous value.
        if (logData == null)
            return;                 // ログが読み込めない

        // ログファイル名保存
        logFileName = fileName;

        // ダイアログ設定
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View layout = layoutInflater.inflate(R.layout.scoref1, (ViewGroup)findViewById(R.id.layout_root));

        TableLayout table = (TableLayout)layout.findViewById(R.id.table_score);

        // Each of the four seats is shown only when checkValidPlayer accepts it for the logged
        // player count. The rows of other seats are removed from the table rather than hidden, so
        // the dialog shrinks to fit.
        int pn = logData.getPlayerNumber();
        if (CommonGame.checkValidPlayer(pn, 1)) {
            // 南
            TextView tv;
            tv = (TextView)layout.findViewById(R.id.scoref1_name_s);
            // Seat numbers 1 to 4 index the log's names, scores and winner flags in the order
            // south, west, north, east.
            tv.setText(logData.getName(1));

            tv = (TextView)layout.findViewById(R.id.scoref1_total_s);
            tv.setText(String.valueOf(logData.getScore(1)));

            tv = (TextView)layout.findViewById(R.id.scoref1_winner_s);
            // getWinnerString gives the winner label or an empty string, so non-winners show a
            // blank cell.
            tv.setText(getWinnerString(logData.getWinner(1)));
        } else {
            // 隠す
            TableRow tr = (TableRow)layout.findViewById(R.id.tr_score_s);
            table.removeView(tr);
        }

        if (CommonGame.checkValidPlayer(pn, 2)) {
            // 西
            TextView tv = (TextView)layout.findViewById(R.id.scoref1_name_w);
            tv.setText(logData.getName(2));

            tv = (TextView)layout.findViewById(R.id.scoref1_total_w);
            tv.setText(String.valueOf(logData.getScore(2)));

            tv = (TextView)layout.findViewById(R.id.scoref1_winner_w);
            tv.setText(getWinnerString(logData.getWinner(2)));
        } else {
            // 隠す
            TableRow tr = (TableRow)layout.findViewById(R.id.tr_score_w);
            table.removeView(tr);
        }

        if (CommonGame.checkValidPlayer(pn, 3)) {
            // 北
            TextView tv = (TextView)layout.findViewById(R.id.scoref1_name_n);
            tv.setText(logData.getName(3));

            tv = (TextView)layout.findViewById(R.id.scoref1_total_n);
            tv.setText(String.valueOf(logData.getScore(3)));

            tv = (TextView)layout.findViewById(R.id.scoref1_winner_n);
            tv.setText(getWinnerString(logData.getWinner(3)));
        } else {
            // 隠す
            TableRow tr = (TableRow)layout.findViewById(R.id.tr_score_n);
            table.removeView(tr);
        }

        if (CommonGame.checkValidPlayer(pn, 4)) {
            // 東
            TextView tv = (TextView)layout.findViewById(R.id.scoref1_name_e);
            tv.setText(logData.getName(4));

            tv = (TextView)layout.findViewById(R.id.scoref1_total_e);
            tv.setText(String.valueOf(logData.getScore(4)));

            tv = (TextView)layout.findViewById(R.id.scoref1_winner_e);
            tv.setText(getWinnerString(logData.getWinner(4)));
        } else {
            // 隠す
            TableRow tr = (TableRow)layout.findViewById(R.id.tr_score_e);
            table.removeView(tr);
        }

        // ダイアログを表示する
        AlertDialog.Builder ad = new AlertDialog.Builder(Preferences.this);

        ad.setView(layout);
        // The title is the game's date string taken from the log data.
        ad.setTitle(logData.getDate()); // 対局日時
        ad.setCancelable(false);
        // Close reopens the log list instead of just dismissing, so the user can move on to
        // another file directly.
        ad.setPositiveButton(R.string.str_close,    // 閉じる
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // ログ情報ダイアログを表示する
                        showDialogLog();
                    }
                });
        ad.setNegativeButton(R.string.str_replay,   // リプレイ
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The replay request travels in the result Intent set earlier. The caller
                        // reads both extras after finish(). logFileName was set above to this same
                        // file, so the name matches the dialog shown.
                        intent.putExtra(GeneralActivity.INTENT_KEY_REPLAY, true);
                        intent.putExtra(GeneralActivity.INTENT_KEY_REPLAY_FILENAME, logFileName);
                        finish();
                    }
                });

        // 表示
        ad.show();
    }

    // ログファイルリスト読み込み
    void loadLogHeaderList() {
        // ログファイルを読み込む
        ArrayList<GameLogHeader> headerList = log.getGameLogHeaderList();

        // ログダイアログのアイテムリストを都合にあわせてコンバート
        logItems = new String[headerList.size()];
        // Arrays are filled back to front: header i lands in slot length - i - 1, so headers h0,
        // h1, h2 are listed as h2, h1, h0. An empty header list gives empty arrays and an empty
        // list dialog.
        logValues = new String[logItems.length];
        for (int i = 0; i < logItems.length; i++) {
            GameLogHeader header = headerList.get(i);

            String rankString = "";

            // A winning game shows the winner label instead of a rank. Other games show the rank
            // label, which is empty for ranks outside 1 to 4.
            if (header.getWinner()) {   // 勝者
                rankString = getWinnerString(true);
            } else {
                rankString = getRankString(header.getRank());
            }

            // Each item reads as the date, a space and the rank or winner label. An entry with an
            // empty label still keeps the trailing space.
            logItems[logItems.length - i - 1] = header.getDate() + " " + rankString;
            logValues[logItems.length - i - 1] = header.getFileName();
        }
    }

    // ログファイル概要文字列取得
    String getLogTextString() {
        // 直近のログファイルを取得する
        GameLogHeader headerLast = log.getGameLogHeaderLastData();
        // With no logs the summary of the log entry is an empty string.
        if (headerLast == null)
            return "";

        // サマリ
        return headerLast.getDate();
    }

    // 累計対戦回数ダイアログ表示:
    void showDialogGamesPlayed() {
        // ゲームタイプ取得
        int gameType = getGameTypeIDForStats();

        // ランク取得
        long[] rankValue = stats.getRank(gameType);

        // サマリ読み込み
        long total = stats.getTotal(gameType);

        // 累計対戦回数ダイアログ設定
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Rank counts and the total come from the same game type ID that setSummary uses for its
        // games-played summary.
        View layout = layoutInflater.inflate(R.layout.stats_games1, (ViewGroup)findViewById(R.id.layout_root));

        TableLayout table = (TableLayout)layout.findViewById(R.id.games_table);

        // pn is 3, 4 or 0, as derived from the players index by getPlayerNumber.
        int pn = getPlayerNumber();

        // プレイヤ表記
        String playerNumberString = getPlayerNumberString(pn);
        TextView tvpn = (TextView)layout.findViewById(R.id.games_player_number);
        tvpn.setText(playerNumberString);

        // 1位
        TextView tv = (TextView)layout.findViewById(R.id.games_first);
        // rankValue is read at indexes 0 to 2 unconditionally, and at index 3 when the fourth row
        // is kept, so getRank must return at least that many entries.
        tv.setText(String.valueOf(rankValue[0]));

        // 2位
        tv = (TextView)layout.findViewById(R.id.games_second);
        tv.setText(String.valueOf(rankValue[1]));

        // 3位
        tv = (TextView)layout.findViewById(R.id.games_third);
        tv.setText(String.valueOf(rankValue[2]));

        // The fourth-place row stays only for four players; with 3 or with 0 it is removed, so 0
        // is displayed like a three-seat game.
        if (pn >= 4) {
            // 4位
            tv = (TextView)layout.findViewById(R.id.games_fourth);
            tv.setText(String.valueOf(rankValue[3]));
        } else {
            // 隠す
            TableRow tr = (TableRow)layout.findViewById(R.id.tr_games_fourth);
            table.removeView(tr);
        }

        // 対戦回数
        tv = (TextView)layout.findViewById(R.id.games_total);
        tv.setText(String.valueOf(total));

        // ダイアログを表示する
        AlertDialog.Builder ad = new AlertDialog.Builder(Preferences.this);

        ad.setView(layout);
        // The title is set to an empty string; the player-count label inside the layout serves as
        // the heading.
        ad.setTitle("");
        ad.setCancelable(false);
        ad.setPositiveButton(R.string.str_close,    // 閉じる
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

        // 表示
        ad.show();
    }

    // 累計勝利回数ダイアログ表示:
    void showDialogGamesWon() {
        // 累計勝利回数ダイアログ設定
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View layout = layoutInflater.inflate(R.layout.stats_games2, (ViewGroup)findViewById(R.id.layout_root));

        int pn = getPlayerNumber();

        // プレイヤ表記
        String playerNumberString = getPlayerNumberString(pn);
        TextView tvpn = (TextView)layout.findViewById(R.id.games_player_number);
        tvpn.setText(playerNumberString);

        // 勝利回数読み込み

        // 本体スタートプレイヤ位置
        int firstPlayer = getPlayerIndex();

        // ゲームタイプ
        int[] gameType = new int[14];

        // cnt indexes gameType. Seven IDs are stored, in slots 0 to 6, and the remaining slots
        // keep the default 0 when the whole array is passed to the totals below.
        int cnt = 0;

        // ネットワーク対戦
        int gt = stats.getGameTypeID(firstPlayer, GameStats.OPPONENT_NETWORK, 0);
        long wins = stats.getWins(gt);
        long total = stats.getTotal(gt);
        int rate = stats.getWinsRate(gt);
        TextView tv = (TextView)layout.findViewById(R.id.games_difficulty_network);
        // Each row prints wins/total (rate%); for example, 3 wins in 12 games with a rate of 25
        // from getWinsRate prints "3/12 (25%)". The percentage is not computed here.
        tv.setText(wins + "/" + total + " (" + rate + "%)");
        gameType[cnt++] = gt;

        // 難易度(0)
        gt = stats.getGameTypeID(firstPlayer, 1, 120);
        wins = stats.getWins(gt);
        total = stats.getTotal(gt);
        rate = stats.getWinsRate(gt);
        tv = (TextView)layout.findViewById(R.id.games_difficulty_0);
        tv.setText(wins + "/" + total + " (" + rate + "%)");
        gameType[cnt++] = gt;

        // 難易度(1)
        gt = stats.getGameTypeID(firstPlayer, 1, 102);
        wins = stats.getWins(gt);
        total = stats.getTotal(gt);
        rate = stats.getWinsRate(gt);
        tv = (TextView)layout.findViewById(R.id.games_difficulty_1);
        tv.setText(wins + "/" + total + " (" + rate + "%)");
        gameType[cnt++] = gt;

        // 難易度(2)
        gt = stats.getGameTypeID(firstPlayer, 1, 105);
        wins = stats.getWins(gt);
        total = stats.getTotal(gt);
        rate = stats.getWinsRate(gt);
        tv = (TextView)layout.findViewById(R.id.games_difficulty_2);
        tv.setText(wins + "/" + total + " (" + rate + "%)");
        gameType[cnt++] = gt;

        // 難易度(3)
        gt = stats.getGameTypeID(firstPlayer, 1, 108);
        wins = stats.getWins(gt);
        total = stats.getTotal(gt);
        rate = stats.getWinsRate(gt);
        tv = (TextView)layout.findViewById(R.id.games_difficulty_3);
        tv.setText(wins + "/" + total + " (" + rate + "%)");
        gameType[cnt++] = gt;

        // 難易度(ランダム)
        gt = stats.getGameTypeID(firstPlayer, 1, 110);
        wins = stats.getWins(gt);
        total = stats.getTotal(gt);
        rate = stats.getWinsRate(gt);
        tv = (TextView)layout.findViewById(R.id.games_difficulty_random);
        tv.setText(wins + "/" + total + " (" + rate + "%)");
        gameType[cnt++] = gt;

        // 難易度(カスタム)
        gt = stats.getGameTypeID(firstPlayer, 1, 111);
        wins = stats.getWins(gt);
        total = stats.getTotal(gt);
        rate = stats.getWinsRate(gt);
        tv = (TextView)layout.findViewById(R.id.games_difficulty_custom);
        tv.setText(wins + "/" + total + " (" + rate + "%)");
        gameType[cnt] = gt;

        // 勝利回数総計
        wins = stats.getWins(gameType);

        // 対戦回数総計
        total = stats.getTotal(gameType);

        // 勝率総計
        rate = stats.getWinsRate(gameType);

        // 総計表記
        tv = (TextView)layout.findViewById(R.id.games_total);
        tv.setText(wins + "/" + total + " (" + rate + "%)");

        // ダイアログを表示する
        AlertDialog.Builder ad = new AlertDialog.Builder(Preferences.this);

        ad.setView(layout);
        ad.setTitle("");
        ad.setCancelable(false);
        ad.setPositiveButton(R.string.str_close,    // 閉じる
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

        // 表示
        ad.show();
    }

    // プレイヤー数表記取得
    String getPlayerNumberString(int pn) {
        String str = "";
        // Only 3 and 4 have labels; 0 or any other count gives an empty string.
        switch (pn) {
        case 3:
            str = getResources().getString(R.string.str_games_player_three);
            break;
        case 4:
            str = getResources().getString(R.string.str_games_player_four);
            break;
        default:
            break;
        }
        return str;
    }

    // ランク表記取得
    String getRankString(int rank) {
        String str;
        // Ranks 1 to 4 map to the ordinal labels, and anything else gives an empty string.
        switch (rank) {
        case 1:
            str = getDefaultStringValue(R.string.str_games_first);
            break;
        case 2:
            str = getDefaultStringValue(R.string.str_games_second);
            break;
        case 3:
            str = getDefaultStringValue(R.string.str_games_third);
            break;
        case 4:
            str = getDefaultStringValue(R.string.str_games_fourth);
            break;
        default:
            str = "";
            break;
        }
        return str;
    }

    // 勝者表記取得
    String getWinnerString(boolean winner) {
        // Used for both the log list and the detail dialog; false always yields an empty string.
        String str = "";
        if (winner) {
            str = getDefaultStringValue(R.string.str_winner);
        }
        return str;
    }

    // 設定値再構築
    void setSummary() {
        // 統計読み込み
        stats.load();

        // 【プレイヤ】

        // 対戦相手
        ListPreference opponent = (ListPreference)getPreference("opponent");
        // getEntry returns the label that matches the stored value, or null when the value is not
        // among the entries, in which case the summary is cleared.
        opponent.setSummary(opponent.getEntry());

        // プレイ人数
        ListPreference players = (ListPreference)getPreference("players");
        players.setSummary(players.getEntry());

        // 難易度
        ListPreference difficulty = (ListPreference)getPreference("difficulty");
        difficulty.setSummary(difficulty.getEntry());

        // レベル設定(1人打ち)
        ListPreference ai_level_w = (ListPreference)getPreference("ai_level_w");
        ai_level_w.setSummary(ai_level_w.getEntry());
        ListPreference ai_level_n = (ListPreference)getPreference("ai_level_n");
        ai_level_n.setSummary(ai_level_n.getEntry());
        ListPreference ai_level_e = (ListPreference)getPreference("ai_level_e");
        ai_level_e.setSummary(ai_level_e.getEntry());

        // 難易度
        PreferenceScreen pre_difficulty = (PreferenceScreen)getPreference("pre_difficulty");
        // A nested screen's summary mirrors a child value, here the difficulty label. Notifying
        // the screen's own root adapter redraws its child rows while that nested screen is open,
        // so their new summaries appear at once.
        pre_difficulty.setSummary(difficulty.getEntry());
        BaseAdapter ad = (BaseAdapter)pre_difficulty.getRootAdapter();
        ad.notifyDataSetChanged();

        // 難易度直接指定時に選択肢活性滅活性化
        setDifficulty(difficulty.getValue());

        // プレイヤ名
        EditTextPreference player_name = (EditTextPreference)getPreference("player_name");
        // Text fields show their raw text as the summary, so an empty string shows no summary.
        player_name.setSummary(player_name.getText());

        // コンピュータ名
        EditTextPreference ai_name_w = (EditTextPreference)getPreference("ai_name_w");
        ai_name_w.setSummary(ai_name_w.getText());
        EditTextPreference ai_name_n = (EditTextPreference)getPreference("ai_name_n");
        ai_name_n.setSummary(ai_name_n.getText());
        EditTextPreference ai_name_e = (EditTextPreference)getPreference("ai_name_e");
        ai_name_e.setSummary(ai_name_e.getText());

        // 名前表示
        CheckBoxPreference showing_names = (CheckBoxPreference)getPreference("showing_names");
        // Check boxes get one of two resource strings depending on their state; the same pattern
        // repeats for the other check boxes below.
        if (showing_names.isChecked()) {
            showing_names.setSummary(getResources().getString(R.string.p_showing_names_show));
        } else {
            showing_names.setSummary(getResources().getString(R.string.p_showing_names_hide));
        }

        // プレイヤ名文字サイズ
        EditTextPreference player_name_size = (EditTextPreference)getPreference("player_name_size");
        player_name_size.setSummary(player_name_size.getText());

        // プレイヤ名前
        PreferenceScreen pre_player_name = (PreferenceScreen)getPreference("pre_player_name");
        // The player-name screen shows the human player's name, not the computer names set above.
        pre_player_name.setSummary(player_name.getText());
        ad = (BaseAdapter)pre_player_name.getRootAdapter();
        ad.notifyDataSetChanged();

        // 【ゲーム】

        // 初手設定
        ListPreference opening_lead = (ListPreference)getPreference("opening_lead");
        opening_lead.setSummary(opening_lead.getEntry());

        // 配り手設定
        ListPreference first_dealer = (ListPreference)getPreference("first_dealer");
        first_dealer.setSummary(first_dealer.getEntry());

        // トーナメント設定
        CheckBoxPreference tournament = (CheckBoxPreference)getPreference("tournament");
        if (tournament.isChecked()) {
            tournament.setSummary(getResources().getString(R.string.p_tournament_enable));
        } else {
            tournament.setSummary(getResources().getString(R.string.p_tournament_disable));
        }

        // ゲーム数設定
        EditTextPreference games = (EditTextPreference)getPreference("games");
        // The game count shows as plain text, whatever setPlayers last wrote into it.
        games.setSummary(games.getText());

        // グランド
        ListPreference grand = (ListPreference)getPreference("grand");
        grand.setSummary(grand.getEntry());

        // ヌル
        ListPreference null_game = (ListPreference)getPreference("null");
        null_game.setSummary(null_game.getEntry());

        // ハンド
        ListPreference hand_game = (ListPreference)getPreference("hand_game");
        hand_game.setSummary(hand_game.getEntry());

        // 降参設定
        CheckBoxPreference concede = (CheckBoxPreference)getPreference("concede");
        if (concede.isChecked()) {
            concede.setSummary(getResources().getString(R.string.p_concede_enable));
        } else {
            concede.setSummary(getResources().getString(R.string.p_concede_disable));
        }

        // ゲームショートカット
        CheckBoxPreference game_shortcut = (CheckBoxPreference)getPreference("game_shortcut");
        if (game_shortcut.isChecked()) {
            game_shortcut.setSummary(getResources().getString(R.string.p_game_shortcut_enable));
        } else {
            game_shortcut.setSummary(getResources().getString(R.string.p_game_shortcut_disable));
        }

        // コントラ設定
        CheckBoxPreference kontra = (CheckBoxPreference)getPreference("kontra");
        if (kontra.isChecked()) {
            kontra.setSummary(getResources().getString(R.string.p_kontra_enable));
        } else {
            kontra.setSummary(getResources().getString(R.string.p_kontra_disable));
        }

        // ラムシュ加点
        ListPreference ramsch_points = (ListPreference)getPreference("ramsch_points");
        ramsch_points.setSummary(ramsch_points.getEntry());

        // バーチン加点
        ListPreference ramsch_virgin = (ListPreference)getPreference("ramsch_virgin");
        ramsch_virgin.setSummary(ramsch_virgin.getEntry());

        // バーチン2匹
        ListPreference ramsch_two_virgins = (ListPreference)getPreference("ramsch_two_virgins");
        ramsch_two_virgins.setSummary(ramsch_two_virgins.getEntry());

        // ラムシュ
        PreferenceScreen pre_ramsch = (PreferenceScreen)getPreference("pre_ramsch");
        // The ramsch screen summary follows the points setting, and setRamschPoints then
        // re-applies the enabled state of the two virgin lists from the stored values.
        pre_ramsch.setSummary(ramsch_points.getEntry());
        ad = (BaseAdapter)pre_ramsch.getRootAdapter();
        ad.notifyDataSetChanged();

        // ラムシュ設定
        setRamschPoints(ramsch_points.getValue());

        // 伏せる
        CheckBoxPreference face_down = (CheckBoxPreference)getPreference("face_down");
        if (face_down.isChecked()) {
            face_down.setSummary(getResources().getString(R.string.p_face_down_enable));
        } else {
            face_down.setSummary(getResources().getString(R.string.p_face_down_disable));
        }

        // ソート
        ListPreference sort = (ListPreference)getPreference("sort");
        sort.setSummary(sort.getEntry());

        // アニメーション設定
        ListPreference animation = (ListPreference)getPreference("animation");
        animation.setSummary(animation.getEntry());
        EditTextPreference animation_rate = (EditTextPreference)getPreference("animation_rate");
        // The rate gets a percent sign, the trick time gets the millisecond suffix and the frame
        // rate gets the fps suffix, both suffixes coming from resources.
        animation_rate.setSummary(animation_rate.getText() + "%");
        EditTextPreference animation_trick = (EditTextPreference)getPreference("animation_trick");
        animation_trick.setSummary(animation_trick.getText() + getResources().getString(R.string.str_summary_msec));
        EditTextPreference frame_rate = (EditTextPreference)getPreference("frame_rate");
        frame_rate.setSummary(frame_rate.getText() + getResources().getString(R.string.str_summary_fps));

        // アニメーション
        PreferenceScreen pre_animation = (PreferenceScreen)getPreference("pre_animation");
        pre_animation.setSummary(animation.getEntry());
        ad = (BaseAdapter)pre_animation.getRootAdapter();
        ad.notifyDataSetChanged();

        // アニメーション設定
        setAnimation(animation.getValue());

        // 背景色設定
        ListPreference bg_color = (ListPreference)getPreference("bg_color");
        bg_color.setSummary(bg_color.getEntry());
        EditTextPreference bg_color_red = (EditTextPreference)getPreference("bg_color_red");
        bg_color_red.setSummary(bg_color_red.getText());
        EditTextPreference bg_color_green = (EditTextPreference)getPreference("bg_color_green");
        bg_color_green.setSummary(bg_color_green.getText());
        EditTextPreference bg_color_blue = (EditTextPreference)getPreference("bg_color_blue");
        bg_color_blue.setSummary(bg_color_blue.getText());

        // 背景
        PreferenceScreen pre_bg = (PreferenceScreen)getPreference("pre_bg");
        pre_bg.setSummary(bg_color.getEntry());
        ad = (BaseAdapter)pre_bg.getRootAdapter();
        ad.notifyDataSetChanged();

        // 背景色設定
        setBackgroundColor(bg_color.getValue());

        // 【グラフィック】

        // グラフィック
        PreferenceScreen pre_graphics = (PreferenceScreen)getPreference("pre_graphics");
        pre_graphics.setSummary(bg_color.getEntry());
        ad = (BaseAdapter)pre_graphics.getRootAdapter();
        ad.notifyDataSetChanged();

        // ボタン位置
        ListPreference button_position = (ListPreference)getPreference("button_position");
        button_position.setSummary(button_position.getEntry());

        // ボタンサイズ
        ListPreference button_size = (ListPreference)getPreference("button_size");
        button_size.setSummary(button_size.getEntry());

        // ボタン画像
        ListPreference button_image = (ListPreference)getPreference("button_image");
        button_image.setSummary(button_image.getEntry());

        // ボタン
        PreferenceScreen pre_button = (PreferenceScreen)getPreference("pre_button");
        // The button screen combines position and size, unless the position alone applies; see
        // getSummaryButton.
        pre_button.setSummary(getSummaryButton(button_position, button_size));
        ad = (BaseAdapter)pre_button.getRootAdapter();
        ad.notifyDataSetChanged();

        // ボタン設定
        setButton(button_position.getValue());

        // ゲーム開始前確認
        CheckBoxPreference confirm = (CheckBoxPreference)getPreference("confirm");
        if (confirm.isChecked()) {
            confirm.setSummary(getResources().getString(R.string.p_confirm_enable));
        } else {
            confirm.setSummary(getResources().getString(R.string.p_confirm_disable));
        }

        // 操作方法を選択
        ListPreference control = (ListPreference)getPreference("control");
        control.setSummary(control.getEntry());

        // カード背景選択
        ListPreference card_back = (ListPreference)getPreference("card_back");
        card_back.setSummary(card_back.getEntry());

        // カード表面選択
        ListPreference card_face = (ListPreference)getPreference("card_face");
        card_face.setSummary(card_face.getEntry());

        // 点数表OK画像
        ListPreference score_image = (ListPreference)getPreference("score_image");
        score_image.setSummary(score_image.getEntry());

        // グラフィックを滑らかにする
        ListPreference graphics_quality = (ListPreference)getPreference("graphics_quality");
        graphics_quality.setSummary(graphics_quality.getEntry());

        // 保存
        CheckBoxPreference save = (CheckBoxPreference)getPreference("save");
        if (save.isChecked()) {
            save.setSummary(getResources().getString(R.string.p_save_enable));
        } else {
            save.setSummary(getResources().getString(R.string.p_save_disable));
        }

        // 画面の向き
        ListPreference screen_orientation = (ListPreference)getPreference("screen_orientation");
        screen_orientation.setSummary(screen_orientation.getEntry());

        // 画面サイズ
        ListPreference screen_size = (ListPreference)getPreference("screen_size");
        screen_size.setSummary(screen_size.getEntry());

        // サウンド
        CheckBoxPreference sound = (CheckBoxPreference)getPreference("sound");
        if (sound.isChecked()) {
            sound.setSummary(getResources().getString(R.string.p_sound_enable));
        } else {
            sound.setSummary(getResources().getString(R.string.p_sound_disable));
        }

        // サウンド音量
        EditTextPreference sound_volume = (EditTextPreference)getPreference("sound_volume");
        sound_volume.setSummary(sound_volume.getText() + "%");

        // サウンド
        PreferenceScreen pre_sound = (PreferenceScreen)getPreference("pre_sound");
        // The sound screen mirrors the sound check box, and setSound then locks the volume field
        // while sound is off.
        if (sound.isChecked()) {
            pre_sound.setSummary(getResources().getString(R.string.p_sound_enable));
        } else {
            pre_sound.setSummary(getResources().getString(R.string.p_sound_disable));
        }
        ad = (BaseAdapter)pre_sound.getRootAdapter();
        ad.notifyDataSetChanged();

        // サウンド設定
        setSound(sound.isChecked());

        // タイトルバー
        CheckBoxPreference title_bar = (CheckBoxPreference)getPreference("title_bar");
        if (title_bar.isChecked()) {
            title_bar.setSummary(getResources().getString(R.string.p_title_bar_enable));
        } else {
            title_bar.setSummary(getResources().getString(R.string.p_title_bar_disable));
        }

        // テーマ
        ListPreference theme = (ListPreference)getPreference("theme");
        theme.setSummary(theme.getEntry());

        // グラフィック([画面表示])
        PreferenceScreen pre_display = (PreferenceScreen)getPreference("pre_display");
        pre_display.setSummary(theme.getEntry());
        ad = (BaseAdapter)pre_display.getRootAdapter();
        ad.notifyDataSetChanged();

        // フルスクリーン
        CheckBoxPreference full_screen = (CheckBoxPreference)getPreference("full_screen");
        if (full_screen.isChecked()) {
            full_screen.setSummary(getResources().getString(R.string.p_full_screen_enable));
        } else {
            full_screen.setSummary(getResources().getString(R.string.p_full_screen_disable));
        }

        // ズーム設定
        ListPreference zoom = (ListPreference)getPreference("zoom");
        zoom.setSummary(zoom.getEntry());

        // ズーム領域設定(幅)
        EditTextPreference zoom_width = (EditTextPreference)getPreference("zoom_width");
        zoom_width.setSummary(zoom_width.getText() + "%");

        // ズーム領域設定(高さ)
        EditTextPreference zoom_height = (EditTextPreference)getPreference("zoom_height");
        zoom_height.setSummary(zoom_height.getText() + "%");

        // ズーム伸縮
        CheckBoxPreference zoom_stretch = (CheckBoxPreference)getPreference("zoom_stretch");
        if (zoom_stretch.isChecked()) {
            zoom_stretch.setSummary(getResources().getString(R.string.p_zoom_stretch_enable));
        } else {
            zoom_stretch.setSummary(getResources().getString(R.string.p_zoom_stretch_disable));
        }

        // 【ズーム】
        PreferenceScreen pre_zoom = (PreferenceScreen)getPreference("pre_zoom");
        pre_zoom.setSummary(zoom.getEntry());
        ad = (BaseAdapter)pre_zoom.getRootAdapter();
        ad.notifyDataSetChanged();

        // ズーム設定
        setZoom(zoom.getValue());

        // 【ネットワーク】

        // AIレベル設定(ネット)
        ListPreference net_ai_level = (ListPreference)getPreference("net_ai_level");
        net_ai_level.setSummary(net_ai_level.getEntry());
        ListPreference net_ai_level_w = (ListPreference)getPreference("net_ai_level_w");
        net_ai_level_w.setSummary(net_ai_level_w.getEntry());
        ListPreference net_ai_level_n = (ListPreference)getPreference("net_ai_level_n");
        net_ai_level_n.setSummary(net_ai_level_n.getEntry());
        ListPreference net_ai_level_e = (ListPreference)getPreference("net_ai_level_e");
        net_ai_level_e.setSummary(net_ai_level_e.getEntry());

        // 難易度
        PreferenceScreen pre_net_ai_level = (PreferenceScreen)getPreference("pre_net_ai_level");
        pre_net_ai_level.setSummary(net_ai_level.getEntry());
        ad = (BaseAdapter)pre_net_ai_level.getRootAdapter();
        ad.notifyDataSetChanged();

        // 難易度直接指定時に選択肢活性滅活性化
        setNetAILevel(net_ai_level.getValue());

        // マッチング
        CheckBoxPreference turning_on = (CheckBoxPreference)getPreference("turning_on");
        if (turning_on.isChecked()) {
            turning_on.setSummary(getResources().getString(R.string.p_turning_on_enable));
        } else {
            turning_on.setSummary(getResources().getString(R.string.p_turning_on_disable));
        }

        // マッチング後公開
        ListPreference discoverable = (ListPreference)getPreference("discoverable");
        discoverable.setSummary(discoverable.getEntry());

        // ポート番号
        EditTextPreference port = (EditTextPreference)getPreference("port");
        port.setSummary(port.getText());

        // ネットワーク名
        EditTextPreference online_name = (EditTextPreference)getPreference("online_name");
        online_name.setSummary(online_name.getText());

        // 【情報】

        // 言語選択
        ListPreference language = (ListPreference)getPreference("language");
        language.setSummary(language.getEntry());

        // ログの概要取得
        String logText = getLogTextString();
        // getLogTextString has already run, and from here on this local hides the log field for
        // the rest of the method.
        PreferenceScreen log = (PreferenceScreen)getPreference("log");
        log.setSummary(logText);

        // ログサイズ
        EditTextPreference log_size = (EditTextPreference)getPreference("log_size");
        log_size.setSummary(log_size.getText());

        // ゲームタイプ取得
        int gameType = getGameTypeIDForStats();

        // サマリ読み込み
        long total = stats.getTotal(gameType);
        // Uses the same game type ID as the games-played dialog, built from the stored players,
        // opponent and difficulty values.
        long wins = stats.getWins(gameType);

        // 累計対戦回数
        String totalString = String.valueOf(total);
        PreferenceScreen games_played = (PreferenceScreen)getPreference("games_played");
        games_played.setSummary(totalString);

        // 累計勝利回数
        String winsString = String.valueOf(wins);
        PreferenceScreen games_won = (PreferenceScreen)getPreference("games_won");
        // The wins summary is the win count, a space and the rate in brackets; for example, 7 wins
        // at a rate of 35 shows "7 (35%)".
        games_won.setSummary(winsString + " (" + stats.getWinsRate(gameType) + "%)");

        // 再描画
        getListView().invalidateViews();
    }

    // ボタン設定値再構成
    String getSummaryButton(ListPreference buttonPosition, ListPreference buttonSize) {
        String strSummary;
        // The stored position must be a decimal string. Position 3 shows the position label alone,
        // matching setButton, which disables size and image for the same value. Other positions
        // join the position label, the delimiter resource and the size label.
        int position = Integer.parseInt(buttonPosition.getValue());
        if (position == 3) {
            strSummary = (String)buttonPosition.getEntry();
        } else {
            String strDelimiter = getResources().getString(R.string.str_summary_delimiter);
            strSummary = buttonPosition.getEntry() + strDelimiter + buttonSize.getEntry();
        }
        return strSummary;
    }

    /**
     * Reads stored values rather than widgets, so when called from inside a change listener it
     * still sees the value from before that change.
     */
    int getGameTypeIDForStats() {
        // ゲームタイプ取得
        int player = getIntegerPreference("players", R.string.pd_players);
        int opponent = getIntegerPreference("opponent", R.string.pd_opponent);
        int difficulty = getIntegerPreference("difficulty", R.string.pd_difficulty);
        return stats.getGameTypeID(player, opponent, difficulty);
    }

    /**
     * A missing key falls back to the resource default, so both paths parse the same way; either
     * string must be a decimal integer or parseInt throws NumberFormatException.
     */
    int getIntegerPreference(String prefName, int defaultValueID) {
        // 既定値を取得する
        String defValueString = getResources().getString(defaultValueID);

        // 設定値を読み込む
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        String val = pref.getString(prefName, defValueString);
        return Integer.parseInt(val);
    }

    boolean setPlayers(String strPlayers) {
        int iPlayers = Integer.parseInt(strPlayers);
        ListPreference players = (ListPreference)getPreference("players");
        // Compares against the stored index; choosing the entry already selected leaves the game
        // count untouched.
        int ipp = Integer.parseInt(players.getValue());
        if (iPlayers == ipp)
            return true;

        // ゲーム数変更
        EditTextPreference games = (EditTextPreference)getPreference("games");
        // The indexes are compared as text: "1" resets the game count to the three-player default
        // and "2" to the four-player default. Any other index leaves the games field as it is.
        // setText persists the count at once.
        if (strPlayers.equals(String.valueOf(1))) {
            // 3人打ち
            games.setText(getResources().getString(R.string.pd_games));
        } else if (strPlayers.equals(String.valueOf(2))) {
            // 4人打ち
            games.setText(getResources().getString(R.string.pd_games_4));
        }

        return true;
    }

    boolean setDifficulty(String difficulty) {
        int ival = Integer.parseInt(difficulty);
        ListPreference difficultyPref = (ListPreference)getPreference("difficulty");
        // iival is the stored difficulty. A different ival means a real choice from the list,
        // while an equal one means a refresh call from setSummary, which must not overwrite the
        // per-seat levels.
        int iival = Integer.parseInt(difficultyPref.getValue());
        ListPreference ai_level_w = (ListPreference)getPreference("ai_level_w");
        ListPreference ai_level_n = (ListPreference)getPreference("ai_level_n");
        ListPreference ai_level_e = (ListPreference)getPreference("ai_level_e");
        String strAILevel;
        // Switching to 111 restores the per-seat levels remembered under the custom_ai_level_*
        // keys, or their defaults, and enables the three lists for editing.
        if (difficulty.equals(String.valueOf(111))) {
            if (ival != iival) {
                // カスタム選択だったわけではない
                strAILevel = GameSettings.getSysprefString(this, "custom_ai_level_w", getDefaultStringValue(R.string.pd_ai_level_w));
                ai_level_w.setValue(strAILevel);
                strAILevel = GameSettings.getSysprefString(this, "custom_ai_level_n", getDefaultStringValue(R.string.pd_ai_level_n));
                ai_level_n.setValue(strAILevel);
                strAILevel = GameSettings.getSysprefString(this, "custom_ai_level_e", getDefaultStringValue(R.string.pd_ai_level_e));
                ai_level_e.setValue(strAILevel);
            }
            ai_level_w.setEnabled(true);
            ai_level_n.setEnabled(true);
            ai_level_e.setEnabled(true);
        } else {
            // Any other difficulty copies one level to all three seats and locks the lists. The
            // listed codes copy themselves, so 105 sets every seat to 105, while an unlisted code
            // such as 103 falls through to 0.
            if (ival != iival) {
                int ilevel;
                if (difficulty.equals(String.valueOf(120))) {
                    ilevel = 120;
                } else if (difficulty.equals(String.valueOf(101))) {
                    ilevel = 101;
                } else if (difficulty.equals(String.valueOf(102))) {
                    ilevel = 102;
                } else if (difficulty.equals(String.valueOf(104))) {
                    ilevel = 104;
                } else if (difficulty.equals(String.valueOf(105))) {
                    ilevel = 105;
                } else if (difficulty.equals(String.valueOf(107))) {
                    ilevel = 107;
                } else if (difficulty.equals(String.valueOf(108))) {
                    ilevel = 108;
                } else if (difficulty.equals(String.valueOf(110))) {
                    ilevel = 110;
                } else {
                    ilevel = 0;
                }

                ai_level_w.setValue(String.valueOf(ilevel));
                ai_level_n.setValue(String.valueOf(ilevel));
                ai_level_e.setValue(String.valueOf(ilevel));
            }

            ai_level_w.setEnabled(false);
            ai_level_n.setEnabled(false);
            ai_level_e.setEnabled(false);
        }

        return true;
    }

    boolean changeAILevel(int player, String value) {
        ListPreference difficultyPref = (ListPreference)getPreference("difficulty");
        String difficulty = difficultyPref.getValue();

        // Per-seat edits are remembered only while the difficulty is 111, so levels chosen in that
        // mode come back after switching away and back. Seat numbers other than 2 to 4 store
        // nothing, and the value is always accepted.
        if (difficulty.equals(String.valueOf(111))) {
            if (player == 2) {
                // 西家
                GameSettings.putSysprefString(this, "custom_ai_level_w", value);
            } else if (player == 3) {
                // 北家
                GameSettings.putSysprefString(this, "custom_ai_level_n", value);
            } else if (player == 4) {
                // 東家
                GameSettings.putSysprefString(this, "custom_ai_level_e", value);
            }
        }

        return true;
    }

    /**
     * Resets the remembered custom levels to the per-seat defaults, so a later switch to 111 does
     * not restore levels chosen before a reset.
     */
    void resetCustomAILevel() {
        GameSettings.putSysprefString(this, "custom_ai_level_w", getDefaultStringValue(R.string.pd_ai_level_w));
        GameSettings.putSysprefString(this, "custom_ai_level_n", getDefaultStringValue(R.string.pd_ai_level_n));
        GameSettings.putSysprefString(this, "custom_ai_level_e", getDefaultStringValue(R.string.pd_ai_level_e));
    }

    boolean setNetAILevel(String netAILevel) {
        int ival = Integer.parseInt(netAILevel);
        ListPreference netAILevelPref = (ListPreference)getPreference("net_ai_level");
        int iival = Integer.parseInt(netAILevelPref.getValue());
        ListPreference net_ai_level_w = (ListPreference)getPreference("net_ai_level_w");
        ListPreference net_ai_level_n = (ListPreference)getPreference("net_ai_level_n");
        ListPreference net_ai_level_e = (ListPreference)getPreference("net_ai_level_e");
        String strAILevel;
        // Net code 12 takes the place that 111 has offline: it restores the levels remembered
        // under the custom_net_ai_level_* keys and unlocks the three network lists.
        if (netAILevel.equals(String.valueOf(12))) {
            if (ival != iival) {
                // カスタム選択だったわけではない
                strAILevel = GameSettings.getSysprefString(this, "custom_net_ai_level_w", getDefaultStringValue(R.string.pd_ai_level_w));
                net_ai_level_w.setValue(strAILevel);
                strAILevel = GameSettings.getSysprefString(this, "custom_net_ai_level_n", getDefaultStringValue(R.string.pd_ai_level_n));
                net_ai_level_n.setValue(strAILevel);
                strAILevel = GameSettings.getSysprefString(this, "custom_net_ai_level_e", getDefaultStringValue(R.string.pd_ai_level_e));
                net_ai_level_e.setValue(strAILevel);
            }
            net_ai_level_w.setEnabled(true);
            net_ai_level_n.setEnabled(true);
            net_ai_level_e.setEnabled(true);
        } else {
            if (ival != iival) {
                // ネットワーク対戦の難易度をAIレベルに変換する
                int ilevel;
                // Network codes map onto level codes as 1→120, 2→101, 3→102, 5→104, 6→105, 8→107,
                // 9→108 and 11→110. Other codes, for example 4, 7 or 10, map to 0 for all three
                // seats.
                if (netAILevel.equals(String.valueOf(1))) {
                    ilevel = 120;
                } else if (netAILevel.equals(String.valueOf(2))) {
                    ilevel = 101;
                } else if (netAILevel.equals(String.valueOf(3))) {
                    ilevel = 102;
                } else if (netAILevel.equals(String.valueOf(5))) {
                    ilevel = 104;
                } else if (netAILevel.equals(String.valueOf(6))) {
                    ilevel = 105;
                } else if (netAILevel.equals(String.valueOf(8))) {
                    ilevel = 107;
                } else if (netAILevel.equals(String.valueOf(9))) {
                    ilevel = 108;
                } else if (netAILevel.equals(String.valueOf(11))) {
                    ilevel = 110;
                } else {
                    ilevel = 0;
                }

                net_ai_level_w.setValue(String.valueOf(ilevel));
                net_ai_level_n.setValue(String.valueOf(ilevel));
                net_ai_level_e.setValue(String.valueOf(ilevel));
            }

            net_ai_level_w.setEnabled(false);
            net_ai_level_n.setEnabled(false);
            net_ai_level_e.setEnabled(false);
        }

        return true;
    }

    boolean changeNetAILevel(int player, String value) {
        ListPreference netAILevelPref = (ListPreference)getPreference("net_ai_level");
        String netAILevel = netAILevelPref.getValue();

        // Remembers per-seat network levels only while the overall network level is 12, mirroring
        // changeAILevel, and always accepts the value.
        if (netAILevel.equals(String.valueOf(12))) {
            if (player == 2) {
                // 西家
                GameSettings.putSysprefString(this, "custom_net_ai_level_w", value);
            } else if (player == 3) {
                // 北家
                GameSettings.putSysprefString(this, "custom_net_ai_level_n", value);
            } else if (player == 4) {
                // 東家
                GameSettings.putSysprefString(this, "custom_net_ai_level_e", value);
            }
        }

        return true;
    }

    void resetCustomNetAILevel() {
        // The network custom keys are reset to the same per-seat defaults used for offline play.
        GameSettings.putSysprefString(this, "custom_net_ai_level_w", getDefaultStringValue(R.string.pd_ai_level_w));
        GameSettings.putSysprefString(this, "custom_net_ai_level_n", getDefaultStringValue(R.string.pd_ai_level_n));
        GameSettings.putSysprefString(this, "custom_net_ai_level_e", getDefaultStringValue(R.string.pd_ai_level_e));
    }

    boolean setRamschPoints(String ramsch) {
        ListPreference ramsch_virgin = (ListPreference)getPreference("ramsch_virgin");
        ListPreference ramsch_two_virgins = (ListPreference)getPreference("ramsch_two_virgins");
        // Value 3 disables both virgin lists. Any other value enables the first list and lets
        // setRamschVirgin decide the second from its stored value, so the second list is enabled
        // only when neither setting is 3.
        if (ramsch.equals(String.valueOf(3))) {
            ramsch_virgin.setEnabled(false);
            ramsch_two_virgins.setEnabled(false);
        } else {
            ramsch_virgin.setEnabled(true);
            setRamschVirgin(ramsch_virgin.getValue());
        }

        return true;
    }

    boolean setRamschVirgin(String ramschVirgin) {
        ListPreference ramsch_two_virgins = (ListPreference)getPreference("ramsch_two_virgins");
        // Value 3 disables the two-virgins list, and any other value enables it.
        if (ramschVirgin.equals(String.valueOf(3))) {
            ramsch_two_virgins.setEnabled(false);
        } else {
            ramsch_two_virgins.setEnabled(true);
        }

        return true;
    }

    boolean setAnimation(String strAnimation) {
        int animation = Integer.parseInt(strAnimation);
        EditTextPreference animationRatePref = (EditTextPreference)getPreference("animation_rate");
        EditTextPreference animationTrickPref = (EditTextPreference)getPreference("animation_trick");

        // Presets overwrite rate and trick time only when the selection really changes; for
        // example, choosing 2 from 4 writes rate 125 and trick 1000. Choosing 7 writes nothing, so
        // the current numbers stay for manual editing.
        if (animation != Integer.parseInt(((ListPreference)getPreference("animation")).getValue())) {
            if (strAnimation.equals(String.valueOf(1))) {
                animationRatePref.setText(String.valueOf(150));
                animationTrickPref.setText(String.valueOf(1000));
            } else if (strAnimation.equals(String.valueOf(2))) {
                animationRatePref.setText(String.valueOf(125));
                animationTrickPref.setText(String.valueOf(1000));
            } else if (strAnimation.equals(String.valueOf(3))) {
                animationRatePref.setText(String.valueOf(100));
                animationTrickPref.setText(String.valueOf(1000));
            } else if (strAnimation.equals(String.valueOf(4))) {
                animationRatePref.setText(String.valueOf(50));
                animationTrickPref.setText(String.valueOf(1000));
            } else if (strAnimation.equals(String.valueOf(5))) {
                animationRatePref.setText(String.valueOf(25));
                animationTrickPref.setText(String.valueOf(1000));
            } else if (strAnimation.equals(String.valueOf(6))) {
                animationRatePref.setText(String.valueOf(0));
                animationTrickPref.setText(String.valueOf(1000));
            } else if (strAnimation.equals(String.valueOf(7))) {
            }
        }

        // Only 7 unlocks the two numeric fields. Every preset keeps them read-only, showing the
        // values written above.
        if (strAnimation.equals(String.valueOf(7))) {                 // 値を直接指定する
            animationRatePref.setEnabled(true);
            animationTrickPref.setEnabled(true);
        } else {
            animationRatePref.setEnabled(false);
            animationTrickPref.setEnabled(false);
        }

        return true;
    }

    boolean setBackgroundColor(String strColor) {
        int color = Integer.parseInt(strColor);
        EditTextPreference bgColorRedPref = (EditTextPreference)getPreference("bg_color_red");
        EditTextPreference bgColorGreenPref = (EditTextPreference)getPreference("bg_color_green");
        EditTextPreference bgColorBluePref = (EditTextPreference)getPreference("bg_color_blue");

        // Values of 100 or more lock the RGB fields without touching their numbers. Value 34
        // unlocks them for direct entry. Any other value copies that color's components from
        // BackgroundColor into the fields when the selection changes, then locks them.
        if (color >= 100) {
            bgColorRedPref.setEnabled(false);
            bgColorGreenPref.setEnabled(false);
            bgColorBluePref.setEnabled(false);
        } else if (color == 34) {                   // 色を直接指定する
            bgColorRedPref.setEnabled(true);
            bgColorGreenPref.setEnabled(true);
            bgColorBluePref.setEnabled(true);
        } else {
            if (color != Integer.parseInt(((ListPreference)getPreference("bg_color")).getValue())) {
                // 選択色のRGB値を反映する
                int red = BackgroundColor.getRed(color);
                int green = BackgroundColor.getGreen(color);
                int blue = BackgroundColor.getBlue(color);
                // setText persists each component, so the summaries rebuilt afterwards show the
                // copied values.
                bgColorRedPref.setText(String.valueOf(red));
                bgColorGreenPref.setText(String.valueOf(green));
                bgColorBluePref.setText(String.valueOf(blue));
            }
            bgColorRedPref.setEnabled(false);
            bgColorGreenPref.setEnabled(false);
            bgColorBluePref.setEnabled(false);
        }

        return true;
    }

    boolean setButton(String strPosition) {
        ListPreference buttonSizePref = (ListPreference)getPreference("button_size");
        ListPreference buttonImagePref = (ListPreference)getPreference("button_image");

        // Position 3 locks size and image, and every other position unlocks both.
        if (strPosition.equals(String.valueOf(3))) {
            buttonSizePref.setEnabled(false);
            buttonImagePref.setEnabled(false);
        } else {
            buttonSizePref.setEnabled(true);
            buttonImagePref.setEnabled(true);
        }

        return true;
    }

    boolean setSound(boolean soundChecked) {
        EditTextPreference soundVolume = (EditTextPreference)getPreference("sound_volume");
        // The volume field is editable only while sound is checked.
        if (soundChecked) {
            soundVolume.setEnabled(true);
        } else {
            soundVolume.setEnabled(false);
        }
        return true;
    }

    boolean setZoom(String strZoom) {
        EditTextPreference zoomWidthPref = (EditTextPreference)getPreference("zoom_width");
        EditTextPreference zoomHeightPref = (EditTextPreference)getPreference("zoom_height");
        CheckBoxPreference zoomStretchPref = (CheckBoxPreference)getPreference("zoom_stretch");

        // Values 1 to 3 lock the area fields and the stretch box, and 4 unlocks them. Any other
        // value leaves their enabled state as it already was.
        if (strZoom.equals(String.valueOf(3))
            || strZoom.equals(String.valueOf(1))
            || strZoom.equals(String.valueOf(2))) {
            zoomWidthPref.setEnabled(false);
            zoomHeightPref.setEnabled(false);
            zoomStretchPref.setEnabled(false);
        } else if (strZoom.equals(String.valueOf(4))) {         // 領域を直接指定する
            zoomWidthPref.setEnabled(true);
            zoomHeightPref.setEnabled(true);
            zoomStretchPref.setEnabled(true);
        }

        return true;
    }

    /**
     * Shared validator for free-text fields. It rejects blank input and, when numeric, also
     * rejects leading zeros, negatives, non-integers and, unless zeroValueOk, zero. Returning
     * false keeps the old value.
     */
    boolean changeValue(Preference pref, Object newValue, boolean numeric, boolean zeroValueOk) {
        String strVal = newValue.toString();
        if (strVal == null || strVal.trim().equals(""))
            return false;

        if (numeric) {
            try {
                // The leading-zero check runs before parsing, so "0" alone passes it, while "05"
                // and "00" fail. "-5" passes this check but is then caught by val < 0.
                if (strVal.length() >= 2 && strVal.startsWith("0"))
                    return false;
                // Text too large for an int throws NumberFormatException here and is rejected like
                // any other non-number.
                int val = Integer.parseInt(strVal);
                if (val < 0)
                    return false;
                if (zeroValueOk == false && val == 0)
                    return false;
            } catch (NumberFormatException ignored) {
                // 数値でなければFAIL
                return false;
            }
        }
        return true;
    }

    boolean changeValueRange(Preference pref, Object newValue, int min, int max) {
        String strVal = newValue.toString();
        if (strVal == null || strVal.trim().equals(""))
            return false;

        // Same leading-zero rule as changeValue, followed by inclusive bounds. If the resources
        // held 0 and 100, then "100" would pass and "101" would fail. There is no separate
        // negative check, so a negative value passes whenever the minimum allows it.
        if (strVal.length() >= 2 && strVal.startsWith("0"))
            return false;

        int val;
        try {
            val = Integer.parseInt(strVal);
        } catch (NumberFormatException ignored) {
            // 数値でなければFAIL
            return false;
        }
        // Bounds are parsed from resources on every call, so both strings must be decimal
        // integers.
        int preferenceMin = Integer.parseInt(getResources().getString(min));
        if (preferenceMin > val)
            return false;

        int preferenceMax = Integer.parseInt(getResources().getString(max));
        if (preferenceMax < val)
            return false;

        return true;
    }

    // 全設定値初期化
    void resetSettings() {
        // 【プレイヤ】
        ((ListPreference)getPreference("opponent")).setValue(getDefaultStringValue(R.string.pd_opponent));
        ((ListPreference)getPreference("players")).setValue(getDefaultStringValue(R.string.pd_players));
        ((ListPreference)getPreference("difficulty")).setValue(getDefaultStringValue(R.string.pd_difficulty));
        ((ListPreference)getPreference("ai_level_w")).setValue(getDefaultStringValue(R.string.pd_ai_level_w));
        ((ListPreference)getPreference("ai_level_n")).setValue(getDefaultStringValue(R.string.pd_ai_level_n));
        ((ListPreference)getPreference("ai_level_e")).setValue(getDefaultStringValue(R.string.pd_ai_level_e));
        ((EditTextPreference)getPreference("player_name")).setText(getDefaultStringValue(R.string.pd_player_name));
        ((EditTextPreference)getPreference("ai_name_w")).setText(getDefaultStringValue(R.string.pd_ai_name_w));
        ((EditTextPreference)getPreference("ai_name_n")).setText(getDefaultStringValue(R.string.pd_ai_name_n));
        ((EditTextPreference)getPreference("ai_name_e")).setText(getDefaultStringValue(R.string.pd_ai_name_e));
        ((CheckBoxPreference)getPreference("showing_names")).setChecked(getDefaultBooleanValue(R.string.pd_showing_names));
        ((EditTextPreference)getPreference("player_name_size")).setText(getDefaultStringValue(R.string.pd_player_name_size));
        // 【ゲーム】
        ((ListPreference)getPreference("opening_lead")).setValue(getDefaultStringValue(R.string.pd_opening_lead));
        ((ListPreference)getPreference("first_dealer")).setValue(getDefaultStringValue(R.string.pd_first_dealer));
        ((CheckBoxPreference)getPreference("tournament")).setChecked(getDefaultBooleanValue(R.string.pd_tournament));
        ((EditTextPreference)getPreference("games")).setText(getDefaultStringValue(R.string.pd_games));
        ((ListPreference)getPreference("grand")).setValue(getDefaultStringValue(R.string.pd_grand));
        ((ListPreference)getPreference("null")).setValue(getDefaultStringValue(R.string.pd_null));
        ((ListPreference)getPreference("hand_game")).setValue(getDefaultStringValue(R.string.pd_hand_game));
        ((CheckBoxPreference)getPreference("concede")).setChecked(getDefaultBooleanValue(R.string.pd_concede));
        ((CheckBoxPreference)getPreference("game_shortcut")).setChecked(getDefaultBooleanValue(R.string.pd_game_shortcut));
        ((CheckBoxPreference)getPreference("kontra")).setChecked(getDefaultBooleanValue(R.string.pd_kontra));
        ((ListPreference)getPreference("ramsch_points")).setValue(getDefaultStringValue(R.string.pd_ramsch_points));
        ((ListPreference)getPreference("ramsch_virgin")).setValue(getDefaultStringValue(R.string.pd_ramsch_virgin));
        ((ListPreference)getPreference("ramsch_two_virgins")).setValue(getDefaultStringValue(R.string.pd_ramsch_two_virgins));
        ((CheckBoxPreference)getPreference("face_down")).setChecked(getDefaultBooleanValue(R.string.pd_face_down));
        ((ListPreference)getPreference("sort")).setValue(getDefaultStringValue(R.string.pd_sort));
        ((ListPreference)getPreference("animation")).setValue(getDefaultStringValue(R.string.pd_animation));
        ((EditTextPreference)getPreference("animation_rate")).setText(getDefaultStringValue(R.string.pd_animation_rate));
        ((EditTextPreference)getPreference("animation_trick")).setText(getDefaultStringValue(R.string.pd_animation_trick));
        ((EditTextPreference)getPreference("frame_rate")).setText(getDefaultStringValue(R.string.pd_frame_rate));
        // 【背景】
        ((ListPreference)getPreference("bg_color")).setValue(getDefaultStringValue(R.string.pd_bg_color));
        ((EditTextPreference)getPreference("bg_color_red")).setText(getDefaultStringValue(R.string.pd_bg_color_red));
        ((EditTextPreference)getPreference("bg_color_green")).setText(getDefaultStringValue(R.string.pd_bg_color_green));
        ((EditTextPreference)getPreference("bg_color_blue")).setText(getDefaultStringValue(R.string.pd_bg_color_blue));
        // 【グラフィック】
        ((ListPreference)getPreference("button_position")).setValue(getDefaultStringValue(R.string.pd_button_position));
        ((ListPreference)getPreference("button_size")).setValue(getDefaultStringValue(R.string.pd_button_size));
        ((ListPreference)getPreference("button_image")).setValue(getDefaultStringValue(R.string.pd_button_image));
        ((CheckBoxPreference)getPreference("confirm")).setChecked(getDefaultBooleanValue(R.string.pd_confirm));
        ((ListPreference)getPreference("control")).setValue(getDefaultStringValue(R.string.pd_control));
        ((ListPreference)getPreference("card_back")).setValue(getDefaultStringValue(R.string.pd_card_back));
        ((ListPreference)getPreference("card_face")).setValue(getDefaultStringValue(R.string.pd_card_face));
        ((ListPreference)getPreference("score_image")).setValue(getDefaultStringValue(R.string.pd_score_image));
        ((ListPreference)getPreference("graphics_quality")).setValue(getDefaultStringValue(R.string.pd_graphics_quality));
        ((CheckBoxPreference)getPreference("save")).setChecked(getDefaultBooleanValue(R.string.pd_save));
        ((ListPreference)getPreference("screen_orientation")).setValue(getDefaultStringValue(R.string.pd_screen_orientation));
        ((ListPreference)getPreference("screen_size")).setValue(getDefaultStringValue(R.string.pd_screen_size));
        ((CheckBoxPreference)getPreference("sound")).setChecked(getDefaultBooleanValue(R.string.pd_sound));
        ((EditTextPreference)getPreference("sound_volume")).setText(getDefaultStringValue(R.string.pd_sound_volume));
        ((CheckBoxPreference)getPreference("title_bar")).setChecked(getDefaultBooleanValue(R.string.pd_title_bar));
        ((ListPreference)getPreference("theme")).setValue(getDefaultStringValue(R.string.pd_theme));
        ((CheckBoxPreference)getPreference("full_screen")).setChecked(getDefaultBooleanValue(R.string.pd_full_screen));
        ((ListPreference)getPreference("zoom")).setValue(getDefaultStringValue(R.string.pd_zoom));
        ((EditTextPreference)getPreference("zoom_width")).setText(getDefaultStringValue(R.string.pd_zoom_width));
        ((EditTextPreference)getPreference("zoom_height")).setText(getDefaultStringValue(R.string.pd_zoom_height));
        ((CheckBoxPreference)getPreference("zoom_stretch")).setChecked(getDefaultBooleanValue(R.string.pd_zoom_stretch));
        // 【ネットワーク】
        ((ListPreference)getPreference("net_ai_level")).setValue(getDefaultStringValue(R.string.pd_net_ai_level));
        ((ListPreference)getPreference("net_ai_level_w")).setValue(getDefaultStringValue(R.string.pd_ai_level_w));
        ((ListPreference)getPreference("net_ai_level_n")).setValue(getDefaultStringValue(R.string.pd_ai_level_n));
        ((ListPreference)getPreference("net_ai_level_e")).setValue(getDefaultStringValue(R.string.pd_ai_level_e));
        ((CheckBoxPreference)getPreference("turning_on")).setChecked(getDefaultBooleanValue(R.string.pd_turning_on));
        ((ListPreference)getPreference("discoverable")).setValue(getDefaultStringValue(R.string.pd_discoverable));
        ((EditTextPreference)getPreference("port")).setText(getDefaultStringValue(R.string.pd_port));
        ((EditTextPreference)getPreference("online_name")).setText(getDefaultStringValue(R.string.pd_online_name));
        // 【情報】
        ((EditTextPreference)getPreference("log_size")).setText(getDefaultStringValue(R.string.pd_log_size));
        // Runs after every widget has been reset, so the remembered custom levels for offline and
        // network play also start from the per-seat defaults.
        resetCustomAILevel();
        resetCustomNetAILevel();
    }

    /*
    ▽▽▽ 汎用処理 ▽▽▽
     */
    // プリミティブなPreferenceの取得
    Preference getPreference(String strKey) {
        // Honeycombより前か後かで取得方法を使い分け
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From Honeycomb on, lookups go through the fragment in android.R.id.content, so calls
            // belong after its onActivityCreated, where setEventListener and setSummary first run.
            MyPreferenceFragment frg = (MyPreferenceFragment)getFragmentManager().findFragmentById(android.R.id.content);
            return frg.findPreference(strKey);
        } else {
            // Before Honeycomb, the tree belongs to the activity after addPreferencesFromResource
            // in onCreate.
            return getPreferenceScreen().findPreference(strKey);
        }
    }

    // 既定値読み込み
    String getDefaultStringValue(int resID) {
        return getResources().getString(resID);
    }
    boolean getDefaultBooleanValue(int resID) {
        // Boolean.parseBoolean gives true only for "true" in any letter case; any other resource
        // text gives false.
        return Boolean.parseBoolean(getResources().getString(resID));
    }

    // プレイヤ数値取得
    int getPlayerIndex() {
        // Returns the stored players index, not a count; getPlayerNumber converts it.
        return getIntegerPreference("players", R.string.pd_players);
    }
    int getPlayerNumber() {
        return getPlayerNumber(getPlayerIndex());
    }
    int getPlayerNumber(int playerNumberIndex) {
        int playerNumber;
        // Index 1 gives 3 players and index 2 gives 4. Index 0 and any other index give 0, which
        // getPlayerNumberString turns into an empty label and which showDialogGamesPlayed displays
        // like three seats.
        switch (playerNumberIndex) {
        case 0:
            playerNumber = 0;
            break;
        case 1:
            playerNumber = 3;
            break;
        case 2:
            playerNumber = 4;
            break;
        default:
            playerNumber = 0;
            break;
        }
        return playerNumber;
    }
}
