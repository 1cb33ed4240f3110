/*
 * Gives every subclass a util helper built from the host activity in onCreate, which the fragment
 * lifecycle runs before onCreateView.
 */
package com.beldedex.Meeting.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.beldedex.Meeting.Util.Util;

public class BaseFragment extends Fragment {
    public Util util;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        util=new Util(getActivity());
    }
}
