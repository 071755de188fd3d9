package oct.mama.connect;

import com.google.gson.e;
import com.google.gson.m;

import oct.mama.dataType.ActivityStatus;
import oct.mama.dataType.ArticleCategory;
import oct.mama.dataType.BusinessType;
import oct.mama.dataType.CategoryCode;
import oct.mama.dataType.ClassStatusType;
import oct.mama.dataType.CouponScopeType;
import oct.mama.dataType.CouponType;
import oct.mama.dataType.DeliverStatus;
import oct.mama.dataType.DisableReason;
import oct.mama.dataType.EntityType;
import oct.mama.dataType.ErpSyncStatus;
import oct.mama.dataType.EvaluateRequestStatus;
import oct.mama.dataType.EvaluateStatus;
import oct.mama.dataType.EvaluateType;
import oct.mama.dataType.FeedArticleCategory;
import oct.mama.dataType.Gender;
import oct.mama.dataType.GroupRequestStatus;
import oct.mama.dataType.GroupStatus;
import oct.mama.dataType.GroupType;
import oct.mama.dataType.GrouponStatus;
import oct.mama.dataType.LectureStatusType;
import oct.mama.dataType.NtfEventType;
import oct.mama.dataType.OrderType;
import oct.mama.dataType.PaymentMethod;
import oct.mama.dataType.PaymentStatus;
import oct.mama.dataType.RoleType;
import oct.mama.dataType.SalesCategoryCharacter;
import oct.mama.dataType.SalesCategoryStatus;
import oct.mama.dataType.UnionDynamicEvent;
import oct.mama.dataType.UserAuthType;
import oct.mama.dataType.UserGroupRelation;
import oct.mama.dataType.UserStatus;
import oct.mama.dataTypeSerializer.ActivityStatusSerializer;
import oct.mama.dataTypeSerializer.ArticleCategorySerializer;
import oct.mama.dataTypeSerializer.BooleanTypeAdapter;
import oct.mama.dataTypeSerializer.BusinessTypeSerializer;
import oct.mama.dataTypeSerializer.CategoryCodeSerializer;
import oct.mama.dataTypeSerializer.ClassStatusSerializer;
import oct.mama.dataTypeSerializer.CouponScopeTypeSerializer;
import oct.mama.dataTypeSerializer.CouponTypeSerializer;
import oct.mama.dataTypeSerializer.DeliverStatusSerializer;
import oct.mama.dataTypeSerializer.DisableReasonSerializer;
import oct.mama.dataTypeSerializer.EntityTypeSerializer;
import oct.mama.dataTypeSerializer.ErpSyncStatusSerializer;
import oct.mama.dataTypeSerializer.EvaluateRequestStatusSerializer;
import oct.mama.dataTypeSerializer.EvaluateStatusSerializer;
import oct.mama.dataTypeSerializer.EvaluateTypeSerializer;
import oct.mama.dataTypeSerializer.FeedArticleCategorySerializer;
import oct.mama.dataTypeSerializer.GenderSerializer;
import oct.mama.dataTypeSerializer.GroupRequestStatusSerializer;
import oct.mama.dataTypeSerializer.GroupStatusRelationSerializer;
import oct.mama.dataTypeSerializer.GroupTypeSerializer;
import oct.mama.dataTypeSerializer.GrouponStatusSerializer;
import oct.mama.dataTypeSerializer.LectureStatusSerializer;
import oct.mama.dataTypeSerializer.NtfEventTypeSerializer;
import oct.mama.dataTypeSerializer.OrderTypeSerializer;
import oct.mama.dataTypeSerializer.PaymentMethodSerializer;
import oct.mama.dataTypeSerializer.PaymentStatusSerializer;
import oct.mama.dataTypeSerializer.RoleTypeSerializer;
import oct.mama.dataTypeSerializer.SalesCategoryCharacterSerializer;
import oct.mama.dataTypeSerializer.SalesCategoryStatusSerializer;
import oct.mama.dataTypeSerializer.SimpleDateTypeAdapter;
import oct.mama.dataTypeSerializer.UnionDynamicEventSerializer;
import oct.mama.dataTypeSerializer.UserAuthTypeSerializer;
import oct.mama.dataTypeSerializer.UserGroupRelationSerializer;
import oct.mama.dataTypeSerializer.UserStatusSerializer;

