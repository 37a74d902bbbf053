/*
 * Shows a list of articles in a RecyclerView, picking a small or large row layout from each
 * article's style. onCreateViewHolder inflates by the view type that getItemViewType returns, and
 * onBindViewHolder fills the row, using the same view type to choose the image placeholder. A
 * keyword set through setKeyword is wrapped in red font markup in titles and summaries before they
 * are rendered as HTML. Tapping a row opens ArticleDetailActivity with the article's id and title.
 */
package com.belrofen.ustv.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrofen.lib.common.util.NumberUtil;
import com.belrofen.lib.common.util.StringUtil;
import com.belrofen.lib.common.image.ImageLoader;
import com.belrofen.ustv.R;
import com.belrofen.ustv.activity.ArticleDetailActivity;
import com.belrofen.ustv.network.entiy.ArticleListEntity;

import java.util.List;

public class ArticleListAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Held by reference, not copied. getItemCount and binding read it directly, so a caller that
     * changes the list must notify the adapter.
     */
    private List<ArticleListEntity.DataBean> articles;

    private Context context;

    /**
     * Null until setKeyword is called; a null or empty keyword turns highlighting off.
     */
    private String keyword;

    public ArticleListAdapter(Context context, List<ArticleListEntity.DataBean> articles) {
        this.articles = articles;
        this.inflater = LayoutInflater.from(context);

        this.context = context;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only style 0 gives the small layout; every other style value falls into type 1.
        if (articles.get(position).style == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ////1.得到数据
        final ArticleListEntity.DataBean bean = articles.get(position);
        // The cast holds because onCreateViewHolder creates only ArticleViewHolder instances.
        ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
        ////2.设置数据

        //文章的标题
        String titleHtmlStr = StringUtil.format(bean.title);
        titleHtmlStr = highlightKeyword(titleHtmlStr);
        // fromHtml turns the font tags added by highlightKeyword into red text.
        articleViewHolder.tvTitle.setText(Html.fromHtml(titleHtmlStr));

        //卡片摘要
        if (TextUtils.isEmpty(bean.summary)) {
            // The other branch sets the summary back to VISIBLE, because a recycled row may have
            // been hidden for an earlier article.
            articleViewHolder.tvSummary.setVisibility(View.GONE);
        } else {
            String summaryHtmlStr = StringUtil.format(bean.summary);
            summaryHtmlStr = highlightKeyword(summaryHtmlStr);
            articleViewHolder.tvSummary.setVisibility(View.VISIBLE);
            articleViewHolder.tvSummary.setText(Html.fromHtml(summaryHtmlStr));
        }

        //头像
        ImageLoader.loadAvatar(context, articleViewHolder.ivHead, bean.author_img);
        //用户名
        articleViewHolder.tvName.setText(bean.author);
        //发表时间
        articleViewHolder.tvTime.setText(bean.publish_time);
        //评论数目
        String commentCount = NumberUtil.format(bean.comments);
        articleViewHolder.tvCommentNum.setText(commentCount);
        //图
        int type = getItemViewType(position);
        if (type == 0) {
            // Type 0 rows get the small placeholder and other rows the big one, matching the
            // layout chosen in onCreateViewHolder.
            ImageLoader.loadWithPlaceholder(articleViewHolder.ivImg, bean.pic, R.drawable.img_empty_meizi_small);
        } else {
            ImageLoader.loadWithPlaceholder(articleViewHolder.ivImg, bean.pic, R.drawable.img_empty_meizi_big);
        }
        //设置监听器
        articleViewHolder.llArticleRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                intent.putExtra("id", bean.id);
                // Passes the raw title, not the highlighted HTML string.
                intent.putExtra("title", bean.title);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_article_small, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_article_big, parent, false);
        }
        return new ArticleViewHolder(view);
    }

    /**
     * Affects only rows bound afterwards. This method does not notify the adapter, so visible rows
     * keep their old highlighting until they are rebound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private String highlightKeyword(String str) {
        // Skips when there is no keyword or no match. String.replace swaps every occurrence:
        // keyword ab in xabyab gives x<font color='#FF0000'>ab</font>y<font
        // color='#FF0000'>ab</font>.
        if (!TextUtils.isEmpty(keyword) && str.contains(keyword)) {
            str = str.replace(keyword, "<font color='" + "#FF0000" + "'>" + keyword + "</font>");
        }

        return str;
    }

    class ArticleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_head) ImageView ivHead;
        @BindView(R.id.tv_name) TextView tvName;
        @BindView(R.id.tv_title) TextView tvTitle;
        @BindView(R.id.tv_summary) TextView tvSummary;
        @BindView(R.id.iv_img) ImageView ivImg;
        @BindView(R.id.tv_time) TextView tvTime;
        @BindView(R.id.tv_commentNum) TextView tvCommentNum;
        @BindView(R.id.ll_article_root) LinearLayout llArticleRoot;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            // Runs the generated binding that fills the @BindView fields from itemView.
            ButterKnife.bind(this, itemView);
        }
    }
}
