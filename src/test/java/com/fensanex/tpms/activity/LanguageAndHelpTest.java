/*
 * Checks the language switch and the help screens that depend on it. Choosing a language on
 * SettingLanguageSwitchActivity stores an int under "language_switch" (here 1 is Chinese, 2
 * English, 3 Japanese), closes both screens and starts a new MainActivity. Screens opened later,
 * application strings and voice prompts then follow that choice. The help test writes the int
 * directly and reads the drawable ids that each help list's adapter holds. Asset prompts are
 * compared as DataSource keys built from their offset; setUp installs that transform and tearDown
 * removes it.
 */
package com.fensanex.tpms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fensanex.tpms.R;
import com.fensanex.tpms.Start;
import com.fensanex.tpms.TestSupport;
import com.fensanex.tpms.util.MediaPlayerTool;
import com.fensanex.tpms.util.SharedpreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The language switch, and the help image lists chosen by language. */
@RunWith(RobolectricTestRunner.class)
public class LanguageAndHelpTest {
    private MyApplication app;

    @Before
    public void setUp() {
        app = TestSupport.reset();
        Start.host();
        TestSupport.addCar("A", "TYPE_CAR4", " ", " ", " ", " ");
        // The shadow player needs media info for a data source before a prompt can be set up;
        // every source here gets 1000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // An asset's data source is known by its offset inside the package, so it can be named.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
    }

    @After
    public void tearDown() {
        // Clears the file descriptor transform so it does not reach later tests in the same JVM.
        DataSource.reset();
    }

    /**
     * Builds the DataSource the shadow player would record for this asset, so the two compare
     * equal. The descriptor is closed once its offset and length have been read.
     */
    private DataSource asset(String name) throws Exception {
        try (AssetFileDescriptor fd = app.getAssets().openFd(name)) {
            return DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        }
    }

    @Test
    public void switchStoresChoiceAndTextVoiceFollowThenReturnsToMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingLanguageSwitchActivity screen = Robolectric.buildActivity(SettingLanguageSwitchActivity.class).setup().get();
        screen.findViewById(R.id.language_switch_rl_ja).performClick();

        // The default 0 passed here comes back only if nothing was stored.
        assertEquals(3, SharedpreferenceUtil.getIntBySaveName(app, "language_switch", 0));
        // Both the main screen and the language screen close, and a new MainActivity is started.
        assertTrue(main.isFinishing() && screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Screens opened from now on read Japanese, with the tick on Japanese.
        screen = Robolectric.buildActivity(SettingLanguageSwitchActivity.class).setup().get();
        assertEquals("言語", ((TextView) screen.findViewById(R.id.activity_main_tv_title)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.language_switch_iv2_ja).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.language_switch_iv2_chinese).getVisibility());
        // The application's own resources switch as well, not just the newly created activity's.
        assertEquals("車両を追加", app.getString(R.string.setting_add_cars));
        // The voice prompts come from the ja folder (a fresh player: one left playing by an earlier test drops the call).
        MediaPlayerTool.mMediaPlayer = null;
        // Asked for the zh path, the player loads the ja file, so the folder follows the stored
        // language rather than the path the caller gives.
        MediaPlayerTool.PlayerMusic(app, "zh/bind_device.wav");
        assertEquals(asset("ja/bind_device.wav"), shadowOf(MediaPlayerTool.mMediaPlayer).getDataSource());

        // Switching again from the Japanese screen stores 2 and then 1, and the application
        // strings follow each change at once.
        screen.findViewById(R.id.language_switch_rl_english).performClick();
        assertEquals(2, SharedpreferenceUtil.getIntBySaveName(app, "language_switch", 0));
        assertEquals("Add car", app.getString(R.string.setting_add_cars));
        screen.findViewById(R.id.language_switch_rl_chinese).performClick();
        assertEquals(1, SharedpreferenceUtil.getIntBySaveName(app, "language_switch", 0));
        assertEquals("添加车辆", app.getString(R.string.setting_add_cars));
    }

    /** The button showing this text (the layouts give some buttons no id). */
    static Button buttonWithText(View view, String text) {
        // contentEquals compares the button's CharSequence text by content, so styled or
        // builder-backed text still matches.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        // Searches depth-first in child order. The first match wins, and null comes back when no
        // view in the tree shows the text.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = buttonWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens a help screen from the help hub's button and returns the image ids its list shows. */
    private int[] helpImages(int buttonText, Class<?> screen, int listId) {
        // The hub's buttons are found by their text, taken from the string resource in the current
        // language.
        SettingHelpActivity help = Robolectric.buildActivity(SettingHelpActivity.class).setup().get();
        buttonWithText(help.getWindow().getDecorView(), help.getString(buttonText)).performClick();
        Intent intent = shadowOf(help).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The intent the hub started launches the help screen. asSubclass fails at once if the
        // class is not a BaseActivity.
        ListView list = ((BaseActivity) Robolectric.buildActivity(screen.asSubclass(BaseActivity.class), intent)
                .setup().get()).findViewById(listId);
        int[] ids = new int[list.getAdapter().getCount()];
        for (int i = 0; i < ids.length; i++) {
            // Each adapter item is a drawable resource id boxed as an Integer.
            ids[i] = (Integer) list.getAdapter().getItem(i);
        }
        return ids;
    }

    @Test
    public void helpImageListsFollowLanguage() {
        // 2 selects English.
        SharedpreferenceUtil.setIntBySaveName(app, "language_switch", 2);
        int[] use = helpImages(R.string.setting_about, AppUseInstructionsActivity.class, R.id.activity_about_lv);
        int[] install = helpImages(R.string.setting_device_install_instructions,
                InstallDeviceInstructionsActivity.class, R.id.activity_useinstructions_lv);
        // English has 13 use pages and 7 install pages, and the last page of each is checked by
        // its drawable id.
        assertEquals(13, use.length);
        assertEquals(R.drawable.activity_about_help_en_iv13, use[12]);
        assertEquals(7, install.length);
        assertEquals(R.drawable.iv_install_instructions_en07, install[6]);

        // 1 selects Chinese, whose use guide is one page shorter at 12 and ends on
        // activity_about_help_iv12.
        SharedpreferenceUtil.setIntBySaveName(app, "language_switch", 1);
        use = helpImages(R.string.setting_about, AppUseInstructionsActivity.class, R.id.activity_about_lv);
        install = helpImages(R.string.setting_device_install_instructions,
                InstallDeviceInstructionsActivity.class, R.id.activity_useinstructions_lv);
        assertEquals(12, use.length);
        assertEquals(R.drawable.activity_about_help_iv12, use[11]);
        assertEquals(R.drawable.iv_install_instructions_07, install[6]);
    }
}
