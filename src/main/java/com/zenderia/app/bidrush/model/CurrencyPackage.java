package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A package of tokens or credits on sale, as listed by GET packages. The price is kept as the
 * string received (dollars, e.g. "4.99"). Icon and color are drawable and color resource ids set
 * by the client for display; they are transient, so Gson neither reads nor writes them.
 */
public class CurrencyPackage {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("amount")
    @Expose
    private Integer amount;
    /**
     * "tokens" or "credits"
     */
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Primitive, so a missing bonus reads as 0.
     */
    @SerializedName("bonus")
    @Expose
    private int bonus;

    private transient int icon;

    private transient int color;

    /**
     * No args constructor for use in serialization
     */
    public CurrencyPackage() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public int getBonus() {
        return bonus;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
