/*
 * Maps ActivityStatus constants to and from their getValue() strings for Gson. Serializing emits
 * that string as a JSON primitive. Deserializing compares the input against each constant's value
 * ignoring case and keeps the hit in a static cache, so a repeated input skips the scan.
 */
package oct.mama.dataTypeSerializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import oct.mama.dataType.ActivityStatus;

public class ActivityStatusSerializer implements JsonDeserializer<ActivityStatus>, JsonSerializer<ActivityStatus>
{
	/**
	 * Static, so one cache is shared by every instance; keys are the raw input text, so "x" and
	 * "X" become separate entries.
	 */
	private static Map<String, ActivityStatus> mappingCache = new HashMap<String, ActivityStatus>();

	@Override
	public ActivityStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		String valueStr = json.getAsString();
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		ActivityStatus t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		for (ActivityStatus newT : ActivityStatus.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		if (t != null) {
			mappingCache.put(valueStr, t);
		}

		return t;
	}

	@Override
	public JsonElement serialize(ActivityStatus src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.getValue());
	}
}
