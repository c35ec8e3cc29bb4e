package com.game.good.skat;

/*
背景色
 */
public class BackgroundColor {
    // RGB of each preset of the background colour list (bg_color_values 1 to 5). 34 is typed by
    // the user and has no preset.
    static final int[][] PRESETS = {
        {0, 128, 0},        // 1: 緑
        {0, 80, 40},        // 2: 深緑
        {0, 64, 128},       // 3: 青
        {128, 0, 0},        // 4: 赤
        {96, 96, 96},       // 5: 灰色
    };

    public static int getRed(int color) {
        return PRESETS[color - 1][0];
    }

    public static int getGreen(int color) {
        return PRESETS[color - 1][1];
    }

    public static int getBlue(int color) {
        return PRESETS[color - 1][2];
    }
}
