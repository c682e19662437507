/*
 * Placeholder screen that only inflates its fixed layout; it uses the unknown title and passes 0
 * where other screens pass a menu resource.
 */
package com.renvanix.touch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvanix.touch.R;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.databinding.FragmentNoChannelBinding;

/**
 * チャンネルが取得できなかったことを示すためのFragmentです
 */
public class NoChannelFragment extends FragmentBase {

    public NoChannelFragment() {
        super(R.string.title_unknown, 0);
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is not kept, since nothing in the view is changed later.
        FragmentNoChannelBinding binding = FragmentNoChannelBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
}
