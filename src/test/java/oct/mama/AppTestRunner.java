package oct.mama;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each test on a freshly installed app: the stand-in server is up before the Application
 * starts, and no login context or local broadcast receiver is left over from the previous test
 * (MMContext, LocalBroadcastManager and the MMCollection collector are static). The app's one
 * AsyncHttpClient sends its requests one at a time here: loopj 1.4.9 keeps one HttpContext for all
 * of a client's requests, and two at once may read each other's connection ("Connection has been
 * shut down"), which the app, with no retries, shows as a failed request. SharedPreferences.clear()
 * tells its listeners as it does to an app of the manifest's target SDK.
 */
public class AppTestRunner extends RobolectricTestRunner {

    /**
     * Static so all tests share one thread; daemon so the idle thread does not keep the JVM alive.
     */
    private static final ExecutorService ONE_REQUEST_AT_A_TIME = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "app-http");
        thread.setDaemon(true);
        return thread;
    });

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // Started before super.beforeTest creates the Application.
        sandbox.bootstrappedClass(AppTestSupport.class).getMethod("server").invoke(null);
        // Fields are cleared on the sandbox's copies of the classes, which are the ones the app
        // code runs with.
        clear(sandbox, oct.mama.globalVar.MMContext.class, "context");
        clear(sandbox, android.support.v4.content.LocalBroadcastManager.class, "mInstance");
        clear(sandbox, oct.mama.collection.MMCollection.class, "mInstance");
        // the previous app's push socket is closed: the new app connects and gets its own token
        Field client = sandbox.bootstrappedClass(oct.mama.connect.socket.SocketClient.class).getDeclaredField("client");
        client.setAccessible(true);
        if (client.get(null) != null) {
            // Called reflectively because the client's class comes from the sandbox loader.
            client.get(null).getClass().getMethod("shutdown").invoke(client.get(null));
        }
        client.set(null, null);
        clear(sandbox, oct.mama.connect.socket.SocketClient.class, "token");
        clear(sandbox, oct.mama.connect.socket.SocketClient.class, "salt");
        clear(sandbox, oct.mama.utils.PictureUtils.class, "qiniuUploadToken");
        Object http = sandbox.bootstrappedClass(oct.mama.api.ApiInvoker.class).getMethod("getClient").invoke(null);
        // Set before super.beforeTest, so requests sent while the app starts also go one at a
        // time.
        http.getClass().getMethod("setThreadPool", ExecutorService.class).invoke(http, ONE_REQUEST_AT_A_TIME);
        super.beforeTest(sandbox, method, bootstrappedMethod);
        sandbox.bootstrappedClass(AppTestSupport.class).getMethod("honourTargetSdkOnClear").invoke(null);
    }

    private static void clear(Sandbox sandbox, Class<?> type, String staticField) throws ReflectiveOperationException {
        // Only for static reference fields; the value becomes null.
        Field field = sandbox.bootstrappedClass(type).getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }
}
