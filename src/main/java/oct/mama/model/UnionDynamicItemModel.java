/*
 * Gathers every field any kind of feed entry may carry, so for a given entry many keys are absent
 * and their fields keep null, 0 or false. Nothing here ties fields to particular event values. The
 * groups are identity (id, event, entity, post, category), author (id, name, avatar, level, group,
 * baby birth, follow flag), body (text, content, pictures, albums, tags, url), trial and product
 * data, referer data, engagement counters with flags, nested comments, and timestamps. Gson fills
 * them from the annotated keys, and no consistency between them is checked.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import oct.mama.dataType.CategoryCode;
import oct.mama.dataType.UnionDynamicEvent;

/**
 * Item of the union feed (posts, comments, trials, group-buys); sent to detail screens as an extra.
 */
public class UnionDynamicItemModel implements Serializable {

    /**
     * Typed as String while the other ids are int. Gson's String adapter also accepts a JSON
     * number, so 123 arrives as "123".
     */
    @SerializedName("id")
    private String id;

    /**
     * Converted by Gson's adapter for UnionDynamicEvent, and a missing key leaves null. For Java
     * serialization of this item to succeed, that type must be serializable too.
     */
    @SerializedName("event")
    private UnionDynamicEvent event;

    /**
     * entity_type and entity_id together name the target of the entry; the pair is stored as sent,
     * without validation.
     */
    @SerializedName("entity_type")
    private String entityType;

    @SerializedName("entity_id")
    private int entityId;

    /**
     * postId is separate from entityId. Both stay 0 when their keys are missing, so 0 cannot be
     * told apart from a real id.
     */
    @SerializedName("post_id")
    private int postId;

    /**
     * As with event, the CategoryCode adapter decides the conversion, and that type must be
     * serializable for this item to serialize.
     */
    @SerializedName("category_code")
    private CategoryCode categoryCode;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("user_level")
    private int userLevel;

    @SerializedName("is_ident_group")
    private boolean identGroup;

    @SerializedName("group_name")
    private String groupName;

    /**
     * Kept as a raw long with no unit or time zone applied here; a missing key gives 0.
     */
    @SerializedName("baby_birth")
    private long babyBirth;

    @SerializedName("is_followed")
    private boolean followed;

    /**
     * text and content come from distinct keys, and each can be present or absent independently of
     * the other.
     */
    @SerializedName("text")
    private String text;

    @SerializedName("content")
    private String content;

    /**
     * Three picture sources coexist: picture_uuid, big_picture_uuid and the list picture_uuid_arr.
     * Nothing keeps them in sync.
     */
    @SerializedName("picture_uuid")
    private String pictureUuid;

    @SerializedName("big_picture_uuid")
    private String bigPictureUuid;

    /**
     * List fields are null, not empty, when their keys are missing, so callers must check before
     * iterating. Getters return the stored list, so edits made through it change this item.
     */
    @SerializedName("picture_uuid_arr")
    private List<String> pictureUuidArr;

    @SerializedName("albums")
    private List<String> albums;

    @SerializedName("tags")
    private List<String> tags;

    @SerializedName("url")
    private String url;

    /**
     * A plain flag stored beside url; this class reads it but does not enforce it anywhere.
     */
    @SerializedName("needs_login")
    private boolean needsLogin;

    /**
     * recommended and recommendRate are independent fields; either can be set without the other
     * changing.
     */
    @SerializedName("is_recommended")
    private boolean recommended;

    @SerializedName("recommend_rate")
    private int recommendRate;

    /**
     * Kept as an uninterpreted string; any structure inside it is not parsed here.
     */
    @SerializedName("trial_data")
    private String trialData;

    /**
     * Prices are strings, so a JSON number such as 99.5 is accepted as "99.5", and any arithmetic
     * needs parsing with error handling.
     */
    @SerializedName("product_sales_price")
    private String productSalesPrice;

    @SerializedName("product_market_price")
    private String productMarketPrice;

    @SerializedName("purchase_url")
    private String purchaseUrl;

    /**
     * The four referer fields are read separately and are each null when their key is missing.
     */
    @SerializedName("referer_title")
    private String refererTitle;

    @SerializedName("referer_desc")
    private String refererDesc;

    @SerializedName("referer_icon")
    private String refererIcon;

    @SerializedName("referer_url")
    private String refererUrl;

    /**
     * like with hasLike, and want with hasWant, are independent pairs. Code that toggles either
     * must update both the count and the flag.
     */
    @SerializedName("like")
    private int like;

