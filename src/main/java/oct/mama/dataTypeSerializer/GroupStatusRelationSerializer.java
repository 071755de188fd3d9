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

import oct.mama.dataType.GroupStatus;

/**
 * Maps GroupStatus to its getValue() string and back; reading ignores letter case, and the first
 * matching constant in declaration order wins.
 */
public class GroupStatusRelationSerializer implements q<GroupStatus>,w<GroupStatus> {
    private static Map<String,GroupStatus> mappingCache=new HashMap<String, GroupStatus>();
    @Override
    public GroupStatus deserialize(r rs, Type type, p dc) {
        String stringValue=rs.b();
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        GroupStatus result = mappingCache.get(stringValue);
        if(result==null){
            for(GroupStatus enu:GroupStatus.values()){
                if(enu.getValue().equalsIgnoreCase(stringValue)){
                    result=enu;
                    break;
                }
            }
            // Only hits are cached, keyed by the raw text, so "ab" and "AB" become separate
            // entries.
            if(result!=null){
                mappingCache.put(stringValue,result);
            }
        }
        return result;
    }

    @Override
    public r serialize(GroupStatus t, Type type, v jsc) {
        return new u_2(t.getValue());
    }
}
