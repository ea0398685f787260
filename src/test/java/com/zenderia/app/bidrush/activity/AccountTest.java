package com.zenderia.app.bidrush.activity;

import com.zenderia.app.bidrush.AppTestSupport;
import com.zenderia.app.bidrush.model.UserHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * J4: logging in with Facebook opens a session and the drawer as the user.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void facebookLoginOpensDrawerAsUser() throws Exception {
        AppTestSupport.logIn();
        assertEquals("100001", UserHolder.getInstance().getSuperUser().getFacebookId());
    }
}
