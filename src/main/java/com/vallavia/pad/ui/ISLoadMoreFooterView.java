/*
 * Footer for the cube-views load-more container. It inflates a layout holding one text view, then
 * changes that text and its own visibility as the container reports loading, finished and waiting
 * states. All three constructors chain to the three-argument one, so setupViews runs exactly once
 * whichever constructor is used.
 */
package com.vallavia.pad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallavia.pad.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

/**
 * 页脚部
 */
public class ISLoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {

    private TextView mTextView;

    public ISLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public ISLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ISLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    /**
     * Inflates the layout straight into this RelativeLayout; mTextView must be found here, because
     * every callback writes to it.
     */
    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.load_more_default_footer, this);
        mTextView = (TextView) findViewById(R.id.load_more_default_footer_text_view);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        mTextView.setText(R.string.load_more_loading);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // With no more items, the footer stays visible and shows the empty text or the no-more
        // text. While more remain it becomes INVISIBLE, which keeps its space in the layout.
        if (!hasMore) {
            setVisibility(VISIBLE);
            if (empty) {
                mTextView.setText(R.string.load_more_loaded_empty);
            } else {
                mTextView.setText(R.string.load_more_loaded_no_more);
            }
        } else {
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        // In the waiting state the footer is shown with the click-to-load-more text.
        setVisibility(VISIBLE);
        mTextView.setText(R.string.load_more_click_to_load_more);
    }
}
