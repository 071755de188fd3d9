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

import oct.mama.dataType.ErpSyncStatus;

public class ErpSyncStatusSerializer implements q<ErpSyncStatus>, w<ErpSyncStatus>
{
	/**
	 * Shared across instances. Because keys are exact text, each casing of a status gets its own
	 * entry.
	 */
	private static Map<String, ErpSyncStatus> mappingCache = new HashMap<String, ErpSyncStatus>();

	@Override
	public ErpSyncStatus deserialize(r json, Type typeOfT, p context) {
		String valueStr = json.b();
		// Empty text gives null instead of failing.
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		ErpSyncStatus t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		// Case-insensitive comparison. The first constant in declaration order wins on ties.
		for (ErpSyncStatus newT : ErpSyncStatus.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		if (t != null) {
			// Unknown text is not cached, so it is scanned again and returns null on each call.
			mappingCache.put(valueStr, t);
		}

		return t;
	}

	@Override
	public r serialize(ErpSyncStatus src, Type typeOfSrc, v context) {
		return new u_2(src.getValue());
	}
}
