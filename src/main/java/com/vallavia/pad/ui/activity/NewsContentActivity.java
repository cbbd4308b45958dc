/*
 * Shows one news item: onCreate reads the "nid" extra and asks the presenter for it. The presenter
 * calls back through the View methods to show or hide the loading dialog, then either fills the
 * title and the HTML body or toasts a failure. The presenter reaches this activity only through
 * setPresenter, which must run before getContent is called.
 */
package com.vallavia.pad.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.News;
import com.vallavia.pad.contract.NewsContentContract;
import com.vallavia.pad.presenter.NewsContentPresenter;

/**
 * 资讯详情：按"nid"取资讯的标题与正文
 */
public class NewsContentActivity extends BaseActivity implements NewsContentContract.View {
    private NewsContentContract.Presenter mPresenter;
    private TextView txtNewsTitle;
    private TextView txtNewsContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_content);
        setTitle("资讯详情");
        txtNewsTitle = (TextView) findViewById(R.id.txt_news_title);
        txtNewsContent = (TextView) findViewById(R.id.txt_news_content);
        // The constructor's result is discarded, and mPresenter is only assigned in setPresenter,
        // so the next line relies on this constructor having called it.
        new NewsContentPresenter(this, this);
        // If the extra is missing, nid is 0.
        mPresenter.getContent(getIntent().getIntExtra("nid", 0));
    }

    @Override
    public void setPresenter(NewsContentContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showContent(News news) {
        txtNewsTitle.setText(news.getNewstitle());
        txtNewsContent.setText(news.getNewstxt() == null ? "" : Html.fromHtml(news.getNewstxt()));
    }

    @Override
    public void showFailedError() {
        showToast("资讯加载失败");
    }
}
