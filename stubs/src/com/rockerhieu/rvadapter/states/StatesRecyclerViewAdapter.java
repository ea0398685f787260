/*
 * Switches a RecyclerView between the wrapped adapter's rows and one placeholder row:
 * getItemCount, getItemViewType and onCreateViewHolder each branch on mState, and setState forces
 * a full refresh. The observer registered in the constructor relays the wrapped adapter's changes
 * only in the normal state, so changes made while a placeholder shows are picked up by the full
 * refresh that the next setState call triggers.
 */
package com.rockerhieu.rvadapter.states;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the RecyclerView states adapter library's StatesRecyclerViewAdapter: wraps another
 * adapter and, per setState, shows its items (0), or one row holding the loading (1), empty (2)
 * or error (3) view. A state whose view is null shows no rows. The wrapped adapter's change
 * notifications are passed on while its items are shown.
 */
public class StatesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;
    // Row types of the state views, clear of the wrapped adapter's own types.
    private static final int TYPE_LOADING = Integer.MIN_VALUE;
    private static final int TYPE_EMPTY = Integer.MIN_VALUE + 1;
    private static final int TYPE_ERROR = Integer.MIN_VALUE + 2;

    private final RecyclerView.Adapter mWrapped;
    private final View mLoadingView;
    private final View mEmptyView;
    private final View mErrorView;
    private int mState = STATE_NORMAL;

    public StatesRecyclerViewAdapter(RecyclerView.Adapter wrapped, View loadingView, View emptyView, View errorView) {
        mWrapped = wrapped;
        mLoadingView = loadingView;
        mEmptyView = emptyView;
        mErrorView = errorView;
        mWrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (mState == STATE_NORMAL) {
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                if (mState == STATE_NORMAL) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                if (mState == STATE_NORMAL) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (mState == STATE_NORMAL) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                if (mState == STATE_NORMAL) {
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void setState(int state) {
        mState = state;
        notifyDataSetChanged();
    }

    private View stateView() {
        switch (mState) {
            case STATE_LOADING:
                return mLoadingView;
            case STATE_EMPTY:
                return mEmptyView;
            case STATE_ERROR:
                return mErrorView;
            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        if (mState == STATE_NORMAL) {
            return mWrapped.getItemCount();
        }
        return stateView() != null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        switch (mState) {
            case STATE_LOADING:
                return TYPE_LOADING;
            case STATE_EMPTY:
                return TYPE_EMPTY;
            case STATE_ERROR:
                return TYPE_ERROR;
            default:
                return mWrapped.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_LOADING) {
            view = mLoadingView;
        } else if (viewType == TYPE_EMPTY) {
            view = mEmptyView;
        } else if (viewType == TYPE_ERROR) {
            view = mErrorView;
        } else {
            return mWrapped.onCreateViewHolder(parent, viewType);
        }
        // A state view left in an earlier list is taken out of it first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type != TYPE_LOADING && type != TYPE_EMPTY && type != TYPE_ERROR) {
            mWrapped.onBindViewHolder(holder, position);
        }
    }
}
