/*
 * Binds CommentData items to comment rows, reusing each row through a ViewHolder stored in its
 * tag. The avatar and username show only when they are set, and the text is rendered as HTML with
 * img tags removed. In the three WordPress modes, each row also gets one indent line per depth
 * level.
 */
package app.news.comments;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import com.valbebex.songdownloader.allvideodownloader.Downloader_All_News.News_comments.NewsCommentsActivity;
import com.valbebex.songdownloader.allvideodownloader.R;

import java.util.List;

public class CommentsAdapter extends ArrayAdapter<CommentData> {
    public Context context;
    /**
     * Compared against the NewsCommentsActivity type constants to decide whether rows get depth
     * indentation.
     */
    public int mode;

    public CommentsAdapter(Context context, List<CommentData> commentList, int mode) {
        super(context, 0, commentList);
        this.context = context;
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentData item = getItem(position);

        ViewHolder holder;
        // Only a freshly inflated row needs its child views looked up, because a recycled row
        // already carries its holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.downloader_activity_comments_row, parent, false);
            holder = new ViewHolder();
            holder.avatar = convertView.findViewById(R.id.ivProfilePhoto);
            holder.usernameView = convertView.findViewById(R.id.tvUsername);
            holder.comment = convertView.findViewById(R.id.tvComment);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Clears any image left from the item this recycled row last showed, before Picasso loads
        // the new avatar.
        holder.avatar.setImageDrawable(null);
        if (item.avatarUrl != null) {
            holder.avatar.setVisibility(View.VISIBLE);
            Picasso.get().load(item.avatarUrl).into(holder.avatar);
        } else {
            holder.avatar.setVisibility(View.GONE);
        }

        if (item.username != null) {
            holder.usernameView.setText(item.username);
            holder.usernameView.setVisibility(View.VISIBLE);
        } else {
            holder.usernameView.setVisibility(View.GONE);
        }

        // The lazy pattern removes each img tag on its own, so "a<img src=x>b<img src=y>c" becomes
        // "abc". The text must not be null.
        holder.comment.setText(Html.fromHtml(item.text.replaceAll("<img.+?>", "")));
        // Threaded comment types indent replies with one line per depth level
        if (mode == NewsCommentsActivity.TYPE_WORDPRESS_JSON || mode == NewsCommentsActivity.TYPE_WORDPRESS_REST
                || mode == NewsCommentsActivity.TYPE_WORDPRESS_JETPACK) {
            LinearLayout lineViewLinearLayout = convertView.findViewById(R.id.lineView);
            // Recycled rows keep their old lines, so those are removed first. A depth of 2 then
            // adds exactly two sub views.
            lineViewLinearLayout.removeAllViews();
            for (int i = 0; i < item.depth; i++) {
                lineViewLinearLayout.addView(View.inflate(context, R.layout.downloader_activity_comment_sub, null));
            }
        }
        return convertView;
    }

    /**
     * Caches the row's three child views. lineView is not cached and is looked up on each threaded
     * bind.
     */
    public class ViewHolder {
        public ImageView avatar;
        public TextView comment;
        public TextView usernameView;
    }
}
