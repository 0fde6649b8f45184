package com.welvatec.b2c.models.user;

/**
 * Stored under "USERSETTINGSMODEL": language is an upper-case code such as "EN", locale such as
 * "en_US".
 */
public class UserSettingsModel {
    public String language;
    public String locale;
    public String currency;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
