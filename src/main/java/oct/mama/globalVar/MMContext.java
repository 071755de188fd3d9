/*
 * Keeps the app's single session record: user identity, group data, login token and salt, and
 * badge counters, and notifies listeners registered under property names. context() builds the
 * instance lazily and, on first use, restores it from JSON stored under the mm_context preference.
 * Most single-field setters write one field and fire one event for it. The static updateContext
 * overloads and clearContext instead assign many fields through changeFiled, collect the changed
 * ones into a map, and send one combine_property event to each distinct listener. Afterwards
 * cacheContext writes the instance back as JSON while a token is present, and clearContext blanks
 * that stored JSON.
 */
package oct.mama.globalVar;

import android.content.Intent;

import com.google.gson.annotations.SerializedName;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeListenerProxy;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import oct.mama.apiResult.BadgeCountResult;
import oct.mama.apiResult.CacheProfileResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.IdentValidationCodeResult;
import oct.mama.apiResult.ImplicitLoginResult;
import oct.mama.apiResult.SignInResult;
import oct.mama.apiResult.WxAuthResult;
import oct.mama.connect.JsonParserFactory;
import oct.mama.dataType.UserStatus;
import oct.mama.model.UserInfoModel;
import oct.mama.utils.SharedPreferencesUtils;

@SuppressWarnings({"UnusedDeclaration", "UnusedAssignment"})
public class MMContext {

    // The SerializedName keys are the JSON keys that cacheContext writes and loadCachedContext
    // reads back from the mm_context preference. Renaming a key leaves values already cached under
    // the old key unread on the next start.
    @SerializedName(value = "id")
    private int userId;
    @SerializedName(value = "mm_id")
    private String mamaId;
    @SerializedName(value = "user_level")
    private int userLevel;
    @SerializedName(value = "avatar_url")
    private String avatarUrl;
    @SerializedName(value = "group_id")
    private int groupId;
    @SerializedName(value = "name")
    private String userName;
    @SerializedName(value = "status")
    private UserStatus userStatus;
    // Transient, so Gson leaves it out of the cached JSON and it is lost when the process
    // restarts; clearContext and the updateContext overloads do not touch it.
    private transient Intent intentAfterLogin;

    @SerializedName(value = "push_notification_timeline")
    private long pushNotificationTimeline;
    @SerializedName(value = "group_name")
    private String groupName;
    @SerializedName(value = "group_owner")
    private int groupOwner;
    @SerializedName(value = "source_name")
    private String groupSourceName;
    @SerializedName(value = "unuse_coupon_num")
    private int unuseCouponNum;
    @SerializedName(value = "undelivered_order")
    private int undeliveredOrderCount;
    @SerializedName(value = "delivering_order")
    private int deliveringOrderCount;
    @SerializedName(value = "unpaid_order")
    private int unpaidOrderCount;
    @SerializedName(value = "cart_num")
    private int cartNum;
    @SerializedName(value = "coupon_num")
    private int couponNum;
    @SerializedName(value = "unread_remind")
    private int unreadRemindCount;
    @SerializedName(value = "evaluate_request")
    private int evaluateRequestCount;
    @SerializedName(value = "pending_member")
    private int pendingMemberCount;
    @SerializedName(value = "unread_msg")
    private int unreadMsgCount;

    @SerializedName(value = "solution_num")
    private int solutionNum;
    @SerializedName(value = "asking_help_num")
    private int askingHelpNum;

    /**
     * 用于存储sessionid
     */
    @SerializedName(value = "sessionid")
    private transient String sessionId;

    /**
     * union server time
     */
    private long unionServerTime;
    /**
     * discovery server time
     */
    private long discoveryServerTime;

    // hasLogin treats the user as logged in only while this is non-null and non-empty, and
    // cacheContext persists only in that state.
    @SerializedName(value = "token")
    private String token;
    @SerializedName(value = "salt")
    private String salt;
    // Transient, so it is left out of the cached JSON. It holds the per-property listeners added
    // by registerListener. The combined dispatch in the static methods reads them back through
    // getPropertyChangeListeners.
    private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * 未评价的订单数量
     */
    @SerializedName(value = "uncomment_order_count")
    private int unCommentOrderCount;

    /**
     * 用于获取未看的消息通知
     */
    @SerializedName(value = "unread_notice")
    private int unReadNotice;

    /**
     * 用于获取新的粉丝数量
     */
    @SerializedName(value = "new_follower_count")
    private int newFollowerCount;

    /**
     * 用于获取未看的评论数量
     */
    @SerializedName(value = "new_comment_count")
    private int newCommentCount;

    /**
     * 用于获取未看的点赞数量
     */
    @SerializedName(value = "new_great_count")
    private int newGreatCount;

    /**
     * 用于获取直播评论数
     */
    @SerializedName(value = "living_evaluate_num")
    private int livingEvaluateNum;

    @SerializedName(value = "new_groupon_sc_num")
    private int newGrouponScNum;

    @SerializedName(value = "group_city")
    private String groupCity;

    @SerializedName(value = "group_province")
    private String groupProvince;

    // No SerializedName, so Gson stores this under its field name; the same holds for the two
    // server-time fields and unBoughtCount.
    private String sig;

    /**
     * 过期时间
     */
    @SerializedName(value = "expire_time")
    private long expireTime;

    // Listeners and the change maps know this property as un_bought_count, not by its field name.
    private int unBoughtCount;

    public String getToken() {
        return token;
    }

    public String getSalt() {
        return salt;
    }

    public int getUserId() {
        return userId;
    }

