/*
 * Gson conversion for PaymentStatus, where each constant is represented in JSON by its getValue()
 * string. Reading resolves that string ignoring case, first from a static string-to-constant map
 * and otherwise by scanning PaymentStatus.values(). It returns null when the text is empty or
 * matches nothing.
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

import oct.mama.dataType.PaymentStatus;

public class PaymentStatusSerializer implements JsonDeserializer<PaymentStatus>, JsonSerializer<PaymentStatus> {
    /**
     * Entries are only added, never removed, one per distinct successfully resolved spelling.
     */
    private static Map<String,PaymentStatus> mappingCache=new HashMap<String, PaymentStatus>();
    @Override
    public PaymentStatus deserialize(JsonElement rs, Type type, JsonDeserializationContext dc) {
        String stringValue=rs.getAsString();
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        PaymentStatus result = mappingCache.get(stringValue);
        if(result==null){
            for(PaymentStatus enu: PaymentStatus.values()){
                // equalsIgnoreCase lets "x" and "X" both resolve to a constant whose value is "x".
                if(enu.getValue().equalsIgnoreCase(stringValue)){
                    result=enu;
                    break;
                }
            }
            if(result!=null){
                mappingCache.put(stringValue,result);
            }
        }
        return result;
    }

    @Override
    public JsonElement serialize(PaymentStatus t, Type type, JsonSerializationContext jsc) {
        return new JsonPrimitive(t.getValue());
    }
}
