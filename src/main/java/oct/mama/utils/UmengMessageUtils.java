/*
 * Keeps push-service tags and aliases in step with user properties, and builds a device-identity
 * JSON string. Property change events arrive at propertyChange, which either unpacks a combined
 * map or passes a single change on to propertyChangeField. That method picks the property by name
 * and starts a new thread for each change, which removes the old tag or alias and adds the new one
 * through the shared PushAgent. If no agent was given, every change is ignored.
 */
package oct.mama.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import oct.mama.dataType.UmessageAliasType;
import oct.mama.globalVar.MMContextProperties.Values;

public class UmengMessageUtils implements PropertyChangeListener {

	/**
	 * 友盟推送
	 */
	PushAgent pushAgent=null;
	
	/**
	 * A null agent leaves the field null, and every handler then skips its push work.
	 */
	public UmengMessageUtils(PushAgent pushAgent) {
		if(pushAgent!=null)
			this.pushAgent=pushAgent;
	}

	
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// A combined event carries a map from field name to Values, each with its own old and new
		// value, so one event can update several tags; each entry is handled as if it had arrived
		// alone.
		if(event.getPropertyName().equals("combine_property")) {
			Map<String,Values> combinProperty=(Map<String, Values>) event.getNewValue();
			for(String key:combinProperty.keySet()) {
				propertyChangeField(key,combinProperty.get(key).getNewValue(),combinProperty.get(key).getOldValue());
			}
		} else {
			propertyChangeField(event.getPropertyName(), event.getNewValue(),event.getOldValue());
		}
	}

	private void propertyChangeField(String fieldName,final Object newValue,final Object oldValue) {
		// Names that match no case are ignored.
		switch(fieldName) {
		case "groupId":// groupId改变，需要改变推送的tag
			if(pushAgent!=null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Looper.prepare();
						TagManager tagManager=pushAgent.getTagManager();
						if(tagManager!=null) {
							//删除原来标签
							int oldGroupId=(Integer)oldValue;
							// Ids of zero or below share the GNULL tag, so moving from group 0 to
							// group 5 deletes GNULL and adds G5.
							String oldTag=oldGroupId<=0?"GNULL":"G"+oldGroupId;
							try {
								// Delete and add each catch their own exception, so a failed
								// delete still lets the new tag be added.
								tagManager.delete(oldTag);
							} catch(Exception e) {
							}
							//groupId变化，更新标签
							int newGroupid=(Integer)newValue;
							String newTag=newGroupid<=0?"GNULL":"G"+newGroupid;
							try {
								tagManager.add(newTag);
							} catch(Exception e) {
							}
						}
						Looper.loop();
					}
				}).start();
			}
			break;
		case "userId":// 用户ID改变，更改推送别名
			// Both values are unboxed on the calling thread, before the agent check. Only positive
			// ids become aliases, so a change from 0 to 12 only adds U12.
			final int oldUserId=(Integer)oldValue;
			final int newUserId=(Integer)newValue;
			if(pushAgent!=null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Looper.prepare();
						if(oldUserId>0) {
							try {
								pushAgent.removeAlias("U"+oldUserId, UmessageAliasType.ID.getValue());
							} catch(Exception e) {
							}
						}
						if(newUserId>0) {
							try {
								pushAgent.addAlias("U"+newUserId, UmessageAliasType.ID.getValue());
							} catch(Exception e) {
							}
						}
						Looper.loop();
					}
				}).start();
			}
			break;
		case "group_province":// 省份改变
			if(pushAgent!=null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Looper.prepare();
						// Null, non-String or empty names are skipped on both sides, so only a
						// real province name yields a P-prefixed tag.
						TagManager tagManager=pushAgent.getTagManager();
						//删除原来标签
						if(oldValue!=null&&oldValue instanceof String&&!TextUtils.isEmpty((String)oldValue)) {
							String provinceTag="P"+(String)oldValue;
							try {
								tagManager.delete(provinceTag);
							} catch(Exception e) {
							}
						}
						//省份变化，更新标签
						if(newValue!=null&&newValue instanceof String&&!TextUtils.isEmpty((String)newValue)) {
							String cityTag="P"+(String)newValue;
							try {
								tagManager.add(cityTag);
							} catch(Exception e) {
							}
						}
						Looper.loop();
					}
				}).start();
			}
			break;
		case "group_city":// 城市改变
			if(pushAgent!=null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Looper.prepare();
						TagManager tagManager=pushAgent.getTagManager();
						if(tagManager!=null) {
							//删除原来标签
							if(oldValue!=null&&oldValue instanceof String&&!TextUtils.isEmpty((String)oldValue)) {
								// The C prefix keeps city tags apart from province tags that carry
								// the same name.
								String cityTag="C"+(String)oldValue;
								try {
									tagManager.delete(cityTag);
								} catch(Exception e) {
								}
							}
							//城市变化，更新标签
							if(newValue!=null&&newValue instanceof String&&!TextUtils.isEmpty((String)newValue)) {
								String cityTag="C"+(String)newValue;
								try {
									tagManager.add(cityTag);
								} catch(Exception e) {
								}
							}
						}
						Looper.loop();
					}
				}).start();
			}
			break;
		}
	}
	
	/**
	 * 获取设备信息
	 * @return 设备信息
	 */
	public static String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json=new org.json.JSONObject();
			TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id=tm.getDeviceId();
			WifiManager wifi=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			String mac=wifi.getConnectionInfo().getMacAddress();
			json.put("mac",mac);
			// The id falls back first to the MAC address, then to ANDROID_ID, so it is filled
			// whenever any of the three is readable.
			if(TextUtils.isEmpty(device_id)) {
				device_id=mac;
			}
			if(TextUtils.isEmpty(device_id)) {
				device_id=Secure.getString(context.getContentResolver(),Secure.ANDROID_ID);
			}
			json.put("device_id",device_id);
			return json.toString();
		} catch(Exception e) {
			e.printStackTrace();
		}
		// Any exception while reading the values or building the JSON gives null instead of a
		// string.
		return null;
	}


}
