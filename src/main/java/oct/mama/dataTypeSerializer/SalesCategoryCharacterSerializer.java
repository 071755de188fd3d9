/*
 * Gson adapter for SalesCategoryCharacter that emits each constant's getValue() as a JSON string.
 * On input it returns the constant whose getValue() matches the text case-insensitively. Resolved
 * strings are remembered in a static map so later reads of the same text skip the loop over
 * values(), and empty or unknown text gives null.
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

import oct.mama.dataType.SalesCategoryCharacter;

public class SalesCategoryCharacterSerializer implements JsonDeserializer<SalesCategoryCharacter>, JsonSerializer<SalesCategoryCharacter> {
    private static Map<String,SalesCategoryCharacter> mappingCache=new HashMap<String, SalesCategoryCharacter>();
    @Override
    public SalesCategoryCharacter deserialize(JsonElement rs, Type type, JsonDeserializationContext dc) {
        String stringValue=rs.getAsString();
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        // Lookup uses the text exactly as received, so the map can hold several spellings for one
        // constant.
        SalesCategoryCharacter result = mappingCache.get(stringValue);
        if(result==null){
            for(SalesCategoryCharacter enu: SalesCategoryCharacter.values()){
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
    public JsonElement serialize(SalesCategoryCharacter t, Type type, JsonSerializationContext jsc) {
        return new JsonPrimitive(t.getValue());
    }
}
