/*
 * Buffers analytics events as JSON strings in an in-memory queue and posts them in batches to the
 * collection endpoint as a signed form body. Each addToQueue overload builds the common fields
 * with getBaseParams and adds its event fields. It sends at once if the queue already holds 20
 * items, then appends the new item and starts a 30-second timer if none is pending.
 * postCollectionDataImmediately sends every queued item; server code 0 removes exactly those
 * items, and any other outcome goes to sendDataFail for a retry. saveCacheDataToDisk and
 * getCacheDataFromDisk move the queue through shared preferences, so items can be resent later.
 */
package oct.mama.collection;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oct.mama.api.ApiInvoker;
import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.connect.JsonParserFactory;
import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MobileConfig;
import oct.mama.globalVar.MyApplication;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.SharedPreferencesUtils;

/**
 * 数据采集类
 *
 */
public class MMCollection {

    /**
     * Sent as _appid and used as the first input to the request signature.
     */
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String API = "1.0.0";	//统计接口版本号
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    public static final String EVENT_ENTITY = "event_entity";
    public static final String EVENT_ENTITY_ID = "event_entity_id";
    public static final String EVENT_TYPE = "event_type";

    private Context mContext;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile MMCollection mInstance = null;
    private MMContext mmContext;
    private Gson mGson;
    /**
     * Holds one JSON object string per event and is not synchronized. Items are appended by
     * addToQueue and removed only after a code-0 response.
     */
    List<String> dataQueue;

    private String targetUrl;
    private AsyncHttpClient httpClient;

    /**
     * 上报间隔时间 毫秒为单位
     */
    private final long COUNT_DOWN_TOTAL_TIME = 30000;		//上报倒计时总时间
    /**
     * 允许队列中元素最大数量
     */
    private final int MAX_DATA_IN_QUEUE = 20;

    /**
     * Also acts as a flag: non-null means a flush timer or retry is already armed. new Handler()
     * binds to the calling thread's Looper, so addToQueue must be called on a thread that has one.
     */
    Handler postHandler = null;

    private final String CACHE_KEY = "mmCollection";

    private MMCollection(){
        mContext = MyApplication.getMyApplicationContext();
        mmContext = MMContext.context();
        mGson = JsonParserFactory.getGson();
        dataQueue = new ArrayList<String>();
        targetUrl = MobileConfig.COLLECTION_HOST + "/service/statistics/collect/app";
        httpClient = ApiInvoker.getClient();
    }

    /**
     * 获得实例对象
     * @return MMCollection对象
     */
    public static MMCollection getInstance(){
        if(mInstance == null){
            synchronized (MMCollection.class) {
                if (mInstance == null) {
                    mInstance = new MMCollection();
                }
            }
        }
        return mInstance;
    }

    /**
     * Builds the fields common to every event. user_id is added only when logged in, and
     * user_group_id only when the group id is non-zero.
     */
    private Map<String, Object> getBaseParams(){
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("platform", ConnectUtils.getPlatform());
        data.put("source", "App");
        data.put("source_version", ConnectUtils.getCurrentVersion());
        data.put("device_id", ConnectUtils.getUUID());
        data.put("channel", ConnectUtils.getCurrentChannel());
        if (mmContext.hasLogin()){
            data.put("user_id", mmContext.getUserId());
            if (mmContext.getGroupId() != 0){
                data.put("user_group_id", mmContext.getGroupId());
            }
        }
        // Seconds, not milliseconds: for example, 12345678 ms becomes 12345.
        data.put("event_time", System.currentTimeMillis() / 1000);

        return data;
    }

    /**
     * 添加到上报队列中
     * @param eventType
     */
    public void addToQueue(String eventType){
        Map<String, Object> data = getBaseParams();
        data.put(EVENT_TYPE, eventType);

        // The send is asynchronous, so with 20 queued the new item becomes the 21st before any
        // reply arrives. On success only the first 20 are removed, so this item survives.
        if (MAX_DATA_IN_QUEUE == dataQueue.size()){
            postCollectionDataImmediately();
        }
        dataQueue.add(mGson.toJson(data));

        // Only the first add after a flush arms the timer; later adds ride on the same 30 s
        // countdown.
        if (null == postHandler){
            postHandler = new Handler();
            postHandler.postDelayed(postRunnable, COUNT_DOWN_TOTAL_TIME);
        }
    }

    /**
     * 添加到上报队列中
     * @param eventType
     * @param eventEntity
     */
    public void addToQueue(String eventType, String eventEntity){
        Map<String, Object> data = getBaseParams();
        data.put(EVENT_TYPE, eventType);
        data.put(EVENT_ENTITY, eventEntity);

        // Same flow as the single-argument overload, with event_entity added.
        if (MAX_DATA_IN_QUEUE == dataQueue.size()){
            postCollectionDataImmediately();
        }
        dataQueue.add(mGson.toJson(data));

        if (null == postHandler){
            postHandler = new Handler();
            postHandler.postDelayed(postRunnable, COUNT_DOWN_TOTAL_TIME);
        }
    }

