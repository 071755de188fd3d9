/*
 * Checks the reading rules of the shared Gson from JsonParserFactory.getGson(): enum names match
 * in any case, booleans come from text, numbers or null, and dates come from text or Unix seconds.
 * Each test parses small JSON snippets into OrderModel or GrouponModel and reads the fields back
 * through their getters.
 */
package oct.mama.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.Calendar;

import oct.mama.dataType.OrderType;
import oct.mama.dataType.PaymentStatus;
import oct.mama.model.GrouponModel;
import oct.mama.model.OrderModel;

/** The parsing rules that every API reply goes through. */
public class JsonParserFactoryTest {

    private final Gson gson = JsonParserFactory.getGson();

    private OrderModel order(String json) {
        return gson.fromJson(json, OrderModel.class);
    }

    @Test
    public void enumsMatchInAnyCaseAndUnknownValuesAreNull() {
        OrderModel model = order("{\"type\":\"GROUPON\",\"payment_status\":\"Success\"}");
        assertEquals(OrderType.GROUPON, model.getOrderType());
        assertEquals(PaymentStatus.SUCCESS, model.getPaymentStatus());
        // A name with no matching constant reads as null rather than throwing.
        assertNull(order("{\"type\":\"lottery\"}").getOrderType());
        // Writing goes the other way: the constant comes out as lower-case text.
        assertEquals("\"purchase\"", gson.toJson(OrderType.PURCHASE));
    }

    @Test
    public void booleansAcceptTextNumbersAndNull() {
        assertFalse(order("{\"is_online\":\"0\"}").getIsOnline());
        assertTrue(order("{\"is_online\":\"1\"}").getIsOnline());
        assertFalse(order("{\"is_online\":\"false\"}").getIsOnline());
        // A JSON null reads as false, not as a missing value.
        assertFalse(order("{\"is_online\":null}").getIsOnline());
        assertTrue(order("{\"is_online\":true}").getIsOnline());
        assertTrue(order("{\"is_online\":1}").getIsOnline());
    }

    @Test
    public void datesReadAsTextOrUnixSeconds() {
        GrouponModel model = gson.fromJson(
                "{\"start_date\":\"2016-05-04 10:20:30\",\"end_date\":1462328430}", GrouponModel.class);
        Calendar start = Calendar.getInstance();
        start.setTime(model.getStartDate());
        assertEquals(2016, start.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, start.get(Calendar.MONTH));
        // The hour is read from a default-zone Calendar, so hour 10 comes back only if the text
        // form is also read in the default zone.
        assertEquals(10, start.get(Calendar.HOUR_OF_DAY));
        // The number is taken as seconds: 1462328430 times 1000 gives the 1462328430000
        // milliseconds that getTime reports.
        assertEquals(1462328430000L, model.getEndDate().getTime());
        // An empty date string gives null instead of a parse failure.
        assertNull(gson.fromJson("{\"start_date\":\"\"}", GrouponModel.class).getStartDate());
    }
}
