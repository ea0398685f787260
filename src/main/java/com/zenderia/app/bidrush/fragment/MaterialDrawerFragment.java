/*
 * A support Fragment with no layout, state or behaviour of its own.
 */
package com.zenderia.app.bidrush.fragment;

import android.support.v4.app.Fragment;

public class MaterialDrawerFragment extends Fragment {
}