    /**
     * 添加到上报队列中
     * @param eventType
     * @param eventEntity
     * @param entityId
     */
    public void addToQueue(String eventType, String eventEntity, int entityId){
        Map<String, Object> data = getBaseParams();
        data.put(EVENT_TYPE, eventType);
        data.put(EVENT_ENTITY, eventEntity);
        data.put(EVENT_ENTITY_ID, entityId);

        // entityId is stored as a number, so it serialises without quotes.
        if (MAX_DATA_IN_QUEUE == dataQueue.size()){
            postCollectionDataImmediately();
        }
        dataQueue.add(mGson.toJson(data));

        if (null == postHandler){
            postHandler = new Handler();
            postHandler.postDelayed(postRunnable, COUNT_DOWN_TOTAL_TIME);
        }
    }

    /**
     * Kept in a field so saveCacheDataToDisk can cancel this exact callback.
     */
    private Runnable postRunnable = new Runnable() {
        public void run() {
            postCollectionDataImmediately();
        }
    };

    /**
     * 发送采集的数据
     */
    final void postCollectionDataImmediately(){
        // Sends every queued item in one POST, with one data[] field per JSON string. An empty or
        // null queue sends nothing and leaves postHandler as it is.
        if (null != dataQueue && !dataQueue.isEmpty()){
            StringBuilder param = new StringBuilder();
            param.append("_appid=").append(APP_ID);
            param.append("&_api=").append(API);
            // Captured before the request so that items added while it is in flight are not
            // removed with the sent ones.
            final int sentCount = dataQueue.size();
            for (String d : dataQueue){
                param.append("&data[]=").append(d);
            }
            long timestamp = ConnectUtils.getTimeStamp();
            // The signature is MD5(MD5(APP_ID + timestamp) + APP_SECRET), with the same timestamp
            // sent as _ts.
            String str = ConnectUtils.getMD5(APP_ID + timestamp);
            String sign = ConnectUtils.getMD5(str + APP_SECRET);
            param.append("&_sign=").append(sign);
            param.append("&_ts=").append(timestamp);

            try {
                Header h = new BasicHeader("Content-Type", "application/x-www-form-urlencoded");

                StringEntity entity = new StringEntity(param.toString(), "UTF-8");

                // The Content-Type comes from the explicit header. The handler shows no loading
                // dialog and uses TYPE_NOT_SHOW, so failures never show a toast.
                httpClient.post(mContext, targetUrl, new Header[]{h}, entity, "", new GenericResultResponseHandler<GenericResult>(GenericResult.class, mContext, false, GenericResultResponseHandler.TYPE_NOT_SHOW) {
                    @Override
                    public void onSuccess(GenericResult objResult) {
                        super.onSuccess(objResult);
                        if (objResult.getCode() == 0){
                            // Only code 0 removes the sent items and clears the timer flag. Any other code, or
                            // a network failure, keeps the items and retries after 30 s.
                            dataQueue.subList(0, Math.min(sentCount, dataQueue.size())).clear();
                            postHandler = null;
                        }else{
                            sendDataFail();
                        }
                    }

                    @Override
                    public void onFailure(GenericResult result) {
                        sendDataFail();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送失败后重发
     */
    final void sendDataFail(){
        // Reuses the pending handler or creates one. Each retry posts a new anonymous Runnable, so
        // removeCallbacks(postRunnable) in saveCacheDataToDisk does not cancel it.
        if (null == postHandler){
            postHandler = new Handler();
        }
        postHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                postCollectionDataImmediately();
            }
        }, COUNT_DOWN_TOTAL_TIME);
    }

    /**
     * Cancels the pending timer and writes the whole queue as one JSON array. The in-memory queue
     * is kept, and an empty queue leaves any earlier saved value untouched.
     */
    public void saveCacheDataToDisk(){
        if(postHandler != null){
            postHandler.removeCallbacks(postRunnable);
            postHandler = null;
        }

        if (null != dataQueue && !dataQueue.isEmpty()){
            SharedPreferencesUtils.setPreferenceValue(CACHE_KEY, mGson.toJson(dataQueue));
        }
    }

    /**
     * Replaces the current queue with the saved items and starts a send. The stored value is
     * blanked right after the call returns, before the asynchronous reply is known.
     */
    public void getCacheDataFromDisk(){
        String str = SharedPreferencesUtils.getPreferenceValue(CACHE_KEY);
        if (!TextUtils.isEmpty(str)){
            List<String> dataList = mGson.fromJson(str, List.class);
            if (null != dataList && !dataList.isEmpty()) {
                this.dataQueue.clear();
                this.dataQueue.addAll(dataList);
                postCollectionDataImmediately();
                SharedPreferencesUtils.setPreferenceValue(CACHE_KEY, "");
            }
        }
    }
}
