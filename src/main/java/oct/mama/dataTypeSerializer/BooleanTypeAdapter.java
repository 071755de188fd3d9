package oct.mama.dataTypeSerializer;

import com.google.gson.stream.JsonToken;
import com.google.gson.stream.a;
import com.google.gson.stream.c;
import com.google.gson.x;
import com.google.gson.z;

import java.io.IOException;

public class BooleanTypeAdapter extends x<Boolean> {

	/**
	 * Handles both Boolean and boolean, so primitive fields also get the lenient parsing below.
	 */
	public static final z FACTORY = new BooleanTypeAdapter$1();

	@Override
	public void write(c out, Boolean value) throws IOException {
		if (value == null) {
			out.f();
			return;
		}
		out.b(String.valueOf(value.booleanValue()));
	}

	@Override
	public Boolean read(a in) throws IOException {
		// JSON null becomes false, not null, so a Boolean field read here is never left null.
		if (in.f() == JsonToken.NULL) {
			in.j();
			return false;
		}
		try {
			return in.i();
		} catch (Exception e1) {
			// Not a JSON boolean: read it as text; anything but "0" or "false" counts as true
			String value;
			try {
				value = in.g();
			} catch (Exception e2) {
				value = in.h();
			}
			if (value == null || "".equals(value.trim())) {
				return false;
			}
			// Only the exact trimmed texts "0" and "false" are false. "FALSE" or "no" read as
			// true, and " 0 " reads as false.
			return "0".equals(value.trim()) ? false : String.valueOf(false).equals(value.trim()) ? false : true;
		}
	}
}
