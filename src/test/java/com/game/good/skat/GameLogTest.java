/*
 * Tests the game-log part of the settings screen against real log files in the app's files folder.
 * writeLog and writeThreeGames create the files before launch, because the log row's summary is
 * checked straight after launch. Each test then opens the list and score-table dialogs and reads
 * the result intent that carries a replay request.
 */
package com.game.good.skat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;

public class GameLogTest extends ScreenTest {
    /**
     * Writes as UTF-8 into the same "log" folder that GameLog reads; mkdirs creates the folder
     * before the first file is opened.
     */
    static void writeLog(String fileName, String text) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log");
        dir.mkdirs();
        Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName)), "UTF-8");
        writer.write(text);
        writer.close();
    }

    /**
     * The three names sort oldest to newest: a three-player win, a four-player game placed 3rd and
     * a three-player game placed 2nd. The three-player files have no seat 3 keys, which
     * GameLogData skips.
     */
    static void writeThreeGames() throws IOException {
        writeLog("20261201100000.txt", "date=2026-12-01 10:00\nplayers=3\nrank=1\n"
                + "name1=Anna\nscore1=120\nwinner1=true\nname2=West\nscore2=-40\nwinner2=false\n"
                + "name4=East\nscore4=18\nwinner4=false\n");
        writeLog("20261205100000.txt", "date=2026-12-05 10:00\nplayers=4\nrank=3\n"
                + "name1=Anna\nscore1=10\nwinner1=false\nname2=West\nscore2=96\nwinner2=true\n"
                + "name3=Nord\nscore3=44\nwinner3=false\nname4=東\nscore4=-12\nwinner4=false\n");
        writeLog("20261210100000.txt", "date=2026-12-10 10:00\nplayers=3\nrank=2\n"
                + "name1=Anna\nscore1=30\nwinner1=false\nname2=West\nscore2=72\nwinner2=true\n"
                + "name4=East\nscore4=5\nwinner4=false\n");
    }

    String text(AlertDialog dialog, int id) {
        return ((TextView)dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void listOpensScoreTablesAndReplays() throws IOException {
        writeThreeGames();
        launch();
        // The row summary is the date of the newest file.
        assertEquals("2026-12-10 10:00", summary("log"));

        click("log");
        // The list runs newest first, the reverse of GameLog's order, and rank 1 shows as Winner
        // instead of a place.
        assertEquals(Arrays.asList("2026-12-10 10:00 2nd", "2026-12-05 10:00 3rd", "2026-12-01 10:00 Winner"),
                Arrays.asList(shadowOf(dialog()).getItems()));

        // Item 1 is the four-player game, so its table has a north row.
        shadowOf(dialog()).clickOnItem(1);
        idle();
        AlertDialog table = dialog();
        assertEquals("2026-12-05 10:00", shadowOf(table).getTitle());
        assertEquals("Nord", text(table, R.id.scoref1_name_n));
        assertEquals("東", text(table, R.id.scoref1_name_e));
        assertEquals("-12", text(table, R.id.scoref1_total_e));
        // Only west won that game, so south's winner cell is empty.
        assertEquals("Winner", text(table, R.id.scoref1_winner_w));
        assertEquals("", text(table, R.id.scoref1_winner_s));

        // Close goes back to the list; a three-player game has no north row.
        press(AlertDialog.BUTTON_POSITIVE);
        // Closing the table brings back the list with all three items.
        assertEquals(3, shadowOf(dialog()).getItems().length);
        shadowOf(dialog()).clickOnItem(0);
        idle();
        // Item 0 is the newest game, which has three players, so its table has no north row.
        assertNull(dialog().findViewById(R.id.tr_score_n));
        assertEquals("72", text(dialog(), R.id.scoref1_total_w));

        // The negative button asks for a replay: the screen finishes and puts that log's file name
        // in its result.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result.getBooleanExtra(GeneralActivity.INTENT_KEY_REPLAY, false));
        assertEquals("20261210100000.txt", result.getStringExtra(GeneralActivity.INTENT_KEY_REPLAY_FILENAME));
    }

    @Test
    public void replayRequestOpensThatGameAtOnce() throws IOException {
        writeThreeGames();
        Intent intent = new Intent();
        intent.putExtra(GeneralActivity.INTENT_KEY_REPLAY, true);
        intent.putExtra(GeneralActivity.INTENT_KEY_REPLAY_FILENAME, "20261201100000.txt");
        // A replay extra at launch opens the named log's table straight away, without showing the
        // list.
        launch(intent);

        assertEquals("2026-12-01 10:00", shadowOf(dialog()).getTitle());
        assertEquals("120", text(dialog(), R.id.scoref1_total_s));
        // The default of true means this passes only if the flag is explicitly set to false.
        assertFalse(shadowOf(screen).getResultIntent().getBooleanExtra(GeneralActivity.INTENT_KEY_REPLAY, true));
    }

    @Test
    public void missingOrUnreadableLogsShowNothing() throws IOException {
        launch();
        // With no log folder, getFileNames returns no names, so the summary is empty and the list
        // has no items.
        assertEquals("", summary("log"));
        click("log");
        assertEquals(0, shadowOf(dialog()).getItems().length);

        // The newest log has a malformed number and is left out; a missing log opens no table.
        writeThreeGames();
        // "three" makes parseInt throw, so GameLogData fails and GameLog leaves out this newest
        // file.
        writeLog("20261211100000.txt", "date=2026-12-11 10:00\nplayers=three\nrank=1\n");
        // Forgets the dialogs from the first launch, so the null check below covers only the
        // second launch.
        ShadowAlertDialog.reset();
        Intent intent = new Intent();
        intent.putExtra(GeneralActivity.INTENT_KEY_REPLAY, true);
        // No file has this name, so reading it raises an IOException and no table opens.
        intent.putExtra(GeneralActivity.INTENT_KEY_REPLAY_FILENAME, "20261130100000.txt");
        launch(intent);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("2026-12-10 10:00", summary("log"));
    }
}
