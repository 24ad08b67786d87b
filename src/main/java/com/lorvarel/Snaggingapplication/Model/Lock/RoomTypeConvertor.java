package com.lorvarel.Snaggingapplication.Model.Lock;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Room type converters for the lockunits table: its roomTypes column holds the List<RoomType> as
 * a JSON string.
 */
public class RoomTypeConvertor {

    @TypeConverter
    public static List<RoomType> fromString(String value) {
        // The empty body only fixes List<RoomType> as the superclass type argument, which stays
        // readable at runtime.
        return new Gson().fromJson(value, new TypeToken<List<RoomType>>() {
        }.getType());
    }

    /**
     * Gson also writes locked, under the key "locked" since no annotation renames it, so the
     * stored JSON keeps the lock flag and fromString reads it back.
     */
    @TypeConverter
    public static String fromList(List<RoomType> list) {
        // Like its sibling class, its only content is the List<RoomType> type argument on its
        // superclass.
        return new Gson().toJson(list, new TypeToken<List<RoomType>>() {
        }.getType());
    }
}
