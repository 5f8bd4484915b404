/*
 * Base for pager fragments. onCreateView asks the subclass for its view, then runs initView and
 * initListener on it in that order. Both resume and visibility changes go through one load step,
 * which separates the first load from later refreshes. The loaded flag is the only state and lasts
 * as long as the fragment instance.
 */
package com.welnodex.easygo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * lazyLoad runs once, when the fragment is first visible and resumed (a FragmentPagerAdapter sets
 * the visible hint); each later showing, of its page or of its resumed host, calls refreshLoad.
 * Messages, the loading dialog and images go through the host BaseActivity.
 */
public abstract class BaseFragmentGood extends Fragment {
    protected String TAG = getClass().getSimpleName();
    /**
     * False until the first load, after which every load goes to refreshLoad; onCreateView never
     * resets it, so a rebuilt view on the same instance does not run lazyLoad again.
     */
    private boolean loaded;

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView(View view);

    protected abstract void lazyLoad();

    protected abstract void initListener();

    /**
     * Empty by default, so subclasses that do not override it keep showing their first data.
     */
    protected void refreshLoad() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        initView(view);
        // Runs after initView so listeners can attach to the views initView looked up.
        initListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A plain fragment's hint is true by default, so outside a pager it loads on every resume:
        // lazyLoad the first time, refreshLoad after.
        if (getUserVisibleHint()) {
            load();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView; getView() is null then, and onResume does the
        // load instead.
        if (isVisibleToUser && getView() != null) {
            load();
        }
    }

    private void load() {
        if (loaded) {
            refreshLoad();
        } else {
            loaded = true;
            lazyLoad();
        }
    }

    private BaseActivity host() {
        // Null when detached or hosted by another activity type, so each helper below then does
        // nothing.
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    public void tip(String msg) {
        if (host() != null) {
            host().tip(msg);
        }
    }

    public void showLoadingDialog() {
        if (host() != null) {
            host().showLoadingDialog();
        }
    }

    public void cancelLoadingDialog() {
        if (host() != null) {
            host().cancelLoadingDialog();
        }
    }

    public void LoadImageUrl(ImageView imageView, String url) {
        if (host() != null) {
            host().LoadImageUrl(imageView, url);
        }
    }
}
