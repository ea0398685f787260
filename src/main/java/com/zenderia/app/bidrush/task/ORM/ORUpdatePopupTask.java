/*
 * Flips the seen flag of the stored popup that has the same id as the given popup, writes the
 * popup list back and reports that stored popup to the callback. Failure is reported when no list
 * is stored or no id matches.
 */
package com.zenderia.app.bidrush.task.ORM;

import com.zenderia.app.bidrush.interfaces.ISeenPopupTask;
import com.zenderia.app.bidrush.model.Popup;
import com.zenderia.app.bidrush.task.VoidAsyncTask;
import com.zenderia.app.bidrush.utils.Constants;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Iterator;

public class ORUpdatePopupTask extends VoidAsyncTask<Void> {
    private ISeenPopupTask mCallback;
    private String mPopUpId;
    private Popup mPopup;

    public ORUpdatePopupTask(Popup popup, ISeenPopupTask callback){
        this.mPopup = popup;
        this.mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        @SuppressWarnings("unchecked")
        ArrayList<Popup> auctions = (ArrayList<Popup>) Paper.book(Constants.getInstance().PAPER_POPUPS_BOOK).read(Constants.getInstance().PAPER_POPUPS_KEY);
        if(auctions != null){
            // Only the id of the passed popup is used; the stored copy found below takes its place
            // in mPopup, so the other fields come from storage.
            this.mPopUpId = mPopup.getId();
            boolean found = false;
            Popup popup;
            Iterator<Popup> auctionsIterator = auctions.iterator();
            while(auctionsIterator.hasNext()){
                popup = auctionsIterator.next();
                if(popup.getId().equals(mPopUpId)){
                    found = true;
                    mPopup = popup;
                    // The new flag is the opposite of the stored one, so two calls for the same
                    // popup bring it back to its first value.
                    mPopup.setSeed(!mPopup.isSeen());
                    // The stored object is put back at its own index and the whole list is written
                    // inside the loop, once, for the first match only, because of the break below.
                    auctions.set(auctions.indexOf(popup), mPopup);
                    Paper.book(Constants.getInstance().PAPER_POPUPS_BOOK).write(Constants.getInstance().PAPER_POPUPS_KEY, auctions);
                    mCallback.onSeenPopupSuccess(mPopup);
                    break;
                }
            }
            // mPopup is always set here, so report a missing match through the flag
            if(!found){
                mCallback.onSeenPopupFailure();
            }
        } else{
            mCallback.onSeenPopupFailure();
        }
        return null;
    }
}
