/*
 * Gson-mapped list of categories, each with an id (JSON "projid"), a title and a URL. The list is
 * valid only when it is present and non-empty, and a Category is valid only when its title is
 * non-empty.
 */
package com.renvanix.touch.model.user;

import com.google.gson.annotations.SerializedName;
import com.renvanix.model.pattern.Validatable;
import com.renvanix.util.Strings;

import java.util.List;

public class MyPageCategory implements Validatable {
    @SerializedName("list")
    private List<Category> mCategoryList;

    @Override
    public boolean isValid() {
        return mCategoryList != null && !mCategoryList.isEmpty();
    }

    public List<Category> getCategoryList() {
        // Returns the raw field, which is null when the JSON has no "list"; callers should check
        // isValid first.
        return mCategoryList;
    }

    public static class Category implements Validatable {
        @SerializedName("projid")
        private String id;
        @SerializedName("title")
        private String title;
        @SerializedName("url")
        private String url;

        @Override
        public boolean isValid() {
            return !Strings.isEmpty(this.title);
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getId() {
            return id;
        }
    }
}
