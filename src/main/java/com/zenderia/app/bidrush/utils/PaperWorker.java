/*
 * Gives the app one entry point for local storage work on auctions, push channels and open-app
 * tasks. Each public method builds a new task from its arguments and starts it with
 * AsyncTaskCompat.executeParallel, so calls do not wait on one another and no order among them is
 * kept. Results come back only through the callback passed in, as nothing is returned. The nested
 * interfaces are the callback types for the push-channel and open-app operations, while the
 * auction callbacks come from the ORM interfaces package. No state is shared beyond the single
 * instance.
 */
package com.zenderia.app.bidrush.utils;

import android.support.v4.os.AsyncTaskCompat;

import com.zenderia.app.bidrush.interfaces.ORM.IAddAuctionPaperWorker;
import com.zenderia.app.bidrush.interfaces.ORM.IAddAuctionsPaperWorker;
import com.zenderia.app.bidrush.interfaces.ORM.IGetAuctionForIdPaperWorker;
import com.zenderia.app.bidrush.interfaces.ORM.IRemoveAuctionPaperWorker;
import com.zenderia.app.bidrush.interfaces.ORM.IRemoveAuctionsPaperWorker;
import com.zenderia.app.bidrush.interfaces.ORM.IUpdateAuctionForIdPaperWorker;
import com.zenderia.app.bidrush.model.Auction;
import com.zenderia.app.bidrush.model.push.OpenAppTask;
import com.zenderia.app.bidrush.task.ORM.ORMAddAuctionTask;
import com.zenderia.app.bidrush.task.ORM.ORMAddAuctionsTask;
import com.zenderia.app.bidrush.task.ORM.ORMGetAuctionTask;
import com.zenderia.app.bidrush.task.ORM.ORMRemoveAuctionTask;
import com.zenderia.app.bidrush.task.ORM.ORMRemoveAuctionsTask;
import com.zenderia.app.bidrush.task.ORM.ORMUpdateAuctionTask;
import com.zenderia.app.bidrush.task.PaperWorker.AddOpenAppTask;
import com.zenderia.app.bidrush.task.PaperWorker.AddPushChannelTask;
import com.zenderia.app.bidrush.task.PaperWorker.GetOpenAppTasks;
import com.zenderia.app.bidrush.task.PaperWorker.HasPushChannelTask;
import com.zenderia.app.bidrush.task.PaperWorker.RemovePushChannelTask;
import com.zenderia.app.bidrush.task.PaperWorker.SetAppTasksFromBackgroundTask;

import java.util.List;

/**
 * Facade over the Paper storage tasks (auctions, push channels, open-app tasks). Each call runs
 * its own task on the parallel executor; the callbacks run on that task's background thread.
 */
public class PaperWorker {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static PaperWorker instance = new PaperWorker();

    public static PaperWorker getInstance() {
        return instance;
    }

    /**
     * Callback pair for addPushChannel; a failure carries only a message string.
     */
    public interface IAddPushChannel {
        void onAddPushChannelSuccess(String channelName);

        void onAddPushChannelFailure(String message);
    }

    public interface IRemovePushChannel {
        void onRemovePushChannelSuccess(String channelName);

        void onRemovePushChannelFailure(String message);
    }

    public interface IHasPushChannels {
        void onHasPushChannelsSuccess(String message);

        void onHasPushChannelsFailure();
    }

    public interface IGetPushChannels {
        void onGetPushChannelsSuccess(List<String> pushChannels);
    }

    public interface IAddOpenAppTask {
        void onAddOpenAppTaskSuccess(OpenAppTask openAppTask);

        void onAddOpenAppTaskFailure(String exceptionMessage);
    }

    public interface IRemoveOpenAppTask {
        void onRemoveOpenAppTaskSuccess(OpenAppTask openAppTask);

        void onRemoveOpenAppTaskFailure(String message);
    }

    public interface IGetOpenAppTasks {
        void onGetOpenAppTasksSuccess(List<OpenAppTask> openAppTasks);

        void onGetOpenAppTaskFailure(String message);
    }

    public interface ISetAppTasksFromBackground {
        void onSetAppTasksFromBackgroundSuccess();

        void onSetAppTasksFromBackgroundFailure(String message);
    }

    // Auctions

    public void getAuctionForId(String auctionId, IGetAuctionForIdPaperWorker callback) {
        // The null varargs means the task gets no execute parameters; everything it needs was
        // given to its constructor.
        AsyncTaskCompat.executeParallel(new ORMGetAuctionTask(auctionId, callback), null);
    }

    public void addAuction(Auction auction, IAddAuctionPaperWorker callback) {
        AsyncTaskCompat.executeParallel(new ORMAddAuctionTask(auction, callback), null);
    }

    /**
     * The whole list goes into one task, so it is handled by a single background job rather than
     * one per auction.
     */
    public void addAuctions(List<Auction> auctions, IAddAuctionsPaperWorker callback) {
        AsyncTaskCompat.executeParallel(new ORMAddAuctionsTask(auctions, callback), null);
    }

    public void updateAuction(Auction auction, IUpdateAuctionForIdPaperWorker callback) {
        // The id is read from the auction on the calling thread, so a null auction throws here
        // before any task starts; the task gets both the id to look up and the new data.
        AsyncTaskCompat.executeParallel(new ORMUpdateAuctionTask(auction.getId(), auction, callback), null);
    }

    public void removeAuction(Auction auction, IRemoveAuctionPaperWorker callback) {
        AsyncTaskCompat.executeParallel(new ORMRemoveAuctionTask(auction, callback), null);
    }

    /**
     * Takes nothing but the callback, unlike removeAuction, which names one auction.
     */
    public void removeAuctions(IRemoveAuctionsPaperWorker callback) {
        AsyncTaskCompat.executeParallel(new ORMRemoveAuctionsTask(callback), null);
    }

    // Push channels

    public void addPushChannel(String channelName, IAddPushChannel callback) {
        AsyncTaskCompat.executeParallel(new AddPushChannelTask(channelName, callback), null);
    }

    public void removePushChannel(String channelName, IRemovePushChannel callback) {
        AsyncTaskCompat.executeParallel(new RemovePushChannelTask(channelName, callback), null);
    }

    /**
     * The outcome arrives as a success with a message string or a failure with none, so a caller
     * gets no plain yes or no.
     */
    public void hasPushChannel(String channelName, IHasPushChannels callback) {
        AsyncTaskCompat.executeParallel(new HasPushChannelTask(channelName, callback), null);
    }

    // Open-app tasks

    public void addOpenAppTask(OpenAppTask openAppTask, IAddOpenAppTask callback) {
        AsyncTaskCompat.executeParallel(new AddOpenAppTask(openAppTask, callback), null);
    }

    /**
     * Needs no input; the stored list arrives through onGetOpenAppTasksSuccess, or a message
     * through onGetOpenAppTaskFailure.
     */
    public void getOpenAppTasks(IGetOpenAppTasks callback) {
        AsyncTaskCompat.executeParallel(new GetOpenAppTasks(callback), null);
    }

    public void setAppTasksFromBackground(ISetAppTasksFromBackground callback) {
        AsyncTaskCompat.executeParallel(new SetAppTasksFromBackgroundTask(callback), null);
    }
}
