/*
 * Carries two comment lists side by side, and both are null until set. Serializing an instance
 * also serializes both lists, so their runtime list types must be serializable; CommentBean
 * already is.
 */
package com.rallevel.yzg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频评论列表: 热门评论和全部评论
 */
public class AllCommentBean implements Serializable {

    private List<CommentBean> hotComments;
    private List<CommentBean> allComments;

    public List<CommentBean> getHotComments() {
        return hotComments;
    }

    public void setHotComments(List<CommentBean> hotComments) {
        this.hotComments = hotComments;
    }

    public List<CommentBean> getAllComments() {
        return allComments;
    }

    public void setAllComments(List<CommentBean> allComments) {
        this.allComments = allComments;
    }
}
