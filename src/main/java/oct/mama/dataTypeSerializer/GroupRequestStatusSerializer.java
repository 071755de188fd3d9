/*
 * Converts GroupRequestStatus to and from the string returned by getValue(). Reading returns null
 * on empty text; otherwise it returns a cached constant or the first one whose value matches
 * case-insensitively, which is then cached. Writing produces the same string as a JSON primitive.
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

import oct.mama.dataType.GroupRequestStatus;

public class GroupRequestStatusSerializer implements JsonDeserializer<GroupRequestStatus>, JsonSerializer<GroupRequestStatus>
{
	/**
	 * Keyed on the input text as given, so case variants of one value get separate entries.
	 */
	private static Map<String, GroupRequestStatus> mappingCache = new HashMap<String, GroupRequestStatus>();

	@Override
	public GroupRequestStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		String valueStr = json.getAsString();
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		GroupRequestStatus t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		for (GroupRequestStatus newT : GroupRequestStatus.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		if (t != null) {
			mappingCache.put(valueStr, t);
		}

		// Null signals that no constant matched.
		return t;
	}

	@Override
	public JsonElement serialize(GroupRequestStatus src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.getValue());
	}
}
