/*
 * Robolectric tests of the game currency. They cover the credit bundles and the buy screen (card
 * and PayPal), the exchange and transactions tabs of the currency menu, and the tokens renewal
 * dialog. They also check two rules: the MAX_TOKENS gate on token packages and the exchange's
 * funds check. Balances are read as numbers from UserHolder's super user through tokens() and
 * credits(). convert() calls RetrofitWorker directly to create transactions on the server. Screen
 * navigation reuses helpers from PrizeClaimTest and PrizeMyAuctionsTest, and TokenPackages lets a
 * token packages screen be shown and clicked.
 */
package com.zenderia.app.bidrush.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dd.processbutton.ProcessButton;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.ProofOfPayment;
import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AppDrawerActivity;
import com.zenderia.app.bidrush.activity.CurrencyBundleBuyActivity;
import com.zenderia.app.bidrush.model.CurrencyPackage;
import com.zenderia.app.bidrush.model.ExchangeBundle;
import com.zenderia.app.bidrush.model.User;
import com.zenderia.app.bidrush.model.UserHolder;
import com.zenderia.app.bidrush.retrofit.RetrofitWorker;
import com.zenderia.app.bidrush.utils.IGetCurrencyBundles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.Callable;

import io.card.payment.CardIOActivity;
import io.card.payment.DataEntryActivity;

