/*
 * Shows one portfolio read from the "portfolio" extra, with an optional "fromPage" title. It fills
 * the header views and lists the portfolio's images. initData must call readArguments before
 * populateViews, because populateViews dereferences portfolio. Tapping an image opens the PDF
 * screen when the portfolio has a PDF URL, and otherwise the photo pager at that image. The back,
 * share and buy views are handled in onClick.
 */
package com.zenvetia.diibear.module.portfolio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Portfolio;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.SchoolDetailPhotoActivity;
import com.zenvetia.diibear.module.portfolio.adapter.PortfolioDetailAdapter;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

public class PortfolioDetailActivity extends BaseActivity implements OnItemClickListener {
    @BindView(R.id.rv_portfolio)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_term)
    CustomerTextView mTermTv;
    @BindView(R.id.tv_publish_by)
    CustomerTextView mPublishByTv;
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.iv_portfolio_avatar)
    ImageView mAvatarIV;
    @BindView(R.id.ib_share)
    ImageButton ibShare;
    @BindView(R.id.cb_favourite)
    ImageView cbFavourite;
    @BindView(R.id.ib_comment)
    ImageButton ibComment;
    @BindView(R.id.tv_buy)
    TextView tvBuy;

    /**
     * Set from the "portfolio" extra in readArguments. PortfolioActivity.onItemClick puts a
     * Portfolio there.
     */
    private Portfolio portfolio;
    private PortfolioDetailAdapter detailAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Optional title text from the "fromPage" extra. When it is null, the title_portfolio string
     * is shown instead.
     */
    private String fromPage;

    private void readArguments(){
        Bundle arguments = getIntent().getExtras();

        if (arguments != null) {
            portfolio = (Portfolio)arguments.getSerializable("portfolio");
            fromPage = arguments.getString("fromPage");
        }
    }

    private void populateViews() {
        if (fromPage == null ){
            tService.setText(R.string.title_portfolio);
        } else {
            tService.setText(fromPage);
        }

        // The comment, share and favourite controls are hidden on this screen.
        ibComment.setVisibility(View.GONE);
        ibShare.setVisibility(View.GONE);
        cbFavourite.setVisibility(View.GONE);

        // The field named term shows the publish time formatted by DateUtils2.formatDate, or an
        // empty string when there is none.
        String term = portfolio.getPublishTime();
        if (!TextUtils.isEmpty(term)) {
            term = DateUtils2.formatDate(term);
        } else {
            term = "";
        }
        mTermTv.setText(term);
        String publishedBy = portfolio.getPublishedBy();
        // An author name made only of whitespace counts as missing and gets the default_publish_by
        // text.
        if (publishedBy == null || "".equals(publishedBy.trim())) {
            mPublishByTv.setText(R.string.default_publish_by);
        } else {
            mPublishByTv.setText(publishedBy);
        }
        // The avatar is requested only for a non-empty URL. The same drawable serves as
        // placeholder and error image.
        if (!TextUtils.isEmpty(portfolio.getAvatarUrl())) {
            ImageLoader.load(context, portfolio.getAvatarUrl(), mAvatarIV,
                    R.drawable.diibear_avatar, R.drawable.diibear_avatar);
        }

        // Adapter positions are indices into getImages(), which onItemClick passes on as the start
        // position.
        detailAdapter = new PortfolioDetailAdapter(context, portfolio.getImages());
        detailAdapter.setListener(this);
        layoutManager = new LinearLayoutManager(context);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(detailAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_portfolio_detail;
    }

    @Override
    protected void initData() {
        AppUtils.onPortfolioDetailOpened();

        readArguments();
        populateViews();
    }

    @OnClick({ R.id.b_back, R.id.rl_back, R.id.ib_share, R.id.tv_buy})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_back:
            case R.id.rl_back:
                finish();
                break;

            case R.id.ib_share:
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_portfolio));
                share.putExtra(Intent.EXTRA_TEXT,
                        "http://v2.app.example/ngportfolio/view/" + portfolio.getId() + "/");
                startActivity(Intent.createChooser(share, "Share Portfolio"));
                break;

            case R.id.tv_buy:
                if (portfolio != null) {
                    Intent intent = new Intent(context, Portfolio3ConfirmOrderActivity.class);
                    intent.putExtra("id",portfolio.getId());
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onItemClick(View v, int pos) {
        // When a PDF URL is set, every image tap opens the same PDF and pos is not used.
        if( this.portfolio.getPdf() != null){

            Intent intent = new Intent();
            intent.setClass(context, PortfolioPdfActivity.class);
            intent.putExtra("PortfolioUrl",this.portfolio.getPdf());
            LogUtil.debug("dev PortfolioUrl :" + this.portfolio.getPdf());
            startActivity(intent);

        }else {
            Bundle arguments = new Bundle();
            // The photo pager gets the start index, the full image array and a download flag under
            // the keys it reads.
            arguments.putInt("position", pos);

            arguments.putStringArray("schoolDetailPhotos",this.portfolio.getImages());

            arguments.putBoolean("showDownload", true);

            Intent intent = new Intent(this, SchoolDetailPhotoActivity.class);
            intent.putExtras(arguments);

            startActivity(intent);
        }
    }
}
