/*
 * Translates PaymentMethod constants into JSON strings and back for Gson. serialize emits
 * getValue(). deserialize returns null for empty text, then looks in a static cache, and only on a
 * miss searches PaymentMethod.values() ignoring case, caching the result when one is found.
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

import oct.mama.dataType.PaymentMethod;

public class PaymentMethodSerializer implements JsonDeserializer<PaymentMethod>, JsonSerializer<PaymentMethod> {
    private static Map<String,PaymentMethod> mappingCache=new HashMap<String, PaymentMethod>();
    @Override
    public PaymentMethod deserialize(JsonElement rs, Type type, JsonDeserializationContext dc) {
        String stringValue=rs.getAsString();
        // Empty text is treated as absent, giving a null PaymentMethod rather than throwing.
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        PaymentMethod result = mappingCache.get(stringValue);
        if(result==null){
            for(PaymentMethod enu: PaymentMethod.values()){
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
    public JsonElement serialize(PaymentMethod t, Type type, JsonSerializationContext jsc) {
        // The written text is what the case-insensitive match in deserialize compares against when
        // it is read back.
        return new JsonPrimitive(t.getValue());
    }
}
