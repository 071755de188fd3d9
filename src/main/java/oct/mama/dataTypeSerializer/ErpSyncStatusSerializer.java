/*
 * Maps ErpSyncStatus to and from JSON for Gson using each constant's getValue() text. On input, an
 * empty string gives null. Other text is resolved from the static cache or by a case-insensitive
 * search of values(), and the result is cached.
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

import oct.mama.dataType.ErpSyncStatus;

public class ErpSyncStatusSerializer implements JsonDeserializer<ErpSyncStatus>, JsonSerializer<ErpSyncStatus>
{
	private static Map<String, ErpSyncStatus> mappingCache = new HashMap<String, ErpSyncStatus>();

	@Override
	public ErpSyncStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		String valueStr = json.getAsString();
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		ErpSyncStatus t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		// The scan is linear over the constants, and the break stops it at the first match.
		for (ErpSyncStatus newT : ErpSyncStatus.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		if (t != null) {
			mappingCache.put(valueStr, t);
		}

		// Null here means the text matched no constant.
		return t;
	}

	@Override
	public JsonElement serialize(ErpSyncStatus src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.getValue());
	}
}
