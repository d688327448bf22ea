/*
 * Shows a list of ShelfBookEntity books in a RecyclerView, one book_item row per book.
 * onCreateViewHolder inflates the row and saves the parent's Context. Binding then uses that
 * Context to load the cover image and, when a row is clicked, to open the book's detail page. A
 * null or empty book list gives zero items.
 */
package com.melnodex.novel.read.bookstore.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.bookshelf.entity.ShelfBookEntity;
import com.melnodex.novel.read.entity.BaseBookEntity;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.HtmlTextUtils;
import com.melnodex.novel.read.utils.ImageLoader;
import com.melnodex.novel.read.utils.SystemUtils;

import java.util.List;

/**
 * Raw Adapter type, so onBindViewHolder casts to BookViewHolder; this holds because
 * onCreateViewHolder only returns holders from createBookViewHolder.
 */
public class RankDetailListAdapter extends RecyclerView.Adapter {

  class BookViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.comment)
    TextView comment;
    @BindView(R.id.author)
    TextView author;
    @BindView(R.id.word)
    TextView word;
    @BindView(R.id.tag_one)
    TextView tag_one;
    @BindView(R.id.tag_two)
    TextView tag_two;
    @BindView(R.id.book_status_view)
    ImageView status;
    @BindView(R.id.is_over)
    TextView  isOver;

    public BookViewHolder(View view) {
      super(view);
      // Fills the @BindView fields through the matching _ViewBinding class.
      ButterKnife.bind(this, view);
    }
  }

  /**
   * May be null; getItemCount returns 0 in that case, and binding does nothing.
   */
  protected List<ShelfBookEntity> books;
  /**
   * Saved on each holder creation and cast to Activity on click, so the list must be shown in an
   * Activity context.
   */
  private   Context               context;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    bindBookViewHolder((BookViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createBookViewHolder(parent, viewType);
  }

  public BookViewHolder createBookViewHolder(ViewGroup parent, int viewType) {
    context = parent.getContext();
    View view = LayoutInflater.from(context)
                              .inflate(R.layout.book_item, parent, false);
    return new BookViewHolder(view);
  }

  public void bindBookViewHolder(BookViewHolder holder, final int position) {

    if (books != null && books.size() != 0) {
      // Guards against a stale position beyond the current list size.
      if (holder == null || position >= books.size()) return;
      BaseBookEntity entity = books.get(position);
      if (entity == null) return;
      ImageLoader.getInstance()
                 .display(context, entity.getImage_link(), holder.icon);
      if (!TextUtils.isEmpty(entity.getBook_name())) {
        // The name goes through HtmlTextUtils.htmlToText and then Html.fromHtml, so the title is
        // set as a styled Spanned.
        holder.title.setText(Html.fromHtml(HtmlTextUtils.htmlToText(entity.getBook_name())));
      }
      if (!TextUtils.isEmpty(entity.getProfiles())) {
        holder.comment.setText(HtmlTextUtils.removeWhitespace(HtmlTextUtils.htmlToText(entity.getProfiles()
                                                                                             .toString())));
      }
      String author = entity.getAuthor();
      holder.author.setText(author);
      // The word count goes through string concatenation and Long.parseLong, so a non-numeric
      // value throws NumberFormatException.
      long word = Long.parseLong(entity.getWords() + "");
      // Type 0 shows the raw count; any other type shows it divided by 10000 with integer
      // division, e.g. 123456 shows as "12".
      if (entity.getBook_type() == 0) {
        holder.word.setText(word + "");
      } else {
        holder.word.setText(word / 10000 + "");
      }
      holder.isOver.setVisibility(View.GONE);
      // The listener keeps the bound position and looks the entity up in books again when the row
      // is clicked.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The analytics event is sent before the detail page is opened.
          SystemUtils.sendEvent("search_result_booklist_click");
          ShelfBookEntity entity = books.get(position);
          AppNavigator.openBookDetails((Activity) context, entity.getBook_id());
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    return books != null ? books.size() : 0;
  }

}