import static com.zenderia.app.bidrush.AppTestSupport.follow;
import static com.zenderia.app.bidrush.fragment.PrizeClaimTest.waitForFragment;
import static com.zenderia.app.bidrush.fragment.PrizeMyAuctionsTest.openMenu;
import static com.zenderia.app.bidrush.fragment.PrizeMyAuctionsTest.row;
import static com.zenderia.app.bidrush.fragment.PrizeMyAuctionsTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game currency (packages, card and PayPal, exchange, transactions, tokens renewal) and
 * the rules they rest on: the MAX_TOKENS gate of the packages and the exchange's funds check.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {

    @Test
    public void creditsAreBoughtByPayPalButNotByAnUnreachableStripe() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        // The starting balance is the reference both for the refused card payment (no change) and
        // for the PayPal payment (5 more credits).
        final double credits = credits();
        // Menu item 4 opens the currency screens, whose first page lists the credit bundles.
        openMenu(drawer, 4);
        row(waitForText(waitForFragment(drawer, CreditsCurrencyBundlesFragment.class), "Few credits")).performClick();
        CurrencyBundleBuyActivity buy = follow(drawer, CurrencyBundleBuyActivity.class);
        final CurrencyBundleBuyFragment fragment = waitForFragment(buy, CurrencyBundleBuyFragment.class);
        waitForText(fragment, "Few credits for $4.99");

        buy.findViewById(R.id.currency_bundle_purchase_fragment_scan).performClick();
        Intent scanIntent = shadowOf(buy).getNextStartedActivity();
        assertEquals(CardIOActivity.class.getName(), scanIntent.getComponent().getClassName());
        // card.io opens; with no camera here it goes on to its manual entry
        CardIOActivity scan = Robolectric.buildActivity(CardIOActivity.class, scanIntent).setup().get();
        DataEntryActivity entry = follow(scan, DataEntryActivity.class);
        // The manual entry intent has to resolve through the package manager, which checks that
        // the activity is declared for the app.
        assertNotNull(entry.getPackageManager().resolveActivity(entry.getIntent(), 0));

        ((EditText) buy.findViewById(R.id.currency_bundle_purchase_fragment_card_number)).setText("4242424242424242");
        ((EditText) buy.findViewById(R.id.currency_bundle_purchase_fragment_card_card_expire)).setText("1230");
        ((EditText) buy.findViewById(R.id.currency_bundle_purchase_fragment_card_cvc)).setText("123");
        final ProcessButton pay = (ProcessButton) buy.findViewById(R.id.currency_bundle_purchase_fragment_buy_button);
        pay.performClick();
        // A ProcessButton progress of -1 is its error state, reached when the payment attempt is
        // refused.
        AppTestSupport.waitFor("Stripe's error", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pay.getProgress() == -1;
            }
        });
        // Not the card check (it would say "Card error!"): Stripe itself answered unpaid.
        assertEquals("Pay $4.99", pay.getText().toString());
        // A refused payment must leave the credit balance untouched.
        assertEquals(credits, credits(), 0);

        buy.findViewById(R.id.currency_bundle_purchase_fragment_pay_with_paypal_button).performClick();
        Intent payPalIntent = shadowOf(buy).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payPalIntent.getComponent().getClassName());
        // the host runs PayPal's own service, started by the app and bound by PayPal's screen
        Intent service;
        // Services the app starts besides PayPalService are skipped until PayPal's own start
        // request is found.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(PayPalService.class.getName()));
        // Registering the service's binder lets PaymentActivity's bindService call connect in
        // Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.buildService(PayPalService.class, service).create().get().onBind(service));
        // The PayPal screen stays open once its intent and bound service are accepted.
        assertFalse(Robolectric.buildActivity(PaymentActivity.class, payPalIntent).setup().get().isFinishing());
        // Calling onActivityResult directly with a paid confirmation plays the part of PayPal's
        // screen returning a successful payment.
        fragment.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, paidConfirmation()));
        waitForFragment(buy, CurrencyPurchasedDialog.class);
        // The "Few credits" bundle adds 5 credits once the purchased dialog shows.
        assertEquals(credits + 5, credits(), 0);
    }

    @Test
    public void creditIsExchangedForTokens() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        final double credits = credits();
        double tokens = tokens();
        openMenu(drawer, 4);
        ((ViewPager) drawer.findViewById(R.id.bid_packages_viewpager)).setCurrentItem(1);
        ExchangeFragment exchange = waitForFragment(drawer, ExchangeFragment.class);
        // Before the swap the tokens row is first; swapping puts credits first, so credits become
        // the currency given.
        exchange.getView().findViewById(R.id.exchange_fragment_swap_button).performClick();
        AppTestSupport.settle(300);
        // after the swap the credits row is first: 3 typed there are what is sent
        RecyclerView rows = (RecyclerView) exchange.getView().findViewById(R.id.exchange_fg_recyclerview);
        ((EditText) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.exchange_item_value)).setText("3");
        AppTestSupport.settle(300);
        exchange.getView().findViewById(R.id.exchange_fg_exchange_btn).performClick();
        // Polling for any change in credits waits for the server's answer to reach UserHolder.
        AppTestSupport.waitFor("the exchange", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return credits() != credits;
            }
        });
        // 3 credits at the server's 1000 tokens a credit come to 3000 tokens.
        assertEquals(credits - 3, credits(), 0);
        assertEquals(tokens + 3000, tokens(), 0);
    }

    @Test
    public void transactionHistoryListsTheUsersTransactions() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        // Creating a conversion first ensures the user has at least one transaction for the list
        // to show.
        convert("1");
        openMenu(drawer, 4);
        ((ViewPager) drawer.findViewById(R.id.bid_packages_viewpager)).setCurrentItem(2);
        TransactionsFragment transactions = waitForFragment(drawer, TransactionsFragment.class);
        waitForText(transactions, "Conversion");
        // the row shows the server's rate (1000 tokens a credit), not the one sent
        waitForText(transactions, "Exchanged 1 credits for 1000 tokens");

        // a pull to refresh replaces the list: the new row comes in, the old ones are not repeated
        RecyclerView list = (RecyclerView) transactions.getView().findViewById(R.id.fg_transactions_recycler_view);
        // The count before refreshing bounds the check below: refreshing after one new conversion
        // may add at most one row.
        int before = list.getAdapter().getItemCount();
        convert("2");
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener; calling it
        // directly starts a refresh as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(transactions.getView().findViewById(R.id.fg_transactions_swipe_refresh))).onRefresh();
        waitForText(transactions, "Exchanged 2 credits for 2000 tokens");
        assertTrue(list.getAdapter().getItemCount() <= before + 1);
    }

    /** A user without transactions (Dana) sees the list's empty view once the load ends. */
    @Test
    public void transactionHistoryWithoutTransactionsShowsItsEmptyView() throws Exception {
        // The system property picks the account with social id 100004 for the login; it is cleared
        // in finally so later tests log in as the default user.
        System.setProperty("facebook.standin.account", "100004");
        try {
            AppDrawerActivity drawer = AppTestSupport.logIn();
            openMenu(drawer, 4);
            ((ViewPager) drawer.findViewById(R.id.bid_packages_viewpager)).setCurrentItem(2);
            waitForText(waitForFragment(drawer, TransactionsFragment.class), "Here's gonna be the transactions list");
        } finally {
            System.clearProperty("facebook.standin.account");
        }
    }

    /**
     * Creates a credits-to-tokens exchange through RetrofitWorker with rate "10" and the given
     * amount, then blocks until the success callback runs. A failure leaves the flag false, so the
     * wait cannot succeed.
     */
    private static void convert(String credits) throws Exception {
        final boolean[] exchanged = new boolean[1];
        RetrofitWorker.getInstance().createCurrencyExchange(new ExchangeBundle().withType("credits").withRate("10").withAmount(credits),
                new RetrofitWorker.ICreateCurrencyExchange() {
                    @Override
                    public void onExchangeSucceeded(ExchangeBundle exchangeBundle) {
                        exchanged[0] = true;
                    }

                    @Override
                    public void onExchangeFailed() {
                    }
                });
        AppTestSupport.waitFor("a conversion", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return exchanged[0];
            }
        });
    }

    @Test
    public void tokensRenewalOfferedAtStartIsClaimed() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        final double tokens = tokens();
        // The renewal dialog is offered on its own after login, so the test only waits for it.
        TokensRenewalDialogFragment renewal = waitForFragment(drawer, TokensRenewalDialogFragment.class);
        renewal.getView().findViewById(R.id.tokens_renewal_dialog_fragment_button).performClick();
        AppTestSupport.waitFor("the renewed tokens", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A claimed renewal adds 500 tokens to the balance read before.
                return tokens() == tokens + 500;
            }
        });
    }

    /** Token packages are refused past MAX_TOKENS (5000); reaching it exactly is allowed. */
    @Test
    public void tokenPackagesStopAtMaxTokens() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        TokenPackages packages = new TokenPackages();
        // No tab shows this screen, so it is put into the drawer's content frame directly.
        drawer.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, packages).commit();
        View bag = row(waitForText(packages, "Bag of tokens"));
        View handful = row(waitForText(packages, "Handful of tokens"));
        // 4000 tokens are set after the rows load so the clicks are judged against that balance.
        UserHolder.getInstance().getSuperUser().setTokens("4000");
        bag.performClick();
        waitForText(waitForFragment(drawer, KennyDialogFragment.class), "You can not have more than 5000 tokens!");
        // A refused package starts no buy screen.
        assertNull(shadowOf(drawer).getNextStartedActivity());
        // The balance is set to 4000 again so the second click is judged from the same starting
        // point.
        UserHolder.getInstance().getSuperUser().setTokens("4000");
        handful.performClick();
        // The smaller package keeps the total within 5000, so the buy screen opens.
        assertEquals(CurrencyBundleBuyActivity.class.getName(), shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
    }

    /** The exchange refuses more than the whole balance of the currency given. */
    @Test
    public void exchangeRefusesInsufficientFunds() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        openMenu(drawer, 4);
        ((ViewPager) drawer.findViewById(R.id.bid_packages_viewpager)).setCurrentItem(1);
        ExchangeFragment exchange = waitForFragment(drawer, ExchangeFragment.class);
        // Before the swap tokens are given: 2499 tokens are refused.
        assertEquals("Insufficient funds!", exchangeToast(exchange, "2499", "20"));
        // The balance counts in whole units: 2500.9 tokens cover 2500.
        assertNull(exchangeToast(exchange, "2500.9", "20"));
        exchange.getView().findViewById(R.id.exchange_fragment_swap_button).performClick();
        AppTestSupport.settle(300);
        // After the swap credits are given, and 0.9 credits counts as no whole credit, so even
        // 3000 tokens do not help.
        assertEquals("Insufficient funds!", exchangeToast(exchange, "3000", "0.9"));
    }

    /**
     * Sets both balances on the super user, clears earlier toasts, and clicks exchange; a null
     * result means this click showed no toast.
     */
    private static String exchangeToast(ExchangeFragment exchange, String tokens, String credits) {
        User user = UserHolder.getInstance().getSuperUser();
        user.setTokens(tokens);
        user.setCredits(credits);
        ShadowToast.reset();
        exchange.getView().findViewById(R.id.exchange_fg_exchange_btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static double tokens() {
        // Balances are held as strings, so they are parsed here for numeric comparisons.
        return Double.valueOf(UserHolder.getInstance().getSuperUser().getTokens());
    }

    private static double credits() {
        return Double.valueOf(UserHolder.getInstance().getSuperUser().getCredits());
    }

    /** A paid PayPal result, as PayPal's PaymentActivity hands it back. */
    private static PaymentConfirmation paidConfirmation() throws Exception {
        // The SDK's ProofOfPayment and PaymentConfirmation constructors are not public, so they
        // are opened by reflection.
        Constructor<ProofOfPayment> proof = ProofOfPayment.class.getDeclaredConstructor(
                String.class, String.class, String.class, String.class, String.class);
        proof.setAccessible(true);
        Constructor<PaymentConfirmation> confirmation = PaymentConfirmation.class.getDeclaredConstructor(
                String.class, PayPalPayment.class, ProofOfPayment.class);
        confirmation.setAccessible(true);
        // The payment matches the bundle: 4.99 USD, "Few credits", as a sale.
        return confirmation.newInstance("sandbox", new PayPalPayment(new BigDecimal("4.99"), "USD", "Few credits", "sale"),
                proof.newInstance("PAY-1", "PAY-1", "PAY-1", "PAY-1", "PAY-1"));
    }

    /**
     * The app's token packages screen, which no tab shows now; its packages carry no colour for
     * their buy button, so they are given one here.
     */
    public static class TokenPackages extends TokensBidPackagesFragment {
        @Override
        public void getBidPackages(final IGetCurrencyBundles callback) {
            // Wraps the caller's callback so each loaded package gets a button colour before the
            // screen receives the list; failures pass through unchanged.
            super.getBidPackages(new IGetCurrencyBundles() {
                @Override
                public void handleCurrencyBundlesSuccess(List<CurrencyPackage> packages) {
                    for (CurrencyPackage currencyPackage : packages) {
                        currencyPackage.setColor(R.color.blue);
                    }
                    callback.handleCurrencyBundlesSuccess(packages);
                }

                @Override
                public void handleCurrencyBundlesFailure() {
                    callback.handleCurrencyBundlesFailure();
                }
            });
        }
    }
}
