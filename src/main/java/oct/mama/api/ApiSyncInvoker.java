/*
 * Gives blocking versions of the API interfaces: each handler sends through its own
 * SyncHttpClient, so a call holds the calling thread until the request completes. One handler and
 * proxy are built per interface and reused from a static map, which only the synchronized
 * getInvoker reads and writes.
 */
package oct.mama.api;

import com.loopj.android.http.SyncHttpClient;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ApiSyncInvoker extends ApiInvoker {

    protected ApiSyncInvoker() {
        client = new SyncHttpClient(); // its own client: the shared one stays asynchronous
    }

    private static Map<Class<?>, ApiSyncInvoker> invokeSyncHandlers = new HashMap<>();

    public synchronized static <T> T getInvoker(Class<T> theInterface) {
        ApiSyncInvoker handler = invokeSyncHandlers.get(theInterface);
        if (null == handler) {
            handler = new ApiSyncInvoker();
            Class<?>[] interfaces = theInterface.isInterface() ? (new Class<?>[] { theInterface, })
                    : theInterface.getInterfaces();
            Object proxy = Proxy.newProxyInstance(theInterface.getClassLoader(),
                    interfaces, handler);
            handler.setProxy(proxy);
            if (null != handler.getProxy())
                invokeSyncHandlers.put(theInterface, handler);
        }
        return (T) handler.getProxy();
    }
}
