/*
 * Holds the string keys used to store and read app values, as constants on one shared instance
 * that no other code can construct.
 */
package com.example.bravevel.utils;

import androidx.annotation.Keep;

/**
 * Keep retains this class and its members through code shrinking.
 */
@Keep
public final class SpKeys {

    public final static String CHANGE_LANGUAGE = "change_language";
    public final static String CHANGE_LANGUAGE_NAME = "change_language_name";
    public final static String IS_FIRST_LAUNCH = "is_first_launch";
    public final static String LANGUAGE_CALLED_FROM_SPLASH = "language_called_from_splash";
    public final static String FIRST_LAUNCH_COMPLETED = "first_launch_completed";
    public final static String PREMIUM_COUNT = "premium_count";
    public final static String PREMIUM_USER = "premium_user";

    public final static String SAVED_ITEMS = "saved_items";
    public final static String APP_OPEN_COUNT = "app_open_count";
    /**
     * Stored key values do not follow the constant names, as with grid, mirror, address, latitude
     * and longitude; changing a value leaves anything saved under the old key unread.
     */
    public final static String GRID_STATUS = "grid";
    public final static String MIRROR_STATUS = "mirror";
    public final static String LAST_SAVED_ADDRESS = "address";
    public final static String LAST_ADDRESS_LATITUDE = "latitude";
    public final static String LAST_ADDRESS_LONGITUDE = "longitude";
    public final static String LAST_TIME_USED = "last_time_used";
    /**
     * Each interval needs its own distinct value, since two constants sharing one string would
     * read and write the same entry.
     */
    public final static String LAST_TIME_USED_6HR = "last_time_used_6hr";
    public final static String LAST_TIME_USED_12HR = "last_time_used_12hr";
    public final static String LAST_TIME_USED_24HR = "last_time_used_24hr";
    public final static String LAST_TIME_USED_48HR = "last_time_used_48hr";
    public final static String LAST_TIME_USED_30MIN = "last_time_used_30min";
    public final static String PREFERRED_FEATURE = "preferred_feature";
    public final static String SAVE_DATE_FORMAT_TEXT = "date_format_text";
    public final static String SAVE_ADDRESS_FORMAT = "saved_address_format";
    public final static String LAST_FILE_SAVED = "last_file_saved";

    public static final SpKeys INSTANCE = new SpKeys();

    private SpKeys() {}
}
