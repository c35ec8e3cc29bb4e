/*
 * Tests the statistics rows of the settings screen against counts stored the way GameStats reads
 * them. store writes one long per place under rank<place>_<id>, and storeGames fills four game
 * types. Each test launches the screen, changes the player, opponent and difficulty choices, and
 * checks the played and won figures for the chosen type.
 */
package com.game.good.skat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GameStatsTest extends ScreenTest {
    // Places 1-4 of game type id, as the game stores them.
    static void store(int id, long... places) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("stats", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < places.length; i++)
            editor.putLong("rank" + (i + 1) + "_" + id, places[i]);
        editor.commit();
    }

    static void storeGames() {
        // Three-player types store only three places; getRank reads the missing fourth key as 0.
        store(11105, 3, 2, 1);      // three players, computer, difficulty 105
        store(11108, 2, 0, 2);      // three players, computer, difficulty 108
        store(13000, 1, 2, 0);      // three players, network
        store(21105, 1, 1, 1, 1);   // four players, computer, difficulty 105
    }

    String text(int id) {
        return ((TextView)dialog().findViewById(id)).getText().toString();
    }

    @Test
    public void gamesPlayedFollowsTheChosenGame() {
        storeGames();
        launch();
        // Three players against the computer at 105 gives 3+2+1 = 6 games.
        assertEquals("6", summary("games_played"));

        click("games_played");
        assertEquals("3 players", text(R.id.games_player_number));
        assertEquals("3", text(R.id.games_first));
        assertEquals("1", text(R.id.games_third));
        // A three-player type shows no fourth-place row.
        assertNull(dialog().findViewById(R.id.tr_games_fourth));
        assertEquals("6", text(R.id.games_total));
        press(AlertDialog.BUTTON_POSITIVE);

        choose("difficulty", "108");
        // At 108 the count is 2+0+2 = 4.
        assertEquals("4", summary("games_played"));
        // Network games count alike whatever the difficulty.
        choose("opponent", "3");
        // getGameTypeID sets difficulty to 0 for network games, so both difficulties give id
        // 13000: 1+2+0 = 3.
        assertEquals("3", summary("games_played"));
        choose("difficulty", "105");
        assertEquals("3", summary("games_played"));

        choose("opponent", "1");
        choose("players", "2");
        click("games_played");
        assertEquals("4 players", text(R.id.games_player_number));
        assertEquals("1", text(R.id.games_fourth));
        assertEquals("4", text(R.id.games_total));
    }

    @Test
    public void gamesWonPerDifficultyAndOverall() {
        storeGames();
        launch();
        // Games won is the first places out of games played: 3 of 6, or 50%.
        assertEquals("3 (50%)", summary("games_won"));

        click("games_won");
        // 1*100/3 is truncated by integer division, giving 33%.
        assertEquals("1/3 (33%)", text(R.id.games_difficulty_network));
        assertEquals("0/0 (0%)", text(R.id.games_difficulty_0));
        assertEquals("3/6 (50%)", text(R.id.games_difficulty_2));
        assertEquals("2/4 (50%)", text(R.id.games_difficulty_3));
        // The total covers only the three-player types: 3+2+1 = 6 wins out of 6+4+3 = 13 games,
        // and 600/13 is truncated to 46%.
        assertEquals("6/13 (46%)", text(R.id.games_total));
    }

    @Test
    public void nothingStoredGivesZero() {
        launch();
        assertEquals("0", summary("games_played"));
        // getWinsRate returns 0 when the total is 0, so nothing is divided by zero.
        assertEquals("0 (0%)", summary("games_won"));
        click("games_won");
        assertEquals("0/0 (0%)", text(R.id.games_total));
    }
}
