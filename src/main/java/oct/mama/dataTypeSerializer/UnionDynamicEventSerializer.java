/*
 * Lets Gson write UnionDynamicEvent constants as their getValue() strings and read those strings
 * back. Reading goes from an empty-text check, to a static cache keyed by the raw text, to a
 * case-insensitive scan of UnionDynamicEvent.values() whose hit is then cached. No match yields
 * null.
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

import oct.mama.dataType.UnionDynamicEvent;

public class UnionDynamicEventSerializer implements JsonDeserializer<UnionDynamicEvent>, JsonSerializer<UnionDynamicEvent> {
    private static Map<String,UnionDynamicEvent> mappingCache=new HashMap<String, UnionDynamicEvent>();
    @Override
    public JsonElement serialize(UnionDynamicEvent unionDynamicEvent, Type type, JsonSerializationContext jsc) {
        // Emits exactly the text that deserialize below compares against, so deserialize can
        // resolve it again by value.
        return new JsonPrimitive(unionDynamicEvent.getValue());
    }

    @Override
    public UnionDynamicEvent deserialize(JsonElement rs, Type type, JsonDeserializationContext dc) {
        String stringValue=rs.getAsString();
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        UnionDynamicEvent result = mappingCache.get(stringValue);
        if(result==null){
            for(UnionDynamicEvent enu: UnionDynamicEvent.values()){
                if(enu.getValue().equalsIgnoreCase(stringValue)){
                    result=enu;
                    break;
                }
            }
            // Misses are not cached, so a null result is recomputed each time.
            if(result!=null){
                mappingCache.put(stringValue,result);
            }
        }
        return result;
    }
}
