/*
 * Converts NtfEventType to and from JSON text for Gson. It writes getValue() and resolves incoming
 * text back to a constant through a static cache backed by a case-insensitive search of
 * NtfEventType.values().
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

import oct.mama.dataType.NtfEventType;

public class NtfEventTypeSerializer implements JsonDeserializer<NtfEventType>, JsonSerializer<NtfEventType> {
    private static Map<String,NtfEventType> mappingCache=new HashMap<String, NtfEventType>();
    @Override
    public NtfEventType deserialize(JsonElement rs, Type type, JsonDeserializationContext dc) {
        String stringValue=rs.getAsString();
        // Returning null for an empty string means the target field ends up null instead of the
        // read failing.
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        NtfEventType result = mappingCache.get(stringValue);
        if(result==null){
            for(NtfEventType enu:NtfEventType.values()){
                if(enu.getValue().equalsIgnoreCase(stringValue)){
                    result=enu;
                    break;
                }
            }
            // A miss is not recorded, so an unrecognized string scans all constants on every read
            // and still yields null.
            if(result!=null){
                mappingCache.put(stringValue,result);
            }
        }
        return result;
    }

    @Override
    public JsonElement serialize(NtfEventType t, Type type, JsonSerializationContext jsc) {
        return new JsonPrimitive(t.getValue());
    }
}
