/*
 * Shows web content's fullscreen views over the whole activity and opens pop-up windows in a new
 * web view. onShowCustomView wraps the supplied view in a touch-swallowing holder, adds it to the
 * window's decor view, saves the requested orientation and calls setFullscreen(true).
 * onHideCustomView undoes those steps and notifies the page. A non-null customView marks
 * fullscreen as active, and containerView is set and cleared together with it.
 */
package app.news.rss.webview;

import app.util.AppHelper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.valbebex.songdownloader.allvideodownloader.R;

public class FullscreenChromeClient extends WebChromeClient {

    /**
     * Layout parameters to use for the custom fullscreen view.
     */
    public static final FrameLayout.LayoutParams fullscreenParams =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * The activity to control the fullscreen state of.
     */
    public Activity activity = null;
    /**
     * The currently showing custom view.
     */
    public View customView;
    /**
     * The container view that stores the customView and prevents user interaction with the browser
     * window in fullscreen mode. It is added to the root view in fullscreen mode. It also intercepts
     * touch events.
     */
    public FrameLayout containerView;
    /**
     * The custom view callback that is called when the custom view is hidden.
     */
    public CustomViewCallback customViewCallback;
    /**
     * The original orientation of the window.
     */
    public int originalOrientation;

    public FullscreenChromeClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sets the fullscreen state of the activity.
     *
     * @param enabled true if the state should be fullscreen.
     */
    public final void setFullscreen(boolean enabled) {
        // Get the current window and its attributes.
        Window win = activity.getWindow();
        // The changed flags take effect only once setAttributes writes these attributes back at
        // the end.
        WindowManager.LayoutParams winParams = win.getAttributes();

        // If the state should be fullscreen, add the fullscreen flag. Otherwise clear it.
        if (enabled) {
            // FLAG_FULLSCREEN hides the status bar; the system UI flags also hide the navigation
            // bar and lay content out beneath both, with IMMERSIVE keeping them hidden until the
            // user swipes from an edge.
            winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // onHideCustomView calls this before removing the view, so the view's own flags are
            // reset while it is still attached.
            if (customView != null) {
                customView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // Set the newly changed window attributes.
        win.setAttributes(winParams);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

        // Create a new WebView and set up the Transport.
        NewWindowWebView newWindowWebView = new NewWindowWebView(activity);
        // The caller's message carries a WebViewTransport; the new window's web view must be set
        // on it before sendToTarget delivers it.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWindowWebView);

        // Send the result back to the calling message; we're done.
        resultMsg.sendToTarget();

        // Returning true tells the web view that a window was created.
        return true;
    }

    @Override
    public void onHideCustomView() {
        // Does nothing when no custom view is showing, so a repeated hide call has no effect.
        if (customView != null) {
            // Leave fullscreen mode.
            setFullscreen(false);

            // Get the fullscreen container's parent and remove the fullscreen container.
            FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();

            // Removing the holder also takes the custom view inside it off screen.
            decorView.removeView(containerView);

            // Null out all the variables to release the memory.
            containerView = null;
            customView = null;
            // The page is told the view is gone only after local state is cleared, so customView
            // is already null if this callback triggers another show.
            customViewCallback.onCustomViewHidden();

            // Restore the activity to its original orientation.
            activity.setRequestedOrientation(originalOrientation);

            // The light status bar flag needs API 23; it is re-added because setFullscreen(false)
            // left the decor view with only LAYOUT_STABLE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppHelper.isLightStatusBar(activity)) {
                // Restore the light status bar appearance.
                decorView.setSystemUiVisibility(
                        decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // Only one custom view can show at a time; a second request is declined at once by
        // reporting it hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
        } else {
            // Saved before going fullscreen so onHideCustomView can restore it.
            originalOrientation = activity.getRequestedOrientation();

            FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();

            containerView = new FullscreenHolder(activity);
            // Holder and view both fill their parent through the shared MATCH_PARENT params.
            containerView.addView(view, fullscreenParams);

            decorView.addView(containerView, fullscreenParams);

            customView = view;

            setFullscreen(true);

            customViewCallback = callback;
            super.onShowCustomView(view, callback);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        originalOrientation = activity.getRequestedOrientation();
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        containerView = new FullscreenHolder(activity);
        containerView.addView(view, fullscreenParams);
        decorView.addView(containerView, fullscreenParams);
        customView = view;
        setFullscreen(true);
        customViewCallback = callback;
        super.onShowCustomView(view, callback);
    }

    /**
     * A convenience class to make holding the custom view easier.
     */
    private static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context context) {
            super(context);
            // Fills the area around the custom view with a color resource.
            setBackgroundColor(ContextCompat.getColor(context, R.color.av_color1));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consuming every touch keeps taps from reaching the browser window underneath.
            return true;
        }
    }

}
