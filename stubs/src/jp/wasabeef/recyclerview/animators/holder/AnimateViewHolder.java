package jp.wasabeef.recyclerview.animators.holder;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for the RecyclerView animators library's AnimateViewHolder: a ViewHolder that runs its
 * own add and remove animations; the stand-in item animators (BaseItemAnimator) call these instead
 * of their own, and the listener passed in must be set on the animation.
 */
public abstract class AnimateViewHolder extends RecyclerView.ViewHolder {

    public AnimateViewHolder(View itemView) {
        super(itemView);
    }

    /** Puts itemView in the state its add animation starts from. */
    public abstract void preAnimateAddImpl();

    public abstract void animateAddImpl(ViewPropertyAnimatorListener listener);

    public abstract void animateRemoveImpl(ViewPropertyAnimatorListener listener);
}
