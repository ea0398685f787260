package com.zenderia.app.bidrush.utils;

import android.support.v4.os.AsyncTaskCompat;

import com.zenderia.app.bidrush.interfaces.ISeenPopupTask;
import com.zenderia.app.bidrush.model.Popup;
import com.zenderia.app.bidrush.task.ORM.ORMAddPopupTask;
import com.zenderia.app.bidrush.task.ORM.ORMSeenPopUpTask;
import com.zenderia.app.bidrush.task.ORM.ORUpdatePopupTask;

/**
 * Each call runs its own task on the parallel executor. Calls are not ordered against each other,
 * so an add followed by an update may complete in either order.
 */
public class PopupsWorker {

    private static PopupsWorker instance = new PopupsWorker();

    public static PopupsWorker getInstance() {
        return instance;
    }

    public void addPopUp(Popup popup, ISeenPopupTask callback) {
        AsyncTaskCompat.executeParallel(new ORMAddPopupTask(popup, callback), null);
    }

    public void getPopUp(String popupName, ISeenPopupTask callback) {
        AsyncTaskCompat.executeParallel(new ORMSeenPopUpTask(popupName, callback), null);
    }

    public void updatePopUp(Popup popup, ISeenPopupTask callback) {
        AsyncTaskCompat.executeParallel(new ORUpdatePopupTask(popup, callback), null);
    }

}
