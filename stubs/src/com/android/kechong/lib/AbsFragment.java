package com.android.kechong.lib;

import android.app.Fragment;

/**
 * Stand-in for the kechong library's base fragment.
 */
public class AbsFragment extends Fragment {

    public AbsActivity getAbsActivity() {
        return (AbsActivity) getActivity();
    }
}
