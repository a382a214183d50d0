/*
 * Plain value holder filled once through the constructor. Its public fields are read directly by
 * whatever shows the testimonial.
 */
package com.tortato.microbeauty.javabean;

/**
 * One testimonial on the VIP page: who, what kind of user, what they said, and their avatar
 * (a drawable id).
 */
public class CommentVipBean {
    public String name;
    public String userType;
    public String comments;
    public int userHead;

    public CommentVipBean(String name, String userType, String comments, int userHead) {
        this.name = name;
        this.userType = userType;
        this.comments = comments;
        this.userHead = userHead;
    }
}
