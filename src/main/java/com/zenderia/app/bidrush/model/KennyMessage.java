package com.zenderia.app.bidrush.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A notice from the house in a chat channel, read whole from a history item whose type is not
 * "message": {"type": ..., "data": {"winner": ..., "title": ..., "id": ...}}, telling that the
 * auction with that id and item title was won by that winner (a name).
 */
public class KennyMessage extends ChatItem {

    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * No args constructor for use in serialization
     */
    public KennyMessage() {
    }

    public Data getData() {
        return data;
    }

    /**
     * The finished auction: winner name, item title and auction id.
     */
    public static class Data {

        @SerializedName("winner")
        @Expose
        private String winner;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("id")
        @Expose
        private String id;

        public String getWinner() {
            return winner;
        }

        public String getTitle() {
            return title;
        }

        public String getId() {
            return id;
        }
    }
}
