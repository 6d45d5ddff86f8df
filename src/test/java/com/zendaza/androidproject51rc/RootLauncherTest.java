/*
 * Checks both first and later starts of the launcher. With the dictionary database deleted, the
 * launcher copies it, sets isDataBaseCopy and opens the help screen. Once the help start button is
 * clicked, a fresh launcher goes to MainActivity instead.
 */
package com.zendaza.androidproject51rc;

import static org.junit.Assert.assertTrue;

import com.zendaza.androidproject51rc.activity.HelpActivity;

import org.junit.Test;

import java.io.File;

/** Gen A's root launcher. */
public class RootLauncherTest extends AppTestBase {
    /**
     * Absolute path in the app's data folder, deleted before the first start so the copy has to
     * happen.
     */
    private static final String DB = "/data/data/com.zendaza.androidproject51rc/databases/dictionary.db";

    @Test
    public void launcherCopiesTheDictionaryThenOpensHelpFirstAndMainAfter() {
        new File(DB).delete();
        build(LauncherActivity.class, intent(LauncherActivity.class));
        // Lets the launcher's delayed work run before nextScreen looks for the activity it
        // started.
        idleFor(5000);
        HelpActivity help = open(nextScreen(HelpActivity.class));
        waitFor(() -> app().getSharedPreferences("settings", 0).getBoolean("isDataBaseCopy", false), 5000);
        assertTrue(new File(DB).length() > 0);

        click(help, R.id.btn_help_start); // 立即体验: the help is done
        build(LauncherActivity.class, intent(LauncherActivity.class));
        idleFor(5000);
        nextScreen(MainActivity.class);
    }
}
