/*
 * Builds, once, the single Gson instance that the socket code uses to turn JSON into models, with
 * custom serializers for the app's data types plus date and boolean adapters. getGson is
 * synchronized and checks the static gson field. The first caller fills the static builder with
 * every registration and creates the instance, and each later caller receives that same object.
 * The builder is only touched inside that first-call block, so registrations never repeat. A new
 * data type that needs its own JSON form must be registered inside the block before create runs,
 * or the existing instance will never see it.
 */
package oct.mama.connect;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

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
    private static GsonBuilder gsonBuilder = new GsonBuilder();

    //初始化一个json解析器
    private static Gson gson = null;

    /**
     * 以单例模式,获取json解析工具
     */
    public static synchronized Gson getGson() {
        // The check runs under the class lock that synchronized takes. Two threads racing on the
        // first call therefore cannot both register adapters on the shared builder or build two
        // different instances.
        if (gson == null) {
            //定义自己对字段的解析规则
            gsonBuilder.registerTypeAdapter(UserGroupRelation.class, new UserGroupRelationSerializer());
            // Each registerTypeAdapter call binds one exact class to its serializer. Whenever a
            // model field of that class is parsed or written through this Gson, the serializer
            // decides its JSON form instead of Gson's default reflection. A second registration
            // for the same class later in this block would take precedence over the first.
            gsonBuilder.registerTypeAdapter(GroupStatus.class, new GroupStatusRelationSerializer());
            gsonBuilder.registerTypeAdapter(SalesCategoryCharacter.class, new SalesCategoryCharacterSerializer());
            gsonBuilder.registerTypeAdapter(SalesCategoryStatus.class, new SalesCategoryStatusSerializer());
            gsonBuilder.registerTypeAdapter(PaymentStatus.class, new PaymentStatusSerializer());
            gsonBuilder.registerTypeAdapter(GroupRequestStatus.class, new GroupRequestStatusSerializer());
            gsonBuilder.registerTypeAdapter(BusinessType.class, new BusinessTypeSerializer());
            //添加 用户状态
            gsonBuilder.registerTypeAdapter(UserStatus.class, new UserStatusSerializer());
             gsonBuilder.registerTypeAdapter(CouponType.class, new CouponTypeSerializer());
            gsonBuilder.registerTypeAdapter(DisableReason.class, new DisableReasonSerializer());
            gsonBuilder.registerTypeAdapter(DeliverStatus.class, new DeliverStatusSerializer());
            gsonBuilder.registerTypeAdapter(ErpSyncStatus.class, new ErpSyncStatusSerializer());
            gsonBuilder.registerTypeAdapter(OrderType.class, new OrderTypeSerializer());
            gsonBuilder.registerTypeAdapter(PaymentMethod.class, new PaymentMethodSerializer());

            // The order of these exact-class registrations does not matter as long as each class
            // appears only once.
            gsonBuilder.registerTypeAdapter(UserAuthType.class, new UserAuthTypeSerializer());
            gsonBuilder.registerTypeAdapter(Gender.class, new GenderSerializer());
            gsonBuilder.registerTypeAdapter(ActivityStatus.class, new ActivityStatusSerializer());
            gsonBuilder.registerTypeAdapter(EvaluateType.class, new EvaluateTypeSerializer());
            gsonBuilder.registerTypeAdapter(EvaluateRequestStatus.class, new EvaluateRequestStatusSerializer());
            gsonBuilder.registerTypeAdapter(ArticleCategory.class, new ArticleCategorySerializer());

             gsonBuilder.registerTypeAdapter(GrouponStatus.class, new GrouponStatusSerializer());
             gsonBuilder.registerTypeAdapter(NtfEventType.class, new NtfEventTypeSerializer());
             gsonBuilder.registerTypeAdapter(CouponScopeType.class, new CouponScopeTypeSerializer());
             gsonBuilder.registerTypeAdapter(GroupType.class, new GroupTypeSerializer());
             gsonBuilder.registerTypeAdapter(UnionDynamicEvent.class, new UnionDynamicEventSerializer());
             gsonBuilder.registerTypeAdapter(FeedArticleCategory.class, new FeedArticleCategorySerializer());
             gsonBuilder.registerTypeAdapter(EntityType.class, new EntityTypeSerializer());
             gsonBuilder.registerTypeAdapter(LectureStatusType.class, new LectureStatusSerializer());
             gsonBuilder.registerTypeAdapter(ClassStatusType.class, new ClassStatusSerializer());
             gsonBuilder.registerTypeAdapter(EvaluateStatus.class, new EvaluateStatusSerializer());
             gsonBuilder.registerTypeAdapter(CategoryCode.class, new CategoryCodeSerializer());
             gsonBuilder.registerTypeAdapter(RoleType.class, new RoleTypeSerializer());

            //注册时间解析对象
             gsonBuilder.registerTypeAdapterFactory(SimpleDateTypeAdapter.FACTORY);
            //注册布尔值解析对象
            gsonBuilder.registerTypeAdapterFactory(BooleanTypeAdapter.FACTORY);
            // create copies the builder's current registrations into the new Gson, so anything
            // added to gsonBuilder after this line would not reach the returned instance.
            gson = gsonBuilder.create();
        }
        // Every caller gets this one shared instance, including the socket decoder, the heartbeat
        // factory and the client handler. Gson instances are safe to share across threads once
        // created.
        return gson;
    }
}
