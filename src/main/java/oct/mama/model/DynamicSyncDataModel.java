/*
 * Carries one id's like, want and comment state, together with flags recording whether like or
 * want changed. It has no JSON annotations and no logic beyond its accessors.
 */
package oct.mama.model;

public class DynamicSyncDataModel {
    String id;
    boolean isLike;
    int likeNum;
    boolean isWant;
    int wantNum;
    int commentNum;

    /**
     * No like or want setter touches these flags; callers must set them separately to record a
     * change.
     */
    boolean hasChangeLike = false;
    boolean hasChangeWant = false;

    /**
     * getCommentNum returns -1 until setCommentNum is called, while likeNum and wantNum read 0
     * before being set.
     */
    public DynamicSyncDataModel() {
        commentNum = -1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setIsLike(boolean like) {
        isLike = like;
    }

    public int getWantNum() {
        return wantNum;
    }

    public void setWantNum(int wantNum) {
        this.wantNum = wantNum;
    }

    public boolean isWant() {
        return isWant;
    }

    public void setIsWant(boolean want) {
        isWant = want;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public boolean isHasChangeLike() {
        return hasChangeLike;
    }

    public void setHasChangeLike(boolean hasChangeLike) {
        this.hasChangeLike = hasChangeLike;
    }

    public boolean isHasChangeWant() {
        return hasChangeWant;
    }

    public void setHasChangeWant(boolean hasChangeWant) {
        this.hasChangeWant = hasChangeWant;
    }
}
