/*
 * Click handler for one video row's more button. It holds the adapter, the row position and the
 * button, and on click opens that adapter's popup menu for that position.
 */
package app.status.adapter;

import android.view.View;
import android.widget.ImageView;

public class VideoMoreClickListener implements View.OnClickListener {
    public final VideoStatusAdapter adapter;
    public final int position;
    public final ImageView moreButton;

    public VideoMoreClickListener(VideoStatusAdapter adapter, int position, ImageView moreButton) {
        this.adapter = adapter;
        this.position = position;
        this.moreButton = moreButton;
    }

    @Override
    public void onClick(View v) {
        VideoStatusAdapter.openMenuFor(adapter, v, position, moreButton);
    }
}
