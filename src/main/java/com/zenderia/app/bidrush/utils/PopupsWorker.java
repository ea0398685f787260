package com.zenderia.app.bidrush.utils;

import android.support.v4.os.AsyncTaskCompat;

import com.zenderia.app.bidrush.interfaces.ISeenPopupTask;
import com.zenderia.app.bidrush.model.Popup;
import com.zenderia.app.bidrush.task.ORM.ORMAddPopupTask;
import com.zenderia.app.bidrush.task.ORM.ORMSeenPopUpTask;
import com.zenderia.app.bidrush.task.ORM.ORUpdatePopupTask;

/**
 * Adds run one after another on the serial executor, so each reads the list the previous one
 * wrote. Lookups and updates run on the parallel executor, not ordered against the adds.
 */
public class PopupsWorker {

    private static PopupsWorker instance = new PopupsWorker();

    public static PopupsWorker getInstance() {
        return instance;
    }

    public void addPopUp(Popup popup, ISeenPopupTask callback) {
        new ORMAddPopupTask(popup, callback).execute();
    }

    public void getPopUp(String popupName, ISeenPopupTask callback) {
        AsyncTaskCompat.executeParallel(new ORMSeenPopUpTask(popupName, callback), null);
    }

    public void updatePopUp(Popup popup, ISeenPopupTask callback) {
        AsyncTaskCompat.executeParallel(new ORUpdatePopupTask(popup, callback), null);
    }

}
