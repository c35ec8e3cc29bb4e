/*
 * Tests the settings screen's own rules: the summaries shown on open, choices that set or lock
 * other preferences, the checks on names and numbers, the language restart and the reset. @Before
 * launches a fresh screen for every test. choose and enter go through each preference's change
 * listener, so a false from enter means the input was refused and not stored.
 */
package com.game.good.skat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;

import org.junit.Before;
import org.junit.Test;

public class PreferencesTest extends ScreenTest {
    @Before
    public void open() {
        launch();
    }

    @Test
    public void showsEverySummaryAndSetsResult() {
        assertEquals("Computer", summary("opponent"));
        assertEquals("Normal", summary("pre_difficulty"));
        assertEquals("Casual rules", summary("tournament"));
        assertEquals("36", summary("games"));
        assertEquals("100%", summary("animation_rate"));
        assertEquals("1000 ms", summary("animation_trick"));
        assertEquals("30 fps", summary("frame_rate"));
        assertEquals("Bottom / Normal", summary("pre_button"));
        assertEquals("System language", summary("language"));
        assertFalse(pref("ai_level_w").isEnabled());

        // Opening the screen already sets RESULT_OK with replay set to false, so a plain return
        // asks for no replay.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertFalse(result.getBooleanExtra(GeneralActivity.INTENT_KEY_REPLAY, true));
    }

    @Test
    public void playersSetGamesToTheirDefault() {
        // Changing the player count replaces games with the default for that count: 48 for four
        // players.
        enter("games", "12");
        choose("players", "2");
        assertEquals("48", ((EditTextPreference)pref("games")).getText());
        assertEquals("Four players", summary("players"));

        // Choosing the count already set keeps the games entered.
        enter("games", "12");
        choose("players", "2");
        assertEquals("12", ((EditTextPreference)pref("games")).getText());

        // Going back to three players gives 36, the value shown on open.
        choose("players", "1");
        assertEquals("36", ((EditTextPreference)pref("games")).getText());
    }

    @Test
    public void customDifficultyRemembersSeatLevels() {
        // 111 is the custom difficulty, and only there can the seat levels be edited.
        choose("difficulty", "111");
        assertTrue(pref("ai_level_w").isEnabled());
        choose("ai_level_w", "120");

        // A preset difficulty copies its own value into every seat and locks the seat fields.
        choose("difficulty", "108");
        assertEquals("108", ((ListPreference)pref("ai_level_w")).getValue());
        assertEquals("108", ((ListPreference)pref("ai_level_e")).getValue());
        assertFalse(pref("ai_level_w").isEnabled());

        // Returning to custom brings back the 120 picked earlier; seats that were never changed
        // get 105.
        choose("difficulty", "111");
        assertEquals("120", ((ListPreference)pref("ai_level_w")).getValue());
        assertEquals("105", ((ListPreference)pref("ai_level_n")).getValue());
        assertEquals("Beginner", summary("ai_level_w"));
    }

    @Test
    public void customNetworkLevelRemembersSeatLevels() {
        // Level 12 is the custom network level, so the network seat fields become editable.
        choose("net_ai_level", "12");
        assertTrue(pref("net_ai_level_n").isEnabled());
        choose("net_ai_level_n", "101");

        // A network level maps to the computer's level of the same strength.
        choose("net_ai_level", "9");
        assertEquals("108", ((ListPreference)pref("net_ai_level_n")).getValue());
        assertFalse(pref("net_ai_level_n").isEnabled());

        // Returning to network custom brings back the 101 picked earlier.
        choose("net_ai_level", "12");
        assertEquals("101", ((ListPreference)pref("net_ai_level_n")).getValue());
    }

    @Test
    public void seatLevelsChosenOutsideCustomAreNotRemembered() {
        // Only custom mode stores a seat level; entering custom then restores the default.
        choose("ai_level_w", "120");
        choose("difficulty", "111");
        // West holds 105, not the 120 chosen before custom mode was entered.
        assertEquals("105", ((ListPreference)pref("ai_level_w")).getValue());
    }

    @Test
    public void namesAndNumbersAreChecked() {
        // A name made only of a space is refused.
        assertFalse(enter("player_name", " "));
        assertTrue(enter("player_name", "Anna"));
        assertEquals("Anna", summary("player_name"));
        assertEquals("Anna", summary("pre_player_name"));

        // games needs a positive number with no leading zero, sign or letters.
        assertFalse(enter("games", "0"));
        assertFalse(enter("games", "05"));
        assertFalse(enter("games", "-3"));
        assertFalse(enter("games", "many"));
        // Unlike games, animation_trick accepts 0; port refuses a leading zero as well.
        assertTrue(enter("animation_trick", "0"));
        assertFalse(enter("port", "00"));
    }

    @Test
    public void rangedNumbersKeepToTheirBounds() {
        // 100 is the highest volume that passes; 101 and non-numbers are refused.
        assertTrue(enter("sound_volume", "100"));
        assertFalse(enter("sound_volume", "101"));
        assertFalse(enter("sound_volume", "loud"));
        // Colour parts refuse negatives and leading zeros, but 0 itself is accepted.
        assertFalse(enter("bg_color_red", "-1"));
        assertFalse(enter("bg_color_red", "007"));
        assertTrue(enter("bg_color_red", "0"));
        assertFalse(enter("zoom_width", "9"));
        // animation_rate accepts 150 and refuses 151.
        assertTrue(enter("animation_rate", "150"));
        assertFalse(enter("animation_rate", "151"));
    }

