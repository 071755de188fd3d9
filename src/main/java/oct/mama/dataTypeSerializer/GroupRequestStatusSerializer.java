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

import oct.mama.dataType.GroupRequestStatus;

public class GroupRequestStatusSerializer implements q<GroupRequestStatus>, w<GroupRequestStatus>
{
	/**
	 * Shared across instances and keyed by exact text, so "x" and "X" are separate entries for one
	 * constant.
	 */
	private static Map<String, GroupRequestStatus> mappingCache = new HashMap<String, GroupRequestStatus>();

	@Override
	public GroupRequestStatus deserialize(r json, Type typeOfT, p context) {
		String valueStr = json.b();
		// Empty text produces null rather than failing.
		if (null == valueStr || "".equals(valueStr)) {
			return null;
		}

		GroupRequestStatus t = mappingCache.get(valueStr);
		if (null != t) {
			return t;
		}

		// Matching ignores case. The first constant in declaration order is returned.
		for (GroupRequestStatus newT : GroupRequestStatus.values()) {
			if (newT.getValue().equalsIgnoreCase(valueStr)) {
				t = newT;
				break;
			}
		}

		if (t != null) {
			// Misses are not stored, so an unknown status triggers a fresh scan and null on every
			// call.
			mappingCache.put(valueStr, t);
		}

		return t;
	}

	@Override
	public r serialize(GroupRequestStatus src, Type typeOfSrc, v context) {
		return new u_2(src.getValue());
	}
}
