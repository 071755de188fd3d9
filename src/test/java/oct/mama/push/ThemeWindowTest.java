/*
 * Moves the server's theme end_time into the past for the whole class, then checks that the main
 * screen's bottom bar does not show the theme's bitmap. festivalIsOver keeps the old end_time and
 * restore writes it back after the class, so the server's init info is left as it was found. Both
 * hold the db monitor while they change the theme.
 */
package oct.mama.push;

import static org.junit.Assert.assertFalse;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.MainActivity;
import oct.mama.globalVar.MyApplication;

/** After the festival the init info's theme is not applied. */
@RunWith(AppTestRunner.class)
public class ThemeWindowTest {

    /**
     * The original end_time, held between the class-level setup and restore.
     */
    private static long endTime;

    @BeforeClass
    public static void festivalIsOver() {
        synchronized (AppTestSupport.server().db) {
            JsonObject theme = AppTestSupport.server().db.tables.getAsJsonObject("init_info").getAsJsonObject("app_theme");
            endTime = theme.get("end_time").getAsLong();
            // One minute before now, in seconds; a current time of 1000000 s gives 999940.
            theme.addProperty("end_time", System.currentTimeMillis() / 1000 - 60);
        }
    }

    @AfterClass
    public static void restore() {
        synchronized (AppTestSupport.server().db) {
            AppTestSupport.server().db.tables.getAsJsonObject("init_info").getAsJsonObject("app_theme").addProperty("end_time", endTime);
        }
    }

    @Test
    public void tabsKeepTheirIcons() {
        // The config must be loaded before the screen is built, so that the screen is built after
        // the app has seen the theme.
        AppTestSupport.idleUntil(() -> MyApplication.getApplicationConfig() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Drawable background = main.findViewById(R.id.bottom).getBackground();
        // Passes for any background except a 64 pixel wide bitmap, which is the width ThemeTest
        // sees when the theme is applied.
        assertFalse(background instanceof BitmapDrawable && ((BitmapDrawable) background).getBitmap().getWidth() == 64);
    }
}
