/*
 * Looks up a stored popup by id in the popups book and passes it to the callback, or reports
 * failure when no popup list is stored or none has that id. The stored list is only read.
 */
package com.zenderia.app.bidrush.task.ORM;

import com.zenderia.app.bidrush.interfaces.ISeenPopupTask;
import com.zenderia.app.bidrush.model.Popup;
import com.zenderia.app.bidrush.task.VoidAsyncTask;
import com.zenderia.app.bidrush.utils.Constants;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Iterator;

public class ORMSeenPopUpTask extends VoidAsyncTask<Void> {
    private ISeenPopupTask mCallback;
    private String mPopUpId;
    /**
     * Null until a popup with the requested id turns up; the check after the loop relies on that
     * to decide whether to call the failure callback.
     */
    private Popup mPopup;

    public ORMSeenPopUpTask(String auctionId, ISeenPopupTask callback){
        this.mPopUpId = auctionId;
        this.mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        @SuppressWarnings("unchecked")
        ArrayList<Popup> auctions = (ArrayList<Popup>) Paper.book(Constants.getInstance().PAPER_POPUPS_BOOK).read(Constants.getInstance().PAPER_POPUPS_KEY);
        if(auctions != null){
            Popup popup;
            Iterator<Popup> auctionsIterator = auctions.iterator();
            while(auctionsIterator.hasNext()){
                popup = auctionsIterator.next();
                // The stored popup's id is compared with the requested one, so the first popup in
                // list order with that id is the one reported.
                if(popup.getId().equals(mPopUpId)){
                    mPopup = popup;
                    mCallback.onSeenPopupSuccess(mPopup);
                    break;
                }
            }
            if(mPopup == null){
                mCallback.onSeenPopupFailure();
            }
        } else{
            mCallback.onSeenPopupFailure();
        }
        return null;
    }
}
