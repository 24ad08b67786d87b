/*
 * Shows a question's photos in one of two modes set by the network state. Online it binds Document
 * entries, loading those that start with "http" through Volley's ImageLoader and the rest as local
 * files via ImagePicker. Offline it decodes byte arrays from OfflineImage records. The mode is
 * refreshed in getItemCount and read in onBindViewHolder, and dates are matched to rows by index.
 */
package app.snag.core.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lorvarel.Snaggingapplication.Model.SnagQuestion.Document;
import com.lorvarel.Snaggingapplication.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.common.core.network.DefaultImageConfig;
import app.common.util.NetworkUtils;
import app.snag.core.data.local.attachment.OfflineImage;
import app.snag.core.network.ApiManager;
import app.snag.core.ui.listener.OnSnagActionListener;
import app.snag.core.util.ImagePicker;

/**
 * The photos of a question on the detail screen, each with its date: online the server's
 * documents (loaded from their URL, or a local file path), offline the photos stored on the
 * device. A tap hands the position to the listener's onAttachmentClick.
 */
public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentHolder> {

    public final Context context;
    public final List<Document> documents;
    public final List<OfflineImage> offlineImages;
    public final List<String> dates;
    public final OnSnagActionListener listener;
    /**
     * Written only by getItemCount and read by onBindViewHolder, so binding follows the network
     * state found at the latest count.
     */
    private boolean online;

    public AttachmentAdapter(Context context, List<Document> documents, List<OfflineImage> offlineImages,
                             List<String> dates, OnSnagActionListener listener) {
        this.context = context;
        this.documents = documents;
        this.offlineImages = offlineImages;
        this.dates = dates;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        online = NetworkUtils.isNetworkAvailable(context);
        // The two lists are counted separately, so a row index refers to a document online and to
        // an offline image offline. The two lists need not be the same length.
        return online ? documents.size() : offlineImages.size();
    }

    @Override
    public AttachmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttachmentHolder(LayoutInflater.from(context).inflate(R.layout.item_snag_attachment, parent, false));
    }

    @Override
    public void onBindViewHolder(final AttachmentHolder holder, int position) {
        // Cleared first so a recycled row does not show the previous photo while the new one
        // loads, or when this row has none.
        holder.image.setImageDrawable(null);
        if (online) {
            String document = documents.get(position).getDocument();
            if (document != null && document.startsWith("http")) {
                ApiManager apiManager = ApiManager.getInstance(context);
                // The ImageLoader is made on first use and kept on ApiManager, so later rows reuse
                // it along with its DefaultImageConfig cache.
                if (apiManager.imageLoader == null) {
                    apiManager.imageLoader = new ImageLoader(apiManager.getRequestQueue(), new DefaultImageConfig());
                }
                apiManager.imageLoader.get(document, new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // Volley's ImageLoader can call back at once with no bitmap before the
                        // download ends, so only a real bitmap is set. A failed load leaves the
                        // row blank.
                        if (response.getBitmap() != null) {
                            holder.image.setImageBitmap(response.getBitmap());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
            } else if (document != null) {
                try {
                    // A document that is not a URL is treated as a file path on the device. If the
                    // file cannot be read, the row stays blank.
                    holder.image.setImageBitmap(ImagePicker.getBitmap(context, Uri.fromFile(new File(document))));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            byte[] bytes = offlineImages.get(position).imageBytes;
            if (bytes != null) {
                holder.image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            }
        }
        // A row past the end of dates gets an empty date instead of an index error.
        holder.date.setText(position < dates.size() ? dates.get(position) : "");
        // The position is read at tap time, not at bind time.
        holder.itemView.setOnClickListener(v -> listener.onAttachmentClick(v, holder.getAdapterPosition()));
    }

    public static class AttachmentHolder extends RecyclerView.ViewHolder {

        public final ImageView image;
        public final TextView date;

        public AttachmentHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.mAttachmentIMG);
            date = itemView.findViewById(R.id.mAttachmentDateTXT);
        }
    }
}
