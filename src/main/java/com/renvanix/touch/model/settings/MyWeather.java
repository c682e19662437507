/*
 * Keeps the user's list of saved weather pages, capped at 20 items for premium users and 6
 * otherwise, rejecting any item equal to one already present. Adapter.deserialize reads the
 * "items", "items_backup" and "last_updated" JSON fields, copies each item's state through
 * prepare, and hands the arrays to the private constructor, which applies the cap and decides what
 * goes into the hidden backup list. Every list mutator except retainAll stamps mLastUpdated, and
 * serialize writes the same three fields back. getInstance returns the copy stored in preferences,
 * or a fresh empty one when none is stored.
 */
package com.renvanix.touch.model.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;
import com.renvanix.android.app.GlobalContext;
import com.renvanix.android.io.preference.Preferences;
import com.renvanix.android.util.Bundles;
import com.renvanix.model.LatLon;
import com.renvanix.model.SerializeException;
import com.renvanix.touch.App;
import com.renvanix.touch.fragment.WeatherPinpointFragment;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.ch.AppCh;
import com.renvanix.touch.model.ch.Channel;
import com.renvanix.touch.model.ch.MergedChannel;
import com.renvanix.touch.model.ch.WebCh;
import com.renvanix.util.Args;
import com.renvanix.util.Dates;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import java.lang.reflect.Type;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Every List call delegates to mItemList, so iteration, indexOf and contains follow Item.equals,
 * which compares channel and state. subList is not supported.
 */
public class MyWeather implements List<MyWeather.Item> {
    /**
     * Fixed at construction from the premium flag passed in, so a change of premium status only
     * takes effect on the next deserialize or getInstance.
     */
    private final int mMaxItemCount;
    private final ArrayList<Item> mItemList;
    /**
     * Null for premium users and when nothing overflowed; for non-premium users it holds stored
     * items beyond the cap, exposed through getHiddenItems.
     */
    private final ArrayList<Item> mBackupList;
    private ZonedDateTime mLastUpdated;

    private MyWeather(final boolean isPremium) {
        // A fresh list with no items, timestamped with the current time as a UTC epoch value.
        this(null, null, isPremium, Dates.toUtcEpoch(Dates.now()));
    }

    private MyWeather(final Item[] items, final Item[] backups, final boolean isPremium, final long lastUpdated) {
        // Null entries are skipped below, so a deserialized array whose items failed prepare still
        // loads.
        mMaxItemCount = isPremium ? 20 : 6;

        mItemList = new ArrayList<Item>();
        if (items != null) {
            for (Item item : items) {
                if (item != null) {
                    mItemList.add(item);
                }
            }
        }

        // For premium users, backed-up items are appended after the stored items, skipping any
        // equal to one already present, and no trimming is done, so the backup list is emptied
        // into the main list.
        if (isPremium) {
            if (backups != null) {
                for (Item item : backups) {
                    if (item != null && !mItemList.contains(item)) {
                        mItemList.add(item);
                    }
                }
            }
            mBackupList = null;
        } else if (mMaxItemCount < mItemList.size()) {
            mBackupList = new ArrayList<Item>(mItemList.subList(mMaxItemCount, mItemList.size()));
            for (int index = 0; index < mBackupList.size(); index++) {
                Item item = mBackupList.get(index);
                // The first backup item marked as top page is written into the last visible slot,
                // 5 when the cap is 6, and the item it replaces is put at the front of the backup
                // list; break stops the search after that one item.
                if (item.isTopPage()) {
                    mBackupList.add(0, mItemList.set(mMaxItemCount - 1, item));
                    break;
                }
            }
            // Drops everything past the cap from the end, so slots 0 to 5 stay visible.
            while (mMaxItemCount < mItemList.size()) {
                mItemList.remove(mItemList.size() - 1);
            }
        } else if (backups != null && 0 < backups.length) {
            mBackupList = new ArrayList<Item>();
            for (Item item : backups) {
                if (item != null) {
                    mBackupList.add(item);
                }
            }
        } else {
            mBackupList = null;
        }

        // lastUpdated is a UTC epoch value, the same form that serialize writes.
        mLastUpdated = Dates.fromUtcEpoch(lastUpdated);
    }

