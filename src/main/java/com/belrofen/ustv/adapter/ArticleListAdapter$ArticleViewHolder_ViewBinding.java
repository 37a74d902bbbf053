/*
 * Fills the eight view fields of an ArticleListAdapter row from its item view, and sets them all
 * back to null on unbind. The ids here match the @BindView ids in ArticleViewHolder. Every lookup
 * is required, so both item layouts the adapter inflates must contain all eight ids.
 */
package com.belrofen.ustv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.ustv.R;

public class ArticleListAdapter$ArticleViewHolder_ViewBinding implements Unbinder {
  private ArticleListAdapter.ArticleViewHolder target;

  @UiThread
  public ArticleListAdapter$ArticleViewHolder_ViewBinding(ArticleListAdapter.ArticleViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is absent or the view has
    // another type. For example, a layout without iv_img cannot be bound at all.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummary'", TextView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_commentNum, "field 'tvCommentNum'", TextView.class);
    target.llArticleRoot = Utils.findRequiredViewAsType(source, R.id.ll_article_root, "field 'llArticleRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleListAdapter.ArticleViewHolder target = this.target;
    // Guards against a second unbind; the first one sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.tvTitle = null;
    target.tvSummary = null;
    target.ivImg = null;
    target.tvTime = null;
    target.tvCommentNum = null;
    target.llArticleRoot = null;
  }
}
