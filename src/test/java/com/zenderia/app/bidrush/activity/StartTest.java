/*
 * Builds the splash with no prior login and checks that it starts TutorialIntroActivity. It then
 * builds that activity from the same intent and checks the first slide's title.
 */
package com.zenderia.app.bidrush.activity;

import android.content.Intent;
import android.widget.TextView;

import com.zenderia.app.bidrush.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher activity with no Facebook login goes on to the intro slides.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashWithoutLoginOpensIntroSlides() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TutorialIntroActivity.class.getName(), next.getComponent().getClassName());

        // Building from the started intent passes on its extras, just as the app's own start of
        // the screen would.
        TutorialIntroActivity intro = Robolectric.buildActivity(TutorialIntroActivity.class, next).setup().get();
        TextView title = (TextView) intro.findViewById(R.id.tutorial_slide_screen_title);
        assertEquals("1. JOIN", title.getText().toString());
    }
}
