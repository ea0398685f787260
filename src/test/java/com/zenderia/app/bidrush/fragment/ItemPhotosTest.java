/*
 * Drives a logged-in precap screen through AppTestSupport, opens the item gallery from the photo,
 * and checks the gallery's title, description and both pager photos. The test opens and dismisses
 * a gallery first, then opens it again, so the checks run on a gallery opened after an earlier one
 * was closed. Fragments are found by walking two levels of child fragment managers under the
 * fragment container through children, which keeps only fragments that currently have a view. Each
 * condition that can lag behind a click is polled through AppTestSupport.waitFor.
 */
package com.zenderia.app.bidrush.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.PrecapNewScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * On an auction's precap screen the item photo opens the gallery, which pages through the
 * server item's images and shows its title and description, also after a gallery was closed
 * before its auction loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemPhotosTest {

    @Test
    public void precapPhotoOpensGalleryOfServerItem() throws Exception {
        final PrecapNewScreenActivity precap = AppTestSupport.openSpeakerPrecap(AppTestSupport.logIn());
        // Polls until the item image holds a drawable, so the clicks below act on a photo that has
        // loaded.
        AppTestSupport.waitFor("the item photo", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) precap.findViewById(R.id.precap_screen_controls_item_image)).getDrawable() != null;
            }
        });
        // a gallery closed before its auction loads stays closed; the photo opens it again
        precap.findViewById(R.id.precap_screen_controls_item_image).performClick();
        // The gallery is a child of a child of the container fragment, so both levels are
        // searched; executePendingTransactions first makes the dialog added by the click visible
        // to getFragments.
        for (Fragment f : children(precap.getSupportFragmentManager().findFragmentById(R.id.fragment_container))) {
            f.getChildFragmentManager().executePendingTransactions();
            for (Fragment g : children(f)) {
                // Dismissing and then flushing the transactions removes the first gallery at once,
                // so the second click starts from a closed gallery.
                if (g instanceof AuctionGalleryDialogFragment) {
                    ((AuctionGalleryDialogFragment) g).dismiss();
                    f.getChildFragmentManager().executePendingTransactions();
                }
            }
        }
        precap.findViewById(R.id.precap_screen_controls_item_image).performClick();

        // One-element arrays let the anonymous Callables hand results back to the test body,
        // because captured locals must be final.
        final Fragment[] gallery = new Fragment[1];
        final List<String> photos = new ArrayList<>();
        AppTestSupport.waitFor("the gallery", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment f : children(precap.getSupportFragmentManager().findFragmentById(R.id.fragment_container))) {
                    for (Fragment g : children(f)) {
                        // A gallery fragment without a view is passed over; once one is found, the
                        // wait ends only when its pager has an adapter, so the assertions below
                        // can read the page count.
                        if (g instanceof AuctionGalleryDialogFragment && g.getView() != null) {
                            gallery[0] = g;
                            ViewPager pager = (ViewPager) g.getView().findViewById(R.id.auction_gallery_viewpager);
                            return pager.getAdapter() != null;
                        }
                    }
                }
                return false;
            }
        });
        assertEquals("Bluetooth Speaker", ((TextView) gallery[0].getView().findViewById(R.id.auction_gallery_item_title)).getText().toString());
        assertEquals("A portable speaker with twelve hours of play.",
                ((TextView) gallery[0].getView().findViewById(R.id.auction_gallery_text)).getText().toString());
        final ViewPager pager = (ViewPager) gallery[0].getView().findViewById(R.id.auction_gallery_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // Moves to the second page without smooth scrolling, so that page is shown at once.
        pager.setCurrentItem(1, false);
        AppTestSupport.waitFor("both photos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is rebuilt on every poll, so a page is never counted twice; the wait
                // ends when exactly two pages show a drawable.
                photos.clear();
                for (Fragment page : children(gallery[0])) {
                    ImageView image = (ImageView) page.getView().findViewById(R.id.auction_item_preview_fg_image);
                    if (image.getDrawable() != null) {
                        // A page's URL comes from its f_photo_url argument and is read only once
                        // that page's image has loaded.
                        photos.add(page.getArguments().getString("f_photo_url"));
                    }
                }
                return photos.size() == 2;
            }
        });
        // Sorting makes the comparison independent of the order in which the pages were found.
        Collections.sort(photos);
        assertEquals(Arrays.asList("http://localhost:18080/images/speaker-1.png", "http://localhost:18080/images/speaker-2.png"), photos);
    }

    /**
     * Returns the parent's child fragments that are non-null and have a view; getFragments may
     * return null or hold null slots, and both cases yield no entries, so the result can be empty
     * but is never null.
     */
    private static List<Fragment> children(Fragment parent) {
        List<Fragment> fragments = parent.getChildFragmentManager().getFragments();
        List<Fragment> shown = new ArrayList<>();
        for (int i = 0; fragments != null && i < fragments.size(); i++) {
            if (fragments.get(i) != null && fragments.get(i).getView() != null) {
                shown.add(fragments.get(i));
            }
        }
        return shown;
    }

}
