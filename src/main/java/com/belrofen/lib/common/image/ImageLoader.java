/*
 * Loads remote images into ImageView instances through Glide, with one static method per display
 * style: centre-cropped horizontal, vertical and square posters with matching placeholders,
 * circle-cropped avatars, a blurred poster, and a poster with a caller-chosen placeholder. Methods
 * that take a Context return without loading when it is null or a destroyed Activity, while the
 * show methods load through LibConfig.context with no such check. Several methods only delegate to
 * another under a different name. downloadFile fetches the original-size image as a file and
 * returns it, or null on failure.
 */
package com.belrofen.lib.common.image;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.belrofen.lib.common.LibConfig;
import com.belrofen.lib.common.R;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.io.File;

public class ImageLoader {

	/**
	 * 横向海报
	 */
	public static void loadHorizontalPoster(Context context, ImageView iv, String url) {
		// Glide.with rejects a null context, so the request is dropped and the view keeps what it
		// already shows.
		if (context == null) {
			return;
		}

		if (context instanceof Activity) {
			// Glide throws for a load started on a destroyed Activity; isDestroyed exists only
			// from API 17, so older versions skip this check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed()) {
				return;
			}
		}

		// The same drawable serves as placeholder and error, so a failed load looks like one still
		// in progress; RESOURCE keeps only the transformed image in the disk cache.
		Glide.with(context)
			.load(url)
			.centerCrop()
			.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
			.placeholder(R.drawable.ic_poster_place_holder_horizontal)
			.error(R.drawable.ic_poster_place_holder_horizontal)
			.into(iv);
	}

	/**
	 * 横向海报
	 */
	public static void showHorizontalPoster(ImageView iv, String url) {
		// Unlike loadHorizontalPoster, this binds the request to LibConfig.context and does no
		// null or destroyed check.
		Glide.with(LibConfig.context)
			.load(url)
			.centerCrop()
			.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
			.placeholder(R.drawable.ic_poster_place_holder_horizontal)
			.error(R.drawable.ic_poster_place_holder_horizontal)
			.into(iv);
	}

	public static void showPosterWithPlaceholder(ImageView iv, String url, int placeholderResource) {
		Glide.with(LibConfig.context)
			.load(url)
			.centerCrop()
			.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
			.placeholder(placeholderResource)
			.error(placeholderResource)
			.into(iv);
	}

	public static void loadWithPlaceholder(ImageView iv, String url, int placeholderResource) {
		showPosterWithPlaceholder(iv, url, placeholderResource);
	}

	public static void showResizedPoster(ImageView iv, String url, int width, int height) {
		// optionalTransform skips the blur for resource types it cannot transform instead of
		// failing the load.
		RequestOptions options = new RequestOptions().optionalTransform(new BlurTransformation(width, height));
		Glide.with(LibConfig.context)
				.load(url)
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.placeholder(R.drawable.ic_poster_place_holder_vertical)
				.error(R.drawable.ic_poster_place_holder_vertical)
				.apply(options)
				.into(iv);
	}
	
	/**
	 * 竖向海报
	 */
	public static void loadVerticalPoster(Context context, ImageView iv, String url) {
		 if (context == null) {
			return;
		}

		 if (context instanceof Activity) {
		 	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed()) {
		 		return;
			}
		 }

		 Glide.with(context)
			.load(url)
			.centerCrop()
			.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
			.placeholder(R.drawable.ic_poster_place_holder_vertical)
			.error(R.drawable.ic_poster_place_holder_vertical)
			.into(iv);

	}

	public static void showVerticalPoster(ImageView iv, String url) {
		Glide.with(LibConfig.context)
				.load(url)
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.placeholder(R.drawable.ic_poster_place_holder_vertical)
				.error(R.drawable.ic_poster_place_holder_vertical)
				.into(iv);

	}

	public static void load(Context context, ImageView iv, String url) {
		// Alias: any load through here gets the vertical-poster crop and placeholder.
		loadVerticalPoster(context, iv, url);
	}

	public static void loadImage(Context context, ImageView iv, String url) {
		// Delegates to loadAvatar, so the result is circle-cropped with the avatar placeholder.
		loadAvatar(context, iv, url);
	}

	/**
	 * 头像
	 */
	public static void loadAvatar(Context context, ImageView iv, String url) {
		if (context == null) {
			return;
		}

		if (context instanceof Activity) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed()) {
				return;
			}
		}

		// optionalTransform skips the circle crop for resource types it cannot apply to instead of failing.
		// dontAnimate shows the avatar without a cross-fade.
		RequestOptions options = new RequestOptions().optionalTransform(new CropCircleTransformation());
		Glide.with(context)
				.load(url)
				.apply(options)
				.placeholder(R.drawable.avatar)
				.dontAnimate()
				.error(R.drawable.avatar)
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.into(iv);
	}

	/**
	 * 1:1海报
	 */
	public static void loadSquarePoster(Context context, ImageView iv, String url) {
		 if (context == null) {
			return;
		}

		 if (context instanceof Activity) {
		 	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed()) {
		 		return;
			}
		 }

		 Glide.with(context)
			.load(url)
			.centerCrop()
			.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
			.placeholder(R.drawable.ic_poster_place_holder_square)
			.error(R.drawable.ic_poster_place_holder_square)
			.into(iv);
	}

	public static File downloadFile(Context context, String url){
		try {
			// get() blocks until the file is in Glide's cache, so this must run off the main
			// thread; Glide throws when it is called there, and the catch below turns that into a
			// null return.
			return Glide.with(context)
					.load(url)
					.downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
