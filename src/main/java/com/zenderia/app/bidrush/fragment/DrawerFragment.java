/*
 * Shows the navigation drawer as a plain list of four fixed text labels, inflated from
 * drawer_fragment and filled through an ArrayAdapter using the platform's one-line list item
 * layout.
 */
package com.zenderia.app.bidrush.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenderia.app.bidrush.R;

public class DrawerFragment extends Fragment {
    private ListView mListView;
    private ArrayAdapter<String> mArrayAdapter;

    /**
     * The order of this array is the order in which the labels appear, top to bottom.
     */
    private String[] osArray = {"Profile", "My Items", "Auction", "Settings"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drawer_fragment, container, false);

        mListView = (ListView) view.findViewById(R.id.navList);
        mArrayAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,osArray);
        mListView.setAdapter(mArrayAdapter);

        return view;
    }
}
