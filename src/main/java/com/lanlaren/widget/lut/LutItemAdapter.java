/*
 * Binds one page of LUT entries into a recycler list, where each row shows a name, a thumbnail and
 * a check mark driven by selectId. Tapping a link entry opens an external app or page. Tapping any
 * other entry downloads its file through NetworkUtil; on success it reports the model and path to
 * OnLutClick, records the entry as selected and redraws. Tapping the already selected row clears
 * the selection and reports nulls. Download callbacks are relayed to an optional progress
 * listener, and the first row of page 0 triggers a one-time layout guide dialog that is remembered
 * in shared preferences.
 */
package com.lanlaren.widget.lut;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.Globals;
import com.lanlaren.Res;
import com.lanlaren.glide.Glide;
import com.lanlaren.model.LutListModel;
import com.lanlaren.net.NetworkUtil;
import com.lanlaren.util.ContentProviderUtils;
import com.lanlaren.util.SpUtils;
import com.lanlaren.widget.recyclerview.AgcRecyclerView;

import java.util.List;

class LutItemAdapter extends AgcRecyclerView.Adapter<LutItemViewHolder> implements View.OnClickListener {

    public List<LutListModel.LutModel> lutListModels;
    private OnLutClick onLutClick;
    /**
     * The page index passed with setLutListModels; only page 0 can show the guide.
     */
    private int pagePosition = 0;
    /**
     * Id of the selected entry, with -1 meaning none. Rows whose model id matches show their check
     * mark at full alpha.
     */
    private int selectId = -1;
    /**
     * Starts from the stored flag, which defaults to true. It is cleared as soon as the guide is
     * scheduled, and the stored flag is written false at the same moment.
     */
    private boolean showGuide = true;
    /**
     * Stops the layout listener, which fires on every global layout pass, from opening more than
     * one dialog.
     */
    private boolean showGuideDialog = false;
    private NetworkUtil.DownloadProgressListener downloadProgressListener;

    public LutItemAdapter() {
        showGuide = SpUtils.getInstace(Globals.getAppContext()).getBoolean("show_lut_layout_guide", true);
    }

    @Override
    public int getItemCount() {
        if (lutListModels == null) {
            return 0;
        }
        return lutListModels.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions must be valid indices into lutListModels; getItemCount guards only against a
        // null list.
        return lutListModels.get(position).getId();
    }

