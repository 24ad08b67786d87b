/*
 * A full-screen dialog that shows either one local photo for annotation and commenting, or a
 * swipeable pager of attached images with their comments and user names. onViewCreated binds the
 * views, reuses or creates the shared Volley ImageLoader, and then picks a mode from the argument
 * keys. The pager modes copy per-image URLs or byte arrays, comments and names into parallel
 * lists, which setupViewPager hands to ImagePagerAdapter. A row of dot indicators tracks the
 * selected page. View fields are valid only between onViewCreated and onDestroyView.
 */
package com.lorvarel.Snaggingapplication.CustomClasses;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.common.core.base.BaseDialogFragment;
import app.snag.core.data.local.attachment.OfflineImage;
import app.snag.core.network.ApiManager;
import app.common.core.network.DefaultImageConfig;
import app.snag.core.util.ImagePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvarel.Snaggingapplication.Model.SnagQuestion.Document;
import com.lorvarel.Snaggingapplication.R;

import com.android.volley.toolbox.ImageLoader;
import app.common.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShowImageDialogFragment extends BaseDialogFragment {

    public Unbinder unbinder;
    /**
     * Number of dots built by addDotIndicators; onPageSelected skips the dot update while this is
     * zero.
     */
    public int dotCount;
    /**
     * Starting page index from the arguments; setupViewPager applies it after the adapter is set.
     */
    public int position;
    public Activity activity;
    public String currentPhotoPath;
    public ImageLoader imageLoader;
    public ArrayList<Document> documents;
    public ArrayList<OfflineImage> offlineImages;
    /**
     * Parallel per-page lists: entry i of each list belongs to page i. comments is filled in both
     * pager modes.
     */
    public ArrayList<String> documentUrls, comments;
    /**
     * Non-empty only in offline mode. Both the adapter and the dot setup test its emptiness to
     * choose which list to use.
     */
    public ArrayList<byte[]> offlineImageBytes;
    public List<String> userNames, offlineUserNames;
    public ImageView[] dotViews;
    public ImagePagerAdapter pagerAdapter;
    @BindView(R.id.mViewPager)
    public ViewPager2 mViewPager2;
    @BindView(R.id.viewPagerCountDots)
    public LinearLayout viewPagerCountDots;
    @BindView(R.id.mEditImageLYT)
    public LinearLayout mEditImageLYT;
    @BindView(R.id.mCropIMG)
    public ImageView mCropIMG;
    @BindView(R.id.mEditIMG)
    public ImageView mEditIMG;
    @BindView(R.id.commentSubmitLYT)
    public LinearLayout commentSubmitLYT;
    @BindView(R.id.checklistCommentEDTTEXT)
    public EditText checklistCommentEDTTEXT;
    @BindView(R.id.mZoomableImageView)
    public FingerDrawView displayimage;
    /**
     * Toggled by the edit-icon click in the binding class, and mirrored into displayimage's
     * drawing flag.
     */
    public boolean editMode = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException here.
        this.activity = (Activity) context;
    }

    @Override
    public void onPermissionGranted() {
        Log.e("Permission Granted", "yes");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_image_dialog, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned in onViewCreated, so that method must have run before the view is
        // destroyed.
        unbinder.unbind();
        System.gc();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Copies the dialog window's current attributes, then stretches width and height to fill
        // the screen. Touches outside do not dismiss the dialog, but the back key does.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getDialog().getWindow().getAttributes());
        getDialog().getWindow().setBackgroundDrawable(null);
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.FILL_PARENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(true);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding must come first, since every view field used below is null until ButterKnife
        // assigns it.
        unbinder = ButterKnife.bind(this, view);
        ApiManager mApiManager = ApiManager.getInstance(getContext());
        mApiManager.getRequestQueue();
        // The loader is kept on the ApiManager singleton, so later dialogs reuse the same instance
        // instead of building another.
        if (mApiManager.imageLoader == null) {
            mApiManager.imageLoader = new ImageLoader(mApiManager.requestQueue, new DefaultImageConfig());
        }
        imageLoader = mApiManager.imageLoader;
        // The lists are recreated each time the view is created, so a re-created view does not
        // append to earlier entries.
        userNames = new ArrayList<>();
        offlineUserNames = new ArrayList<>();
        documentUrls = new ArrayList<>();
        comments = new ArrayList<>();
        offlineImageBytes = new ArrayList<>();
        // Which mode runs depends on the argument keys: a photo path wins, otherwise the list
        // matching the current NetworkUtils.isNetworkAvailable result is used.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("current_photo_path")) {
                // Single-photo mode shows the comment bar and hides the crop and edit icons.
                commentSubmitLYT.setVisibility(View.VISIBLE);
                mCropIMG.setVisibility(View.GONE);
                mEditIMG.setVisibility(View.GONE);
                currentPhotoPath = bundle.getString("current_photo_path");
                try {
                    // If decoding throws an IOException, the image view stays empty and the dialog
                    // still opens.
                    Bitmap bitmap = ImagePicker.getBitmap(activity, Uri.fromFile(new File(currentPhotoPath)));
                    displayimage.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (bundle.containsKey("imageArrayList") && NetworkUtils.isNetworkAvailable(activity)) {
                // When a list key is present but does not match the current network state, no
                // branch runs and no pager is set up.
                documents = bundle.getParcelableArrayList("imageArrayList");
                position = bundle.getInt("position");
                mEditImageLYT.setVisibility(View.GONE);
                mViewPager2.setVisibility(View.VISIBLE);
                mCropIMG.setVisibility(View.GONE);
                mEditIMG.setVisibility(View.GONE);
                if (!documents.isEmpty() && documents.size() > 0) {
                    // Copies each Document's URL, comment and user name into the same index of
                    // three lists, so page i reads entry i from each.
                    for (int i = 0; i < documents.size(); i++) {
                        documentUrls.add(documents.get(i).getDocument());
                        comments.add(documents.get(i).getComments());
                        userNames.add(documents.get(i).getUserName());
                    }
                }
                Log.e("UrlList", documentUrls.size() + "");
                setupViewPager();
            } else if (bundle.containsKey("imageOfflineList") && !NetworkUtils.isNetworkAvailable(activity)) {
                offlineImages = bundle.getParcelableArrayList("imageOfflineList");
                position = bundle.getInt("position");
                mEditImageLYT.setVisibility(View.GONE);
                mViewPager2.setVisibility(View.VISIBLE);
                mCropIMG.setVisibility(View.GONE);
                mEditIMG.setVisibility(View.GONE);
                if (!offlineImages.isEmpty() && offlineImages.size() > 0) {
                    for (int i = 0; i < offlineImages.size(); i++) {
                        // Same index alignment as the online branch, using raw image bytes instead
                        // of URLs.
                        offlineImageBytes.add(offlineImages.get(i).imageBytes);
                        comments.add(offlineImages.get(i).comments);
                        offlineUserNames.add(offlineImages.get(i).userName);
                    }
                }
                Log.e("UrlList", documentUrls.size() + "");
                setupViewPager();
            }
        }
    }


    /**
     * Builds one dot per page and highlights the dot at pos, or the first dot when pos is past the
     * end.
     */
    public final void addDotIndicators(int count, int pos) {
        dotCount = count;
        dotViews = new ImageView[dotCount];
        // Each dot is 15 px wide with 3 px side margins. Dots are appended to the container, and
        // existing children are not removed.
        for (int i = 0; i < dotCount; i++) {
            dotViews[i] = new ImageView(getContext());
            dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(3, 0, 3, 0);

            viewPagerCountDots.addView(dotViews[i], params);
        }
        // The dot at pos is highlighted, or the first one when pos is 0 or past the end; none when
        // there are no pages.
        if (pos != 0 && pos < dotCount) {
            dotViews[pos].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        } else if (dotCount > 0) {
            dotViews[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        }

    }

    /**
     * Both list sets are passed, and the adapter uses the offline list only when it holds images.
     */
    public void setupViewPager() {
        // The adapter receives these same list objects rather than copies of their contents.
        pagerAdapter = new ImagePagerAdapter(documentUrls, offlineImageBytes, comments, userNames, offlineUserNames, activity);
        mViewPager2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        mViewPager2.setAdapter(pagerAdapter);
        mViewPager2.setCurrentItem(position);
        // registers the page change callback with the pager
        mViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
            }

            @Override
            public void onPageSelected(int position) {
                mViewPager2.setCurrentItem(position);
                // dotCount is still zero if a selection fires before addDotIndicators runs, and
                // the guard then skips the dot update.
                if (dotCount != 0) {
                    for (int i = 0; i < dotCount; i++) {
                        dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
                    }

                    // The bounds check keeps a page index beyond the dot array from being
                    // dereferenced.
                    if (position < dotViews.length)
                        dotViews[position].setImageDrawable(getResources().getDrawable(R.drawable.bullet));

                }
            }
        });
        // The dot count comes from the same list the adapter counts. For example, three URLs and
        // no bytes give three dots.
        if (offlineImageBytes.isEmpty()) {
            addDotIndicators(documentUrls.size(), position);
        } else {
            addDotIndicators(offlineImageBytes.size(), position);
        }
    }

    /**
     * Builds one zoomable page per image from the parallel lists. It runs in offline mode whenever
     * offlineImageBytes is non-empty.
     */
    public class ImagePagerAdapter extends RecyclerView.Adapter {

        public ArrayList<String> urls;
        public List<String> comments, offlineUserNames;
        public ArrayList<byte[]> offlineImageBytes;
        public Context context;
        public List<String> userNames;

        public ImagePagerAdapter(ArrayList<String> urls, ArrayList<byte[]> offlineImageBytes, List<String> comments, List<String> userNames,List<String> offlineUserNames, Context context) {
            this.urls = urls;
            this.comments = comments;
            this.offlineImageBytes = offlineImageBytes;
            this.context = context;
            this.userNames = userNames;
            this.offlineUserNames = offlineUserNames;
        }

        /**
         * The count comes from the list for the mode the dialog was opened in, so it must match the
         * list onBindViewHolder reads.
         */
        @Override
        public int getItemCount() {
            if (offlineImageBytes.isEmpty()) {
                return urls.size();
            } else {
                return offlineImageBytes.size();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageViewHolder viewHolder = (ImageViewHolder) holder;
            if (offlineImageBytes.isEmpty()) {
                if (!urls.isEmpty() && urls.size() > 0) {
                    // A URL containing "https" is loaded through the shared ImageLoader. Any other
                    // string is treated as a local file path and decoded during binding.
                    if (urls.get(position).contains("https")) {
                        ZoomableImageView image = viewHolder.image;
                        image.url = urls.get(position);
                        image.imageLoader = imageLoader;
                        image.loadImageIfNecessary(false);
                    } else
                        viewHolder.image.setImageBitmap(BitmapFactory.decodeFile(urls.get(position)));
                }
                if (!userNames.isEmpty() && userNames.size() > 0) {
                    // The name is shown only when it is non-null and non-empty. Otherwise the
                    // label is hidden, so a recycled holder does not keep a previous page's name.
                    if (userNames.get(position) != null && !userNames.get(position).equalsIgnoreCase("")) {
                        viewHolder.userNameText.setVisibility(View.VISIBLE);
                        viewHolder.userNameText.setText(userNames.get(position));
                    } else
                        viewHolder.userNameText.setVisibility(View.GONE);
                } else
                    viewHolder.userNameText.setVisibility(View.GONE);
            } else {
                // The bytes are decoded again on every bind; the decoded bitmap is not kept.
                Bitmap bitmap = BitmapFactory.decodeByteArray(offlineImageBytes.get(position), 0, offlineImageBytes.get(position).length);
                viewHolder.image.setImageBitmap(bitmap);
                if (!offlineUserNames.isEmpty() && offlineUserNames.size() > 0) {
                    // Offline names also reject the literal text "null", in any letter case.
                    if (offlineUserNames.get(position) != null && !offlineUserNames.get(position).equalsIgnoreCase("") && !offlineUserNames.get(position).equalsIgnoreCase("null")) {
                        viewHolder.userNameText.setVisibility(View.VISIBLE);
                        viewHolder.userNameText.setText(offlineUserNames.get(position));
                    } else
                        viewHolder.userNameText.setVisibility(View.GONE);
                } else
                    viewHolder.userNameText.setVisibility(View.GONE);
            }
            // Comments are read the same way in both modes, and a missing comment hides the label.
            if (!comments.isEmpty() && comments.size() > 0) {
                if (comments.get(position) != null && !comments.get(position).equalsIgnoreCase("")) {
                    viewHolder.commentText.setVisibility(View.VISIBLE);
                    viewHolder.commentText.setText(comments.get(position));
                } else
                    viewHolder.commentText.setVisibility(View.GONE);
            } else
                viewHolder.commentText.setVisibility(View.GONE);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates a fresh document_image_view page for each holder ViewPager2 requests.
            return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.document_image_view, parent, false));

        }


        /**
         * Caches the image and the two text views so binding does not repeat findViewById.
         */
        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ZoomableImageView image;
            public TextView userNameText, commentText;

            public ImageViewHolder(View itemView) {
                super(itemView);
                commentText = (TextView) itemView.findViewById(R.id.mCommentTXT);
                userNameText = (TextView) itemView.findViewById(R.id.mUserNameTXT);
                image = (ZoomableImageView) itemView.findViewById(R.id.displayimageZoom);
            }
        }
    }
}
