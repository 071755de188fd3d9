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

import oct.mama.dataType.UnionDynamicEvent;

/**
 * Maps UnionDynamicEvent to getValue() and back; deserializing ignores case, and unknown, null or
 * empty text yields null.
 */
public class UnionDynamicEventSerializer implements q<UnionDynamicEvent>,w<UnionDynamicEvent> {
    private static Map<String,UnionDynamicEvent> mappingCache=new HashMap<String, UnionDynamicEvent>();
    @Override
    public r serialize(UnionDynamicEvent unionDynamicEvent, Type type, v jsc) {
        return new u_2(unionDynamicEvent.getValue());
    }

    @Override
    public UnionDynamicEvent deserialize(r rs, Type type, p dc) {
        String stringValue=rs.b();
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
            // Only hits are stored; when two constants' values differ just by case, the earlier
            // declared one is cached and returned.
            if(result!=null){
                mappingCache.put(stringValue,result);
            }
        }
        return result;
    }
}
