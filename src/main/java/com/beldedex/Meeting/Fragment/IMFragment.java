/*
 * Inflates the chat tab's layout as the fragment's view, passing false so the fragment manager,
 * not the inflater, attaches it to the container.
 */
package com.beldedex.Meeting.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldedex.Meeting.R;

/**
 * The chat tab: only its title bar.
 */
public class IMFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_im, container, false);
    }
}
