// Part of the stand-in backend server: the actions of statistics, theme and the push socket:
// the app's event collector (POST /service/statistics/collect/app) and the festival theme zip of the init
// info (/files/theme/festival.zip, icons of utils/ThemeUtils). The push socket itself is SocketServer.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class PushActions {

    /** The collector's app id and secret: the placeholders the app signs with. */
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_SECRET = "YOUR_APP_SECRET";
    static final String THEME_PATH = "/files/theme/festival.zip";
    private static final String[] THEME_FILES = {"bg_top.png", "bg_bottom.png", "icon_publish.png", "icon_check_in.png",
            "icon_union_normal_new.png", "icon_union_normal.png", "icon_union_selected_new.png", "icon_union_selected.png",
            "icon_discovery_normal_new.png", "icon_discovery_normal.png", "icon_discovery_selected_new.png", "icon_discovery_selected.png",
            "icon_shopping_mall_normal_new.png", "icon_shopping_mall_normal.png", "icon_shopping_mall_selected_new.png",
            "icon_shopping_mall_selected.png", "icon_personal_normal.png", "icon_personal_selected.png",
            "icon_evaluate_normal.png", "icon_evaluate_selected.png"};

    private PushActions() {
    }

    static void register(StandInServer s) {
        // The body is written by hand, not URL-encoded: _appid, _api, data[]=<json>..., _sign, _ts.
        s.on("POST /service/statistics/collect/app", r -> {
            String appId = null;
            String ts = null;
            String sign = null;
            java.util.List<JsonObject> events = new java.util.ArrayList<>();
            for (String pair : new String(r.body, StandardCharsets.UTF_8).split("&(?=[_a-z\\[\\]]+=)")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                if ("_appid".equals(key)) {
                    appId = value;
                } else if ("_ts".equals(key)) {
                    ts = value;
                } else if ("_sign".equals(key)) {
                    sign = value;
                } else if ("data[]".equals(key)) {
                    events.add(JsonParser.parseString(value).getAsJsonObject());
                }
            }
            if (!APP_ID.equals(appId) || !Req.md5(Req.md5(APP_ID + ts) + APP_SECRET).equalsIgnoreCase(String.valueOf(sign))) {
                return Req.error(400001, "Bad sign");
            }
            synchronized (r.db) {
                for (JsonObject event : events) {
                    r.db.insert("statistics", event);
                }
            }
            return Req.error(0, "");
        });
    }

    /** Once the port is known: the theme zip is served and the init info names it for the current festival. */
    static void started(StandInServer s) {
        byte[] zip = themeZip();
        s.putFile(THEME_PATH, zip);
        long now = System.currentTimeMillis() / 1000;
        JsonObject theme = new JsonObject();
        theme.addProperty("start_time", now - 86400);
        theme.addProperty("end_time", now + 30 * 86400);
        theme.addProperty("file_url", "http://127.0.0.1:" + s.port() + THEME_PATH);
        theme.addProperty("file_hash", Req.md5(new String(zip, StandardCharsets.ISO_8859_1)));
        synchronized (s.db) {
            s.db.tables.getAsJsonObject("init_info").add("app_theme", theme);
        }
    }

    /** A zip of plain one-colour icons under the names ThemeUtils reads. */
    private static byte[] themeZip() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (int i = 0; i < THEME_FILES.length; i++) {
                    boolean background = THEME_FILES[i].startsWith("bg_");
                    BufferedImage image = new BufferedImage(background ? 64 : 24, background ? 16 : 24, BufferedImage.TYPE_INT_ARGB);
                    for (int x = 0; x < image.getWidth(); x++) {
                        for (int y = 0; y < image.getHeight(); y++) {
                            image.setRGB(x, y, 0xFFD03030 + i * 0x000800);
                        }
                    }
                    ZipEntry entry = new ZipEntry(THEME_FILES[i]);
                    entry.setTime(1500000000000L);
                    zip.putNextEntry(entry);
                    ImageIO.write(image, "png", zip);
                    zip.closeEntry();
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
