/*
 * Holds one user setting: a title, an enabled flag and a SettingsHolder.SettingType. The fields
 * are public and are also reachable through the getters and setters.
 */
package com.zenderia.app.bidrush.model;

import org.apache.commons.lang.builder.EqualsBuilder;

public class Setting {

    public String mTitle;
    public boolean mEnabled;
    public SettingsHolder.SettingType mSettingType;

    public Setting(String title, boolean enabled, SettingsHolder.SettingType settingType) {
        mTitle = title;
        mEnabled = enabled;
        mSettingType = settingType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public SettingsHolder.SettingType getSettingType() {
        return mSettingType;
    }

    public void setSettingType(SettingsHolder.SettingType settingType) {
        mSettingType = settingType;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof Setting) == false) {
            return false;
        }
        Setting rhs = ((Setting) other);
        // Compares only the title and the type, not the enabled flag, so Setting("Sound", false,
        // SOUND) equals Setting("Sound", true, SOUND); SettingsHolder.updateSetting relies on this
        // to find the entry to replace.
        return new EqualsBuilder().append(mTitle, rhs.getTitle()).append(mSettingType, rhs.getSettingType()).isEquals();
    }
}
