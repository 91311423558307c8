/*
 * Base for the app's fragments: reports resume and pause to StatService after the framework
 * callbacks, and gives subclasses the hosting activity, its user and request cancellation.
 */
package com.garneren.android.fragment;

import com.android.kechong.lib.AbsFragment;
import com.android.kechong.lib.http.Request;
import com.baidu.mobstat.StatService;
import com.garneren.android.activity.BaseActivity;
import com.garneren.android.model.UserEntity;

/**
 * 所有fragment的基类
 */
public abstract class BaseFragment extends AbsFragment {

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    protected void cancelRequest(Request request) {
        getAbsActivity().cancelRequest(request);
    }

    public BaseActivity getBaseActivity() {
        return getActivity() instanceof BaseActivity ? ((BaseActivity) getActivity()) : null;
    }

    /**
     * Never returns null: outside a BaseActivity host, including when detached, it yields a fresh
     * empty UserEntity.
     */
    public UserEntity getUser() {
        return getBaseActivity() != null ? getBaseActivity().getUserEntity() : new UserEntity();
    }

}
