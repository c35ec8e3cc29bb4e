package com.game.good.skat;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

/*
ゲームログ
 The game writes one file per finished game into the folder "log" under the app's files dir. The
 file names sort by time, oldest first. Each file is a properties text in UTF-8 (see GameLogData).
 */
public class GameLog {
    static final String LOG_DIR = "log";

    File dir;   // ログフォルダ

    public GameLog(Context context) {
        dir = new File(context.getFilesDir(), LOG_DIR);
    }

    // ログ一覧(古い順)
    public ArrayList<GameLogHeader> getGameLogHeaderList() {
        ArrayList<GameLogHeader> list = new ArrayList<GameLogHeader>();
        for (String fileName : getFileNames()) {
            GameLogData data = getGameLogData(fileName);
            // A file that can't be read is left out of the list.
            if (data != null)
                list.add(new GameLogHeader(fileName, data));
        }
        return list;
    }

    // 直近のログ(なければnull)
    public GameLogHeader getGameLogHeaderLastData() {
        String[] fileNames = getFileNames();
        for (int i = fileNames.length - 1; i >= 0; i--) {
            GameLogData data = getGameLogData(fileNames[i]);
            if (data != null)
                return new GameLogHeader(fileNames[i], data);
        }
        return null;
    }

    // ログファイル名(古い順)
    String[] getFileNames() {
        String[] fileNames = dir.list();
        if (fileNames == null)
            return new String[0];   // ログなし
        Arrays.sort(fileNames);
        return fileNames;
    }

    // ログ読み込み(読み込めなければnull)
    public GameLogData getGameLogData(String fileName) {
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(new File(dir, fileName)), "UTF-8");
            Properties log = new Properties();
            log.load(reader);
            return new GameLogData(log);
        } catch (IOException e) {
            return null;
        } catch (NumberFormatException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