    /**
     * マイウェザーに同じ項目が存在するかを調べる
     *
     * @param target
     * @return true:マイウェザーに存在 false:存在しない
     */
    public boolean hit(final Context context, final Item target) {
        if (target == null) {
            return false;
        }

        // Matches on the identity of the original channel plus the displayed title, not on
        // Item.equals, so two items with the same channel and title but different state count as a
        // hit.
        for (Item item : mItemList) {
            Channel o = item.getChannel().getOriginal();
            Channel t = target.getChannel().getOriginal();
            String left  = item.getChannel().getTitle(context);
            String right = target.getChannel().getTitle(context);
            if (o == t && Strings.equals(left, right)) {
                return true;
            }
        }
        return false;
    }

    public boolean isLimitReached() {
        // True once the list holds at least the cap, for example 6 items for a non-premium user.
        return mMaxItemCount <= mItemList.size();
    }

    @Override
    public Item get(final int index) {
        return mItemList.get(index);
    }

    @Override
    public Item set(final int index, final Item element) {
        // Replaces in place with no cap or duplicate check; the size does not change, so the cap
        // still holds.
        mLastUpdated = Dates.now();
        return mItemList.set(index, element);
    }

    @Override
    public boolean add(final Item item) {
        // Duplicates are judged by Item.equals, so an item with the same channel but a different
        // state is accepted.
        if (isLimitReached() || mItemList.contains(item)) {
            return false;
        }

        mLastUpdated = Dates.now();
        mItemList.add(item);
        return true;
    }

    @Override
    public void add(final int index, final Item element) {
        // When the list is full or already holds the element, the call does nothing and reports
        // nothing.
        if (isLimitReached() == false && mItemList.contains(element) == false) {
            mLastUpdated = Dates.now();
            mItemList.add(index, element);
        }
    }

    @Override
    public boolean addAll(final Collection<? extends Item> c) {
        // All-or-nothing check on the raw size of c, counting items that will later be skipped as
        // duplicates. Example: 5 items plus 2 incoming, one already present, is refused with a cap
        // of 6 even though only 6 would remain.
        if (mMaxItemCount < mItemList.size() + c.size()) {
            return false;
        }

        int count = 0;
        for (Item item : c) {
            // mItemList grows during the loop, so a repeat inside c is also skipped.
            if (mItemList.contains(item)) {
                continue;
            }
            mItemList.add(item);
            count++;
        }

        // The timestamp only moves when at least one item was added; if every item was a
        // duplicate, the result is false.
        if (0 < count) {
            mLastUpdated = Dates.now();
            return true;
        }
        return false;
    }

    @Override
    public boolean addAll(final int index, final Collection<? extends Item> c) {
        if (mMaxItemCount < mItemList.size() + c.size()) {
            return false;
        }

        int count = 0;
        for (Item item : c) {
            if (mItemList.contains(item)) {
                continue;
            }
            // index + count keeps the incoming items in their original order at the insertion
            // point.
            mItemList.add(index + count, item);
            count++;
        }

        if (0 < count) {
            mLastUpdated = Dates.now();
            return true;
        }
        return false;
    }

    @Override
    public boolean remove(final Object o) {
        // The timestamp is stamped even when nothing matched and no element was removed.
        mLastUpdated = Dates.now();
        return mItemList.remove(o);
    }

    @Override
    public Item remove(final int index) {
        mLastUpdated = Dates.now();
        return mItemList.remove(index);
    }

    @Override
    public boolean removeAll(final Collection<?> c) {
        mLastUpdated = Dates.now();
        return mItemList.removeAll(c);
    }

    @Override
    public void clear() {
        mLastUpdated = Dates.now();
        mItemList.clear();
    }

    @Override
    public int indexOf(final Object o) {
        return mItemList.indexOf(o);
    }

