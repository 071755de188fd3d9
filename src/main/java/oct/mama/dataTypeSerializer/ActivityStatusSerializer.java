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

import oct.mama.dataType.ActivityStatus;

public class ActivityStatusSerializer implements q<ActivityStatus>, w<ActivityStatus>
{
	/**
	 * Shared by all instances. Keys are the raw input text, so "x" and "X" are cached separately
	 * even when both resolve to one constant.
	 */
	private static Map<String, ActivityStatus> mappingCache = new HashMap<String, ActivityStatus>();

	@Override
	public ActivityStatus deserialize(r json, Type typeOfT, p context) {
		String valueStr = json.b();
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		ActivityStatus t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		// Matching ignores case and takes the first constant in declaration order.
		for (ActivityStatus newT : ActivityStatus.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		if (t != null) {
			// Only matches are cached. Unknown text returns null and is scanned again on every
			// later call.
			mappingCache.put(valueStr, t);
		}

		return t;
	}

	@Override
	public r serialize(ActivityStatus src, Type typeOfSrc, v context) {
		return new u_2(src.getValue());
	}
}
