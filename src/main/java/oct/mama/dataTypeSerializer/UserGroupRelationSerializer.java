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

import oct.mama.dataType.UserGroupRelation;

/**
 * Serializes UserGroupRelation as getValue() and parses it back ignoring case, the first declared
 * matching constant winning.
 */
public class UserGroupRelationSerializer implements q<UserGroupRelation>,w<UserGroupRelation> {
    private static Map<String,UserGroupRelation> mappingCache=new HashMap<String, UserGroupRelation>();
    @Override
    public UserGroupRelation deserialize(r rs, Type type, p dc) {
        String stringValue=rs.b();
        if(stringValue==null||"".equals(stringValue)){
            return null;
        }
        UserGroupRelation result = mappingCache.get(stringValue);
        if(result==null){
            for(UserGroupRelation enu:UserGroupRelation.values()){
                if(enu.getValue().equalsIgnoreCase(stringValue)){
                    result=enu;
                    break;
                }
            }
            // Each distinct spelling of a known value gets its own entry, since keys are not
            // normalized; unmatched text returns null uncached.
            if(result!=null){
                mappingCache.put(stringValue,result);
            }
        }
        return result;
    }

    @Override
    public r serialize(UserGroupRelation t, Type type, v jsc) {
        return new u_2(t.getValue());
    }
}
