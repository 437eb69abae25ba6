/*
 * Shows one full-screen, zoomable image for a pager page. newInstance stores the URL in the
 * arguments, and onCreate reads it back and gets a BitmapUtils with a placeholder drawable.
 * onCreateView inflates the layout and wraps the ImageView in a PhotoViewAttacher, and
 * onActivityCreated starts the load, showing the progress bar while loading and hiding it on
 * completion. The steps rely on lifecycle order: the load needs the views from onCreateView and
 * the URL and loader from onCreate.
 */
package com.garvizo.qysmartcity.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.util.BitmapHelper;

import uk.co.senab.photoview.PhotoViewAttacher;

public class QY_AlbumImage_DetailFragment extends Fragment {
	private String imageUrl;
	private ImageView imageView;
	private ProgressBar loadingBar;
	private PhotoViewAttacher photoAttacher;

	private BitmapUtils bitmapUtils;

	/**
	 * The URL travels in the arguments Bundle, so the system can recreate the fragment with the
	 * same URL after a configuration change or process restart.
	 */
	public static QY_AlbumImage_DetailFragment newInstance(String imageUrl) {
		final QY_AlbumImage_DetailFragment f = new QY_AlbumImage_DetailFragment();
		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the URL stays null.
		imageUrl = getArguments() != null ? getArguments().getString("url") : null;
		bitmapUtils=BitmapHelper.getBitmapUtils(getActivity(), R.drawable.qy_business_list_item_small_default);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.qy_album_image_detail_fragment, container, false);
		imageView = (ImageView) v.findViewById(R.id.iv_album_image_detail_fragment_image);
		photoAttacher = new PhotoViewAttacher(imageView);
		photoAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				// A single tap on the photo closes the whole host activity, not just this page.
				getActivity().finish();
			}
		});
		
		loadingBar = (ProgressBar) v.findViewById(R.id.pb_album_image_detail_fragment_loading);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		DefaultBitmapLoadCallBack<ImageView> callBack=new DefaultBitmapLoadCallBack<ImageView>(){
			@Override
			public void onLoadStarted(ImageView container, String uri,
					BitmapDisplayConfig config) {
				super.onLoadStarted(container, uri, config);
				loadingBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoading(ImageView container, String uri,
					BitmapDisplayConfig config, long total, long current) {
				super.onLoading(container, uri, config, total, current);
				loadingBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadCompleted(ImageView container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				super.onLoadCompleted(container, uri, bitmap, config, from);
				loadingBar.setVisibility(View.GONE);
				// The attacher is refreshed once the bitmap is set so that zoom and pan bounds
				// match the size of the loaded image.
				photoAttacher.update();
			}
			
		};
		
		bitmapUtils.display(imageView, imageUrl,callBack);
	}
}
