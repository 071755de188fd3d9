/*
 * Waits for the app to load its config and unzip the festival theme. It then compares every entry
 * of the theme zip held by the server, byte for byte, with the file written under
 * ThemeUtils.UNZIP_FOLDER_PATH. A main screen built afterwards must show bitmaps from the theme:
 * the bottom bar background and the current state of each tab's top compound drawable. NATIVE
 * graphics mode makes the decoded bitmaps report their real widths.
 */
package oct.mama.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.RadioButton;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.MainActivity;
import oct.mama.globalVar.MyApplication;
import oct.mama.utils.ThemeUtils;

/** The festival theme named by the init info is downloaded, unzipped and shown on the main tabs. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTest {

    @Test
    public void festivalThemeReplacesTabIcons() throws Exception {
        // Waits on the config and on one unzipped icon; the loop below then reads every entry.
        AppTestSupport.idleUntil(() -> MyApplication.getApplicationConfig() != null
                && new File(ThemeUtils.UNZIP_FOLDER_PATH + "icon_evaluate_selected.png").exists());
        JsonObject theme = AppTestSupport.server().db.tables.getAsJsonObject("init_info").getAsJsonObject("app_theme");
        assertEquals(theme.get("file_hash").getAsString(), MyApplication.getApplicationConfig().getAppTheme().getFileHash());
        // The server's copy of the zip is looked up by the path part of the theme's file_url.
        byte[] zip = AppTestSupport.server().getFile(new java.net.URL(theme.get("file_url").getAsString()).getPath());
        try (ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = entries.getNextEntry()) != null; ) {
                // The entry name labels a failing assertion. readAllBytes on a ZipInputStream
                // reads only the current entry.
                assertArrayEquals(entry.getName(), entries.readAllBytes(), Files.readAllBytes(new File(ThemeUtils.UNZIP_FOLDER_PATH + entry.getName()).toPath()));
            }
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bottom bar background must be a bitmap whose width matches the theme image.
        assertTrue(main.findViewById(R.id.bottom).getBackground() instanceof BitmapDrawable);
        assertEquals(64, ((BitmapDrawable) main.findViewById(R.id.bottom).getBackground()).getBitmap().getWidth());
        for (int tab : new int[]{R.id.evaluate, R.id.discovery, R.id.me}) {
            // Index 1 is the top drawable, and getCurrent picks the image for the tab's present
            // state.
            StateListDrawable icon = (StateListDrawable) ((RadioButton) main.findViewById(tab)).getCompoundDrawables()[1];
            assertEquals(24, ((BitmapDrawable) icon.getCurrent()).getBitmap().getWidth());
        }
    }
}
