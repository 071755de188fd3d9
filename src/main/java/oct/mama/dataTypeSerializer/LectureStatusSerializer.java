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

import oct.mama.dataType.LectureStatusType;

/**
 * Reads and writes LectureStatusType as its getValue() string; unknown, null or empty text
 * deserializes to null instead of failing.
 */
public class LectureStatusSerializer implements q<LectureStatusType>,w<LectureStatusType> {
    private static Map<String,LectureStatusType> mappingCache=new HashMap<String, LectureStatusType>();
    @Override
    public LectureStatusType deserialize(r rs, Type type, p dc) {
        String stringValue=rs.b();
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
            // Only successful lookups are stored; keys keep their original case, so "x" and "X"
            // occupy separate entries mapping to one constant.
            if(result!=null){
                mappingCache.put(stringValue,result);
            }
        }
        return result;
    }

    @Override
    public r serialize(LectureStatusType t, Type type, v jsc) {
        return new u_2(t.getValue());
    }
}
