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

import oct.mama.dataType.RoleType;

/**
 * Writes RoleType as getValue() and reads it back ignoring case; empty or null text yields null.
 */
public class RoleTypeSerializer implements q<RoleType>,w<RoleType> {
    private static Map<String,RoleType> mappingCache=new HashMap<String, RoleType>();
    @Override
    public RoleType deserialize(r rs, Type type, p dc) {
        String stringValue=rs.b();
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
            // Keys keep the case they arrived in; each distinct spelling of a known value adds one
            // cache entry.
            if(result!=null){
                mappingCache.put(stringValue,result);
            }
        }
        return result;
    }

    @Override
    public r serialize(RoleType t, Type type, v jsc) {
        return new u_2(t.getValue());
    }
}
