/*
 * Base class for the Robolectric screen tests. launch builds and sets up a Preferences activity
 * and stores it in screen, which every other helper reads, so launch must run first. Each helper
 * that changes something ends with idle, so work queued on the main looper has run before the test
 * checks anything.
 */
package com.game.good.skat;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the settings screen as a user does: launches it, picks values, clicks rows and buttons. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    /**
     * The screen from the most recent launch; relaunching replaces it, which is how the language
     * and replay tests get a fresh screen.
     */
    Preferences screen;

    Preferences launch() {
        return launch(new Intent());
    }

    Preferences launch(Intent intent) {
        // setClass points the caller's intent at Preferences, so the extras the test put in reach
        // the screen.
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), Preferences.class);
        screen = Robolectric.buildActivity(Preferences.class, intent).setup().get();
        return screen;
    }

    Preference pref(String key) {
        return screen.getPreference(key);
    }

    CharSequence summary(String key) {
        return pref(key).getSummary();
    }

    // As a preference's dialog does: the value is stored only when its change listener, if any,
    // accepts it.
    static boolean accepts(Preference pref, Object value) {
        Preference.OnPreferenceChangeListener listener = pref.getOnPreferenceChangeListener();
        // With no listener nothing is checked, so the value is accepted.
        return listener == null || listener.onPreferenceChange(pref, value);
    }

    void choose(String key, String value) {
        ListPreference list = (ListPreference)pref(key);
        if (accepts(list, value))
            list.setValue(value);
        // Runs the work queued by the change before the test reads summaries or enabled states.
        idle();
    }

    boolean enter(String key, String text) {
        EditTextPreference edit = (EditTextPreference)pref(key);
        boolean accepted = accepts(edit, text);
        if (accepted)
            edit.setText(text);
        idle();
        return accepted;
    }

    // Clicks a row of the screen's top-level list.
    void click(String key) {
        // The settings fragment fills the content view; its list view holds the top-level rows.
        PreferenceFragment frg = (PreferenceFragment)screen.getFragmentManager().findFragmentById(android.R.id.content);
        ListView list = (ListView)frg.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are matched to the Preference by identity; a key that is not a top-level row
            // clicks nothing.
            if (adapter.getItem(i) == pref(key))
                list.performItemClick(null, i, adapter.getItemId(i));
        }
        idle();
    }

    AlertDialog dialog() {
        // The dialog shown most recently; press and the tests' text helpers work on it.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static void idle() {
        // Runs every task queued on the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
