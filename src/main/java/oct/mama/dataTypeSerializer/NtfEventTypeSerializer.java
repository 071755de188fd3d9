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

import oct.mama.dataType.NtfEventType;

/**
 * Serializes NtfEventType as getValue() and parses it back ignoring case; text matching no
 * constant gives null.
 */
public class NtfEventTypeSerializer implements q<NtfEventType>,w<NtfEventType> {
    private static Map<String,NtfEventType> mappingCache=new HashMap<String, NtfEventType>();
    @Override
    public NtfEventType deserialize(r rs, Type type, p dc) {
        String stringValue=rs.b();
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
            // Caching only hits keeps the map bounded by spellings of real values; misses repeat
            // the full scan each time.
            if(result!=null){
                mappingCache.put(stringValue,result);
            }
        }
        return result;
    }

    @Override
    public r serialize(NtfEventType t, Type type, v jsc) {
        return new u_2(t.getValue());
    }
}
