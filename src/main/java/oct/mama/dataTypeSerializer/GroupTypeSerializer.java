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

import oct.mama.dataType.GroupType;

/**
 * Writes a GroupType as its getValue() string; reading matches that string ignoring case,
 * returning null for null or empty text.
 */
public class GroupTypeSerializer implements q<GroupType>,w<GroupType> {
    private static Map<String,GroupType> mappingCache=new HashMap<String, GroupType>();
    @Override
    public GroupType deserialize(r rs, Type type, p dc) {
        String stringValue=rs.b();
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        GroupType result = mappingCache.get(stringValue);
        if(result==null){
            for(GroupType enu:GroupType.values()){
                if(enu.getValue().equalsIgnoreCase(stringValue)){
                    result=enu;
                    break;
                }
            }
            // Unmatched text is never cached, so every miss rescans values() and yields null.
            if(result!=null){
                mappingCache.put(stringValue,result);
            }
        }
        return result;
    }

    @Override
    public r serialize(GroupType t, Type type, v jsc) {
        return new u_2(t.getValue());
    }
}