    @Override
    public void onBindViewHolder(LutItemViewHolder holder, int position) {
        LutListModel.LutModel lutListModel = lutListModels.get(position);
        // The model is stored as the row's tag so the shared onClick can tell which entry was
        // tapped.
        holder.itemView.setTag(lutListModel);
        holder.itemView.setOnClickListener(this);
        holder.textView.setText(lutListModel.getName());
        // Alpha, not visibility, hides the mark. For example, with selectId 42 only the row whose
        // model id is 42 shows it.
        holder.ivSelected.setAlpha(selectId == lutListModel.getId() ? 1f : 0f);

        // Link entries get a fixed icon chosen by whether either installed flag is set. Other
        // entries load their image link through the image loader with a placeholder.
        if (lutListModel.isAgcToolLink()) {
            if (ContentProviderUtils.INSTALLED_AGC_TOOLKIT_BASIC || ContentProviderUtils.INSTALLED_AGC_TOOLKIT_PRO) {
                holder.imageView.setImageResource(Res.getDrawableID("ic_gtoolpro_link"));
            } else {
                holder.imageView.setImageResource(Res.getDrawableID("ic_gtool_link"));
            }
        } else if (lutListModel.getImage() != null) {
            Drawable placeholder = Res.getResources().getDrawable(Res.getDrawableID("agc_lut_holder"));
            Glide.with(holder.itemView)
                    .load(lutListModel.getImage().getFilelink())
                    .placeholder(placeholder)
                    .into(holder.imageView);
        } else {
            // a recycled row shows no earlier item's picture
            holder.imageView.setImageResource(Res.getDrawableID("agc_lut_holder"));
        }

        // Only the first row of page 0 starts the guide. The stored flag is written before any
        // dialog appears, so later adapters and later launches skip it.
        if (pagePosition == 0 && position == 0 && showGuide) {
            showGuide = false;
            SpUtils.getInstace(Globals.getAppContext()).save("show_lut_layout_guide", false);
            // Waiting for a layout pass lets the dialog read the thumbnail's real on-screen
            // position. The listener stays registered, so showGuideDialog is what stops repeat
            // dialogs.
            holder.imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (showGuideDialog) {
                        return;
                    }
                    showGuideDialog = true;
                    new LutLayoutGuideDialog(holder.imageView.getContext(), holder.imageView).show();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Views without a model tag are ignored.
        if (v.getTag() instanceof LutListModel.LutModel) {
            LutListModel.LutModel model = (LutListModel.LutModel) v.getTag();
            if (model.isAgcToolLink()) {
                Intent intent;
                // If neither installed flag is set, a web page opens. If the pro flag is set, its
                // own URI scheme is tried first, with a store page as the fallback when starting
                // that activity throws. If only the basic flag is set, the store page opens.
                if (!ContentProviderUtils.INSTALLED_AGC_TOOLKIT_BASIC && !ContentProviderUtils.INSTALLED_AGC_TOOLKIT_PRO) {
                    Uri uri = Uri.parse("https://download.photoapp.example");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                } else if (ContentProviderUtils.INSTALLED_AGC_TOOLKIT_PRO) {
                    try {
                        Uri uri = Uri.parse("agctoolkit://login.verification");
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        v.getContext().startActivity(intent);
                        // Returning here keeps the fallback intent below from starting a second
                        // activity.
                        return;
                    } catch (Exception e) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lanlaren.toolKit");
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                    }
                } else {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lanlaren.toolKit");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
            } else {
                // A second tap on the selected entry clears the selection, redraws and reports
                // (null, null).
                if (model.getId() == selectId) {
                    selectId = -1;
                    notifyDataSetChanged();
                    if (onLutClick != null) {
                        onLutClick.onSuccess(null, null);
                    }
                    return;
                }
                // Entries without a downloadable file do nothing when tapped.
                if (model.getDownloadLutFile() == null) {
                    return;
                }
                // Each tap starts a new download. The wrapper forwards every callback to
                // downloadProgressListener and commits the selection only once a file path is
                // known.
                NetworkUtil.downloadLutFile(model.getFilename(), model.getDownloadLutFile().getFilelink(), new NetworkUtil.DownloadProgressListener() {

                    @Override
                    public void onDownloadError() {
                        if (downloadProgressListener != null)
                            downloadProgressListener.onDownloadError();
                    }

                    @Override
                    public void onDownloadStart() {
                        if (downloadProgressListener != null)
                            downloadProgressListener.onDownloadStart();
                    }

                    @Override
                    public void onDownloadSuccess(String filePath) {
                        if (onLutClick != null) {
                            onLutClick.onSuccess(model, filePath);
                        }
                        selectId = model.getId();
                        // The redraw is posted to the tapped view, so it runs on the UI thread
                        // whatever thread delivers the callback.
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                LutItemAdapter.this.notifyDataSetChanged();
                            }
                        });
                        if (downloadProgressListener != null)
                            downloadProgressListener.onDownloadSuccess(filePath);
                    }

                    @Override
                    public void onProgress(int percent) {
                        if (downloadProgressListener != null)
                            downloadProgressListener.onProgress(percent);
                    }
                });
            }
        }
    }

    @Override
    public LutItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, layout attributes on the XML root are not applied, so the row gets
        // the recycler's default layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(Res.layout.agc_lut_item_layout, null);
        return new LutItemViewHolder(itemView);
    }

    public void setDownloadProgressListener(NetworkUtil.DownloadProgressListener downloadProgressListener) {
        this.downloadProgressListener = downloadProgressListener;
    }

    /**
     * Replaces the list and the page index together, then redraws every row. The list reference is
     * kept, not copied.
     */
    public void setLutListModels(List<LutListModel.LutModel> lutListModels, int position) {
        this.lutListModels = lutListModels;
        this.pagePosition = position;
        notifyDataSetChanged();
    }

    public void setOnLutClick(OnLutClick onLutClick) {
        this.onLutClick = onLutClick;
    }

    /**
     * Sets the selection from outside, for example -1 to clear every mark, and redraws every row.
     */
    public void setSelectId(int selectId) {
        this.selectId = selectId;
        notifyDataSetChanged();
    }

    /**
     * Receives the chosen model and its local file path, or two nulls when the selection was
     * cleared.
     */
    public interface OnLutClick {
        void onSuccess(LutListModel.LutModel model, String filePath);
    }
}
