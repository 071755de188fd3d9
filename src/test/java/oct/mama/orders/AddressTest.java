/*
 * Drives the delivery address list and the address form against the test server through Shopper.
 * The list tests choose a new default, delete and edit rows, and read the server rows to see what
 * changed. The form tests fill the cascading province, city and district spinners, submit, and
 * read the saved row or the toast. Real spinner selection is switched on in setUp and off in
 * tearDown, so choose can wait for each spinner's selection to settle.
 */
package oct.mama.orders;

import static oct.mama.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import oct.mama.AppTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.AddDeliverAddress;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.MyDeliverAddress;
import oct.mama.connect.JsonParserFactory;
import oct.mama.globalVar.MobileConfig;
import oct.mama.apiResult.AddAddressResult;
import standin.Db;

/** The delivery address list and the address form. */
@RunWith(AppTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        // spinners report a selection after layout, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Adds an address for the user with fixed contact details apart from the name, never as the
     * default, and returns the id used to look its row up.
     */
    private static int address(int user, String name) {
        return Shopper.add("addresses", user, "contact_name", name, "contact_mobile", "13900000003", "province", "Jiangsu",
                "city", "Suzhou", "district", "Gusu", "description", "5 Canal Street", "is_default", false);
    }

    @Test
    public void setsTheDefaultDeletesAndEditsAddresses() {
        int user = Shopper.signIn();
        // The user's first stored address, later shown as the default and in district Xihu.
        int home = Shopper.db().findAll("addresses", "user_id", user).get(0).getAsJsonObject().get("id").getAsInt();
        int work = address(user, "Bo");
        int old = address(user, "Cy");
        ActivityController<MyDeliverAddress> controller = Robolectric.buildActivity(MyDeliverAddress.class).setup();
        MyDeliverAddress screen = controller.get();
        ListView list = (ListView) screen.findViewById(R.id.my_address_list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // On opening, the existing default address is the checked row.
        assertEquals(0, list.getCheckedItemPosition());

        // Checks row 1, Bo's address; the server only shows the new default after the screen
        // stops.
        list.performItemClick(row(list, 1), 1, 1);
        row(list, 2).findViewById(R.id.my_address_del_address).performClick();
        // The delete asks first; the positive button confirms, and the row goes from the list and
        // from the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertNull(Shopper.row("addresses", old));

        row(list, 0).findViewById(R.id.my_address_edit_address).performClick();
        // Edit starts the form for a result, with the address id and its fields as extras.
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(home, edit.getIntExtra(AddDeliverAddress.PARAM_ADDRESS_ID, 0));
        assertEquals("Xihu", edit.getStringExtra("district"));

        // Pausing and stopping the screen is what sends the new default; afterwards work is
        // default and home is not.
        controller.pause().stop();
        idleUntil(() -> "true".equals(Db.s(Shopper.row("addresses", work), "is_default")));
        assertEquals("false", Db.s(Shopper.row("addresses", home), "is_default"));
    }

    /** The row at a position, scrolled into view. */
    private static View row(ListView list, int position) {
        list.setSelection(position);
        // setSelection scrolls asynchronously, so the loop waits for the position to be on screen.
        idleUntil(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        // Children are indexed from the first visible row: with row 1 first visible, position 2 is
        // child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static AddDeliverAddress form(Intent intent) {
        AddDeliverAddress form = Robolectric.buildActivity(AddDeliverAddress.class, intent).setup().get();
        Spinner provinces = (Spinner) form.findViewById(R.id.provinces);
        // The form is ready once the province spinner holds its 3 provinces.
        idleUntil(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() == 3);
        return form;
    }

    private static void choose(AddDeliverAddress form, int spinner, String value) {
        Spinner s = (Spinner) form.findViewById(spinner);
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            if (value.equals(s.getAdapter().getItem(i))) {
                // If the value appears twice, the later match wins.
                s.setSelection(i);
            }
        }
        // Waits for the spinner to report the value, since child spinners reload after a parent's
        // choice.
        idleUntil(() -> value.equals(s.getSelectedItem()));
    }

    private static void type(AddDeliverAddress form, String name, String mobile, String street) {
        ((EditText) form.findViewById(R.id.editname)).setText(name);
        ((EditText) form.findViewById(R.id.editphone)).setText(mobile);
        ((EditText) form.findViewById(R.id.editaddress)).setText(street);
    }

    @Test
    public void addsAnAddressWithItsDistrictAndEditsIt() {
        int user = Shopper.signIn();
        AddDeliverAddress form = form(new Intent());
        choose(form, R.id.provinces, "Jiangsu");
        choose(form, R.id.city, "Suzhou");
        choose(form, R.id.district, "Wuzhong");
        type(form, "Dee", "13900000004", "8 Garden Lane");
        form.findViewById(R.id.addAddressButton).performClick();
        idleUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The result intent carries the saved address as JSON in data, parsed to read the new id.
        int added = JsonParserFactory.getGson().fromJson(shadowOf(form).getResultIntent().getStringExtra("data"),
                AddAddressResult.class).getAddress().getId();
        JsonObject saved = Shopper.row("addresses", added);
        assertEquals(user, Db.i(saved, "user_id"));
        assertEquals("Wuzhong", Db.s(saved, "district"));

        Intent edit = new Intent().putExtra(AddDeliverAddress.PARAM_ADDRESS_ID, added).putExtra("name", "Dee")
                .putExtra("mobile", "13900000004").putExtra("province", "Jiangsu").putExtra("city", "Suzhou")
                .putExtra("district", "Wuzhong").putExtra("description", "8 Garden Lane");
        AddDeliverAddress editor = form(edit);
        // The district is filled last in the province, city, district chain, so waiting for it
        // means all three were restored.
        idleUntil(() -> "Wuzhong".equals(((Spinner) editor.findViewById(R.id.district)).getSelectedItem()));
        assertEquals("Suzhou", ((Spinner) editor.findViewById(R.id.city)).getSelectedItem());
        ((EditText) editor.findViewById(R.id.editaddress)).setText("9 Garden Lane");
        editor.findViewById(R.id.addAddressButton).performClick();
        idleUntil(editor::isFinishing);
        assertEquals("9 Garden Lane", Db.s(Shopper.row("addresses", added), "description"));
        assertEquals("Wuzhong", Db.s(Shopper.row("addresses", added), "district"));
    }

    @Test
    public void editsAnAddressInAProvinceNoLongerListed() {
        int user = Shopper.signIn();
        int home = Shopper.db().findAll("addresses", "user_id", user).get(0).getAsJsonObject().get("id").getAsInt();
        // Changes the stored row, so the list serves this address with a province the form does
        // not list.
        Shopper.row("addresses", home).addProperty("province", "Tibet");
        MyDeliverAddress screen = Robolectric.buildActivity(MyDeliverAddress.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.my_address_list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        row(list, 0).findViewById(R.id.my_address_edit_address).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("Tibet", edit.getStringExtra("province"));
        // the province list arrives without the saved province: the form stays open on the first one
        AddDeliverAddress form = form(edit);
        // The form does not close when the saved province is missing, and falls back to the first
        // province, Zhejiang.
        assertTrue(!form.isFinishing());
        assertEquals("Zhejiang", ((Spinner) form.findViewById(R.id.provinces)).getSelectedItem());
    }

    /** Opened by a link in a page: the link's address is read from the server, and the form opens filled with it. */
    @Test
    public void addressLinkInAPageOpensTheFilledForm() {
        int user = Shopper.signIn();
        int home = Shopper.db().findAll("addresses", "user_id", user).get(0).getAsJsonObject().get("id").getAsInt();
        Intent url = new Intent().putExtra(CommonWebView.URL, MobileConfig.API_HOST + "/index.php?m=Foundation&c=Help&a=index");
        CommonWebView page = Robolectric.buildActivity(CommonWebView.class, url).setup().get();
        WebView view = (WebView) page.findViewById(R.id.common_web_view);
        // The web view claims the app link itself, returning true, and starts the form for the
        // address whose id is in p.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mmlm://address_add?p=" + home));
        AddDeliverAddress form = form(shadowOf(page).getNextStartedActivity());
        idleUntil(() -> "Xihu".equals(((Spinner) form.findViewById(R.id.district)).getSelectedItem()));
        assertEquals("2 Lake Road", ((EditText) form.findViewById(R.id.editaddress)).getText().toString());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void theFormNeedsANameAValidMobileAndAKnownDistrict() {
        int user = Shopper.signIn();
        AddDeliverAddress form = form(new Intent());
        // A name of one space is rejected as empty, and the toast joins the receiver and isempty
        // strings.
        type(form, " ", "13900000004", "8 Garden Lane");
        form.findViewById(R.id.addAddressButton).performClick();
        assertEquals(form.getString(R.string.receiver) + form.getString(R.string.isempty), ShadowToast.getTextOfLatestToast());
        // A mobile of 12345 fails the number check.
        type(form, "Dee", "12345", "8 Garden Lane");
        form.findViewById(R.id.addAddressButton).performClick();
        assertEquals(form.getString(R.string.phoneiserror), ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());

        // the server no longer delivers to the chosen district
        choose(form, R.id.provinces, "Jiangsu");
        choose(form, R.id.city, "Suzhou");
        choose(form, R.id.district, "Wuzhong");
        type(form, "Dee", "13900000004", "8 Garden Lane");
        JsonObject data = Shopper.db().tables.getAsJsonObject("address_data");
        // Removes Wuzhong from the server's district data by a text replace of ,"Wuzhong", which
        // needs it to follow another district in its list.
        Shopper.db().tables.add("address_data", JsonParser.parseString(data.toString().replace(",\"Wuzhong\"", "")));
        // The finally block puts the original data back even if the wait fails, so other tests see
        // the full list.
        try {
            form.findViewById(R.id.addAddressButton).performClick();
            idleUntil(() -> "Please choose a district".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Shopper.db().tables.add("address_data", data);
        }
        assertTrue(!form.isFinishing());
        // No address was saved; the user still has only the one from sign-in.
        assertEquals(1, Shopper.db().findAll("addresses", "user_id", user).size());
    }
}
