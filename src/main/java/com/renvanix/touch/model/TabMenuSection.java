/*
 * A titled group of menu channels. The item list is package-visible so that TabMenu fills it after
 * construction, and getItemList returns that same mutable list.
 */
package com.renvanix.touch.model;

import com.google.gson.annotations.SerializedName;
import com.renvanix.touch.model.ch.Channel;

import java.util.ArrayList;
import java.util.List;

public class TabMenuSection {

    @SerializedName("title")
    private final String mTitle;

    @SerializedName("items")
    final List<Channel> mItemList;

    TabMenuSection(final String title) {
        mTitle = title;
        mItemList = new ArrayList<>();
    }

    public String getTitle() {
        return mTitle;
    }

    public List<Channel> getItemList() {
        return mItemList;
    }
}
