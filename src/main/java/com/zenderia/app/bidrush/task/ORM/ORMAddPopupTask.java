/*
 * Appends one popup to the popup list kept in the popups book, starting an empty list when none is
 * stored, writes the list back and hands the same popup to the callback.
 */
package com.zenderia.app.bidrush.task.ORM;

import com.zenderia.app.bidrush.interfaces.ISeenPopupTask;
import com.zenderia.app.bidrush.model.Popup;
import com.zenderia.app.bidrush.task.VoidAsyncTask;
import com.zenderia.app.bidrush.utils.Constants;

import io.paperdb.Paper;

import java.util.ArrayList;

public class ORMAddPopupTask extends VoidAsyncTask<Void> {
    private ISeenPopupTask mCallback;
    private Popup mPopup;

    public ORMAddPopupTask(Popup auction, ISeenPopupTask callback){
        this.mPopup = auction;
        this.mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        @SuppressWarnings("unchecked") ArrayList<Popup> auctions = (ArrayList<Popup>) Paper.book(Constants.getInstance().PAPER_POPUPS_BOOK).read(Constants.getInstance().PAPER_POPUPS_KEY);
        if(auctions == null){
            auctions = new ArrayList<>();
        }
        // The popup is appended without checking for an existing entry, so adding the same popup
        // twice stores it twice.
        auctions.add(mPopup);
        Paper.book(Constants.getInstance().PAPER_POPUPS_BOOK).write(Constants.getInstance().PAPER_POPUPS_KEY, auctions);
        mCallback.onSeenPopupSuccess(mPopup);
        return null;
    }
}
