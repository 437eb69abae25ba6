/*
 * Pages through a fixed list of prebuilt image views in a ViewPager, loading each page's picture
 * from the URL at the same index. instantiateItem asks DrawableLoader for the drawable. A live
 * soft-cached drawable comes back at once; otherwise a background thread downloads it and a
 * Handler delivers it to a callback that hides the page's loading layout and sets the image. views
 * and urls must be index-aligned and urls at least as long, because getCount uses views.
 */
package com.garvizo.qysmartcity.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvizo.qysmartcity.R;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class VPImagesAdapter extends PagerAdapter {
    /**
     * Checked on every tap before onImageClick is called.
     */
    private boolean clickable;
    private DrawableLoader imageLoader;
    private OnImageClickListener listener;
    /**
     * Overwritten by each instantiateItem and each load callback, so it refers to the page handled
     * most recently, not necessarily the visible one.
     */
    private ImageView currentImage;
    private List<String> urls;
    private List<View> views;

    public interface OnImageClickListener {
        void onImageClick();
    }

    public VPImagesAdapter(List<View> views, List<String> urls) {
        this.views = views;
        this.urls = urls;
        this.imageLoader = new DrawableLoader();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed from the container but kept in views, and instantiateItem adds the
        // same instance back.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // On a cache hit the callback runs synchronously inside this call, before the setup below,
        // and the setup then repeats the same work.
        Drawable drawable = imageLoader.loadDrawable(urls.get(position), new DrawableLoader.LoadCallback() {
            @Override
            public void onDrawableLoaded(Drawable drawable, String imageUrl) {
                // The view is looked up again because the download may finish after the page was
                // destroyed and re-added.
                View view = views.get(position);
                currentImage = (ImageView) view.findViewById(R.id.iv_images_viewpager_image);
                LinearLayout loadingLayout = (LinearLayout) view.findViewById(R.id.ll_images_viewpager_loading);
                loadingLayout.setVisibility(View.GONE);
                currentImage.setBackgroundDrawable(drawable);
                // Removing before adding keeps addView from throwing IllegalStateException when
                // the view already has this container as parent.
                container.removeView(views.get(position));
                container.addView(views.get(position));
            }
        });
        View view = views.get(position);
        currentImage = (ImageView) view.findViewById(R.id.iv_images_viewpager_image);
        LinearLayout loadingLayout = (LinearLayout) view.findViewById(R.id.ll_images_viewpager_loading);
        // drawable is null while the image is still downloading; a cached one is already shown.
        loadingLayout.setVisibility(drawable == null ? View.VISIBLE : View.GONE);
        currentImage.setBackgroundDrawable(drawable);
        currentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickable) {
                    listener.onImageClick();
                }
            }
        });
        // Same reason as in the callback: a view still attached to the container cannot be added
        // again.
        container.removeView(views.get(position));
        container.addView(views.get(position));

        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    static class DrawableLoader {
        /**
         * Soft references let the system reclaim drawables under memory pressure. A cleared entry
         * leads to a new download.
         */
        private HashMap<String, SoftReference<Drawable>> cache = new HashMap<>();

        public Drawable loadDrawable(final String imageUrl, final LoadCallback callback) {
            // Cache is available, use it.
            if (cache.containsKey(imageUrl)) {
                // get() returns null once the reference has been cleared, and the code then falls
                // through to a download.
                Drawable drawable = cache.get(imageUrl).get();
                if (drawable != null) {
                    callback.onDrawableLoaded(drawable, imageUrl);
                    return drawable;
                }
            }

            // Cache not available, fetch image, async and return NULL
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    callback.onDrawableLoaded((Drawable) msg.obj, imageUrl);
                }
            };
            new Thread() {
                @Override
                public void run() {
                    Drawable drawable = downloadDrawable(imageUrl);
                    // Stored before delivery, so a later request for the same URL can be served
                    // from the cache.
                    cache.put(imageUrl, new SoftReference<>(drawable));
                    Message msg = handler.obtainMessage(0, drawable);
                    handler.sendMessage(msg);
                }
            }.start();
            // null tells instantiateItem that the image is still pending and the loading layout
            // should stay visible.
            return null;
        }

        public Drawable downloadDrawable(String imageUrl) {
            Drawable drawable = null;
            try {
                HttpClient client = new DefaultHttpClient();
                // The connection timeout is 15000 ms. No socket read timeout is set here.
                client.getParams().setParameter("http.connection.timeout", 15000);
                HttpGet request = new HttpGet(imageUrl);
                HttpResponse response = client.execute(request);

                // Only a 200 response is decoded; any other status returns null.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
                    drawable = Drawable.createFromStream(response.getEntity().getContent(), "src");
                return drawable;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Protocol and I/O failures are printed and yield null, which the page then receives
            // as its drawable.
            return null;
        }

        public interface LoadCallback {
            void onDrawableLoaded(Drawable d, String url);
        }
    }
}