    @SerializedName("has_like")
    private boolean hasLike;

    @SerializedName("want")
    private int want;

    @SerializedName("has_want")
    private boolean hasWant;

    /**
     * A separate count from the comments list; nothing here keeps it equal to the list's size.
     */
    @SerializedName("comments_num")
    private int commentsNum;

    /**
     * Elements are UnionDynamicCommentModel objects, which is why that class implements
     * Serializable.
     */
    @SerializedName("comments")
    private List<UnionDynamicCommentModel> comments;

    /**
     * createTime and updateTime are raw longs; no ordering between them is checked.
     */
    @SerializedName("create_time")
    private long createTime;

    @SerializedName("update_time")
    private long updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UnionDynamicEvent getEvent() {
        return event;
    }

    public void setEvent(UnionDynamicEvent event) {
        this.event = event;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public CategoryCode getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(CategoryCode categoryCode) {
        this.categoryCode = categoryCode;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public boolean isIdentGroup() {
        return identGroup;
    }

    public void setIdentGroup(boolean identGroup) {
        this.identGroup = identGroup;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getBabyBirth() {
        return babyBirth;
    }

    public void setBabyBirth(long babyBirth) {
        this.babyBirth = babyBirth;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPictureUuid() {
        return pictureUuid;
    }

    public void setPictureUuid(String pictureUuid) {
        this.pictureUuid = pictureUuid;
    }

    public String getBigPictureUuid() {
        return bigPictureUuid;
    }

    public void setBigPictureUuid(String bigPictureUuid) {
        this.bigPictureUuid = bigPictureUuid;
    }

    public List<String> getPictureUuidArr() {
        return pictureUuidArr;
    }

    public void setPictureUuidArr(List<String> pictureUuidArr) {
        this.pictureUuidArr = pictureUuidArr;
    }

    public List<String> getAlbums() {
        return albums;
    }

    public void setAlbums(List<String> albums) {
        this.albums = albums;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isNeedsLogin() {
        return needsLogin;
    }

    public void setNeedsLogin(boolean needsLogin) {
        this.needsLogin = needsLogin;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public int getRecommendRate() {
        return recommendRate;
    }

    public void setRecommendRate(int recommendRate) {
        this.recommendRate = recommendRate;
    }

    public String getTrialData() {
        return trialData;
    }

    public void setTrialData(String trialData) {
        this.trialData = trialData;
    }

    public String getProductSalesPrice() {
        return productSalesPrice;
    }

    public void setProductSalesPrice(String productSalesPrice) {
        this.productSalesPrice = productSalesPrice;
    }

    public String getProductMarketPrice() {
        return productMarketPrice;
    }

    public void setProductMarketPrice(String productMarketPrice) {
        this.productMarketPrice = productMarketPrice;
    }

    public String getPurchaseUrl() {
        return purchaseUrl;
    }

    public void setPurchaseUrl(String purchaseUrl) {
        this.purchaseUrl = purchaseUrl;
    }

    public String getRefererTitle() {
        return refererTitle;
    }

    public void setRefererTitle(String refererTitle) {
        this.refererTitle = refererTitle;
    }

    public String getRefererDesc() {
        return refererDesc;
    }

    public void setRefererDesc(String refererDesc) {
        this.refererDesc = refererDesc;
    }

    public String getRefererIcon() {
        return refererIcon;
    }

    public void setRefererIcon(String refererIcon) {
        this.refererIcon = refererIcon;
    }

    public String getRefererUrl() {
        return refererUrl;
    }

    public void setRefererUrl(String refererUrl) {
        this.refererUrl = refererUrl;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public boolean isHasLike() {
        return hasLike;
    }

    public void setHasLike(boolean hasLike) {
        this.hasLike = hasLike;
    }

    public int getWant() {
        return want;
    }

    public void setWant(int want) {
        this.want = want;
    }

    public boolean isHasWant() {
        return hasWant;
    }

    public void setHasWant(boolean hasWant) {
        this.hasWant = hasWant;
    }

    public int getCommentsNum() {
        return commentsNum;
    }

    public void setCommentsNum(int commentsNum) {
        this.commentsNum = commentsNum;
    }

    public List<UnionDynamicCommentModel> getComments() {
        return comments;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getComments.
     */
    public void setComments(List<UnionDynamicCommentModel> comments) {
        this.comments = comments;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
