/*
 * Shows one article's detail screen. It reads the article, column and haoId ids from the launching
 * intent and requests the detail through ArticleService. On success it stores the result in
 * articleDetail, colours the bars, places a type-specific fragment in the container and hides
 * disabled bottom-bar actions. articleDetail is the state shared by the praise, collect, share and
 * counter methods, which update it locally after their service calls succeed. The text-size choice
 * lives in ACache under one key: the slide dialog writes it, and both the dialog and the fragment
 * builder read it. A successful login requests the detail again.
 */
package com.raltetix.qcmedia.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raltetix.core.commonutils.ACache;
import com.raltetix.core.commonutils.ToastUtils;
import com.raltetix.core.dialog.ShareDialog;
import com.raltetix.modulehome.widget.SlideSelectView;
import com.raltetix.qcmedia.sdk.QCMedia;
import com.raltetix.qcmedia.sdk.bean.ArticleDetail;
import com.raltetix.qcmedia.sdk.bean.StatisticsBean;
import com.raltetix.qcmedia.sdk.helper.LoginHelper;
import com.raltetix.qcmedia.sdk.listener.CallBack;
import com.raltetix.qcmedia.sdk.service.ArticleService;
import com.raltetix.qcmedia.ui.Constants;
import com.raltetix.qcmedia.ui.GlobalConfig;
import com.raltetix.qcmedia.ui.R;
import com.raltetix.qcmedia.ui.base.BaseActivity;
import com.raltetix.qcmedia.ui.base.BaseNewDetailFragment;
import com.raltetix.qcmedia.ui.dialogs.MsgSendDialog;
import com.raltetix.qcmedia.ui.dialogs.TextSizeSlideDialog;
import com.raltetix.qcmedia.ui.fragment.DetailAudioFragment;
import com.raltetix.qcmedia.ui.fragment.DetailImageFragment;
import com.raltetix.qcmedia.ui.fragment.DetailTextFragment;
import com.raltetix.qcmedia.ui.fragment.DetailVideoFragment;
import com.raltetix.qcmedia.ui.fragment.DetailWebViewFragment;
import com.raltetix.qcmedia.ui.helper.StatisticsHelper;
import com.raltetix.qcmedia.ui.widget.BadgeView;
import com.umeng.socialize.UMShareAPI;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null until the first detail load succeeds, replaced on every later load, and the target of
     * text-size changes from the slide dialog.
     */
    private BaseNewDetailFragment fragment = null;
    private ConstraintLayout titleView;
    private ImageView ivBack;
    private ImageView ivCollect;
    private ImageView ivContentSize;
    private ConstraintLayout bottomInteraction;
    private ImageView ivShare;
    private ImageView ivPraise;
    private ImageView ivComment;
    /**
     * Created on the first text-size click and reused for every later click, so its listener is
     * registered only once.
     */
    private TextSizeSlideDialog textSizeSlideDialog;
    private TextView tvComment;
    private BadgeView bvCommentView, bvPraiseView;
    private View bottomLine;
    /**
     * Taken from the intent extras, 0 when an extra is absent, and passed unchanged to every
     * service and statistics call.
     */
    private int articleId, columnId, haoId;
    /**
     * Set only by a successful detail load; the click handlers check it for null, while
     * refreshIvPraise, refreshIvCollect, setPraisNum and setCommentNum assume it is set.
     */
    private ArticleDetail articleDetail;

    /**
     * Views are bound before the ids are read and the request starts; the result arrives later
     * through the callback, so nothing article-specific is shown until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qc_activity_news_detail);
        initView();
        articleId = getIntent().getIntExtra(Constants.INTENT_KEY_ARTICLE_ID, 0);
        columnId = getIntent().getIntExtra(Constants.INTENT_KEY_COLUMN_ID, 0);
        haoId = getIntent().getIntExtra(Constants.INTENT_KEY_HAO_ID, 0);
        getDetail();
    }

    /**
     * After a login the whole detail is requested again, so theme, fragment and bottom bar are
     * rebuilt from the new result, including its liked and collected flags.
     */
    @Override
    protected void loginSuccess() {
        super.loginSuccess();
        getDetail();
    }

    private void getDetail() {
        QCMedia.getService(ArticleService.class).requestDetail(articleId, columnId, haoId, new CallBack<ArticleDetail>() {
            @Override
            public void onSuccess(ArticleDetail result) {
                // Stored before the init calls because the refresh and count methods read this
                // field rather than the result parameter.
                articleDetail = result;
                GlobalConfig.isEnabledSubscribe = result.isIsEnabledSubscribe();
                // A read statistic is sent on every successful load, so the reload after login
                // sends a second one.
                StatisticsHelper.requestStatistics(articleId, StatisticsHelper.TYPE_STATISTICS_READ, columnId, haoId);
                initTheme(result);
                initDetail(result);
                initBottomBar(result);
            }

            // On failure the message is shown. articleDetail keeps its previous value, which is
            // null if no load has succeeded yet.
            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showToast(NewsDetailActivity.this, msg);
            }
        });
    }

    /**
     * Only finds views and registers this activity as their click listener; the comment and praise
     * containers that initBottomBar hides are looked up there instead.
     */
    private void initView() {
        titleView = findViewById(R.id.title_view);
        ivBack = findViewById(R.id.iv_back);
        ivCollect = findViewById(R.id.iv_collect);
        ivContentSize = findViewById(R.id.iv_content_size_choose);
        bottomInteraction = findViewById(R.id.ll_bottom_interaction);
        ivShare = findViewById(R.id.iv_share);
        ivPraise = findViewById(R.id.iv_praise);
        ivComment = findViewById(R.id.iv_commment);
        tvComment = findViewById(R.id.tv_comment);
        bvPraiseView = findViewById(R.id.bv_praise_num);
        bvCommentView = findViewById(R.id.bv_comment_num);
        bottomLine = findViewById(R.id.bottom_line);
        ivBack.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        ivContentSize.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivPraise.setOnClickListener(this);
        ivComment.setOnClickListener(this);
        tvComment.setOnClickListener(this);
    }

    /**
     * Collect, praise and the comment list act only when LoginHelper.isLogin returns true; the
     * comment input checks login inside inputComment, and share has no login check.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_collect) {
            if (LoginHelper.isLogin(this)) {
                clickCollect();
            }
        } else if (id == R.id.iv_content_size_choose) {
            if (this.textSizeSlideDialog == null) {
                textSizeSlideDialog = new TextSizeSlideDialog(this, new SlideSelectView.onSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        // The cache write below runs even when no fragment exists yet, so the
                        // choice still applies to the next fragment built by initDetail.
                        if (fragment != null) {
                            float contentSizeRatio = 1.0f;
                            // Positions 0 to 3 map to 0.8, 1.0, 1.2 and 1.4; any other position
                            // keeps 1.0. For example, position 3 scales content to 1.4 times.
                            switch (position) {
                                case 0:
                                    contentSizeRatio = 0.8f;
                                    break;
                                case 1:
                                    contentSizeRatio = 1.0f;
                                    break;
                                case 2:
                                    contentSizeRatio = 1.2f;
                                    break;
                                case 3:
                                    contentSizeRatio = 1.4f;
                                    break;
                            }
                            fragment.setContentSize(contentSizeRatio);
                        }
                        ACache aCache = new ACache();
                        aCache.put("KEY_CACHE_DETAIL_CONTENT_SIZE", position);
                    }
                });
            }
            // Read each time the dialog opens so the slider shows the saved position; with nothing
            // saved it starts at position 1, the 1.0 ratio.
            ACache aCache = new ACache();
            int pos = aCache.getInt("KEY_CACHE_DETAIL_CONTENT_SIZE", 1);
            textSizeSlideDialog.setCurrentPosition(pos);
            textSizeSlideDialog.show();
        } else if (id == R.id.iv_share) {
            clickShare();
        } else if (id == R.id.iv_praise) {
            if (LoginHelper.isLogin(this)) {
                clickPraise();
            }
        } else if (id == R.id.iv_commment) {
            if (LoginHelper.isLogin(this)) {
                Intent intent = new Intent();
                intent.setClass(this, CommentsActivity.class);
                intent.putExtra(CommentsActivity.INTENT_KEY_ARTICLE_ID, articleId);
                intent.putExtra(CommentsActivity.INTENT_KEY_ARTICLE_COLUMN_ID, columnId);
                intent.putExtra(CommentsActivity.INTENT_KEY_ARTICLE_HAO_ID, haoId);
                startActivity(intent);
            }
        } else if (id == R.id.tv_comment) {
            inputComment();
        }
    }

    /**
     * Types 1, 8, 16 and 64 fall through to one light style with black icons, and types 2 and 4
     * get a dark style with white icons and no bottom line. Other types keep the layout's colours.
     * Every branch then refreshes the praise icon, collect icon and comment badge, so
     * articleDetail must already be set.
     */
    private void initTheme(ArticleDetail item) {
        switch (item.getType()) {
            case 1:
                //文章
            case 8:
                //音频
            case 16:
            case 64: {
                //链接
                titleView.setBackgroundColor(getResources().getColor(R.color.white));
                bottomInteraction.setBackgroundColor(getResources().getColor(R.color.white));
                tvComment.setBackgroundResource(R.drawable.bg_round_f8f8f8);
                ivComment.setColorFilter(Color.BLACK);
                ivShare.setColorFilter(Color.BLACK);
                ivCollect.setColorFilter(Color.BLACK);
                ivContentSize.setColorFilter(Color.BLACK);
                ivBack.setColorFilter(Color.BLACK);
                setWhiteStatusBarColor(true);
                refreshIvPraise();
                refreshIvCollect();
                setCommentNum();
                break;
            }
            case 2:
            case 4: {
                ivBack.setColorFilter(Color.WHITE);
                titleView.setBackgroundColor(getResources().getColor(R.color.color_1f1c1c));
                bottomInteraction.setBackgroundColor(getResources().getColor(R.color.color_1f1c1c));
                tvComment.setBackgroundResource(R.drawable.bg_round_353535);
                // Hidden only here and never made visible again by this class, so a later load of
                // a light-styled type keeps it hidden.
                bottomLine.setVisibility(View.GONE);
                ivComment.setColorFilter(Color.WHITE);
                ivShare.setColorFilter(Color.WHITE);
                ivCollect.setColorFilter(Color.WHITE);
                ivContentSize.setColorFilter(Color.WHITE);
                setStatusBarColor("#1f1c1c", false, true);
                refreshIvPraise();
                refreshIvCollect();
                setCommentNum();
                break;
            }
            default: {
                refreshIvPraise();
                refreshIvCollect();
                setCommentNum();
            }
        }
    }

    /**
     * Passes results on to the Umeng share API after the base handling, so the share SDK receives
     * results from activities it launched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Picks the fragment class from the type, with type 1, type 16 and unknown types all using
     * DetailTextFragment. It passes the whole ArticleDetail and the saved text-size ratio to the
     * fragment as arguments.
     */
    private void initDetail(ArticleDetail item) {
        switch (item.getType()) {
            case 1:
                //文章
                fragment = new DetailTextFragment();
                break;
            case 2:
                //图文
                fragment = new DetailImageFragment();
                break;
            case 4:
                //视频
                fragment = new DetailVideoFragment();
                break;
            case 8:
                //音频
                fragment = new DetailAudioFragment();
                break;
            case 16:
                fragment = new DetailTextFragment();
                break;
            case 64: {
                //链接
                fragment = new DetailWebViewFragment();
                break;
            }
            default:
                fragment = new DetailTextFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_KEY_ARTICLE", item);
        ACache aCache = new ACache();
        // Uses the same cache key and position-to-ratio mapping as the dialog listener: a saved
        // position 2 gives 1.2, and nothing saved gives position 1 and 1.0.
        int pos = aCache.getInt("KEY_CACHE_DETAIL_CONTENT_SIZE", 1);
        float contentSizeRatio = 1.0f;
        switch (pos) {
            case 0:
                contentSizeRatio = 0.8f;
                break;
            case 1:
                contentSizeRatio = 1.0f;
                break;
            case 2:
                contentSizeRatio = 1.2f;
                break;
            case 3:
                contentSizeRatio = 1.4f;
                break;
        }
        bundle.putFloat("KEY_CACHE_DETAIL_CONTENT_SIZE", contentSizeRatio);
        fragment.setArguments(bundle);
        // replace drops any fragment from an earlier load. commitAllowingStateLoss lets the commit
        // go through even when the callback arrives after the activity state was saved, but that
        // transaction is then not restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    /**
     * Only hides controls whose feature flag is false and never makes them visible again, so a
     * reload with the flag turned on leaves them hidden. Disabling comments removes both the input
     * text and the comment-count container.
     */
    private void initBottomBar(ArticleDetail item) {
        if (!item.isIsEnabledCollect()) {
            ivCollect.setVisibility(View.GONE);
        }
        if (!item.isIsEnabledComment()) {
            tvComment.setVisibility(View.GONE);
            findViewById(R.id.cl_comment).setVisibility(View.GONE);
        }
        if (!item.isIsEnabledLike()) {
            findViewById(R.id.cl_praise).setVisibility(View.GONE);
        }
        if (!item.isIsEnabledShare()) {
            ivShare.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the dialog only for a logged-in user. TextUtils.isEmpty rejects null and zero-length
     * text, so a message made only of spaces is still posted.
     */
    public void inputComment() {
        if (LoginHelper.isLogin(this)) {
            MsgSendDialog.builder(NewsDetailActivity.this).setHint("说几句")
                    .setMessageListener(new MsgSendDialog.OnMessageListener() {
                        @Override
                        public void onMessage(String text) {
                            if (TextUtils.isEmpty(text)) {
                                ToastUtils.showToast(NewsDetailActivity.this, getString(R.string.input_content_cannot_empty));
                            } else {
                                 postComment(text);
                            }
                        }
                    })
                    .build().show();
        }
    }

    /**
     * Toggles the like based on the current isLiked flag. Cancelling sends the stored like record
     * id, which a successful like sets from the returned StatisticsBean. On success the count
     * changes by one locally instead of reloading, e.g. 5 becomes 4 on cancel; a failure changes
     * nothing and shows nothing.
     */
    private void clickPraise() {
        if (articleDetail == null) return;
        if (articleDetail.isIsLiked()) {
            QCMedia.getService(ArticleService.class).cancelArticlePraise(articleDetail.getLikeRecordId(), new CallBack() {
                @Override
                public void onSuccess(Object result) {
                    articleDetail.setIsLiked(false);
                    articleDetail.setLikeCount(articleDetail.getLikeCount() - 1);
                    refreshIvPraise();
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        } else {
            QCMedia.getService(ArticleService.class).articlePraise(articleDetail.getId(), columnId, haoId, new CallBack<StatisticsBean>() {
                @Override
                public void onSuccess(StatisticsBean result) {
                    articleDetail.setIsLiked(true);
                    articleDetail.setLikeCount(articleDetail.getLikeCount() + 1);
                    articleDetail.setLikeRecordId(result.getRecordId());
                    refreshIvPraise();
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }
    }

    /**
     * On success it shows a toast and sends a comment statistic. articleDetail's comment count and
     * the badge are not updated, so the badge keeps its old number until the next load.
     */
    private void postComment(String content) {
        QCMedia.getService(ArticleService.class).postComment(articleId, content, columnId, haoId, new CallBack() {
            @Override
            public void onSuccess(Object result) {
                ToastUtils.showToast(NewsDetailActivity.this, "评论成功");
                StatisticsHelper.requestStatistics(articleId, StatisticsHelper.TYPE_STATISTICS_COMMENT, columnId, haoId);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showToast(NewsDetailActivity.this, msg);
            }
        });
    }

    /**
     * A liked article shows its drawable with the tint cleared. Otherwise the outline drawable is
     * tinted white for types 2 and 4 and black for all others, matching initTheme's split. The
     * method ends by refreshing the like badge.
     */
    private void refreshIvPraise() {
        if (articleDetail.isIsLiked()) {
            ivPraise.setColorFilter(null);
            ivPraise.setImageResource(R.drawable.ic_praise_yet);
        } else {
            ivPraise.setImageResource(R.drawable.ic_praise_not);
            if (articleDetail.getType() == 2 || articleDetail.getType() == 4) {
                ivPraise.setColorFilter(Color.WHITE);
            } else {
                ivPraise.setColorFilter(Color.BLACK);
            }
        }
        setPraisNum();
    }

    /**
     * Shows the count only when it is above zero and caps the text: 42 shows as 42, 150 as 99+,
     * and 0 or a negative count hides the badge.
     */
    private void setPraisNum() {
        if (articleDetail.getLikeCount() > 0) {
            bvPraiseView.setVisibility(View.VISIBLE);
            if (articleDetail.getLikeCount() > 99) {
                bvPraiseView.setText("99+");
            } else {
                bvPraiseView.setText(String.valueOf(articleDetail.getLikeCount()));
            }
        } else {
            bvPraiseView.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same rules as setPraisNum for the comment count; for example, 100 comments show
     * as 99+.
     */
    private void setCommentNum() {
        if (articleDetail.getCommentCount() > 0) {
            bvCommentView.setVisibility(View.VISIBLE);
            if (articleDetail.getCommentCount() > 99) {
                bvCommentView.setText("99+");
            } else {
                bvCommentView.setText(String.valueOf(articleDetail.getCommentCount()));
            }
        } else {
            bvCommentView.setVisibility(View.GONE);
        }
    }

    /**
     * Like clickPraise, the current isCollected flag chooses the request, the flag is flipped only
     * on success, and failures are silent. Cancelling sends only the article id, while collecting
     * also sends columnId and haoId.
     */
    private void clickCollect() {
        if (articleDetail == null) return;
        if (articleDetail.isIsCollected()) {
            QCMedia.getService(ArticleService.class).cancelCollect(articleDetail.getId(), new CallBack() {
                @Override
                public void onSuccess(Object result) {
                    articleDetail.setIsCollected(false);
                    refreshIvCollect();
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        } else {
            QCMedia.getService(ArticleService.class).collect(articleDetail.getId(), columnId, haoId, new CallBack() {
                @Override
                public void onSuccess(Object result) {
                    articleDetail.setIsCollected(true);
                    refreshIvCollect();
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }
    }

    /**
     * The collected state clears any tint set by initTheme. The not-collected state sets no tint
     * and picks a drawable instead: ic_collected_not for types 2 and 4, and the black variant for
     * all others.
     */
    private void refreshIvCollect() {
        if (articleDetail.isIsCollected()) {
            ivCollect.setColorFilter(null);
            ivCollect.setImageResource(R.drawable.ic_collected_already);
        } else {
            if (articleDetail.getType() == 2 || articleDetail.getType() == 4) {
                ivCollect.setImageResource(R.drawable.ic_collected_not);
            } else {
                ivCollect.setImageResource(R.drawable.ic_collected_not_black);
            }
        }
    }

    /**
     * Does nothing until a detail has loaded. The share statistic is sent only from the dialog's
     * success listener, so opening the dialog alone records nothing.
     */
    public void clickShare() {
        if (articleDetail != null) {
            new ShareDialog.Builder(NewsDetailActivity.this).setWebURL(articleDetail.getArticleUrl(), articleDetail.getTitle(), articleDetail.getDigest())
                    .setShareListener(new ShareDialog.OnShareListener() {
                        @Override
                        public void onSuccess() {
                            StatisticsHelper.requestStatistics(articleId, StatisticsHelper.TYPE_STATISTICS_SHARE, columnId, haoId);
                        }
                    })
                    .build().show();
        }

    }
}
