/*
 * Keeps app-wide auction state in one eagerly created instance: a general list that addAuction
 * merges by id, a list of the user's auctions, separate for-fun and for-prizes lists that are
 * looked up, replaced and removed by id, and a category Filter. Getters hand out the live lists
 * and setters swap them wholesale, so callers share and can change the stored state directly.
 * chargeUser and refundUser move the bid price out of or back into the balance of UserHolder's
 * super user, choosing tokens or credits by auction type.
 */
package com.zenderia.app.bidrush.model;

import com.zenderia.app.bidrush.utils.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AuctionsHolder {

    /**
     * Created once at class load; the private constructor below keeps every caller on this single
     * instance and its lists.
     */
    private static AuctionsHolder ourInstance = new AuctionsHolder();

    private List<Auction> mAuctionsList;
    private List<Auction> mUserAuctions;

    private List<Auction> mAuctionsForPrizes;
    private List<Auction> mAuctionsForFun;
    private Filter mFilter;

    public static AuctionsHolder getInstance() {
        return ourInstance;
    }

    private AuctionsHolder() {
        mAuctionsList = new ArrayList<>();
        mUserAuctions = new ArrayList<>();
        mAuctionsForPrizes = new ArrayList<>();
        mAuctionsForFun = new ArrayList<>();
        // All three categories start enabled. Filter is an inner class, so it must be created
        // through an existing holder, as done here.
        mFilter = new Filter(true, true, true);
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Auction> getAuctionsList() {
        return mAuctionsList;
    }

    public Filter getFilter() {
        return mFilter;
    }

    public void setFilter(Filter filter) {
        this.mFilter = filter;
    }

    /**
     * Null is ignored; there is no duplicate check by id or by equality, so the same auction can
     * be added twice.
     */
    public void addAuctionForFun(Auction auction) {
        if (auction != null) {
            mAuctionsForFun.add(auction);
        }
    }

    public void addAuctionForPrizes(Auction auction) {
        if (auction != null) {
            mAuctionsForPrizes.add(auction);
        }
    }

    public List<Auction> getAuctionsForFun() {
        return mAuctionsForFun;
    }

    public Auction getAuctionForFunById(String id) {
        for (Auction auction : mAuctionsForFun) {
            if (auction.getId().equals(id)) {
                return auction;
            }
        }
        return null;
    }

    /**
     * Decrementing i after a removal makes the loop recheck the index the next element slid into.
     * Example with ids [a, a, b] removing a: at i=0 it removes, i becomes -1 then 0, it removes
     * again, then it checks b.
     */
    public void removeAuctionForFunByID(String id) {
        for (int i = 0; i < mAuctionsForFun.size(); i++) {
            if (mAuctionsForFun.get(i).getId().equals(id)) {
                mAuctionsForFun.remove(i--);
            }
        }
    }

    public void removeAuctionForPrizesByID(String id) {
        for (int i = 0; i < mAuctionsForPrizes.size(); i++) {
            if (mAuctionsForPrizes.get(i).getId().equals(id)) {
                mAuctionsForPrizes.remove(i--);
            }
        }
    }

    /**
     * set is not a structural change, so an ArrayList for-each keeps going; indexOf finds the
     * position by equals, and every element with a matching id is replaced.
     */
    public void setAuctionForFunById(String id, Auction auction) {
        for (Auction innerAuction : mAuctionsForFun) {
            if (innerAuction.getId().equals(id)) {
                mAuctionsForFun.set(mAuctionsForFun.indexOf(innerAuction), auction);
            }
        }
    }

    public void setAuctionForPrizerById(String id, Auction auction) {
        for (Auction innerAuction : mAuctionsForPrizes) {
            if (innerAuction.getId().equals(id)) {
                mAuctionsForPrizes.set(mAuctionsForPrizes.indexOf(innerAuction), auction);
            }
        }
    }

    public Auction getAuctionForPrizesById(String id) {
        for (Auction auction : mAuctionsForPrizes) {
            if (auction.getId().equals(id)) {
                return auction;
            }
        }
        return null;
    }

    public void setAuctionsForFun(List<Auction> auctionsForFun) {
        this.mAuctionsForFun = auctionsForFun;
    }

    public List<Auction> getAuctionsForPrizes() {
        return mAuctionsForPrizes;
    }

    public void setAuctionsForPrizes(List<Auction> auctionsForPrizes) {
        this.mAuctionsForPrizes = auctionsForPrizes;
    }

    /**
     * Out-of-range positions throw IndexOutOfBoundsException.
     */
    public Auction getAuctionForFunForPosition(int position) {
        return mAuctionsForFun.get(position);
    }

    public Auction getAuctionForPrizesForPosition(int position) {
        return mAuctionsForPrizes.get(position);
    }

    public Auction getAuctionForPosition(int position) {
        return mAuctionsList.get(position);
    }

    public void setAuctionsList(List<Auction> mAuctionsList) {
        this.mAuctionsList = mAuctionsList;
    }

    public List<Auction> getUserAuctions() {
        return mUserAuctions;
    }

    public void setUserAuctions(List<Auction> mUserAuctions) {
        this.mUserAuctions = mUserAuctions;
    }

    /**
     * Matches by id, not by equals, so a different instance of a stored auction still counts as
     * present.
     */
    private boolean hasAuction(Auction auction) {
        for (Auction innerAuction : mAuctionsList) {
            if (innerAuction.getId().equals(auction.getId())) {
                return true;
            }
        }
        return false;
    }

    public void removeAuctionFromUser(Auction auction) {
        mUserAuctions.remove(auction);
    }

    /**
     * A change is judged only by the number of user bids: 3 stored bids against 4 incoming gives
     * true, while other differing fields with equal counts give false.
     */
    private boolean auctionChanged(Auction auction) {
        // Only the first auction with the same id is compared
        for (Auction innerAuction : mAuctionsList) {
            if (auction.getId().equals(innerAuction.getId())) {
                return auction.getUsersBids().size() != innerAuction.getUsersBids().size();
            }
        }
        return false;
    }

    private void removeAuction(String id) {
        // Removing through the iterator avoids ConcurrentModificationException and deletes every
        // entry with this id.
        Iterator<Auction> iterator = mAuctionsList.iterator();
        while (iterator.hasNext()) {
            Auction auction = iterator.next();
            if (id.equals(auction.getId())) {
                iterator.remove();
            }
        }
    }

    /**
     * Unknown id: the auction is appended. Known id with a different bid count: every stored copy
     * is removed and the incoming one is not added, so the id is absent until a later call adds
     * it. Known id with the same count: nothing happens.
     */
    public void addAuction(Auction auction) {
        if (!hasAuction(auction)) {
            mAuctionsList.add(auction);
        } else {
            if (auctionChanged(auction)) {
                removeAuction(auction.getId());
            }
        }
    }

    /**
     * contains and indexOf use Auction.equals; the bid check is made on the passed auction, but
     * the bid is removed from the stored instance found at that index.
     */
    public void removeBidFromAuction(Auction auction, Bid bid) {
        if (mAuctionsList.contains(auction)) {
            if (auction.getUsersBids().contains(bid)) {
                mAuctionsList.get(mAuctionsList.indexOf(auction)).getUsersBids().remove(bid);
            }
        }
    }

    /**
     * Duplicates are judged by equals.
     */
    public void addAuctionToUserAuctions(Auction auction) {
        if (!mUserAuctions.contains(auction))
            mUserAuctions.add(auction);
    }

    /**
     * Both the price and the balance go through double and are truncated toward zero. Example:
     * balance "100.5" and price "12.9" give 100 - 12 = 88, stored as "88". AUCTION_TYPE_FOR_FUN
     * uses tokens and any other type uses credits; nothing stops a negative balance, and an
     * unparsable string throws NumberFormatException.
     */
    public int chargeUser(Auction auction, int type) {
        int bidPrice = (int) Double.parseDouble(auction.getBidPrice());
        if (type == Constants.getInstance().AUCTION_TYPE_FOR_FUN) {
            int tokens = Double.valueOf(UserHolder.getInstance().getSuperUser().getTokens()).intValue();
            tokens = tokens - bidPrice;
            UserHolder.getInstance().getSuperUser().setTokens(String.valueOf(tokens));
            return tokens;
        } else {
            int credits = Double.valueOf(UserHolder.getInstance().getSuperUser().getCredits()).intValue();
            credits = credits - bidPrice;
            UserHolder.getInstance().getSuperUser().setCredits(String.valueOf(credits));
            return credits;
        }
    }

    /**
     * Mirror of chargeUser with the same truncation: after charging "100.5" by 12 and then
     * refunding 12, the balance is "100", because the fraction was dropped on the first write.
     */
    public int refundUser(Auction auction, int type) {
        int bidPrice = (int) Double.parseDouble(auction.getBidPrice());
        if (type == Constants.getInstance().AUCTION_TYPE_FOR_FUN) {
            int tokens = Double.valueOf(UserHolder.getInstance().getSuperUser().getTokens()).intValue();
            tokens += bidPrice;
            UserHolder.getInstance().getSuperUser().setTokens(String.valueOf(tokens));
            return tokens;
        } else {
            int credits = Double.valueOf(UserHolder.getInstance().getSuperUser().getCredits()).intValue();
            credits += bidPrice;
            UserHolder.getInstance().getSuperUser().setCredits(String.valueOf(credits));
            return credits;
        }
    }

    public boolean userHasJoined(Auction auction) {
        // Membership uses Auction.equals.
        if (mUserAuctions.size() != 0 && mUserAuctions.contains(auction)) {
            return true;
        }
        return false;
    }

    public int getUserBidsCount() {
        return mUserAuctions.size();
    }

    /**
     * Returns the amount of the first bid whose user id matches, or 0 when none matches or the
     * list is empty.
     */
    public int getBidsCountForUser(String userId, List<UserBid> usersBids) {
        for (UserBid bid : usersBids) {
            if (bid.getUserId().equals(userId)) {
                return bid.getAmount();
            }
        }

        return 0;
    }

    /**
     * Three category flags, each toggled on its own by its switch method.
     */
    public class Filter {

        private boolean mAccessories;
        private boolean mFashion;
        private boolean mElectronics;

        public Filter(boolean accessories, boolean fashion, boolean electronics) {
            mAccessories = accessories;
            mFashion = fashion;
            mElectronics = electronics;
        }

        /**
         * Toggles return the state after flipping, so true means the category is now on.
         */
        public boolean switchAccessories() {
            mAccessories = !mAccessories;
            return mAccessories;
        }

        public boolean switchFashion() {
            mFashion = !mFashion;
            return mFashion;
        }

        public boolean switchElectronics() {
            mElectronics = !mElectronics;
            return mElectronics;
        }

        public boolean isAccessories() {
            return mAccessories;
        }

        public boolean isFashion() {
            return mFashion;
        }

        public boolean isElectronics() {
            return mElectronics;
        }
    }

}
