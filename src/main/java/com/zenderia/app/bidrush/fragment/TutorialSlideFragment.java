/*
 * Displays one tutorial slide made of a title, a text and an image resource id. newFragment stores
 * the three values in the arguments bundle, and onCreateView reads them back into fields before
 * binding the views. initUI then pushes the values into the views through updateUI. Keeping them
 * in the arguments lets a recreated fragment show the same content.
 */
package com.zenderia.app.bidrush.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;

public class TutorialSlideFragment extends Fragment implements IFragmentUI {

    /**
     * Argument keys written in newFragment and read in onCreateView; both sides must use the same
     * key.
     */
    private static final String TITLE_EXTRA_KEY = "f_title";
    private static final String TEXT_EXTRA_KEY = "f_text";
    private static final String IMAGE_EXTRA_KEY = "f_image";

    private String mText;
    private String mTitle;
    private int mImage;

    @BindView(R.id.tutorial_slide_screen_image) ImageView mSlideImage;
    @BindView(R.id.tutorial_slide_screen_title) TextView mSlideTitle;
    @BindView(R.id.tutorial_slide_screen_text) TextView mSlideText;

    private Unbinder mUnbinder;

    public static TutorialSlideFragment newFragment(String title, String text, int image) {
        TutorialSlideFragment auctionFragment = new TutorialSlideFragment();
        Bundle args = new Bundle();

        args.putString(TITLE_EXTRA_KEY, title);
        args.putString(TEXT_EXTRA_KEY, text);
        args.putInt(IMAGE_EXTRA_KEY, image);

        auctionFragment.setArguments(args);

        return auctionFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.tutorial_slide_layout, container, false);

        // Requires arguments set by newFragment, because getArguments returns null otherwise.
        mTitle = getArguments().getString(TITLE_EXTRA_KEY);
        mText = getArguments().getString(TEXT_EXTRA_KEY);
        mImage = getArguments().getInt(IMAGE_EXTRA_KEY);


        mUnbinder = ButterKnife.bind(this, contentView);

        initUI();

        return contentView;
    }

    @Override
    public void initUI() {
        updateUI();
    }

    @Override
    public void updateUI() {
        mSlideTitle.setText(mTitle);
        // Newlines become <br/> before HTML parsing, which would otherwise fold them into spaces;
        // for example, "a\nb" shows as two lines.
        mSlideText.setText(Html.fromHtml(mText.replace("\n", "<br/>")));
        // mImage must be a drawable resource id, or getDrawable throws.
        mSlideImage.setImageDrawable(getResources().getDrawable(mImage));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }
}