    @Test
    public void ramschOptionsDisableVirgins() {
        // Virgin option 3 locks the two-virgins option.
        choose("ramsch_virgin", "3");
        assertTrue(pref("ramsch_virgin").isEnabled());
        assertFalse(pref("ramsch_two_virgins").isEnabled());

        choose("ramsch_virgin", "1");
        // Points option 3 turns Ramsch off: both virgin options lock and the summary reads Off.
        choose("ramsch_points", "3");
        assertFalse(pref("ramsch_virgin").isEnabled());
        assertFalse(pref("ramsch_two_virgins").isEnabled());
        assertEquals("Off", summary("pre_ramsch"));

        // Points option 2 unlocks the two-virgins option again.
        choose("ramsch_points", "2");
        assertTrue(pref("ramsch_two_virgins").isEnabled());
    }

    @Test
    public void animationPresetsFillRateAndTrick() {
        // Animation preset 1 fills the rate with 150% and locks it.
        choose("animation", "1");
        assertEquals("150%", summary("animation_rate"));
        assertFalse(pref("animation_rate").isEnabled());

        // Choice 7 unlocks animation_trick, so a typed 300 is accepted.
        choose("animation", "7");
        assertTrue(pref("animation_trick").isEnabled());
        assertTrue(enter("animation_trick", "300"));

        // Preset 6 fills 0% and 1000 ms, overwriting the 300 typed before.
        choose("animation", "6");
        assertEquals("0%", summary("animation_rate"));
        assertEquals("1000 ms", summary("animation_trick"));
    }

    @Test
    public void backgroundPresetFillsItsColour() {
        // Preset 3 reads BackgroundColor.PRESETS[2] through getRed, getGreen and getBlue, which
        // subtract 1 from the choice, and writes those values into the locked colour fields.
        choose("bg_color", "3");
        assertEquals(String.valueOf(BackgroundColor.getRed(3)), summary("bg_color_red"));
        assertEquals(String.valueOf(BackgroundColor.getGreen(3)), summary("bg_color_green"));
        assertEquals(String.valueOf(BackgroundColor.getBlue(3)), summary("bg_color_blue"));
        assertFalse(pref("bg_color_blue").isEnabled());
        assertEquals("Blue", summary("pre_graphics"));

        // Typing the colour keeps the values of the preset before it.
        choose("bg_color", "34");
        // Choice 34 unlocks the colour fields.
        assertTrue(pref("bg_color_red").isEnabled());
        assertEquals(String.valueOf(BackgroundColor.getBlue(3)), summary("bg_color_blue"));
    }

    @Test
    public void buttonSoundAndZoomEnableTheirFields() {
        // Button position 3 means no buttons, so size and image lock.
        choose("button_position", "3");
        assertFalse(pref("button_size").isEnabled());
        assertFalse(pref("button_image").isEnabled());
        assertEquals("No buttons", summary("pre_button"));

        ((CheckBoxPreference)pref("sound")).setChecked(false);
        // Unchecking sound locks the volume and changes the sound summary.
        assertFalse(pref("sound_volume").isEnabled());
        assertEquals("Sound off", summary("pre_sound"));

        // Zoom width starts locked; zoom choice 4 unlocks both width and stretch.
        assertFalse(pref("zoom_width").isEnabled());
        choose("zoom", "4");
        assertTrue(pref("zoom_width").isEnabled());
        assertTrue(pref("zoom_stretch").isEnabled());
    }

    @Test
    public void languageClosesAndAppliesOnNextStart() {
        // Choosing a language finishes the screen with a restart request, and the new texts appear
        // only on the next launch.
        choose("language", "3");
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result.getBooleanExtra(GeneralActivity.INTENT_KEY_RESTART, false));

        launch();
        // After a relaunch the texts are German; choosing language 2 and relaunching brings back
        // English.
        assertEquals("Einstellungen zurücksetzen", pref("reset").getTitle());
        assertEquals("Drei Spieler", summary("players"));

        choose("language", "2");
        launch();
        assertEquals("Reset settings", pref("reset").getTitle());
    }

    @Test
    public void resetAsksThenRestoresDefaults() {
        enter("games", "12");
        choose("difficulty", "111");
        choose("ai_level_w", "120");
        ((CheckBoxPreference)pref("kontra")).setChecked(true);

        click("reset");
        // Cancelling the reset dialog keeps the 12 entered.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("12", ((EditTextPreference)pref("games")).getText());

        click("reset");
        // Confirming restores the defaults: 36 games, Kontra not allowed and Normal difficulty.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("36", summary("games"));
        assertEquals("Kontra not allowed", summary("kontra"));
        assertEquals("Normal", summary("difficulty"));

        // The remembered custom levels are reset as well.
        choose("difficulty", "111");
        assertEquals("105", ((ListPreference)pref("ai_level_w")).getValue());
    }
}
