/*
 * Connects an ExchangeFragment to its five views and later releases them. bind finds the credits
 * and tokens balance labels, the swap button, the exchange button and the recycler view by id,
 * casts each one to its field's type and assigns it. It then returns an unbinder that keeps the
 * target until unbind sets the same five fields back to null.
 */
package com.zenderia.app.bidrush.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.dd.processbutton.iml.ActionProcessButton;
import com.rey.material.widget.ImageButton;

public class ExchangeFragment$$ViewBinder<T extends ExchangeFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Each lookup is required: a missing id makes findRequiredView fail with the quoted field
        // name, so binding stops at the first absent view.
        view = (View) finder.findRequiredView(source, R.id.exchange_fg_credits_amount, "field \'mCreditsAmount\'");
        target.mCreditsAmount = (TextView) finder.castView(view, R.id.exchange_fg_credits_amount, "field \'mCreditsAmount\'");
        view = (View) finder.findRequiredView(source, R.id.exchange_fg_tokens_amount, "field \'mTokensAmount\'");
        target.mTokensAmount = (TextView) finder.castView(view, R.id.exchange_fg_tokens_amount, "field \'mTokensAmount\'");
        view = (View) finder.findRequiredView(source, R.id.exchange_fragment_swap_button, "field \'mSwapButton\'");
        target.mSwapButton = (ImageButton) finder.castView(view, R.id.exchange_fragment_swap_button, "field \'mSwapButton\'");
        view = (View) finder.findRequiredView(source, R.id.exchange_fg_exchange_btn, "field \'mExchangeButton\'");
        target.mExchangeButton = (ActionProcessButton) finder.castView(view, R.id.exchange_fg_exchange_btn, "field \'mExchangeButton\'");
        view = (View) finder.findRequiredView(source, R.id.exchange_fg_recyclerview, "field \'mRecyclerView\'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.exchange_fg_recyclerview, "field \'mRecyclerView\'");
        return unbinder;
    }

    /**
     * Protected, so a subclass binder can return its own unbinder that clears extra fields by
     * overriding unbind(T).
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends ExchangeFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // unbind may run once per bind; the target is dropped after the first call, so a
            // repeat call throws.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        /**
         * After this the fragment's view fields are null, and its asynchronous callbacks check for
         * that before using them.
         */
        protected void unbind(T target) {
            target.mCreditsAmount = null;
            target.mTokensAmount = null;
            target.mSwapButton = null;
            target.mExchangeButton = null;
            target.mRecyclerView = null;
        }
    }
}
