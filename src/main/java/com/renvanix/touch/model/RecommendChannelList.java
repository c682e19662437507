/*
 * Gson target for the recommend_list array, where each element's ch string becomes a
 * RecommendChannelType.
 */
package com.renvanix.touch.model;

import com.google.gson.annotations.SerializedName;
import com.renvanix.model.pattern.Validatable;

import java.util.List;

/**
 * おすすめチャンネルのリスト
 */
public class RecommendChannelList implements Validatable {
    @SerializedName("recommend_list")
    List<RecommendChannel> channels;

    @Override
    public boolean isValid() {
        // An absent key or an empty array makes the list invalid. An entry whose ch matches no
        // type keeps a null channelType and is not filtered out here.
        return (channels != null) && (!channels.isEmpty());
    }

    public List<RecommendChannel> getChannels() { return channels; }

    public static class RecommendChannel {
        @SerializedName("ch")
        RecommendChannelType channelType;

        public RecommendChannelType getChannelType() {
            return channelType;
        }
    }
}