/**
 * 创建统一的json解析器
 */
public class JsonParserFactory {

    //创建新的解析器
    private static m gsonBuilder = new m();

    //初始化一个json解析器
    private static e gson = null;

    /**
     * 以单例模式,获取json解析工具
     */
    public static synchronized e getGson() {
        // gson and gsonBuilder are static, so the result is shared by every caller in the process.
        // synchronized together with the null check lets this block run once only. A line added
        // here takes effect only if it runs before the first call returns.
        if (gson == null) {
            //定义自己对字段的解析规则
            gsonBuilder.a(UserGroupRelation.class, new UserGroupRelationSerializer());
            // Each dataType class is paired with the serializer of the same name, except
            // GroupStatus, which uses GroupStatusRelationSerializer, and LectureStatusType and
            // ClassStatusType, whose serializers drop "Type". Keep one line per class when adding
            // a type.
            gsonBuilder.a(GroupStatus.class, new GroupStatusRelationSerializer());
            gsonBuilder.a(SalesCategoryCharacter.class, new SalesCategoryCharacterSerializer());
            gsonBuilder.a(SalesCategoryStatus.class, new SalesCategoryStatusSerializer());
            gsonBuilder.a(PaymentStatus.class, new PaymentStatusSerializer());
            gsonBuilder.a(GroupRequestStatus.class, new GroupRequestStatusSerializer());
            gsonBuilder.a(BusinessType.class, new BusinessTypeSerializer());
            //添加 用户状态
            gsonBuilder.a(UserStatus.class, new UserStatusSerializer());
             gsonBuilder.a(CouponType.class, new CouponTypeSerializer());
            gsonBuilder.a(DisableReason.class, new DisableReasonSerializer());
            gsonBuilder.a(DeliverStatus.class, new DeliverStatusSerializer());
            gsonBuilder.a(ErpSyncStatus.class,new ErpSyncStatusSerializer());
            gsonBuilder.a(OrderType.class, new OrderTypeSerializer());
            gsonBuilder.a(PaymentMethod.class, new PaymentMethodSerializer());

            gsonBuilder.a(UserAuthType.class, new UserAuthTypeSerializer());
            gsonBuilder.a(Gender.class, new GenderSerializer());
            gsonBuilder.a(ActivityStatus.class, new ActivityStatusSerializer());
            gsonBuilder.a(EvaluateType.class, new EvaluateTypeSerializer());
            gsonBuilder.a(EvaluateRequestStatus.class, new EvaluateRequestStatusSerializer());
            gsonBuilder.a(ArticleCategory.class, new ArticleCategorySerializer());

             gsonBuilder.a(GrouponStatus.class, new GrouponStatusSerializer());
             gsonBuilder.a(NtfEventType.class, new NtfEventTypeSerializer());
             gsonBuilder.a(CouponScopeType.class, new CouponScopeTypeSerializer());
             gsonBuilder.a(GroupType.class, new GroupTypeSerializer());
             gsonBuilder.a(UnionDynamicEvent.class, new UnionDynamicEventSerializer());
             gsonBuilder.a(FeedArticleCategory.class, new FeedArticleCategorySerializer());
             gsonBuilder.a(EntityType.class, new EntityTypeSerializer());
             gsonBuilder.a(LectureStatusType.class, new LectureStatusSerializer());
             gsonBuilder.a(ClassStatusType.class, new ClassStatusSerializer());
             gsonBuilder.a(EvaluateStatus.class, new EvaluateStatusSerializer());
             gsonBuilder.a(CategoryCode.class, new CategoryCodeSerializer());
             gsonBuilder.a(RoleType.class, new RoleTypeSerializer());

            //注册时间解析对象
             gsonBuilder.a(SimpleDateTypeAdapter.FACTORY);
            //注册布尔值解析对象
            gsonBuilder.a(BooleanTypeAdapter.FACTORY);
            // gson is assigned only after every step above has run. Because the method is
            // synchronized, no caller can read gson before these steps finish.
            gson = gsonBuilder.a();
        }
        return gson;
    }
}
