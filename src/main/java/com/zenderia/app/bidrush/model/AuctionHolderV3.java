/*
 * An in-memory store of auctions shared through the eagerly created instance returned by
 * getInstance. Public calls delegate to a Holder, here a RAMHolder that keeps auctions in a
 * HashMap keyed by id plus lists of ids grouped by status. Each add or lookup runs on an AsyncTask
 * whose constructor starts it. The worker reports through a private callback that RAMHolder
 * forwards to the public IAuctionHolder* callback, and because this fires from doInBackground it
 * runs on the background thread, not the main thread. After a successful insert, RAMHolder files
 * the id under the list the auction's status selects, and removes the insert again if that filing
 * throws.
 */
package com.zenderia.app.bidrush.model;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AuctionHolderV3 {

    /**
     * Returns the instance created when the class is initialised, so every caller of getInstance
     * shares the same RAMHolder data.
     */
    public static AuctionHolderV3 getInstance() {
        return instance;
    }

    private static AuctionHolderV3 instance = new AuctionHolderV3();

    /**
     * The backing store that findAuction and addAuction delegate to. RAMHolder is an inner class,
     * so it can create this holder's inner worker tasks.
     */
    private AuctionHolderV3.Holder mHolder = new AuctionHolderV3.RAMHolder();

    /**
     * Base operations over the holder
     */
    protected abstract class Holder {

        /**
         * Base async finding operation
         * @param auctionId Auction ID
         * @param callback Callback interface
         */
        public abstract  void getAuction(String auctionId, AuctionHolderV3.IAuctionHolderFindAuction callback);

        /**
         * Base async finding operation
         * @param auctionType Expected auction type
         * @param callback Callback interface
         */
        public abstract  void getAuctionsForType(AuctionHolderV3.AuctionType auctionType, AuctionHolderV3.IAuctionHolderFindAuctions callback);

        /**
         * Base async adding operation
         * @param auction Auction to store
         * @param callback Callback interface
         */
        public abstract void addAuction(Auction auction, AuctionHolderV3.IAuctionHolderAdd callback);

        /**
         * Base async remove operation
         * @param auction Auction to remove
         */
        public abstract void removeAuction(Auction auction);

        /**
         * Base async update operation
         * @param auction Auction to update
         * @return Updated auction object
         */
        public abstract Auction updateAuction(Auction auction);
    }

    /**
     * Callback interface for adding sparse
     */
    private interface IAddAuctionSparseWorker {
        void addAuctionSuccess();
        void addAuctionFailure();
    }

    /**
     * Callback interface for sparse auction finding
     */
    private interface IFindAuctionSparseWorker {
        void findAuctionSuccess(Auction auction);
        void findAuctionFailure();
    }

    /**
     * Callback interface for sparse auctions finding
     */
    private interface IFindAuctionsSparseWorker {
        void findAuctionsSuccess(List<Auction> auction);
        void findAuctionsFailure();
    }

    /**
     * Callback interface for auction holder method findAuction
     */
    public interface IAuctionHolderFindAuction {
        void findAuctionSuccess(Auction auction);
        void findAuctionFailure();
    }

    /**
     * Callback interface for holder method getAuctionsForType
     */
    public interface IAuctionHolderFindAuctions {
        void findAuctionsSuccess(List<Auction> auction);
        void findAuctionsFailure();
    }

    /**
     * Callback interface for auction holder method add
     */
    public interface  IAuctionHolderAdd {
        void addAuctionSuccess();
        void addAuctionFailure();
    }

    /**
     * List of the auction types
     */
    public enum AuctionType {
        /**
         * getAuctionType maps status values onto Precap, Active, History, ForFun and ForPrizes; no
         * status leads to Winners.
         */
        Precap,
        Active,
        History,
        ForFun,
        ForPrizes,
        Winners
    }

    /**
     * Sparse async worker class
     */
    private class AuctionAddSparseWorker extends AsyncTask<Void, Void, Void> {

        private Auction mAuction;
        /**
         * Every map passed to the constructor; RAMHolder passes only its id map.
         */
        private List<HashMap<String, Auction>> mDatasets = new ArrayList<>();
        private IAddAuctionSparseWorker mCallback;


        /**
         * Init with params & forward call
         * @param auction
         * @param datasets
         */
        @SafeVarargs
        public AuctionAddSparseWorker(Auction auction, IAddAuctionSparseWorker callback, HashMap<String, Auction>... datasets) {
            // Copies the varargs maps into mDatasets and then executes itself, so new
            // AuctionAddSparseWorker(...) alone starts the insert. AsyncTask lets each instance
            // execute only once, so every add needs a new worker.
            mAuction = auction;
            for (HashMap<String, Auction> dataset : datasets)
                mDatasets.add(dataset);
            mCallback = callback;
            AuctionAddSparseWorker.this.execute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Becomes true once any dataset accepts the auction, and the finally block reports
            // failure only while it is still false.
            boolean sAdded = false;

            try {

                for (HashMap<String, Auction> dataset : mDatasets) {
                    // The auction is inserted only when its id has no entry or maps to null.
                    // Adding an id that is already stored leaves the old Auction in place and ends
                    // in addAuctionFailure. Example: adding id "7" twice stores the first and
                    // rejects the second.
                    if (dataset.get(mAuction.getId()) == null) {
                        sAdded = true;
                        // The entry goes in before the success callback, so RAMHolder's rollback
                        // in addAuctionSuccess can remove it by id.
                        dataset.put(mAuction.getId(), mAuction);
                        // Runs on the background thread. If the callback throws, the catch below
                        // turns the error into addAuctionFailure, and the finally block adds
                        // nothing because sAdded is already true.
                        mCallback.addAuctionSuccess();
                        cancel(true);
                    }
                }

            } catch (Exception e) {

                e.printStackTrace();

                // Reached when getId, the map or the success callback throws, for example when
                // RAMHolder's rollback rethrows because the status matched no id list.
                mCallback.addAuctionFailure();

            } finally {

                // Covers the path with no exception where every dataset already held the id.
                if (!sAdded) {
                    mCallback.addAuctionFailure();
                }
            }

            return null;
        }

    }

    /**
     * Sparse async worker class
     */
    private class AuctionFindSparseWorker extends AsyncTask<Void, Void, Void> {

        private String mActionId;
        private List<HashMap<String, Auction>> mDatasets = new ArrayList<>();
        private int mDatasetIndex = 0;
        private IFindAuctionSparseWorker mCallback;


        /**
         * Init with params & forward call
         * @param actionId
         * @param datasets
         */
        @SafeVarargs
        public AuctionFindSparseWorker(String actionId, IFindAuctionSparseWorker callback, HashMap<String, Auction>... datasets) {
            mCallback = callback;
            mActionId = actionId;
            for (HashMap<String, Auction> dataset : datasets)
                mDatasets.add(dataset);
            // Like the add worker, this starts itself on construction, so each lookup needs a new
            // instance.
            AuctionFindSparseWorker.this.execute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            Auction sAuction = null;

            // Looks the id up in each dataset in order and calls findAuctionSuccess on each hit.
            // With RAMHolder's single map, that means at most one success.
            for (HashMap<String, Auction> dataset : mDatasets) {

                sAuction = dataset.get(mActionId);

                if (sAuction != null) {

                    mCallback.findAuctionSuccess(sAuction);
                    cancel(true);
                }
            }

            // With RAMHolder's single map, this fires exactly when the id has no non-null entry.
            if (sAuction == null) {
                mCallback.findAuctionFailure();
            }

            return null;
        }

    }

    /**
     * Sparse async worker class
     */
    private class AuctionsFindSparseWorker extends AsyncTask<Void, Void, Void> {

        private List<HashMap<String, Auction>> mDatasets = new ArrayList<>();
        private int mDatasetIndex = 0;
        private IFindAuctionsSparseWorker mCallback;


        /**
         * Init with params
         * @param datasets
         */
        public AuctionsFindSparseWorker(IFindAuctionsSparseWorker callback, List<HashMap<String, Auction>> datasets) {
            mCallback = callback;
            mDatasets = datasets;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

    }

    /**
     * Delegates to the holder. The result arrives later through callback, on the worker's
     * background thread.
     */
    public void findAuction(String auctionId, AuctionHolderV3.IAuctionHolderFindAuction callback) {
        mHolder.getAuction(auctionId, callback);
    }

    /**
     * Delegates to the holder. Success or failure arrives later through callback, on the worker's
     * background thread.
     */
    public void addAuction(Auction auction, AuctionHolderV3.IAuctionHolderAdd callback) {
        mHolder.addAuction(auction, callback);
    }

    /**
     * Class for keeping auctions in RAM
     */
    private class RAMHolder extends Holder {

        // Dataset for keeping all auctions actually keyed with IDs
        private HashMap<String, Auction> mAuctionHashMap = new HashMap<>();

        // Datasets for helping
        private List<String> mIdleAuctonsKeys = new ArrayList<>();
        /**
         * Id lists per status group, filled by addAuction through getKeysetForAuctionType.
         * addAuction removes the map entry again when filing the id fails, so an auction left in
         * the map has had its id filed in one of these lists.
         */
        private List<String> mIdleAuctonsForFunKeys = new ArrayList<>();
        private List<String> mIdleAuctonsForPrizesKeys = new ArrayList<>();
        private List<String> mHistoryAuctionsKeys = new ArrayList<>();
        private List<String> mPrecapAuctionsKeys = new ArrayList<>();
        private List<String> mActiveAuctionsKeys = new ArrayList<>();

        @Override
        public void getAuctionsForType(AuctionHolderV3.AuctionType auctionType, AuctionHolderV3.IAuctionHolderFindAuctions callback) {

        }

        @Override
        public void getAuction(String auctionId, final AuctionHolderV3.IAuctionHolderFindAuction callback) {

            // Searches only mAuctionHashMap and forwards the worker's result unchanged to the
            // public callback.
            new AuctionFindSparseWorker(auctionId, new IFindAuctionSparseWorker() {
                @Override
                public void findAuctionSuccess(Auction auction) {
                    callback.findAuctionSuccess(auction);
                }

                @Override
                public void findAuctionFailure() {
                    callback.findAuctionFailure();
                }
            }, mAuctionHashMap);
        }

        @Override
        public void addAuction(final Auction auction, final AuctionHolderV3.IAuctionHolderAdd callback) {

            // Inserts into mAuctionHashMap on the worker thread. The id is filed in a status list
            // inside the success callback, before the caller hears of the result.
            new AuctionAddSparseWorker(auction, new IAddAuctionSparseWorker() {
                @Override
                public void addAuctionSuccess() {
                    try {
                        // Example: status 3 files the id in mActiveAuctionsKeys. Status 7 makes
                        // getKeysetForAuctionType return null, so add throws NullPointerException,
                        // and a status 0 auction with a null type throws the same way.
                        getKeysetForAuctionType(auction).add(auction.getId());
                    } catch (RuntimeException e) {
                        // Undoes the map insert so the map does not keep an auction whose id was
                        // not filed. Rethrowing hands the error to the worker's catch, which calls
                        // addAuctionFailure instead of success.
                        mAuctionHashMap.remove(auction.getId());
                        throw e;
                    }
                    callback.addAuctionSuccess();
                }

                @Override
                public void addAuctionFailure() {
                    callback.addAuctionFailure();
                }
            }, mAuctionHashMap);
        }

        @Override
        public void removeAuction(Auction auction) {

        }

        @Override
        public Auction updateAuction(Auction auction) {
            return null;
        }

        /**
         * Picks the id list for the auction's status. Status 0 splits on type: "tokens" goes to
         * the for-fun list and any other type to the for-prizes list. Statuses 1 and 2 give the
         * precap list, 3 and 4 the active list, and 5 the history list. Any other status returns
         * null.
         */
        private List<String> getKeysetForAuctionType(Auction auction) {

            List<String> result = null;

            switch (auction.getStatus()) {
                case 0:
                    {
                        // equals is called on getType(), so a status 0 auction must have a
                        // non-null type.
                        result = auction.getType().equals("tokens")?mIdleAuctonsForFunKeys:mIdleAuctonsForPrizesKeys;
                    }
                    break;
                case 1:
                    {
                        result = mPrecapAuctionsKeys;
                    }
                    break;
                case 2:
                    {
                        result = mPrecapAuctionsKeys;
                    }
                    break;
                case 3:
                    {
                        result = mActiveAuctionsKeys;
                    }
                    break;
                case 4:
                    {
                        result = mActiveAuctionsKeys;
                    }
                    break;
                case 5:
                    {
                        result = mHistoryAuctionsKeys;
                    }
                    break;
                default:
                    break;
            }
            return result;
        }

    }

    /**
     * Same status-to-group mapping as getKeysetForAuctionType, expressed as an AuctionType. It
     * returns null for statuses outside 0 to 5, and throws NullPointerException for a status 0
     * auction with a null type.
     */
    private AuctionHolderV3.AuctionType getAuctionType(Auction auction) {

        AuctionType result = null;

        switch (auction.getStatus()) {
            case 0:
            {
                result = auction.getType().equals("tokens")? AuctionHolderV3.AuctionType.ForFun:AuctionHolderV3.AuctionType.ForPrizes;
            }
            break;
            case 1:
            {
                result = AuctionHolderV3.AuctionType.Precap;
            }
            break;
            case 2:
            {
                result = AuctionHolderV3.AuctionType.Precap;
            }
            break;
            case 3:
            {
                result = AuctionHolderV3.AuctionType.Active;
            }
            break;
            case 4:
            {
                result = AuctionHolderV3.AuctionType.Active;
            }
            break;
            case 5:
            {
                result = AuctionHolderV3.AuctionType.History;
            }
            break;
            default:
                break;
        }
        return result;
    }
}
