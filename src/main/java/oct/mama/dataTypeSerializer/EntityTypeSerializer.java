package oct.mama.dataTypeSerializer;

import com.google.gson.p;
import com.google.gson.q;
import com.google.gson.r;
import com.google.gson.u_2;
import com.google.gson.v;
import com.google.gson.w;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import oct.mama.dataType.EntityType;

public class EntityTypeSerializer implements q<EntityType>, w<EntityType>
{
	/**
	 * One cache for every instance, keyed by the input text with its original casing.
	 */
	private static Map<String, EntityType> mappingCache = new HashMap<String, EntityType>();

	@Override
	public EntityType deserialize(r json, Type typeOfT, p context) {
		String valueStr = json.b();
		// Empty text produces null.
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		EntityType t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		// The first constant matching case-insensitively, in declaration order, is used.
		for (EntityType newT : EntityType.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		if (t != null) {
			// Only hits are cached. Unknown values repeat the full scan and yield null.
			mappingCache.put(valueStr, t);
		}

		return t;
	}

	@Override
	public r serialize(EntityType src, Type typeOfSrc, v context) {
		return new u_2(src.getValue());
	}
}
