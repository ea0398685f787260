/*
 * Connects a CurrencyPurchasedDialog to its inflated views and later releases them. bind looks up
 * the confirm button and the message text by id, casts each one to its field's type and stores it
 * on the target. It then returns an unbinder that holds the target until unbind clears those same
 * two fields.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.rey.material.widget.Button;

public class CurrencyPurchasedDialog$$ViewBinder<T extends CurrencyPurchasedDialog> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails with the quoted field name if the id is absent, so a layout that
        // lacks either view cannot bind.
        view = (View) finder.findRequiredView(source, R.id.currency_purchased_button, "field \'mOkButton\'");
        target.mOkButton = (Button) finder.castView(view, R.id.currency_purchased_button, "field \'mOkButton\'");
        view = (View) finder.findRequiredView(source, R.id.currency_purchased_message, "field \'mText\'");
        target.mText = (TextView) finder.castView(view, R.id.currency_purchased_message, "field \'mText\'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends CurrencyPurchasedDialog> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call lands here, because the first one drops the target reference.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.mOkButton = null;
            target.mText = null;
        }
    }
}