    @Override
    public int lastIndexOf(final Object o) {
        return mItemList.lastIndexOf(o);
    }

    @Override
    public boolean contains(final Object o) {
        return mItemList.contains(o);
    }

    @Override
    public boolean containsAll(final Collection<?> c) {
        return mItemList.containsAll(c);
    }

    @Override
    public int size() {
        return mItemList.size();
    }

    @Override
    public boolean isEmpty() {
        return mItemList.isEmpty();
    }

    @Override
    public boolean retainAll(final Collection<?> c) {
        return mItemList.retainAll(c);
    }

    @Override
    public Iterator<Item> iterator() {
        return mItemList.iterator();
    }

    @Override
    public ListIterator<Item> listIterator() {
        return mItemList.listIterator();
    }

    @Override
    public ListIterator<Item> listIterator(final int index) {
        return mItemList.listIterator(index);
    }

    @Override
    public List<Item> subList(final int fromIndex, final int toIndex) {
        // Always throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public Object[] toArray() {
        return mItemList.toArray();
    }

    @Override
    public <T> T[] toArray(final T[] a) {
        return mItemList.toArray(a);
    }

    public List<Item> getHiddenItems() {
        // Returns the live backup list, or an immutable empty list when there is none.
        return mBackupList == null ? Collections.emptyList() : mBackupList;
    }

    public ZonedDateTime getLastUpdated() {
        return mLastUpdated;
    }

    /**
     * Walks only the visible items and builds a Pinpoint for each whose channel, after unwrapping
     * nested MergedChannel layers, is the pinpoint channel.
     */
    public List<Pinpoint> getPinpointList() {
        List<Pinpoint> list = new ArrayList<Pinpoint>();
        for (Item item : this) {
            Channel channel = item.getChannel();
            while (channel instanceof MergedChannel) {
                channel = ((MergedChannel) channel).getOriginal();
            }

            if (channel == AppCh.PINPOINT) {
                // The title comes from the override title and passes through Args.throwIfNull;
                // location and codes are read back from the item by WeatherPinpointFragment.
                list.add(new Pinpoint(
                        Args.throwIfNull(item.getChannel().getOverrideTitle()),
                        WeatherPinpointFragment.getLocation(item),
                        WeatherPinpointFragment.getAmedasCode(item),
                        WeatherPinpointFragment.getPrefCode(item),
                        item.mTopPage
                ));
            }
        }
        return list;
    }

    @Deprecated
    public static MyWeather getInstance(final GlobalContext globalContext) {
        // The empty instance built here is not written back to preferences; the caller does that.
        MyWeather myWeather = globalContext.preferences().get(PreferenceKey.MY_WEATHER, null);
        if (myWeather != null) {
            return myWeather;
        }

        boolean isPremium = globalContext.preferences().get(PreferenceKey.IS_PREMIUM, false);
        return new MyWeather(isPremium);
    }

    public static MyWeather getInstance(final Preferences preferences) {
        // Same lookup as the deprecated overload, but takes the Preferences object directly.
        MyWeather myWeather = preferences.get(PreferenceKey.MY_WEATHER, null);
        if (myWeather != null) {
            return myWeather;
        } else {
            boolean isPremium = preferences.get(PreferenceKey.IS_PREMIUM, false);
            return new MyWeather(isPremium);
        }
    }

    /**
     * Registered with a GlobalContext so that deserialize can read the current premium flag; the
     * cap therefore follows the flag at load time, not the one in force when the list was saved.
     */
    public static class Adapter implements JsonSerializer<MyWeather>, JsonDeserializer<MyWeather> {
        GlobalContext mGlobalContext;

        public Adapter(final GlobalContext globalContext) {
            mGlobalContext = globalContext;
        }

        @Override
        public MyWeather deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
            boolean isPremium = mGlobalContext.preferences().get(PreferenceKey.IS_PREMIUM, false);

            // Input that is not an object, or that lacks "items", yields an empty list timestamped
            // now.
            if (!json.isJsonObject()) {
                return new MyWeather(isPremium);
            }

