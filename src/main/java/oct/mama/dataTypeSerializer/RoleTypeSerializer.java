/*
 * Serializes RoleType as the JSON string from getValue() and deserializes such strings back into
 * RoleType constants. A static cache sits in front of a case-insensitive scan over
 * RoleType.values().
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

import oct.mama.dataType.RoleType;

public class RoleTypeSerializer implements JsonDeserializer<RoleType>, JsonSerializer<RoleType> {
    private static Map<String,RoleType> mappingCache=new HashMap<String, RoleType>();
    @Override
    public RoleType deserialize(JsonElement rs, Type type, JsonDeserializationContext dc) {
        String stringValue=rs.getAsString();
        // Blank input short-circuits to null before the cache is touched, so the empty string is
        // never a key.
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        RoleType result = mappingCache.get(stringValue);
        if(result==null){
            for(RoleType enu:RoleType.values()){
                if(enu.getValue().equalsIgnoreCase(stringValue)){
                    result=enu;
                    break;
                }
            }
            // Unmatched strings leave the cache unchanged, so each call with one returns null
            // after a full scan.
            if(result!=null){
                mappingCache.put(stringValue,result);
            }
        }
        return result;
    }

    @Override
    public JsonElement serialize(RoleType t, Type type, JsonSerializationContext jsc) {
        return new JsonPrimitive(t.getValue());
    }
}
