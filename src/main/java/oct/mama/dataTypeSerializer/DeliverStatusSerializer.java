/*
 * Converts DeliverStatus between enum constants and the text from getValue(). serialize emits that
 * text. deserialize returns null for empty input; otherwise it returns the cached or newly found
 * constant whose value equals the input without regard to case.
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

import oct.mama.dataType.DeliverStatus;

public class DeliverStatusSerializer implements JsonDeserializer<DeliverStatus>, JsonSerializer<DeliverStatus>
{
	/**
	 * One map per class, shared across instances and calls, keyed by the input exactly as
	 * received.
	 */
	private static Map<String, DeliverStatus> mappingCache = new HashMap<String, DeliverStatus>();

	@Override
	public DeliverStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		String valueStr = json.getAsString();
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		DeliverStatus t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		for (DeliverStatus newT : DeliverStatus.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		if (t != null) {
			mappingCache.put(valueStr, t);
		}

		// Also null when nothing matched, and that miss is not cached.
		return t;
	}

	@Override
	public JsonElement serialize(DeliverStatus src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.getValue());
	}
}
