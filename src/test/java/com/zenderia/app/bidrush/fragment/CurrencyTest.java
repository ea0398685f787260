package com.zenderia.app.bidrush.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.dd.processbutton.ProcessButton;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.Callable;

import io.card.payment.CardIOActivity;

import static com.zenderia.app.bidrush.AppTestSupport.follow;
import static com.zenderia.app.bidrush.fragment.PrizeClaimTest.waitForFragment;
import static com.zenderia.app.bidrush.fragment.PrizeMyAuctionsTest.openMenu;
import static com.zenderia.app.bidrush.fragment.PrizeMyAuctionsTest.row;
import static com.zenderia.app.bidrush.fragment.PrizeMyAuctionsTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J20–J23 (game currency: packages, card and PayPal, exchange, transactions, tokens renewal) and
 * the rules they rest on: the MAX_TOKENS gate of the packages and the exchange's funds check.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {

    @Test
    public void creditsAreBoughtByPayPalButNotByAnUnreachableStripe() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        final double credits = credits();
        openMenu(drawer, 4);
        row(waitForText(waitForFragment(drawer, CreditsCurrencyBundlesFragment.class), "Few credits")).performClick();
        CurrencyBundleBuyActivity buy = follow(drawer, CurrencyBundleBuyActivity.class);
        final CurrencyBundleBuyFragment fragment = waitForFragment(buy, CurrencyBundleBuyFragment.class);
        waitForText(fragment, "Few credits for $4.99");

        buy.findViewById(R.id.currency_bundle_purchase_fragment_scan).performClick();
        assertEquals(CardIOActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());

        ((EditText) buy.findViewById(R.id.currency_bundle_purchase_fragment_card_number)).setText("4242424242424242");
        ((EditText) buy.findViewById(R.id.currency_bundle_purchase_fragment_card_card_expire)).setText("1230");
        ((EditText) buy.findViewById(R.id.currency_bundle_purchase_fragment_card_cvc)).setText("123");
        final ProcessButton pay = (ProcessButton) buy.findViewById(R.id.currency_bundle_purchase_fragment_buy_button);
        pay.performClick();
        AppTestSupport.waitFor("Stripe's error", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pay.getProgress() == -1;
            }
        });
        // Not the card check (it would say "Card error!"): Stripe itself answered unpaid.
        assertEquals("Pay $4.99", pay.getText().toString());
        assertEquals(credits, credits(), 0);

        buy.findViewById(R.id.currency_bundle_purchase_fragment_pay_with_paypal_button).performClick();
        assertEquals(PaymentActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
        fragment.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, paidConfirmation()));
        waitForFragment(buy, CurrencyPurchasedDialog.class);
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
        exchange.getView().findViewById(R.id.exchange_fragment_swap_button).performClick();
        AppTestSupport.settle(300);
        exchange.getView().findViewById(R.id.exchange_fg_exchange_btn).performClick();
        AppTestSupport.waitFor("the exchange", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return credits() == credits - 1;
            }
        });
        assertEquals(tokens + 1000, tokens(), 0);
    }

    @Test
    public void transactionHistoryListsTheUsersTransactions() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        final boolean[] exchanged = new boolean[1];
        RetrofitWorker.getInstance().createCurrencyExchange(new ExchangeBundle().withType("credits").withRate("10").withAmount("1"),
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
        openMenu(drawer, 4);
        ((ViewPager) drawer.findViewById(R.id.bid_packages_viewpager)).setCurrentItem(2);
        waitForText(waitForFragment(drawer, TransactionsFragment.class), "Conversion");
    }

    @Test
    public void tokensRenewalOfferedAtStartIsClaimed() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        final double tokens = tokens();
        TokensRenewalDialogFragment renewal = waitForFragment(drawer, TokensRenewalDialogFragment.class);
        renewal.getView().findViewById(R.id.tokens_renewal_dialog_fragment_button).performClick();
        AppTestSupport.waitFor("the renewed tokens", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tokens() == tokens + 500;
            }
        });
    }

    /** Token packages are refused past MAX_TOKENS (5000); reaching it exactly is allowed. */
    @Test
    public void tokenPackagesStopAtMaxTokens() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        TokenPackages packages = new TokenPackages();
        drawer.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, packages).commit();
        View bag = row(waitForText(packages, "Bag of tokens"));
        View handful = row(waitForText(packages, "Handful of tokens"));
        UserHolder.getInstance().getSuperUser().setTokens("4000");
        bag.performClick();
        waitForText(waitForFragment(drawer, KennyDialogFragment.class), "You can not have more than 5000 tokens!");
        assertNull(shadowOf(drawer).getNextStartedActivity());
        UserHolder.getInstance().getSuperUser().setTokens("4000");
        handful.performClick();
        assertEquals(CurrencyBundleBuyActivity.class.getName(), shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
    }

    /** The exchange refuses more than the whole balance of the currency given. */
    @Test
    public void exchangeRefusesInsufficientFunds() throws Exception {
        AppDrawerActivity drawer = AppTestSupport.logIn();
        openMenu(drawer, 4);
        ((ViewPager) drawer.findViewById(R.id.bid_packages_viewpager)).setCurrentItem(1);
        ExchangeFragment exchange = waitForFragment(drawer, ExchangeFragment.class);
        assertEquals("Insufficient funds!", exchangeToast(exchange, "2499", "20"));
        // The balance counts in whole units: 2500.9 tokens cover 2500.
        assertNull(exchangeToast(exchange, "2500.9", "20"));
        exchange.getView().findViewById(R.id.exchange_fragment_swap_button).performClick();
        AppTestSupport.settle(300);
        assertEquals("Insufficient funds!", exchangeToast(exchange, "3000", "0.9"));
    }

    private static String exchangeToast(ExchangeFragment exchange, String tokens, String credits) {
        User user = UserHolder.getInstance().getSuperUser();
        user.setTokens(tokens);
        user.setCredits(credits);
        ShadowToast.reset();
        exchange.getView().findViewById(R.id.exchange_fg_exchange_btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static double tokens() {
        return Double.valueOf(UserHolder.getInstance().getSuperUser().getTokens());
    }

    private static double credits() {
        return Double.valueOf(UserHolder.getInstance().getSuperUser().getCredits());
    }

    /** A paid PayPal result, as PayPal's PaymentActivity hands it back. */
    private static PaymentConfirmation paidConfirmation() throws Exception {
        Constructor<ProofOfPayment> proof = ProofOfPayment.class.getDeclaredConstructor(
                String.class, String.class, String.class, String.class, String.class);
        proof.setAccessible(true);
        Constructor<PaymentConfirmation> confirmation = PaymentConfirmation.class.getDeclaredConstructor(
                String.class, PayPalPayment.class, ProofOfPayment.class);
        confirmation.setAccessible(true);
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