            JsonObject object = json.getAsJsonObject();
            if (!object.has("items")) {
                return new MyWeather(isPremium);
            }

            Item[] items = context.deserialize(object.get("items"), Item[].class);

            Item[] backups;
            if (object.has("items_backup")) {
                backups = context.deserialize(object.get("items_backup"), Item[].class);
                // An empty backup array is treated the same as a missing one.
                if (backups != null && backups.length == 0) {
                    backups = null;
                }
            } else {
                backups = null;
            }

            // prepare may return null for an item whose state could not be copied; the constructor
            // drops those nulls.
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    items[i] = prepare(items[i]);
                }
            }

            if (backups != null) {
                for (int i = 0; i < backups.length; i++) {
                    backups[i] = prepare(backups[i]);
                }
            }

            // Read as a long epoch value; when the field is absent, the current time is used.
            long lastUpdated = object.has("last_updated")
                    ? object.get("last_updated").getAsLong()
                    : Dates.toUtcEpoch(Dates.now());

            return new MyWeather(items, backups, isPremium, lastUpdated);
        }

        @Override
        public JsonElement serialize(final MyWeather src, final Type typeOfSrc, final JsonSerializationContext context) {
            // An empty list serializes to JSON null, so neither the backup list nor the timestamp
            // is written for it.
            if (src == null || src.mItemList == null || src.mItemList.isEmpty()) {
                return JsonNull.INSTANCE;
            }

            JsonObject object = new JsonObject();
            object.add("items", serializeItemList(src.mItemList, context));
            // "items_backup" is written only when there is at least one hidden item, which matches
            // how deserialize treats an empty array.
            if (src.mBackupList != null && !src.mBackupList.isEmpty()) {
                object.add("items_backup", serializeItemList(src.mBackupList, context));
            }
            object.add("last_updated", new JsonPrimitive(Dates.toUtcEpoch(src.mLastUpdated)));
            return object;
        }

        /**
         * Tries the whole collection in one call first; if that throws, each item gets up to 5
         * attempts, and an item that still fails is left out of the array and logged once.
         */
        private JsonElement serializeItemList(final Collection<Item> itemList, final JsonSerializationContext context) {
            // 一括でシリアライズできなかった場合は項目ごとにリトライし、失敗した項目は除外する
            try {
                return context.serialize(itemList);
            } catch (Exception e) {
                JsonArray array = new JsonArray();

                Exception exception = null;
                for (Item item : itemList) {
                    for (int retry = 0; retry < /* retry count */ 5; retry++) {
                        try {
                            JsonElement element = context.serialize(item);
                            array.add(element);

                            // Cleared after a success, so a failure of an earlier item is not
                            // logged again for this one.
                            exception = null;
                            break;
                        } catch (Exception failedAgain) {
                            exception = failedAgain;
                        }
                    }

                    if (exception != null) {
                        Logger.e("MyWeather", new SerializeException(exception));
                    }
                }
                return array;
            }
        }

        /**
         * Returns a new Item whose state is a fresh Bundle copy of the stored one, or null after 5
         * failed copy attempts.
         */
        private static Item prepare(final Item item) {
            if (item == null) {
                return null;
            }

            // NOTE: item.getState() ではなくコピーを持っていらっしゃい
            Bundle bundle = new Bundle();

            byte retry = 0;
            // retry++ < 5 allows attempts 0 through 4, which is five attempts in all.
            while (retry++ < /* retry count */ 5) {
                try {
                    // The same Bundle is reused across attempts, so keys copied before a failure
                    // remain in it for the next attempt.
                    bundle.putAll(item.mState);
                } catch (Exception e) {
                    Logger.e("MyWeather", new SerializeException(e));
                    continue;
                }
                // The Item constructor copies the bundle again and drops its "ch" key.
                return new Item(item.mChannel, bundle, item.mTopPage);
            }

            return null;
        }
    }

    /**
     * Identity is the channel plus the deep contents of the state bundle; mTopPage is left out, so
     * toggling top page does not change equality or the hash.
     */
    public static class Item implements Parcelable {
        @SerializedName("channel")
        private final MergedChannel mChannel;

        @SerializedName("state")
        private final Bundle mState;

        @SerializedName("top")
        private boolean mTopPage;

        /**
         * The state passed in is copied, so later changes to the caller's bundle do not reach this
         * item; the "ch" key is removed from the copy.
         */
        Item(final MergedChannel channel, final Bundle state, final boolean isTop) {
            mChannel = channel;
            mState = new Bundle();
            mState.putAll(state);
            mState.remove("ch");
            mTopPage = isTop;
        }

        public MergedChannel getChannel() {
            return mChannel;
        }

        public Bundle getState() {
            // Returns the live bundle, so changing it also changes equals and hashCode, including
            // for an item already stored in a MyWeather list.
            return mState;
        }

        public boolean isTopPage() {
            return mTopPage;
        }

        public void setTopPage(final boolean value) {
            mTopPage = value;
        }

        @Override
        public int hashCode() {
            // Uses a multiplier of 31 to combine the channel hash with the deep hash of the state,
            // matching the two fields compared in equals.
            return (mChannel.hashCode() * 31) + Bundles.deepHashCode(mState);
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj instanceof Item) {
                return Args.equals(mChannel, ((Item) obj).mChannel) &&
                       Bundles.deepEquals(mState, ((Item) obj).mState);
            } else {
                return false;
            }
        }

        public static Item from(final WebCh webCh, final Bundle state) {
            // A null state becomes an empty bundle, and new items never start as top page.
            return new Item(new MergedChannel(webCh, null), state != null ? state : new Bundle(), false);
        }

        public static Item from(final AppCh appCh, final CharSequence title, final Bundle state) {
            return new Item(new MergedChannel(appCh, title), state != null ? state : new Bundle(), false);
        }

        @Override
        public String toString() {
            return "Item{" +
                    "mChannel=" + mChannel +
                    ", mState=" + Logger.dump(mState).toString() +
                    ", mTopPage=" + mTopPage +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order written here (channel, bundle, top byte) must match the order read
            // in the Parcel constructor.
            dest.writeParcelable(this.mChannel, flags);
            dest.writeBundle(this.mState);
            dest.writeByte((byte) (this.mTopPage ? 1 : 0));
        }

        private Item(Parcel in) {
            // Uses the application class loader so that the app's own Parcelable and Bundle value
            // classes can be recreated.
            this.mChannel = in.readParcelable(App.getInstance().getClassLoader());
            this.mState = in.readBundle(App.getInstance().getClassLoader());
            // Only a byte value of 1 reads back as true, which is what writeToParcel writes for a
            // top page.
            this.mTopPage = in.readByte() == 1;
        }

        public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel source) {
                return new Item(source);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }

    /**
     * An immutable snapshot of one pinpoint location, built only by getPinpointList; its toString
     * leaves out pref.
     */
    public static class Pinpoint {
        private final String title;
        private final LatLon location;
        private final String amedasCode;
        private final String pref;
        private final boolean top;

        private Pinpoint(final String title, final LatLon location, final String amedasCode, final String pref, final boolean top) {
            this.title = title;
            this.location = location;
            this.amedasCode = amedasCode;
            this.pref = pref;
            this.top = top;
        }

        public String getTitle() {
            return title;
        }

        public LatLon getLocation() {
            return location;
        }

        public String getAmedasCode() {
            return amedasCode;
        }

        public String getPref() {
            return pref;
        }

        public boolean isTop() {
            return top;
        }

        @Override
        public String toString() {
            return new StringBuilder()
                    .append("MyWeather.Pinpoint{")
                    .append("title='").append(title).append('\'')
                    .append(", location=").append(location)
                    .append(", amedasCode='").append(amedasCode).append('\'')
                    .append(", top=").append(top)
                    .append('}')
                    .toString();
        }
    }
}
