/*
 * Sorts auctions into one list per AuctionType, all held by a single shared instance, and keeps
 * two maps keyed by auction id: the bucket each auction was last placed in and a bidding step
 * counter. addAuction files an auction, records its bucket and resets its step to 0;
 * moveAuctionForId shifts it between buckets, and the id-only methods such as removeAuctionForId
 * find the list through the recorded bucket. Every list access goes through getDataSetForType and
 * setDataSetForType, where PrecapAndNewForPrizes yields a merged copy and PrecapAndNewForFun has
 * no list. The two status-mapping methods turn a numeric status into a bucket.
 */
package com.zenderia.app.bidrush.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AuctionsHolderV2 {

    /**
     * PrecapAndNewForFun has no list: getDataSetForType returns null for it and setDataSetForType
     * ignores it.
     */
    public enum AuctionType {
        Precap,
        Active,
        History,
        ForFun,
        PrecapAndNewForFun,
        ActiveForFun,
        PrecapForFun,
        HistoryForFun,
        ForPrizes,
        PrecapAndNewForPrizes,
        ActiveForPrizes,
        PrecapForPrizes,
        HistoryForPrizes
    }

    /**
     * Eagerly created shared instance; the constructor is public, so a separately constructed
     * holder keeps its own independent state.
     */
    private static AuctionsHolderV2 sAuctionsHolderV2 = new AuctionsHolderV2();

    /**
     * Maps an auction id to the bucket it was filed in; written by addAuction and moveAuctionForId
     * and read by the id-only lookups.
     */
    private HashMap<String, AuctionType> mTypeHashMap;
    /**
     * Maps an auction id to its bidding step, set to 0 when addAuction files the auction.
     */
    private HashMap<String, Integer> mBiddingStepsHashMap;

    private List<Auction> mAuctionsForFun;
    private List<Auction> mAuctionsForPrizes;
    private List<Auction> mPrecapAuctions;
    private List<Auction> mAuctiveAuctions;
    private List<Auction> mHistoryAuctions;
    private List<Auction> mActiveAuctionsForFun;
    private List<Auction> mPrecapAuctionsForFun;
    private List<Auction> mHistoryAuctionsForFun;
    private List<Auction> mActiveAuctionsForPrizes;
    private List<Auction> mPrecapAuctionsForPrizes;
    private List<Auction> mHistoryAuctionsForPrizes;

    public static AuctionsHolderV2 getInstance() {
        return sAuctionsHolderV2;
    }

    public AuctionsHolderV2() {
        mTypeHashMap = new HashMap<>();
        mBiddingStepsHashMap = new HashMap<>();
        mAuctionsForFun = new ArrayList<>();
        mAuctionsForPrizes = new ArrayList<>();
        mPrecapAuctions = new ArrayList<>();
        mAuctiveAuctions = new ArrayList<>();
        mHistoryAuctions = new ArrayList<>();
        mActiveAuctionsForFun = new ArrayList<>();
        mPrecapAuctionsForFun = new ArrayList<>();
        mHistoryAuctionsForFun = new ArrayList<>();
        mActiveAuctionsForPrizes = new ArrayList<>();
        mPrecapAuctionsForPrizes = new ArrayList<>();
        mHistoryAuctionsForPrizes = new ArrayList<>();
    }

    public AuctionType getAuctionTypeForAuctionId(String id) {
        return mTypeHashMap.get(id);
    }

    /**
     * An id with no step entry reads as 0, the same as a freshly added auction.
     */
    public Integer getCurrentBddingStepForAuctionmId(String auctionId) {
        if (mBiddingStepsHashMap.get(auctionId) == null) {
            return 0;
        }
        Log.v("AuctionHolder :: Get bidding step -> ", String.format("ID: %s, step: %d", auctionId, mBiddingStepsHashMap.get(auctionId)));
        return mBiddingStepsHashMap.get(auctionId);
    }

    /**
     * Only ids that already hold a step are advanced, for example 2 becomes 3; an unknown id stays
     * unknown instead of starting at 1.
     */
    public void incrementBiddingStageForAuction(String auctionId) {
        if (mBiddingStepsHashMap.get(auctionId) != null){
            int stage = mBiddingStepsHashMap.get(auctionId);
            stage++;
            mBiddingStepsHashMap.put(auctionId, stage);
            Log.v("AuctionHolder :: Increment bidding step -> ", String.format("ID: %s, step: %d", auctionId, mBiddingStepsHashMap.get(auctionId)));
        }
    }

    /**
     * The new list is assigned on the calling thread, so the dataset is empty when this returns
     * and auctions added next are kept. A new list is assigned instead of clearing the old one, so
     * anyone holding the old list keeps its contents.
     */
    public void emptyDatasetForAuctionType(final AuctionType auctionType) {
        setDataSetForType(new ArrayList<Auction>(), auctionType);
    }

    /**
     * After emptying, getAuctionsForType returns the fresh list, so the auction ends up as its
     * only entry; the id maps are left as they were. For PrecapAndNewForPrizes the add lands in a
     * merged copy and the stored lists do not change.
     */
    public void emptyDatasetForAuctionTypeExceptAuction(final AuctionType auctionType, final Auction auction) {
        emptyDatasetForAuctionType(auctionType);
        List<Auction> auctions = getAuctionsForType(auctionType);
        auctions.add(auction);
        setDataSetForType(auctions, auctionType);
    }

    /**
     * Only the bucket map is cleared; the lists and steps stay. Until auctions are filed again,
     * id-only calls such as removeAuctionForId get a null type, and the switch in
     * getDataSetForType throws NullPointerException.
     */
    public void emptyAuctionTypeHash() {
        mTypeHashMap.clear();
    }

    /**
     * Every entry with a matching id is replaced in place and keeps its position; an unknown id
     * changes nothing.
     */
    public void updateAuction(Auction auction, AuctionType auctionType) {
        List<Auction> auctions = getDataSetForType(auctionType);
        for (int i = 0; i < auctions.size(); i++) {
            if (auctions.get(i).getId().equals(auction.getId())) {
                auctions.set(i, auction);
            }
        }
    }

    public List<Auction> getAuctionsForType(AuctionType auctionType) {
        return getDataSetForType(auctionType);
    }

    public void setAuctionsForType(List<Auction> dataset, AuctionType auctionType) {
        setDataSetForType(dataset, auctionType);
    }

    /**
     * The null check skips PrecapAndNewForFun. Presence is judged by equals, so re-adding a stored
     * auction neither resets its step nor changes its bucket. For PrecapAndNewForPrizes the
     * auction goes into a throwaway merged copy, yet both maps are still written.
     */
    public void addAuction(Auction auction, AuctionType auctionType) {
        if (getDataSetForType(auctionType) != null) {
            if (!getDataSetForType(auctionType).contains(auction)) {
                getDataSetForType(auctionType).add(auction);
                mTypeHashMap.put(auction.getId(), auctionType);
                mBiddingStepsHashMap.put(auction.getId(), 0);
            }
        }
    }

    /**
     * The step advances only when the auction is absent from the bucket by equals; an id with no
     * step entry fails when the null Integer is unboxed.
     */
    public void updateAuctionStage(Auction auction, AuctionType auctionType) {
        if (getDataSetForType(auctionType) != null) {
            if (!getDataSetForType(auctionType).contains(auction)) {
                int stage = mBiddingStepsHashMap.get(auction.getId());
                stage++;
                mBiddingStepsHashMap.remove(auction.getId());
                mBiddingStepsHashMap.put(auction.getId(), stage);
            }
        }
    }

    /**
     * Returns the first id match, or null when the type has no list or no auction matches.
     */
    public Auction getAuctionForId(String auctionId, AuctionType auctionType) {
        List<Auction> auctions = getDataSetForType(auctionType);
        if (auctions != null) {
            for (int i = 0; i < auctions.size(); i++) {
                if (auctions.get(i).getId().equals(auctionId)) {
                    return auctions.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Scans every bid of the auction and compares user ids; an auction with no bids gives false.
     */
    public boolean hasUserBid(Auction auction, User user) {
        for (int i = 0; i < auction.getUsersBids().size(); i++) {
            if (auction.getUsersBids().get(i).getUserId().equals(user.getId())) {
                return true;
            }
        }
        return false;
    }

    public UserBid getUserBidForAuctionId(Auction auction, String userId) {
        for (int i = 0; i < auction.getUsersBids().size(); i++) {
            if (auction.getUsersBids().get(i).getUserId().equals(userId)) {
                return auction.getUsersBids().get(i);
            }
        }
        return null;
    }

    /**
     * Nothing happens if the id is not in the old bucket. Otherwise the auction leaves the old
     * list by equals and addAuction is asked to file it in the new one, which resets its step to 0
     * unless the new list already held it. The bucket map then points to the new type either way.
     * Example: an auction at step 3 in Precap moved to Active reads 0 afterwards.
     */
    public void moveAuctionForId(String auctionId, AuctionType oldAuctionType, AuctionType newAuctionType) {
        Auction auction = getAuctionForId(auctionId, oldAuctionType);
        if (auction != null) {
            getAuctionsForType(oldAuctionType).remove(auction);
            addAuction(auction, newAuctionType);
            mTypeHashMap.remove(auction.getId());
            mTypeHashMap.put(auction.getId(), newAuctionType);
        }
    }

    /**
     * The bucket comes from the type map, and the map entry and step are kept after removal. An id
     * that was never filed gives a null type, and getDataSetForType throws NullPointerException.
     */
    public void removeAuctionForId(String auctionId) {
        Auction auction = getAuctionForId(auctionId, getAuctionTypeForAuctionId(auctionId));
        getDataSetForType(getAuctionTypeForAuctionId(auctionId)).remove(auction);
    }

    /**
     * Clears the existing list in place, so anyone holding it sees it empty, unlike
     * emptyDatasetForAuctionType, which swaps in a new list.
     */
    public void clearAuctionsForType(AuctionType auctionType) {
        getAuctionsForType(auctionType).clear();
    }

    /**
     * Every call writes the list size to the verbose log. A null type throws NullPointerException
     * at the switch.
     */
    private List<Auction> getDataSetForType(AuctionType auctionType) {
        switch (auctionType) {
            case Precap:
                Log.v("Precap::Size", String.valueOf(mPrecapAuctions.size()));
                return mPrecapAuctions;
            case Active:
                Log.v("Precap::Size", String.valueOf(mAuctiveAuctions.size()));
                return mAuctiveAuctions;
            case History:
                Log.v("History::Size", String.valueOf(mHistoryAuctions.size()));
                return mHistoryAuctions;
            case ForFun:
                Log.v("ForFun::Size", String.valueOf(mAuctionsForFun.size()));
                return mAuctionsForFun;
            case ActiveForFun:
                Log.v("ActiveForFun::Size", String.valueOf(mActiveAuctionsForFun.size()));
                return mActiveAuctionsForFun;
            case PrecapForFun:
                Log.v("PrecapForFun::Size", String.valueOf(mPrecapAuctionsForFun.size()));
                return mPrecapAuctionsForFun;
            case HistoryForFun:
                Log.v("HistoryForFun::Size", String.valueOf(mHistoryAuctionsForFun.size()));
                return mHistoryAuctionsForFun;
            case ForPrizes:
                Log.v("ForPrizes::Size", String.valueOf(mAuctionsForPrizes.size()));
                return mAuctionsForPrizes;
            case PrecapAndNewForPrizes:
                // A new list, so changes to it don't reach the stored datasets
                List<Auction> mergedData = new ArrayList<>(mAuctionsForPrizes);
                mergedData.addAll(mPrecapAuctionsForPrizes);
                Log.v("PrecapAndNewForPrizes::Size", String.valueOf(mergedData.size()));
                return mergedData;
            case ActiveForPrizes:
                Log.v("ActiveForPrizes::Size", String.valueOf(mActiveAuctionsForPrizes.size()));
                return mActiveAuctionsForPrizes;
            case PrecapForPrizes:
                Log.v("PrecapForPrizes::Size", String.valueOf(mPrecapAuctionsForPrizes.size()));
                return mPrecapAuctionsForPrizes;
            case HistoryForPrizes:
                Log.v("HistoryForPrizes::Size", String.valueOf(mHistoryAuctionsForPrizes.size()));
                return mHistoryAuctionsForPrizes;
            default:
                return null;
        }
    }

    /**
     * Statuses outside 0 to 5 return null, which the list methods cannot take.
     */
    public AuctionType getAuctionTypeForStatus(int status) {
        switch (status) {
            case 0:
                return AuctionType.Precap;
            case 1:
                return AuctionType.Precap;
            case 2:
                return AuctionType.ForFun;
            case 3:
                return AuctionType.Active;
            case 4:
                return AuctionType.Active;
            case 5:
                return AuctionType.History;
        }
        return null;
    }

    /**
     * Only ForFun and ForPrizes bases are mapped, and statuses 3 and 4 give the shared Active
     * bucket rather than the per-base active ones. Example: ForPrizes with status 2 gives
     * PrecapForPrizes; any other base or status gives null.
     */
    public AuctionType getAuctionTypeForBaseTypeAndStatus(AuctionType baseAuctionType, int status) {
        if (baseAuctionType == AuctionType.ForFun) {
            switch (status) {
                case 0:
                    return AuctionType.ForFun;
                case 1:
                    return AuctionType.PrecapForFun;
                case 2:
                    return AuctionType.PrecapForFun;
                case 3:
                    return AuctionType.Active;
                case 4:
                    return AuctionType.Active;
                case 5:
                    return AuctionType.HistoryForFun;
            }
        } else if (baseAuctionType == AuctionType.ForPrizes) {
            switch (status) {
                case 0:
                    return AuctionType.ForPrizes;
                case 1:
                    return AuctionType.PrecapForPrizes;
                case 2:
                    return AuctionType.PrecapForPrizes;
                case 3:
                    return AuctionType.Active;
                case 4:
                    return AuctionType.Active;
                case 5:
                    return AuctionType.HistoryForPrizes;
            }
        }
        return null;
    }

    /**
     * Only the listed types are replaced. Both merged types have no case, so passing them leaves
     * the stored lists unchanged.
     */
    private void setDataSetForType(List<Auction> dataset, AuctionType auctionType) {
        switch (auctionType) {
            case Precap:
                mPrecapAuctions = dataset;
                break;
            case ForFun:
                mAuctionsForFun = dataset;
                break;
            case ActiveForFun:
                mActiveAuctionsForFun = dataset;
                break;
            case Active:
                mAuctiveAuctions = dataset;
                break;
            case History:
                mHistoryAuctions = dataset;
                break;
            case PrecapForFun:
                mPrecapAuctionsForFun = dataset;
                break;
            case HistoryForFun:
                mHistoryAuctionsForFun = dataset;
                break;
            case ForPrizes:
                mAuctionsForPrizes = dataset;
                break;
            case ActiveForPrizes:
                mActiveAuctionsForPrizes = dataset;
                break;
            case PrecapForPrizes:
                mPrecapAuctionsForPrizes = dataset;
                break;
            case HistoryForPrizes:
                mHistoryAuctionsForPrizes = dataset;
                break;
        }
    }

    /**
     * Auctions without a winner are skipped; the winner is compared with equals against the given
     * id.
     */
    public int getUserWinsCount(String userId, List<Auction> auctions) {
        int count = 0;
        for (int i = 0; i < auctions.size(); i++) {
            if (auctions.get(i).getWinner() != null) {
                if (auctions.get(i).getWinner().equals(userId)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Counts auctions that have a winner and whose type is "tokens".
     */
    public int getUserForFunCount(String userId, List<Auction> auctions) {
        int count = 0;
        for (int i = 0; i < auctions.size(); i++) {
            if (auctions.get(i).getWinner() != null) {
                if (auctions.get(i).getType().equals("tokens")) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Same count for type "credits".
     */
    public int getUserForPrizesCount(String userId, List<Auction> auctions) {
        int count = 0;
        for (int i = 0; i < auctions.size(); i++) {
            if (auctions.get(i).getWinner() != null) {
                if (auctions.get(i).getType().equals("credits")) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The auction is found through the bucket map. The amount drops by one with no lower bound, so
     * 0 becomes -1, and the changed bid is written back through updateUserBid.
     */
    public void decrementUserBidAmount(String userId, String auctionId) {
        Auction auction = getAuctionForId(auctionId, getAuctionTypeForAuctionId(auctionId));
        UserBid bid = getUserBidForAuctionId(auction, userId);
        if (bid != null) {
            bid.setAmount(bid.getAmount() - 1);
            updateUserBid(auction, bid, userId);
        }
    }

    /**
     * Each bid with this user id is removed and the new one inserted at the same index, so order
     * is kept; with no match the bid is appended. Example: with bids for u1 and u2, updating u3
     * gives u1, u2, u3.
     */
    public void updateUserBid(Auction auction, UserBid bid, String userId) {
        boolean foundSame = false;
        for (int i = 0; i < auction.getUsersBids().size(); i++) {
            if (auction.getUsersBids().get(i).getUserId().equals(userId)) {
                auction.getUsersBids().remove(i);
                auction.getUsersBids().add(i, bid);
                foundSame = true;
            }
        }

        if (!foundSame) {
            auction.getUsersBids().add(bid);
        }
    }
}
