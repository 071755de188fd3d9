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

import oct.mama.dataType.GrouponStatus;

/**
 * Converts GrouponStatus through getValue(); lookup ignores case, and when two values differ only
 * by case the earlier constant is returned.
 */
public class GrouponStatusSerializer implements q<GrouponStatus>,w<GrouponStatus> {
    private static Map<String,GrouponStatus> mappingCache=new HashMap<String, GrouponStatus>();
    @Override
    public GrouponStatus deserialize(r rs, Type type, p dc) {
        String stringValue=rs.b();
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        GrouponStatus result = mappingCache.get(stringValue);
        if(result==null){
            for(GrouponStatus enu: GrouponStatus.values()){
                if(enu.getValue().equalsIgnoreCase(stringValue)){
                    result=enu;
                    break;
                }
            }
            // The cache key is the text as received, not lowercased, so each spelling is stored
            // once.
            if(result!=null){
                mappingCache.put(stringValue,result);
            }
        }
        return result;
    }

    @Override
    public r serialize(GrouponStatus t, Type type, v jsc) {
        return new u_2(t.getValue());
    }
}
