/*
 * Parses replies with the app's shared Gson and checks the values the screens later read. A
 * successful sign-in reply fills MMContext, a reply with a non-zero code leaves the token as it
 * was, and a nested category list reads back in order.
 */
package oct.mama.apiResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import oct.mama.AppTestRunner;

import oct.mama.AppTestSupport;
import oct.mama.connect.JsonParserFactory;
import oct.mama.globalVar.MMContext;

/** Login and list replies read back through the getters the screens call. */
@RunWith(AppTestRunner.class)
public class LoginReplyTest {

    @Test
    public void signInReplyUpdatesTheLoginContext() {
        AppTestSupport.server();
        SignInResult result = JsonParserFactory.getGson().fromJson("{\"code\":0,\"token\":\"tk\",\"salt\":\"sl\","
                + "\"id\":7,\"mm_id\":\"mm7\",\"user_level\":3,\"group_id\":12,\"name\":\"Lily\",\"status\":\"active\","
                + "\"group_name\":\"Sunshine\",\"group_owner\":7,\"sig\":\"s1\",\"unbought_evaluate\":2}", SignInResult.class);
        // updateContext copies the reply's token, salt, user and group values into the object that
        // context() returns.
        MMContext.updateContext(result);
        MMContext context = MMContext.context();
        assertEquals("tk", context.getToken());
        assertEquals("sl", context.getSalt());
        assertEquals(7, context.getUserId());
        assertEquals(12, context.getGroupId());
        assertEquals("Sunshine", context.getGroupName());
        assertTrue(context.hasLogin());
    }

    @Test
    public void failedLoginLeavesTheContext() {
        AppTestSupport.server();
        // This reply carries code 201001 together with a token, and that token must not reach the
        // context.
        SignInResult result = JsonParserFactory.getGson().fromJson("{\"code\":201001,\"token\":\"other\"}", SignInResult.class);
        String before = MMContext.context().getToken();
        MMContext.updateContext(result);
        assertEquals(before, MMContext.context().getToken());
    }

    @Test
    public void nestedListReplyReadsBack() {
        MallResult result = JsonParserFactory.getGson().fromJson("{\"code\":0,\"product_category\":"
                + "[{\"id\":3,\"name\":\"Toys\"},{\"id\":4,\"name\":\"Food\"}]}", MallResult.class);
        assertEquals(2, result.getProductCateogries().size());
        // Index 1 is the second JSON entry, which shows that the list keeps its order.
        assertEquals("Food", result.getProductCateogries().get(1).getName());
    }
}
