/*
 * Fragment base that inflates the layout named by a LayoutId annotation on the concrete subclass
 * and exposes it as a data binding. onCreateView fills binding, so initTitleBar and any subclass
 * code that touches binding must run after the view is created; the title bar's back arrow
 * finishes the host activity.
 */
package com.bratevo.pipixiong.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jm.ysyy.R;
import com.bratevo.pipixiong.widge.TitleBar;

public abstract class BaseBindingFragment<V extends ViewDataBinding> extends BaseFragment {

    public V binding;

    @Override
    public int getLayoutId() {
        // Reads the id from the LayoutId annotation on the runtime subclass, the same source
        // onCreateView uses.
        return getClass().getAnnotation(LayoutId.class).value();
    }

    @Override
    public void onFindViews() {

    }

    @Override
    public void onSetListener() {
        
    }

    protected TitleBar titleBar;

    @Override
    public void initTitleBar(String title) {
        // The title bar is optional: a layout without a view of id title_bar leaves titleBar null
        // and skips all styling.
        titleBar = binding.getRoot().findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(title);
            titleBar.setImmersive(false);
            titleBar.setTitleColor(getResources().getColor(com.bratevo.pipixiong.R.color.black));
            titleBar.setLeftImageResource(com.bratevo.pipixiong.R.drawable.arrow_left);
            titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClickListener();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int layoutId = getClass().getAnnotation(LayoutId.class).value();
        View view = inflater.inflate(layoutId, container, false);
        binding = DataBindingUtil.bind(view);
        return binding.getRoot();
    }

    @Override
    protected void onLeftClickListener() {
        getActivity().finish();
    }
}
