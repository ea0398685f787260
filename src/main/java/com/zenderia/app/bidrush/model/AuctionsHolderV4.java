/*
 * Routes auction reads and writes between a local store and a network source, reporting results
 * only through the listener interfaces declared at the bottom. The local store is reached through
 * PaperWorker and ORM tasks, and the network through RetrofitWorker. Single-auction reads try the
 * local store first and fall back to the network. List loads go to the network and then replace
 * the stored list, while plain list reads and existence checks run as parallel background tasks
 * against the local store. Callers reach it through the shared instance and never get a return
 * value.
 */
package com.zenderia.app.bidrush.model;

import android.support.v4.os.AsyncTaskCompat;

import com.zenderia.app.bidrush.interfaces.ORM.IAddAuctionPaperWorker;
import com.zenderia.app.bidrush.interfaces.ORM.IAddAuctionsPaperWorker;
import com.zenderia.app.bidrush.interfaces.ORM.IGetAuctionForIdPaperWorker;
import com.zenderia.app.bidrush.interfaces.ORM.IGetAuctionsPaperWorker;
import com.zenderia.app.bidrush.interfaces.ORM.IHasAuctionForIdTask;
import com.zenderia.app.bidrush.interfaces.ORM.IRemoveAuctionsPaperWorker;
import com.zenderia.app.bidrush.interfaces.ORM.IUpdateAuctionForIdPaperWorker;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.task.ORM.ORMGetAuctionsTask;
import com.zenderia.app.bidrush.task.ORM.ORMHasAuctionForIdTask;
import com.zenderia.app.bidrush.utils.PaperWorker;

import java.util.List;

public class AuctionsHolderV4 {
    /**
     * Created eagerly when the class loads; getInstance hands this one object to every caller.
     */
    private static AuctionsHolderV4 instance = new AuctionsHolderV4();

    public static AuctionsHolderV4 getInstance() {
        return instance;
    }

    /**
     * Local-first lookup: the PaperWorker result is used if it succeeds, otherwise the auction is
     * requested over the network. The callback sees one success or one failure either way. A
     * network result goes straight to the callback and is not written to the local store by this
     * method.
     */
    public void getAuction(final String auctionId, final IGetAuction callback) {
        PaperWorker.getInstance().getAuctionForId(auctionId, new IGetAuctionForIdPaperWorker() {
            @Override
            public void onGetAuctionSuccess(Auction auction) {
                callback.onGetAuctionSuccess(auction);
            }

            @Override
            public void onGetAuctionFailure() {
                // Reached only when the local lookup fails, so a failure reported from here means
                // neither source produced the auction.
                RetrofitWorker.getInstance().getAuction(auctionId,
                        new RetrofitWorker.IAuctionRetrofitWorker() {
                            @Override
                            public void auctionRequestSuccess(Auction auction) {
                                callback.onGetAuctionSuccess(auction);
                            }

                            @Override
                            public void auctionRequestFailure() {
                                callback.onGetAuctionFailure();
                            }
                        });
            }
        });
    }

    /**
     * Writes to the local store only, with no network call; the auction reported on success is the
     * one PaperWorker hands back.
     */
    public void addAuction(Auction auction, final IAddAuction callback) {
        PaperWorker.getInstance()
                .addAuction(auction, new IAddAuctionPaperWorker() {
                    @Override
                    public void onSetSuccessful(Auction auction) {
                        callback.onAddAuctionSuccess(auction);
                    }

                    @Override
                    public void onSetFailed() {
                        callback.onAddAuctionFailure();
                    }
                });
    }

    /**
     * Local-store update only; the index PaperWorker reports is passed through unchanged as
     * IUpdateAuction's indexInAdapter.
     */
    public void updateAuction(Auction auction, final IUpdateAuction callback) {
        PaperWorker.getInstance().updateAuction(auction,
                new IUpdateAuctionForIdPaperWorker() {
                    @Override
                    public void onUpdateAuctionSuccess(int index, Auction auction) {
                        callback.onUpdateAuctionSuccess(index, auction);
                    }

                    @Override
                    public void onUpdateAuctionFailure() {
                        callback.onUpdateAuctionFailure();
                    }
                });
    }

