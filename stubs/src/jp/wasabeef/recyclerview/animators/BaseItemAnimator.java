/*
 * Added and removed rows here all start in the same frame, while the library's BaseItemAnimator
 * delays each row by a share of the duration taken from its adapter position. Moves and changes
 * are left to DefaultItemAnimator.
 */
package jp.wasabeef.recyclerview.animators;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

/**
 * Stand-in base for the RecyclerView animators library's item animators: RecyclerView's
 * DefaultItemAnimator (moves and changes), with added rows animated in from the subclass's hidden
 * state to their normal state through the interpolator, and removed rows animated to the hidden
 * state. An AnimateViewHolder runs its own add/remove animations instead.
 */
public abstract class BaseItemAnimator extends DefaultItemAnimator {

    private final Interpolator mInterpolator;
    private final ArrayList<RecyclerView.ViewHolder> mPendingAdds = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> mPendingRemoves = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> mRunningAdds = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> mRunningRemoves = new ArrayList<>();

    protected BaseItemAnimator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    /** Puts the view at once in the hidden state an added row starts from. */
    protected abstract void hide(View view);

    /** Sets on the animation the hidden state a removed row goes to. */
    protected abstract void animateToHidden(ViewPropertyAnimatorCompat animation, View view);

    private static void reset(View view) {
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setTranslationY(view, 0);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setScaleY(view, 1);
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        if (holder instanceof AnimateViewHolder) {
            ((AnimateViewHolder) holder).preAnimateAddImpl();
        } else {
            hide(holder.itemView);
        }
        mPendingAdds.add(holder);
        return true;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        mPendingRemoves.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        super.runPendingAnimations();
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingRemoves)) {
            start(holder, false);
        }
        mPendingRemoves.clear();
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mPendingAdds)) {
            start(holder, true);
        }
        mPendingAdds.clear();
    }

    private void start(final RecyclerView.ViewHolder holder, final boolean add) {
        (add ? mRunningAdds : mRunningRemoves).add(holder);
        ViewPropertyAnimatorListener listener = new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
                if (add) {
                    dispatchAddStarting(holder);
                } else {
                    dispatchRemoveStarting(holder);
                }
            }

            @Override
            public void onAnimationEnd(View view) {
                ViewCompat.animate(view).setListener(null);
                finish(holder, add);
            }

            @Override
            public void onAnimationCancel(View view) {
                // onAnimationEnd follows.
            }
        };
        if (holder instanceof AnimateViewHolder) {
            if (add) {
                ((AnimateViewHolder) holder).animateAddImpl(listener);
            } else {
                ((AnimateViewHolder) holder).animateRemoveImpl(listener);
            }
            return;
        }
        ViewPropertyAnimatorCompat animation = ViewCompat.animate(holder.itemView);
        if (add) {
            animation.translationX(0).translationY(0).alpha(1).scaleX(1).scaleY(1)
                    .setInterpolator(mInterpolator).setDuration(getAddDuration());
        } else {
            // Removed rows run with the default interpolator, because the one passed in is set
            // only on adds. The library applies it to removes too.
            animateToHidden(animation, holder.itemView);
            animation.setDuration(getRemoveDuration());
        }
        animation.setListener(listener).start();
    }

    private void finish(RecyclerView.ViewHolder holder, boolean add) {
        if (!(add ? mRunningAdds : mRunningRemoves).remove(holder)) {
            return;
        }
        reset(holder.itemView);
        if (add) {
            dispatchAddFinished(holder);
        } else {
            dispatchRemoveFinished(holder);
        }
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView).cancel();
        finish(holder, true);
        finish(holder, false);
        if (mPendingAdds.remove(holder)) {
            reset(holder.itemView);
            dispatchAddFinished(holder);
        }
        if (mPendingRemoves.remove(holder)) {
            reset(holder.itemView);
            dispatchRemoveFinished(holder);
        }
        super.endAnimation(holder);
    }

    @Override
    public void endAnimations() {
        ArrayList<RecyclerView.ViewHolder> all = new ArrayList<>(mPendingAdds);
        all.addAll(mPendingRemoves);
        all.addAll(mRunningAdds);
        all.addAll(mRunningRemoves);
        for (RecyclerView.ViewHolder holder : all) {
            endAnimation(holder);
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return super.isRunning() || !mPendingAdds.isEmpty() || !mPendingRemoves.isEmpty()
                || !mRunningAdds.isEmpty() || !mRunningRemoves.isEmpty();
    }
}
