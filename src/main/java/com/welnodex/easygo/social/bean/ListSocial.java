/*
 * One feed post: its poster as a User or Shop, text, creation time, picture URLs, like and comment
 * totals, a hasLoved flag, and the lists of likers and comments. The post and its nested Shop and
 * User implement Serializable because NewCommentActivity receives a ListSocial through a Bundle.
 * Java serialization needs every object the post holds, Comment and MomentLove included, to be
 * serializable as well.
 */
package com.welnodex.easygo.social.bean;

import java.io.Serializable;
import java.util.List;

public class ListSocial implements Serializable {
    private String momentId;
    private String type;
    private String shopId;
    private Shop shop;
    private User user;
    private String content;
    private String createTime;
    private List<String> pics;
    /**
     * The totals are Strings, so arithmetic on them, such as adding one for a like, needs parsing
     * first.
     */
    private String loveTotal;
    private String commentTotal;
    /**
     * Boxed Integer, so it is null when the response leaves it out, and unboxing a null throws.
     */
    private Integer hasLoved;
    private List<MomentLove> momentLove;
    /**
     * NewCommentActivity copies this list into its adapter's list, so it must be non-null there.
     */
    private List<Comment> comments;

    public String getMomentId() { return momentId; }
    public void setMomentId(String momentId) { this.momentId = momentId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    public Shop getShop() { return shop; }
    public void setShop(Shop shop) { this.shop = shop; }
    public User getUser() { return user; }
    public void setUser(User user) { this.user = user; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public List<String> getPics() { return pics; }
    public void setPics(List<String> pics) { this.pics = pics; }
    public String getLoveTotal() { return loveTotal; }
    public void setLoveTotal(String loveTotal) { this.loveTotal = loveTotal; }
    public String getCommentTotal() { return commentTotal; }
    public void setCommentTotal(String commentTotal) { this.commentTotal = commentTotal; }
    public Integer getHasLoved() { return hasLoved; }
    public void setHasLoved(Integer hasLoved) { this.hasLoved = hasLoved; }
    public List<MomentLove> getMomentLove() { return momentLove; }
    public void setMomentLove(List<MomentLove> momentLove) { this.momentLove = momentLove; }
    public List<Comment> getComments() { return comments; }
    public void setComments(List<Comment> comments) { this.comments = comments; }

    /**
     * Holds only the shop's name. It is Serializable so that the enclosing post stays
     * serializable.
     */
    public static class Shop implements Serializable {
        private String shopName;

        public String getShopName() { return shopName; }
        public void setShopName(String shopName) { this.shopName = shopName; }
    }

    /**
     * Holds the poster's name and avatar. It is Serializable for the same reason as Shop.
     */
    public static class User implements Serializable {
        private String name;
        private String avatar;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
    }
}
