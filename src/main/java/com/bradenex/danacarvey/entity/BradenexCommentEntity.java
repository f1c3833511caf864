package com.bradenex.danacarvey.entity;

import java.util.List;

/**
 * Response holding a bradenex list and its comments; both are null when the keys are absent.
 */
public class BradenexCommentEntity extends BaseEntity{
    List<BradeNexEntity> bradenex;
    List<CommentEntity> comments;

    public List<BradeNexEntity> getBradenex() {
        return bradenex;
    }

    public List<CommentEntity> getComments() {
        return comments;
    }
}
