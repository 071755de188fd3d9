/*
 * Gson serializer and deserializer for LectureStatusType that use each constant's getValue()
 * string as its JSON form. Empty or unmatched text deserializes to null, and resolved strings are
 * cached class-wide so repeated reads avoid scanning the enum.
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

import oct.mama.dataType.LectureStatusType;

public class LectureStatusSerializer implements JsonDeserializer<LectureStatusType>, JsonSerializer<LectureStatusType> {
    private static Map<String,LectureStatusType> mappingCache=new HashMap<String, LectureStatusType>();
    @Override
    public LectureStatusType deserialize(JsonElement rs, Type type, JsonDeserializationContext dc) {
        // The text is used as the cache key unchanged, so differently cased spellings of one value
        // are cached as separate keys.
        String stringValue=rs.getAsString();
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        LectureStatusType result = mappingCache.get(stringValue);
        if(result==null){
            for(LectureStatusType enu:LectureStatusType.values()){
                if(enu.getValue().equalsIgnoreCase(stringValue)){
                    result=enu;
                    break;
                }
            }
            // Only found constants are stored, so the cache never holds null and gains at most one
            // entry per distinct matching spelling.
            if(result!=null){
                mappingCache.put(stringValue,result);
            }
        }
        return result;
    }

    @Override
    public JsonElement serialize(LectureStatusType t, Type type, JsonSerializationContext jsc) {
        return new JsonPrimitive(t.getValue());
    }
}