    public String getMamaId() {
        return mamaId;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getUserName() {
        return userName;
    }

    public UserStatus getUserStatus() {
        return userStatus;
    }

    public long getPushNotificationTimeline() {
        return pushNotificationTimeline;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getGroupOwner() {
        return groupOwner;
    }

    public String getGroupSourceName() {
        return groupSourceName;
    }

    public int getUnuseCouponNum() {
        return unuseCouponNum;
    }

    public int getUndeliveredOrderCount() {
        return undeliveredOrderCount;
    }

    public int getDeliveringOrderCount() {
        return deliveringOrderCount;
    }

    public int getUnpaidOrderCount() {
        return unpaidOrderCount;
    }

    public int getCartNum() {
        return cartNum;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public int getUnreadRemindCount() {
        return unreadRemindCount;
    }

    public int getEvaluateRequestCount() {
        return evaluateRequestCount;
    }

    public int getPendingMemberCount() {
        return pendingMemberCount;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public int getSolutionNum() {
        return solutionNum;
    }


    public int getAskingHelpNum() {
        return askingHelpNum;
    }

    public int getNewGrouponScNum() {
        return newGrouponScNum;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getUnionServerTime() {
        return unionServerTime;
    }

    public long getDiscoveryServerTime() {
        return discoveryServerTime;
    }

    public int getUnCommentOrderCount() {
        return unCommentOrderCount;
    }

    public int getUnReadNotice() {
        return unReadNotice;
    }

    public int getNewFollowerCount() {
        return newFollowerCount;
    }

    public int getNewCommentCount() {
        return newCommentCount;
    }

    public int getNewGreatCount() {
        return newGreatCount;
    }

    public int getLivingEvaluateNum() {
        return livingEvaluateNum;
    }

    public String getGroupCity() {
        return groupCity;
    }

    public String getGroupProvince() {
        return groupProvince;
    }

    public String getSig() {
        return sig;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getUnBoughtCount() {
        return unBoughtCount;
    }

    // Plain assignment with no event. sessionId is transient, so the value lives only in memory
    // and is not restored by loadCachedContext.
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    // Like most setters here, passes the field name to firePropertyChange, which uses it both to
    // find the field by reflection and as the event name. If a field is renamed without changing
    // the string, the lookup fails silently: neither the field nor any listener is updated.
    public void setToken(String value) {
        firePropertyChange("token", token, value);
    }

    public void setUnCommentOrderCount(int value) {
        firePropertyChange("unCommentOrderCount", unCommentOrderCount, value);
    }

    public void setUnReadNotice(int value) {
        firePropertyChange("unReadNotice", unReadNotice, value);
    }

    public void setNewFollowerCount(int value) {
        firePropertyChange("newFollowerCount", newFollowerCount, value);
    }

    public void setNewCommentCount(int value) {
        firePropertyChange("newCommentCount", newCommentCount, value);
    }

    public void setNewGreatCount(int value) {
        firePropertyChange("newGreatCount", newGreatCount, value);
    }

    public void setSalt(String value) {
        firePropertyChange("salt", salt, value);
    }

    public void setUserId(int value) {
        firePropertyChange("userId", userId, value);
    }

    public void setMamaId(String value) {
        firePropertyChange("mamaId", mamaId, value);
    }

    public void setUserLevel(int value) {
        firePropertyChange("userLevel", userLevel, value);
    }

    public void setAvatarUrl(String value) {
        firePropertyChange("avatarUrl", avatarUrl, value);
    }

    public void setGroupId(int value) {
        firePropertyChange("groupId", groupId, value);
    }

    public void setUserName(String value) {
        firePropertyChange("userName", userName, value);
    }

    // The parameter shadows the field, so this.userStatus is the old value; the same pattern
    // appears in the askingHelpNum, evaluateRequestCount, pendingMemberCount and sig setters.
    public void setUserStatus(UserStatus userStatus) {
        firePropertyChange("userStatus", this.userStatus, userStatus);
    }

    public void setPushNotificationTimeline(long value) {
        firePropertyChange("pushNotificationTimeline", pushNotificationTimeline, value);
    }

    public void setGroupName(String value) {
        firePropertyChange("groupName", groupName, value);
    }

    public void setGroupOwner(int value) {
        firePropertyChange("groupOwner", groupOwner, value);
    }

    public void setGroupSourceName(String value) {
        firePropertyChange("groupSourceName", groupSourceName, value);
    }

    // The event name unUseCouponNum differs in case from the field, so a reflective lookup would
    // not find the field. The value is therefore assigned directly. PropertyChangeSupport's int
    // overload fires only when old and value differ, for example 2 to 3 but not 3 to 3.
    public void setUnuseCouponNum(int value) {
        int old = unuseCouponNum;
        unuseCouponNum = value;
        // Same key that clearContext and the badge-count update put into the combined change map,
        // so one listener can handle both paths.
        propertyChangeSupport.firePropertyChange("unUseCouponNum", old, value);
    }

    public void setUndeliveredOrderCount(int value) {
        firePropertyChange("undeliveredOrderCount", undeliveredOrderCount, value);
    }

    public void setDeliveringOrderCount(int value) {
        firePropertyChange("deliveringOrderCount", deliveringOrderCount, value);
    }

    public void setUnpaidOrderCount(int value) {
        firePropertyChange("unpaidOrderCount", unpaidOrderCount, value);
    }

    public void setCartNum(int value) {
        firePropertyChange("cartNum", cartNum, value);
    }

    public void setCouponNum(int value) {
        firePropertyChange("couponNum", couponNum, value);
    }

    public void setUnreadRemindCount(int value) {
        firePropertyChange("unreadRemindCount", unreadRemindCount, value);
    }

    public void setUnreadMsgCount(int value) {
        firePropertyChange("unreadMsgCount", unreadMsgCount, value);
    }

    public void setSolutionNum(int value) {
        firePropertyChange("solutionNum", solutionNum, value);
    }

    public void setAskingHelpNum(int askingHelpNum) {
        firePropertyChange("askingHelpNum", this.askingHelpNum, askingHelpNum);
    }

    public void setEvaluateRequestCount(int evaluateRequestCount) {
        firePropertyChange("evaluateRequestCount", this.evaluateRequestCount, evaluateRequestCount);
    }

    public void setPendingMemberCount(int pendingMemberCount) {
        firePropertyChange("pendingMemberCount", this.pendingMemberCount, pendingMemberCount);
    }

    public void setNewGrouponScNum(int value) {
        firePropertyChange("newGrouponScNum", newGrouponScNum, value);
    }

    // The field has no SerializedName, so it round-trips through the cache under the key
    // discoveryServerTime.
    public void setDiscoveryServerTime(long value) {
        firePropertyChange("discoveryServerTime", discoveryServerTime, value);
    }

    public void setLivingEvaluateNum(int value) {
        firePropertyChange("livingEvaluateNum", livingEvaluateNum, value);
    }

    // The fields are groupCity / groupProvince, the events keep the names listeners register.
    public void setGroupCity(String groupCity) {
        // The old value is captured before assignment so that the event carries both values.
        String old = this.groupCity;
        this.groupCity = groupCity;
        // This goes through PropertyChangeSupport's Object overload, which skips only when both
        // values are non-null and equal. Setting null over null still fires here, whereas the
        // reflective helper stays silent in that case.
        propertyChangeSupport.firePropertyChange("group_city", old, groupCity);
    }

    public void setGroupProvince(String groupProvince) {
        String old = this.groupProvince;
        this.groupProvince = groupProvince;
        // The event and map key group_province is used in place of the field name, matching the
        // group_city pattern above.
        propertyChangeSupport.firePropertyChange("group_province", old, groupProvince);
    }

    public void setSig(String sig) {
        firePropertyChange("sig", this.sig, sig);
    }

    // PropertyChangeSupport has no long overload, so both values are boxed to Long and go through
    // the Object overload; 100L over 100L fires nothing.
    public void setExpireTime(long expireTime) {
        long old = this.expireTime;
        this.expireTime = expireTime;
        propertyChangeSupport.firePropertyChange("expire_time", old, expireTime);
    }

    // Uses the int overload, so an unchanged count fires nothing, and listeners see the name
    // un_bought_count.
    public void setUnBoughtCount(int unBoughtCount) {
        int old = this.unBoughtCount;
        this.unBoughtCount = unBoughtCount;
        propertyChangeSupport.firePropertyChange("un_bought_count", old, unBoughtCount);
    }

    public Intent getIntentAfterLogin() {
        return intentAfterLogin;
    }

    // Only stored in memory. No event is fired and nothing is cached.
    public void setIntentAfterLogin(Intent intentAfterLogin) {
        this.intentAfterLogin = intentAfterLogin;
    }

    // Stores nothing and acts as a signal only. A true argument fires through the boolean overload
    // with a fixed old value of false, so each call with true notifies; a call with false does
    // nothing.
    public void setNeedForceRefresh(boolean needForceRefresh) {
        if (needForceRefresh) {
            propertyChangeSupport.firePropertyChange("needForceRefresh", false, needForceRefresh);
        }
    }

    // The old value is always null, so PropertyChangeSupport fires for every non-null argument,
    // including the same object passed twice in a row.
    public void setNeedRefreshData(Object isRefresh) {
        if (isRefresh != null) {
            propertyChangeSupport.firePropertyChange("needRefreshData", null, isRefresh);
        }
    }

    public void setNeedRefreshBabyInfo(String needRefresh) {
        // The event name differs from the method name and the old value is fixed at an empty
        // string. The Object overload therefore suppresses the event only when the argument equals
        // that old value; a null argument still fires.
        propertyChangeSupport.firePropertyChange("need_refresh_personal_data", "", needRefresh);
    }

    // Writes newValue into the field named propertyName via reflection and then decides whether to
    // notify. Access to the private field is allowed because the caller is this class itself.
    // Boxed Integer or Long values are unboxed into int or long fields by Field.set. A name with
    // no matching field raises NoSuchFieldException, which is swallowed, so nothing is written and
    // no event fires.
    @SuppressWarnings("unchecked")
    private void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        try {
            // 对象属性值真实更新
            Field field = MMContext.class.getDeclaredField(propertyName);
            if (field != null) {
                // The field is written before notification, so a listener that calls a getter
                // inside its callback already sees the new value.
                field.set(this, newValue);
            }
            // 触发观察者回调
            if (oldValue != null && newValue == null && !"".equals(oldValue.toString()) ||
                    oldValue == null && newValue != null && !"".equals(newValue.toString()) ||
                    (oldValue != null && newValue != null && !oldValue.equals(newValue))) {
                // Reached only for a real change. Either side being null counts only when the
                // other side has a non-empty string form, so null to "abc" fires but null to an
                // empty string does not. Two non-null values fire when not equal, for example 3 to
                // 5 fires and 5 to 5 does not.
                propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
            }
        } catch (NoSuchFieldException | IllegalAccessException ignore) {
        }
    }

    // Private, so instances come only from context() and from Gson's reflective parsing of the
    // cached JSON.
    private MMContext() {
    }

    // The combined dispatch casts each registered listener to PropertyChangeListenerProxy. That
    // holds only for listeners added with a property name, as registerListener does.
    public PropertyChangeSupport getPropertyChangeSupport() {
        return propertyChangeSupport;
    }

    /**
     * 用户是否登录
     */
    public boolean hasLogin() {
        // clearContext resets the token to an empty string, so this turns false after logout.
        return getToken() != null && !"".equals(getToken());
    }

    /**
     * 用户是否已加入群
     */
    public boolean hasJoinGroup() {
        // clearContext resets groupId to 0, so a logged-out context reports no group.
        return getGroupId() > 0;
    }

    // Blank names and null listeners are ignored. One listener may be registered under several
    // names; it then gets each matching single-property event, but only one copy of each combined
    // event.
    public void registerListener(String propertyName, PropertyChangeListener listener) {
        if (propertyName == null || listener == null || "".equals(propertyName.trim())) {
            return;
        }
        propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
    }

    // Removal is per name: a listener registered under two names and removed under one still
    // receives events and combined events through the other.
    public void removeListener(String propertyName, PropertyChangeListener listener) {
        if (propertyName == null || listener == null || "".equals(propertyName.trim())) {
            return;
        }
        propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
    }

    //-----------------------------------------------实例管理--------------------------------------------------

    /**
     * 应用程序全局共有一个context实例对象
     */
    private static MMContext context;

    // Lazily creates the shared instance. Only the first call, while context is null, reads the
    // cache; later calls return the same object.
    public static MMContext context() {
        if (context == null) {
            // The key mm_context is shared with cacheContext, which writes it, and clearContext,
            // which blanks it.
            String preferenceValue = SharedPreferencesUtils.getPreferenceValue("mm_context");
            loadCachedContext(preferenceValue);
        }
        return context;
    }

    /**
     * 读取缓存的context应用程序上下文，用于标志用户是否已经登录以及用户登录状态信息
     * 应用程序生命周期中，仅在第一次启动时需要读取缓存
     */
    private static void loadCachedContext(String preferenceValue) {
        // Called only from context() while context is null, so this always makes a fresh instance
        // with no listeners yet; the events fired by the setters below reach no one.
        if (context == null) {
            context = new MMContext();
        }
        // A missing or blank cached value leaves the fresh instance at its field defaults, which
        // means logged out because the token is null.
        if (preferenceValue != null && !"".equals(preferenceValue.trim())) {
            // A malformed cached string makes Gson throw out of context(). Because context has
            // already been assigned, later calls return the empty instance without parsing again.
            MMContext mmContext = JsonParserFactory.getGson().fromJson(preferenceValue, MMContext.class);
            // 复制缓存中的属性值
            context.setUserId(mmContext.getUserId());
            // Values are copied through the setters so the reflective helper writes each field.
            // Serialized fields not copied in this sequence, and the transient sessionId, keep
            // their defaults until a later update fills them.
            context.setMamaId(mmContext.getMamaId());
            context.setUserLevel(mmContext.getUserLevel());
            context.setAvatarUrl(mmContext.getAvatarUrl());
            context.setGroupId(mmContext.getGroupId());
            context.setUserName(mmContext.getUserName());
            context.setUserStatus(mmContext.getUserStatus());
            context.setPushNotificationTimeline(mmContext.getPushNotificationTimeline());
            context.setGroupName(mmContext.getGroupName());
            context.setGroupOwner(mmContext.getGroupOwner());
            context.setGroupSourceName(mmContext.getGroupSourceName());
            context.setUndeliveredOrderCount(mmContext.getUndeliveredOrderCount());
            context.setDeliveringOrderCount(mmContext.getDeliveringOrderCount());
            context.setUnpaidOrderCount(mmContext.getUnpaidOrderCount());
            context.setCartNum(mmContext.getCartNum());
            context.setCouponNum(mmContext.getCouponNum());
            context.setUnreadRemindCount(mmContext.getUnreadRemindCount());
            context.setEvaluateRequestCount(mmContext.getEvaluateRequestCount());
            context.setPendingMemberCount(mmContext.getPendingMemberCount());
            context.setUnreadMsgCount(mmContext.getUnreadMsgCount());
            context.setSolutionNum(mmContext.getSolutionNum());
            context.setAskingHelpNum(mmContext.getAskingHelpNum());
            context.setLivingEvaluateNum(mmContext.getLivingEvaluateNum());
            context.setDiscoveryServerTime(mmContext.getDiscoveryServerTime());
            context.setSalt(mmContext.getSalt());
            // Restoring the token is what makes hasLogin true again after a process restart.
            context.setToken(mmContext.getToken());
            context.setGroupCity(mmContext.getGroupCity());
            context.setGroupProvince(mmContext.getGroupProvince());
            context.setSig(mmContext.getSig());
            context.setExpireTime(mmContext.getExpireTime());
            context.setUnBoughtCount(mmContext.getUnBoughtCount());
        }
    }

    /**
     * 用户退出登录
     */
    public static void clearContext() {
        // Going through context() loads the cache first if needed, so changes are measured against
        // the cached values.
        context = context();
        // Maps each property name to its old and new value. It holds only the entries changeFiled
        // judged changed and becomes the payload of the combined event.
        HashMap<String, MMContextProperties.Values> propertiesValuesMap = new HashMap<>();
        // 基本信息
        context.token = (String) changeFiled(propertiesValuesMap, "token", context.token, "");
        // Fields are assigned directly from changeFiled's return value, bypassing the setters, so
        // no single-property event fires here. Resetting a null string to an empty string still
        // counts as a change, unlike in the reflective helper.
        context.salt = (String) changeFiled(propertiesValuesMap, "salt", context.salt, "");
        context.userId = (Integer) changeFiled(propertiesValuesMap, "userId", context.userId, 0);
        context.mamaId = (String) changeFiled(propertiesValuesMap, "mamaId", context.mamaId, "");
        // userLevel resets to -1, not 0, so a stored level of 0 also counts as changed on logout.
        context.userLevel = (Integer) changeFiled(propertiesValuesMap, "userLevel", context.userLevel, -1);
        context.avatarUrl = (String) changeFiled(propertiesValuesMap, "avatarUrl", context.avatarUrl, "");
        context.groupId = (Integer) changeFiled(propertiesValuesMap, "groupId", context.groupId, 0);
        context.userName = (String) changeFiled(propertiesValuesMap, "userName", context.userName, "");
        // A non-null status compared with null is recorded as changed, and null is returned and
        // stored.
        context.userStatus = (UserStatus) changeFiled(propertiesValuesMap, "userStatus", context.userStatus, null);
        context.pushNotificationTimeline = (Long) changeFiled(propertiesValuesMap, "pushNotificationTimeline", context.pushNotificationTimeline, 0L);
        context.groupName = (String) changeFiled(propertiesValuesMap, "groupName", context.groupName, "");
        context.groupOwner = (Integer) changeFiled(propertiesValuesMap, "groupOwner", context.groupOwner, 0);
        context.groupSourceName = (String) changeFiled(propertiesValuesMap, "groupSourceName", context.groupSourceName, "");
        // The map key matches the name used by setUnuseCouponNum's event rather than the field
        // name.
        context.unuseCouponNum = (Integer) changeFiled(propertiesValuesMap, "unUseCouponNum", context.unuseCouponNum, 0);
        context.undeliveredOrderCount = (Integer) changeFiled(propertiesValuesMap, "undeliveredOrderCount", context.undeliveredOrderCount, 0);
        context.deliveringOrderCount = (Integer) changeFiled(propertiesValuesMap, "deliveringOrderCount", context.deliveringOrderCount, 0);
        context.unpaidOrderCount = (Integer) changeFiled(propertiesValuesMap, "unpaidOrderCount", context.unpaidOrderCount, 0);
        context.cartNum = (Integer) changeFiled(propertiesValuesMap, "cartNum", context.cartNum, 0);
        context.couponNum = (Integer) changeFiled(propertiesValuesMap, "couponNum", context.couponNum, 0);
        context.unreadRemindCount = (Integer) changeFiled(propertiesValuesMap, "unreadRemindCount", context.unreadRemindCount, 0);
        context.evaluateRequestCount = (Integer) changeFiled(propertiesValuesMap, "evaluateRequestCount", context.evaluateRequestCount, 0);
        context.pendingMemberCount = (Integer) changeFiled(propertiesValuesMap, "pendingMemberCount", context.pendingMemberCount, 0);
        context.unreadMsgCount = (Integer) changeFiled(propertiesValuesMap, "unreadMsgCount", context.unreadMsgCount, 0);
        context.askingHelpNum = (Integer) changeFiled(propertiesValuesMap, "askingHelpNum", context.askingHelpNum, 0);
        context.solutionNum = (Integer) changeFiled(propertiesValuesMap, "solutionNum", context.solutionNum, 0);
        context.discoveryServerTime = (Long) changeFiled(propertiesValuesMap, "discoveryServerTime", context.discoveryServerTime, 0L);
        context.unCommentOrderCount = (Integer) changeFiled(propertiesValuesMap, "unCommentOrderCount", context.unCommentOrderCount, 0);
        context.unReadNotice = (Integer) changeFiled(propertiesValuesMap, "unReadNotice", context.unReadNotice, 0);
        context.newFollowerCount = (Integer) changeFiled(propertiesValuesMap, "newFollowerCount", context.newFollowerCount, 0);
        context.newCommentCount = (Integer) changeFiled(propertiesValuesMap, "newCommentCount", context.newCommentCount, 0);
        context.newGreatCount = (Integer) changeFiled(propertiesValuesMap, "newGreatCount", context.newGreatCount, 0);
        context.livingEvaluateNum = (Integer) changeFiled(propertiesValuesMap, "livingEvaluateNum", context.livingEvaluateNum, 0);
        // The group_city, group_province, expire_time and un_bought_count keys follow their
        // setters' event names, not the field names.
        context.groupCity = (String) changeFiled(propertiesValuesMap, "group_city", context.groupCity, "");
        context.groupProvince = (String) changeFiled(propertiesValuesMap, "group_province", context.groupProvince, "");
        context.sig = (String) changeFiled(propertiesValuesMap, "sig", context.sig, "");
        context.expireTime = (Long) changeFiled(propertiesValuesMap, "expire_time", context.expireTime, 0L);
        context.unBoughtCount = (Integer) changeFiled(propertiesValuesMap, "un_bought_count", context.unBoughtCount, 0);
        // sessionID
        context.setSessionId(null);

        // 清理context时通知观察者
        if (!propertiesValuesMap.isEmpty()) {
            // Identity-based set, so duplicates are detected by listener instance, not by equals.
            Set<PropertyChangeListener> listenerSet = Collections.newSetFromMap(new IdentityHashMap<PropertyChangeListener, Boolean>());
            // Returns one proxy per name-and-listener pair, so a listener registered under two
            // names appears twice in this array.
            PropertyChangeListener[] listeners = context.propertyChangeSupport.getPropertyChangeListeners();
            for (PropertyChangeListener listener : listeners) {
                // The tag is the listener instance itself. Each listener receives the combined
                // event once, even when it is registered for several properties.
                PropertyChangeListener listenerTag = ((PropertyChangeListenerProxy) listener).getListener();
                if (!listenerSet.contains(listenerTag)) {
                    listenerSet.add(listenerTag);
                    // Calling the proxy forwards to the wrapped listener whatever name it was
                    // registered under. Any listener therefore receives the combined event even if
                    // none of its own properties changed, and must check the map. Each listener
                    // gets its own shallow clone of the map, so removing entries does not affect
                    // the others.
                    listener.propertyChange(new PropertyChangeEvent(context.propertyChangeSupport, "combine_property", null, propertiesValuesMap.clone()));
                }
            }
        }
        // 清空缓存的context内容
        SharedPreferencesUtils.setPreferenceValue("mm_context", "");
    }

    /**
     * 登录成功后更新缓存
     */
    public static void updateContext(ImplicitLoginResult loginResult) {
        // A code of 0 is taken as success; any other code, or null, leaves the context and cache
        // untouched.
        if (loginResult != null && loginResult.getCode() == 0) {
            context = context();
            // 通过对比变化的属性，达到优化触发回调函数的数量的目的
            HashMap<String, MMContextProperties.Values> propertiesValuesMap = new HashMap<>();
            // Each assignment compares the current field with the login result, so only fields
            // that actually differ end up in the change map.
            context.userId = (Integer) changeFiled(propertiesValuesMap, "userId", context.userId, loginResult.getUserId());
            context.mamaId = (String) changeFiled(propertiesValuesMap, "mamaId", context.mamaId, loginResult.getMamaId());
            context.userLevel = (Integer) changeFiled(propertiesValuesMap, "userLevel", context.userLevel, loginResult.getUserLevel());
            context.avatarUrl = (String) changeFiled(propertiesValuesMap, "avatarUrl", context.avatarUrl, loginResult.getAvatarUrl());
            context.groupId = (Integer) changeFiled(propertiesValuesMap, "groupId", context.groupId, loginResult.getGroupId());
            context.userName = (String) changeFiled(propertiesValuesMap, "userName", context.userName, loginResult.getUserName());
            context.userStatus = (UserStatus) changeFiled(propertiesValuesMap, "userStatus", context.userStatus, loginResult.getUserStatus());
            context.pushNotificationTimeline = (Long) changeFiled(propertiesValuesMap, "pushNotificationTimeline", context.pushNotificationTimeline, loginResult.getPushNotificationTimeline());
            context.groupName = (String) changeFiled(propertiesValuesMap, "groupName", context.groupName, loginResult.getGroupName());
            context.groupOwner = (Integer) changeFiled(propertiesValuesMap, "groupOwner", context.groupOwner, loginResult.getGroupOwner());
            context.groupSourceName = (String) changeFiled(propertiesValuesMap, "groupSourceName", context.groupSourceName, loginResult.getGroupSourceName());
            context.groupCity = (String) changeFiled(propertiesValuesMap, "group_city", context.groupCity, loginResult.getGroupCity());
            context.groupProvince = (String) changeFiled(propertiesValuesMap, "group_province", context.groupProvince, loginResult.getGroupProvince());
            context.sig = (String) changeFiled(propertiesValuesMap, "sig", context.sig, loginResult.getSig());
            context.expireTime = (Long) changeFiled(propertiesValuesMap, "expire_time", context.expireTime, loginResult.getExpireTime());
            // unBoughtCount is taken from the result's unbought-evaluate count and is recorded
            // under un_bought_count.
            context.unBoughtCount = (Integer) changeFiled(propertiesValuesMap, "un_bought_count", context.unBoughtCount, loginResult.getUnBoughtEvaluateCount());

            // Added without comparison, so the map is never empty here. Every successful login
            // therefore notifies each listener once, with needForceRefresh going from false to
            // true.
            propertiesValuesMap.put("needForceRefresh", new MMContextProperties.Values(false, true));
            // Only a SignInResult carries token and salt; other ImplicitLoginResult types leave
            // the current credentials as they are.
            if (loginResult instanceof SignInResult) {
                context.token = (String) changeFiled(propertiesValuesMap, "token", context.token, ((SignInResult) loginResult).getToken());
                context.salt = (String) changeFiled(propertiesValuesMap, "salt", context.salt, ((SignInResult) loginResult).getSalt());
            }
            // 统一触发回调通知
            if (!propertiesValuesMap.isEmpty()) {
                // Same dispatch as in clearContext: one combined event per listener.
                Set<PropertyChangeListener> listenerSet = Collections.newSetFromMap(new IdentityHashMap<PropertyChangeListener, Boolean>());
                PropertyChangeListener[] listeners = context.propertyChangeSupport.getPropertyChangeListeners();
                for (PropertyChangeListener listener : listeners) {
                    PropertyChangeListener listenerTag = ((PropertyChangeListenerProxy) listener).getListener();
                    if (!listenerSet.contains(listenerTag)) {
                        listenerSet.add(listenerTag);
                        // Same once-per-listener dispatch, using the combine_property event name
                        // and a cloned map.
                        listener.propertyChange(new PropertyChangeEvent(context.propertyChangeSupport, "combine_property", null, propertiesValuesMap.clone()));
                    }
                }
            }

            // Persists only if a token is present, so a login result without a token on a
            // logged-out context writes nothing.
            cacheContext();
        }
    }

    /***************** 根据用户信息更新context信息 ******************/
    public static void updateContext(UserInfoModel userInfoModel) {
        // Unlike the other overloads there is no result code to check; any non-null model is
        // applied.
        if (userInfoModel != null) {
            context = context();
            // 通过对比变化的属性，达到优化触发回调函数的数量的目的
            HashMap<String, MMContextProperties.Values> propertiesValuesMap = new HashMap<>();
            context.userId = (Integer) changeFiled(propertiesValuesMap, "userId", context.userId, userInfoModel.getId());
            context.mamaId = (String) changeFiled(propertiesValuesMap, "mamaId", context.mamaId, userInfoModel.getMamaId());
            context.userLevel = (Integer) changeFiled(propertiesValuesMap, "userLevel", context.userLevel, userInfoModel.getUserLevel());
            context.avatarUrl = (String) changeFiled(propertiesValuesMap, "avatarUrl", context.avatarUrl, userInfoModel.getAvatarUrl());
            // Profile fields only; the model does not change token, salt or the counters.
            context.groupId = (Integer) changeFiled(propertiesValuesMap, "groupId", context.groupId, userInfoModel.getGroupId());
            context.userName = (String) changeFiled(propertiesValuesMap, "userName", context.userName, userInfoModel.getName());
            context.userStatus = (UserStatus) changeFiled(propertiesValuesMap, "userStatus", context.userStatus, userInfoModel.getUserStatus());
            context.groupName = (String) changeFiled(propertiesValuesMap, "groupName", context.groupName, userInfoModel.getGroupName());
            context.groupOwner = (Integer) changeFiled(propertiesValuesMap, "groupOwner", context.groupOwner, userInfoModel.getGroupOwner());
            context.groupSourceName = (String) changeFiled(propertiesValuesMap, "groupSourceName", context.groupSourceName, userInfoModel.getSourceName());
            // 统一触发回调通知
            if (!propertiesValuesMap.isEmpty()) {
                Set<PropertyChangeListener> listenerSet = Collections.newSetFromMap(new IdentityHashMap<PropertyChangeListener, Boolean>());
                PropertyChangeListener[] listeners = context.propertyChangeSupport.getPropertyChangeListeners();
                for (PropertyChangeListener listener : listeners) {
                    PropertyChangeListener listenerTag = ((PropertyChangeListenerProxy) listener).getListener();
                    if (!listenerSet.contains(listenerTag)) {
                        listenerSet.add(listenerTag);
                        // Skipped entirely when no profile field differed, so an identical profile
                        // triggers no callbacks, though cacheContext below still rewrites the
                        // cache.
                        listener.propertyChange(new PropertyChangeEvent(context.propertyChangeSupport, "combine_property", null, propertiesValuesMap.clone()));
                    }
                }
            }

            // Writes the refreshed profile back to the mm_context preference when a token is
            // present.
            cacheContext();
        }
    }

    /**
     * 微信授权登录成功后更新缓存
     */
    public static void updateContext(WxAuthResult oauthLoginResult) {
        // A code of 0 is required. The WeChat result replaces both profile data and credentials.
        if (oauthLoginResult != null && oauthLoginResult.getCode() == 0) {
            context = context();
            // 通过对比变化的属性，达到优化触发回调函数的数量的目的
            HashMap<String, MMContextProperties.Values> propertiesValuesMap = new HashMap<>();
            context.userId = (Integer) changeFiled(propertiesValuesMap, "userId", context.userId, oauthLoginResult.getUserId());
            context.mamaId = (String) changeFiled(propertiesValuesMap, "mamaId", context.mamaId, oauthLoginResult.getMamaId());
            context.userLevel = (Integer) changeFiled(propertiesValuesMap, "userLevel", context.userLevel, oauthLoginResult.getUserLevel());
            context.avatarUrl = (String) changeFiled(propertiesValuesMap, "avatarUrl", context.avatarUrl, oauthLoginResult.getAvatarUrl());
            context.groupId = (Integer) changeFiled(propertiesValuesMap, "groupId", context.groupId, oauthLoginResult.getGroupId());
            context.userName = (String) changeFiled(propertiesValuesMap, "userName", context.userName, oauthLoginResult.getName());
            context.userStatus = (UserStatus) changeFiled(propertiesValuesMap, "userStatus", context.userStatus, oauthLoginResult.getUserStatus());
            context.groupName = (String) changeFiled(propertiesValuesMap, "groupName", context.groupName, oauthLoginResult.getGroupName());
            context.groupOwner = (Integer) changeFiled(propertiesValuesMap, "groupOwner", context.groupOwner, oauthLoginResult.getGroupOwner());
            context.groupSourceName = (String) changeFiled(propertiesValuesMap, "groupSourceName", context.groupSourceName, oauthLoginResult.getGroupSourceName());
            // 更新salt和token
            context.salt = (String) changeFiled(propertiesValuesMap, "salt", context.salt, oauthLoginResult.getSalt());
            // Token is assigned last but before dispatch, so listeners already see hasLogin
            // reflecting the new token.
            context.token = (String) changeFiled(propertiesValuesMap, "token", context.token, oauthLoginResult.getToken());

            // 统一触发回调通知
            if (!propertiesValuesMap.isEmpty()) {
                Set<PropertyChangeListener> listenerSet = Collections.newSetFromMap(new IdentityHashMap<PropertyChangeListener, Boolean>());
                PropertyChangeListener[] listeners = context.propertyChangeSupport.getPropertyChangeListeners();
                for (PropertyChangeListener listener : listeners) {
                    PropertyChangeListener listenerTag = ((PropertyChangeListenerProxy) listener).getListener();
                    if (!listenerSet.contains(listenerTag)) {
                        listenerSet.add(listenerTag);
                        listener.propertyChange(new PropertyChangeEvent(context.propertyChangeSupport, "combine_property", null, propertiesValuesMap.clone()));
                    }
                }
            }
            // After an authorization that carries a token, this persists the whole context.
            cacheContext();
        }
    }

    /**
     * 获取cache profile时，更新本地context
     */
    public static void updateContext(CacheProfileResult cacheProfileResult) {
        // The checks use exact classes, not instanceof. A plain CacheProfileResult needs code 0,
        // while an IdentValidationCodeResult needs GenericResult.WEXIN_LOGIN_SUCCESS. Any other
        // subclass, or a code that does not fit its class, is ignored.
        if (cacheProfileResult != null && ((cacheProfileResult.getClass().equals(CacheProfileResult.class) && cacheProfileResult.getCode() == 0)
                || (cacheProfileResult.getClass().equals(IdentValidationCodeResult.class) && GenericResult.WEXIN_LOGIN_SUCCESS == cacheProfileResult.getCode()))) {
            context = context();
            HashMap<String, MMContextProperties.Values> propertiesValuesMap = new HashMap<>();
            context.userId = (Integer) changeFiled(propertiesValuesMap, "userId", context.userId, cacheProfileResult.getId());
            context.mamaId = (String) changeFiled(propertiesValuesMap, "mamaId", context.mamaId, cacheProfileResult.getMamaId());
            context.userLevel = (Integer) changeFiled(propertiesValuesMap, "userLevel", context.userLevel, cacheProfileResult.getUserLevel());
            context.avatarUrl = (String) changeFiled(propertiesValuesMap, "avatarUrl", context.avatarUrl, cacheProfileResult.getAvatarUrl());
            context.groupId = (Integer) changeFiled(propertiesValuesMap, "groupId", context.groupId, cacheProfileResult.getGroupId());
            context.userName = (String) changeFiled(propertiesValuesMap, "userName", context.userName, cacheProfileResult.getName());
            context.userStatus = (UserStatus) changeFiled(propertiesValuesMap, "userStatus", context.userStatus, cacheProfileResult.getUserStatus());
            context.groupName = (String) changeFiled(propertiesValuesMap, "groupName", context.groupName, cacheProfileResult.getGroupName());
            context.groupOwner = (Integer) changeFiled(propertiesValuesMap, "groupOwner", context.groupOwner, cacheProfileResult.getGroupOwner());
            context.groupSourceName = (String) changeFiled(propertiesValuesMap, "groupSourceName", context.groupSourceName, cacheProfileResult.getSourceName());
            // Set through the plain setter, so the session id changes with no event and stays out
            // of the change map.
            context.setSessionId(cacheProfileResult.getSessionid());
            // Only the identity-validation result supplies credentials; a plain cache-profile
            // result keeps the current token and salt.
            if (cacheProfileResult instanceof IdentValidationCodeResult) {
                context.token = (String) changeFiled(propertiesValuesMap, "token", context.token, ((IdentValidationCodeResult) cacheProfileResult).getToken());
                context.salt = (String) changeFiled(propertiesValuesMap, "salt", context.salt, ((IdentValidationCodeResult) cacheProfileResult).getSalt());
            }
            // 统一触发回调通知
            if (!propertiesValuesMap.isEmpty()) {
                Set<PropertyChangeListener> listenerSet = Collections.newSetFromMap(new IdentityHashMap<PropertyChangeListener, Boolean>());
                PropertyChangeListener[] listeners = context.propertyChangeSupport.getPropertyChangeListeners();
                for (PropertyChangeListener listener : listeners) {
                    PropertyChangeListener listenerTag = ((PropertyChangeListenerProxy) listener).getListener();
                    if (!listenerSet.contains(listenerTag)) {
                        listenerSet.add(listenerTag);
                        listener.propertyChange(new PropertyChangeEvent(context.propertyChangeSupport, "combine_property", null, propertiesValuesMap.clone()));
                    }
                }
            }
            // Persists only when a token exists, which for a plain cache profile depends on an
            // earlier login.
            cacheContext();
        }
    }

    /** 徽标数统计api返回后更新context */
    public static void updateContext(BadgeCountResult badgeCountResult) {
        // A code of 0 is required; the counters are then compared one by one so that only moved
        // badges are reported.
        if (badgeCountResult != null && badgeCountResult.getCode() == 0) {
            context = context();
            // 通过对比变化的属性，达到优化触发回调函数的数量的目的
            HashMap<String, MMContextProperties.Values> propertiesValuesMap = new HashMap<>();
            // Recorded under unUseCouponNum, the same key clearContext uses and the name
            // setUnuseCouponNum fires.
            context.unuseCouponNum = (Integer) changeFiled(propertiesValuesMap, "unUseCouponNum", context.unuseCouponNum, badgeCountResult.getUnuseCouponNum());
            context.undeliveredOrderCount = (Integer) changeFiled(propertiesValuesMap, "undeliveredOrderCount", context.undeliveredOrderCount, badgeCountResult.getUndeliveredOrderCount());
            context.deliveringOrderCount = (Integer) changeFiled(propertiesValuesMap, "deliveringOrderCount", context.deliveringOrderCount, badgeCountResult.getDeliveringOrderCount());
            context.unpaidOrderCount = (Integer) changeFiled(propertiesValuesMap, "unpaidOrderCount", context.unpaidOrderCount, badgeCountResult.getUnpaidOrderCount());
            context.cartNum = (Integer) changeFiled(propertiesValuesMap, "cartNum", context.cartNum, badgeCountResult.getCartNum());
            context.couponNum = (Integer) changeFiled(propertiesValuesMap, "couponNum", context.couponNum, badgeCountResult.getCouponNum());
            context.unreadRemindCount = (Integer) changeFiled(propertiesValuesMap, "unreadRemindCount", context.unreadRemindCount, badgeCountResult.getUnreadRemindCount());
            context.evaluateRequestCount = (Integer) changeFiled(propertiesValuesMap, "evaluateRequestCount", context.evaluateRequestCount, badgeCountResult.getEvaluateRequestCount());
            context.pendingMemberCount = (Integer) changeFiled(propertiesValuesMap, "pendingMemberCount", context.pendingMemberCount, badgeCountResult.getPendingMemberCount());
            // 更新sessionid
            context.setSessionId(badgeCountResult.getSessionid());
            // The unread message count comes from getUnreadMsg. The session id set just above is
            // not part of the change map.
            context.unreadMsgCount = (Integer) changeFiled(propertiesValuesMap, "unreadMsgCount", context.unreadMsgCount, badgeCountResult.getUnreadMsg());
            context.solutionNum = (Integer) changeFiled(propertiesValuesMap, "solutionNum", context.solutionNum, badgeCountResult.getSolutionNum());
            context.askingHelpNum = (Integer) changeFiled(propertiesValuesMap, "askingHelpNum", context.askingHelpNum, badgeCountResult.getAskingHelpNum());
            context.newGrouponScNum = (Integer) changeFiled(propertiesValuesMap, "newGrouponScNum", context.newGrouponScNum, badgeCountResult.getNewGrouponScNum());


            // 用户等级变化需要更新本地数据
            context.userLevel = (Integer) changeFiled(propertiesValuesMap, "userLevel", context.userLevel, badgeCountResult.getUserLevel());
            // The comment-count and social counters below are compared like the order counters; a
            // counter unchanged between polls adds nothing to the map.
            context.unCommentOrderCount = (Integer) changeFiled(propertiesValuesMap, "unCommentOrderCount", context.unCommentOrderCount, badgeCountResult.getUnCommentOrderCount());
            context.unReadNotice = (Integer) changeFiled(propertiesValuesMap, "unReadNotice", context.unReadNotice, badgeCountResult.getUnReadNotice());
            context.newFollowerCount = (Integer) changeFiled(propertiesValuesMap, "newFollowerCount", context.newFollowerCount, badgeCountResult.getNewFollowerCount());
            context.newCommentCount = (Integer) changeFiled(propertiesValuesMap, "newCommentCount", context.newCommentCount, badgeCountResult.getNewCommentCount());
            context.newGreatCount = (Integer) changeFiled(propertiesValuesMap, "newGreatCount", context.newGreatCount, badgeCountResult.getNewGreatCount());
            context.livingEvaluateNum = (Integer) changeFiled(propertiesValuesMap, "livingEvaluateNum", context.livingEvaluateNum, badgeCountResult.getLivingEvaluateNum());
            // Also fed from the unbought-evaluate count and keyed un_bought_count, like the login
            // update.
            context.unBoughtCount = (Integer) changeFiled(propertiesValuesMap, "un_bought_count", context.unBoughtCount, badgeCountResult.getUnBoughtEvaluateCount());

            // 统一触发回调通知
            if (!propertiesValuesMap.isEmpty()) {
                Set<PropertyChangeListener> listenerSet = Collections.newSetFromMap(new IdentityHashMap<PropertyChangeListener, Boolean>());
                PropertyChangeListener[] listeners = context.propertyChangeSupport.getPropertyChangeListeners();
                for (PropertyChangeListener listener : listeners) {
                    PropertyChangeListener listenerTag = ((PropertyChangeListenerProxy) listener).getListener();
                    if (!listenerSet.contains(listenerTag)) {
                        listenerSet.add(listenerTag);
                        // Only listeners registered at this moment are called, in the order
                        // PropertyChangeSupport returns them, each once with its own map copy.
                        listener.propertyChange(new PropertyChangeEvent(context.propertyChangeSupport, "combine_property", null, propertiesValuesMap.clone()));
                    }
                }
            }
            // 统一缓存
            cacheContext();
        }
    }

    // The ensuing call to context() guarantees an instance exists. The JSON is written only while
    // logged in, so after clearContext nothing is cached until a token arrives.
    private static void cacheContext() {
        context = context();
        if (context.hasLogin()) {
            // Gson skips transient fields, so sessionId, intentAfterLogin and the listener support
            // are not written; every other field is written under its SerializedName key or its
            // field name.
            String contextJson = JsonParserFactory.getGson().toJson(context);
            // Guards against writing an empty string, which loadCachedContext would treat the same
            // as no cache.
            if (contextJson != null && !"".equals(contextJson.trim())) {
                SharedPreferencesUtils.setPreferenceValue("mm_context", contextJson);
            }
        }
    }

    // Returns the value the caller should store and, when it differs from oldValue, records the
    // pair under propertyName. Primitive fields arrive boxed, so their old value is non-null and
    // equals() compares by value. For example, a cart count of 3 with a new count of 5 records
    // cartNum as 3 to 5 and returns 5, while 3 against 3 records nothing and returns 3.
    private static Object changeFiled(Map<String, MMContextProperties.Values> propertiesValuesMap, String propertyName, Object oldValue, Object newValue) {
        if (oldValue == null) {
            if (newValue != null) {
                // 本地旧值为空，更新为新值
                propertiesValuesMap.put(propertyName, new MMContextProperties.Values(oldValue, newValue));
                // Null to any non-null value counts as a change, including an empty string, unlike
                // the reflective helper's check.
                return newValue;
            } else {
                // 本地旧值为空，新值为空，不需要触发回调
                return oldValue;
            }
        } else if (!oldValue.equals(newValue)) {
            // 本地旧值不为空，值不相等，需要触发回调
            propertiesValuesMap.put(propertyName, new MMContextProperties.Values(oldValue, newValue));
            // A non-null old value against a null new value also lands here, so the caller stores
            // null.
            return newValue;
        } else {
            // 本地旧值、新值都不为空，值相等，不需要触发回调
            return oldValue;
        }
    }
}
