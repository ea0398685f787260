/*
 * Keeps the app-wide list of menu entries in one eagerly created instance. updateState rebuilds
 * that list in place from one of two fixed sets of eight, chosen by
 * UtilsWorker.getInstance().hasFacebookLogin(). The full set has a Winners entry and no Log out
 * entry; the lite set ends with Log out. The badge methods address entries by list position, so
 * what they touch depends on which set was loaded last.
 */
package com.zenderia.app.bidrush.model;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.utils.UtilsWorker;

import java.util.ArrayList;
import java.util.List;

public class MenuHolder {

    /**
     * Created when the class loads, so the constructor's updateState call, and with it
     * UtilsWorker.getInstance(), runs at that moment.
     */
    private static MenuHolder sHolder = new MenuHolder();
    /**
     * The same list object lives as long as the holder; updateState clears and refills it, so a
     * reference taken from getMenuItemList sees each rebuild.
     */
    private List<MenuItem> mMenuItemList;

    public static MenuHolder getInstance() {
        return sHolder;
    }

    public enum MenuItems {
        Auctions,
        MyAuctions,
        Social,
        GameCurrency,
        Settings,
        Support,
        Share,
        LogOut
    }

    private MenuHolder() {
        mMenuItemList = new ArrayList<>();
        updateState();
    }

    /**
     * Lists items according to whether a Facebook login is present.
     */
    public void updateState() {
        // Clearing first keeps the count at eight after repeated calls; the new MenuItem objects
        // start with badge 0, so earlier badges are dropped.
        mMenuItemList.clear();
        if (UtilsWorker.getInstance().hasFacebookLogin()) {
            loadFullSet();
        } else {
            loadLiteSet();
        }
    }

    /**
     * id is a list index, not a MenuItems value: id 2 is Winners in the full set but Social in the
     * lite set. An id outside 0..7 makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public void addBadgeToMenuItem(int id, int badge) {
        mMenuItemList.get(id).setBadge(badge);
    }

    public void removeBadgeFromMenuItem(int id) {
        mMenuItemList.get(id).setBadge(0);
    }

    public List<MenuItem> getMenuItemList() {
        return mMenuItemList;
    }

    private void loadFullSet() {
        mMenuItemList.add(new MenuItem("Auctions", R.drawable.ic_home_white_24_px, R.color.profileIconBg, MenuItems.Auctions, true));
        mMenuItemList.add(new MenuItem("My auctions", R.drawable.ic_view_list_black_24_px, R.color.profileIconBg, MenuItems.MyAuctions, true));
        mMenuItemList.add(new MenuItem("Winners", R.drawable.news, R.color.profileIconBg, MenuItems.MyAuctions, true));
        mMenuItemList.add(new MenuItem("Social", R.drawable.ic_group_black_24_px, R.color.settingsIconbg, MenuItems.Social, true));
        mMenuItemList.add(new MenuItem("Game currency", R.drawable.ic_payment_black_24_px, R.color.settingsIconbg, MenuItems.GameCurrency, true));
        mMenuItemList.add(new MenuItem("Settings", R.drawable.ic_settings_black_24_px, R.color.settingsIconbg, MenuItems.Settings, true));
        mMenuItemList.add(new MenuItem("Support", R.drawable.ic_help_black_24_px, R.color.settingsIconbg, MenuItems.Support, true));
        mMenuItemList.add(new MenuItem("Share", R.drawable.ic_share_white_24_px, R.color.settingsIconbg, MenuItems.Share, true));
    }

    /**
     * Only Auctions, Settings and Support are enabled in this set.
     */
    private void loadLiteSet() {
        mMenuItemList.add(new MenuItem("Auctions", R.drawable.ic_home_white_24_px, R.color.profileIconBg, MenuItems.Auctions, true));
        mMenuItemList.add(new MenuItem("My auctions", R.drawable.ic_view_list_black_24_px, R.color.profileIconBg, MenuItems.MyAuctions, false));
        mMenuItemList.add(new MenuItem("Social", R.drawable.ic_group_black_24_px, R.color.settingsIconbg, MenuItems.Social, false));
        mMenuItemList.add(new MenuItem("Game currency", R.drawable.ic_payment_black_24_px, R.color.settingsIconbg, MenuItems.GameCurrency, false));
        mMenuItemList.add(new MenuItem("Settings", R.drawable.ic_settings_black_24_px, R.color.settingsIconbg, MenuItems.Settings, true));
        mMenuItemList.add(new MenuItem("Support", R.drawable.ic_help_black_24_px, R.color.settingsIconbg, MenuItems.Support, true));
        mMenuItemList.add(new MenuItem("Share", R.drawable.ic_share_white_24_px, R.color.settingsIconbg, MenuItems.Share, false));
        mMenuItemList.add(new MenuItem("Log out", R.drawable.ic_settings_black_24_px, R.color.settingsIconbg, MenuItems.LogOut, false));
    }
}