    /**
     * Network-first refresh: auctionType goes to RetrofitWorker as is. A failed request reports
     * failure without touching the store.
     */
    public void loadAuctions(final AuctionHolderV3.AuctionType auctionType,
                             final IGetAuctions callback) {
        RetrofitWorker.getInstance()
                .getAuctions(auctionType,
                        new RetrofitWorker.IGetAuctionsWorker() {
                            @Override
                            public void auctionsRequestSuccess(final List<Auction> response) {
                                // A null body counts as failure, but the else branch still calls
                                // removeAuctions before reporting it, so stored auctions are
                                // removed with nothing added in their place.
                                if (response != null) {
                                    PaperWorker.getInstance().removeAuctions(
                                            new IRemoveAuctionsPaperWorker() {
                                                @Override
                                                public void onRemoveAuctionsSuccess() {
                                                    // The add starts only from the removal's success
                                                    // callback, so the two never overlap, and a failed
                                                    // removal skips the add and reports failure.
                                                    PaperWorker.getInstance().addAuctions(response,
                                                            new IAddAuctionsPaperWorker() {
                                                                @Override
                                                                public void onAddAuctionsSuccess() {
                                                                    callback.onGetAuctionsSuccess(response);
                                                                }

                                                                @Override
                                                                public void onAddAuctionsFailure() {
                                                                    callback.onGetAuctionsFailure();
                                                                }
                                                            });
                                                }

                                                @Override
                                                public void onRemoveAuctionsFailure() {
                                                    callback.onGetAuctionsFailure();
                                                }
                                            });

                                } else {
                                    PaperWorker.getInstance().removeAuctions(
                                            new IRemoveAuctionsPaperWorker() {
                                                @Override
                                                public void onRemoveAuctionsSuccess() {
                                                    callback.onGetAuctionsFailure();
                                                }

                                                @Override
                                                public void onRemoveAuctionsFailure() {
                                                    callback.onGetAuctionsFailure();
                                                }
                                            });
                                }
                            }

                            @Override
                            public void auctionsRequestFailure() {
                                callback.onGetAuctionsFailure();
                            }
                        });
    }

    /**
     * Reads from the local store through ORMGetAuctionsTask, not the network. executeParallel runs
     * the task on AsyncTask's thread pool so it can overlap other tasks, and the null is passed as
     * the task's parameter array.
     */
    public void getAuctions(final IGetAuctions callback) {
        AsyncTaskCompat.executeParallel(new ORMGetAuctionsTask(new IGetAuctionsPaperWorker() {
            @Override
            public void onGetAuctionsSuccess(List<Auction> auctions) {
                callback.onGetAuctionsSuccess(auctions);
            }

            @Override
            public void onGetAuctionsFailure() {
                callback.onGetAuctionsFailure();
            }
        }), null);
    }

    /**
     * Runs the same way as getAuctions; the caller's IHasAuctionForIdTask goes to the task
     * directly, with no wrapping.
     */
    public void hasAuctionForId(String auctionID, IHasAuctionForIdTask callback) {
        AsyncTaskCompat.executeParallel(new ORMHasAuctionForIdTask(auctionID, callback), null);
    }

    public interface IUpdateAuction {
        void onUpdateAuctionSuccess(int indexInAdapter, Auction auction);

        void onUpdateAuctionFailure();
    }

    public interface IAddAuction {
        void onAddAuctionSuccess(Auction auction);

        void onAddAuctionFailure();
    }

    /**
     * Shared by loadAuctions and getAuctions, so a listener cannot tell from the callback alone
     * whether the list came from the network or the local store.
     */
    public interface IGetAuctions {
        void onGetAuctionsSuccess(List<Auction> auctions);

        void onGetAuctionsFailure();
    }

    public interface IGetAuction {
        void onGetAuctionSuccess(Auction auction);

        void onGetAuctionFailure();
    }
}
