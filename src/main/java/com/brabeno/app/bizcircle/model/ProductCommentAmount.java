package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 商品评分
 */
public class ProductCommentAmount implements Serializable {

    private double score;// 平均分
    /**
     * A float, not a double as in BusinessCommentAmount: GoodsCommentListActivity hands it straight
     * to RatingBar.setRating(float).
     */
    private float starCount;// 星级
    private int commentCount;// 评论条数

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public float getStarCount() {
        return starCount;
    }

    public void setStarCount(float starCount) {
        this.starCount = starCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
