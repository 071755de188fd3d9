/*
 * Converts PictureType to and from JSON strings for Gson. serialize writes the constant's string
 * value. deserialize compares the incoming text case-insensitively with each constant's value and
 * stores each match in a static map keyed by the raw text, so repeated lookups skip the scan.
 */
package oct.mama.dataTypeSerializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import oct.mama.dataType.PictureType;

public class PictureTypeSerializer implements JsonSerializer<PictureType>, JsonDeserializer<PictureType> {
	/**
	 * Keyed by the exact incoming text, so "Avatar" and "avatar" become separate entries that
	 * point to the same constant.
	 */
	private static Map<String, PictureType> mappingCache = new HashMap<>();

	@Override
	public PictureType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		String jsonValue = json.getAsString();
		PictureType targetRelation = null;
		// Empty text returns null instead of raising an exception.
		if (jsonValue == null || "".equals(jsonValue)) {
			return targetRelation;
		}
		targetRelation = mappingCache.get(jsonValue);
		if (targetRelation != null) {
			return targetRelation;
		}
		PictureType[] dataArray = PictureType.values();
		for (PictureType relation : dataArray) {
			if (relation.getValue().equalsIgnoreCase(jsonValue)) {
				targetRelation = relation;
				break;
			}
		}
		// Only matches are stored, so unknown text returns null and is scanned again on every
		// call.
		if (targetRelation != null) {
			mappingCache.put(jsonValue, targetRelation);
		}
		return targetRelation;
	}

	@Override
	public JsonElement serialize(PictureType src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.getValue());
	}
}
