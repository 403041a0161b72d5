/*
 * A comment with its author, submit date and nested replies, mapped from JSON keys such as comment
 * and submit_date, with Lombok accessors and Parceler support.
 */
package com.selvedor.common.Models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

import lombok.Data;

import org.parceler.Parcel;

@Data
@Parcel
public class CommentModel {
    @SerializedName("comment")
    private String content;
    private String id;
    @SerializedName("submit_date")
    private Date submitDate;
    private UserModel user;
    private List<CommentModel> replies;
    @SerializedName("parent_id")
    String parentId;
    @SerializedName("likes_count")
    Integer likesCount = 0;
}
