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

import oct.mama.dataType.DeliverStatus;

public class DeliverStatusSerializer implements q<DeliverStatus>, w<DeliverStatus>
{
	/**
	 * Shared by all instances. Keys are the raw text, so differently cased inputs are cached
	 * separately.
	 */
	private static Map<String, DeliverStatus> mappingCache = new HashMap<String, DeliverStatus>();

	@Override
	public DeliverStatus deserialize(r json, Type typeOfT, p context) {
		String valueStr = json.b();
		// Empty text yields null rather than an error.
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		DeliverStatus t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		// Case-insensitive. The first matching constant in declaration order is returned.
		for (DeliverStatus newT : DeliverStatus.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		if (t != null) {
			// Only matches are kept. An unknown status is rescanned on each call and gives null.
			mappingCache.put(valueStr, t);
		}

		return t;
	}

	@Override
	public r serialize(DeliverStatus src, Type typeOfSrc, v context) {
		return new u_2(src.getValue());
	}
}
