/*
 * Lays out products as a shelf with two posters per row. Even list positions build a row showing
 * the product at that position and the next one, while odd positions return an empty spacer view.
 * Each poster loads through the shared image loader from a resizer URL. A tap on either slot calls
 * openProduct, which loads the product's details in the background behind a progress dialog.
 */
package com.zenmefen.film;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmefen.film.custom.model.AppState;
import com.zenmefen.film.custom.model.Product;
import com.zenmefen.film.custom.model.SettingsHolder;
import com.zenmefen.film.data.DetailHost;
import com.zenmefen.film.data.ProductDetailTask;

import java.util.ArrayList;

public class ProductListAdapter extends ArrayAdapter<Product> {

    ArrayList<Product> items = new ArrayList<Product>();
    Activity activity;
    LayoutInflater inflater = null;

    public ProductListAdapter(Activity activity, int textViewResourceId, ArrayList<Product> objects) {
        super(activity, textViewResourceId, objects);

        this.activity = activity;
        this.items = objects;
        inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Opens the product whose id is in the view's tag, as set in getView. The progress dialog is
     * passed to ProductDetailTask; without network it is closed here and a no-internet dialog is
     * shown instead.
     */
    final void openProduct(View item) {
        ProgressDialog progressDialog = ProgressDialog.show(
                activity,
                "",
                activity.getString(R.string.loading),
                true);
        progressDialog.show();

        if (UILApplication.isNetworkAvailable()) {
            ProductDetailTask task = new ProductDetailTask(
                    new DetailHost(),
                    activity,
                    progressDialog);
            task.execute(item.getTag().toString());
        } else {
            progressDialog.dismiss();
            UILApplication.showNoInternetDialog(activity);
        }
    }

    /**
     * Returns the full item count even though each drawn row holds two items; odd positions fill
     * the gap with spacers. With 5 items, positions 0, 2 and 4 show items 0–1, 2–3 and 4, and
     * positions 1 and 3 are empty.
     */
    public int getCount() {
        return items.size();
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A fresh view is inflated on each call, whichever convertView is passed.
        if (position % 2 == 1) {
            view = inflater.inflate(R.layout.avea_empty_layout, null);
        } else {
            try {
                ProductViewHolder holder = new ProductViewHolder();
                view = inflater.inflate(R.layout.avea_list_row_product, null);

                holder.row = ((FrameLayout) view
                    .findViewById(R.id.productListRow));
                holder.dvdShelfImage = ((ImageView) view
                    .findViewById(R.id.dvdShelf));

                holder.item1 = ((LinearLayout) view.findViewById(R.id.productItem1));
                holder.image1 = ((ImageView) view.findViewById(R.id.productItemImg1));
                holder.title1 = ((TextView) view.findViewById(R.id.productItemTitle1));
                holder.title1.setText("");

                holder.item2 = (LinearLayout) view
                    .findViewById(R.id.productItem2);
                holder.image2 = (ImageView) view
                    .findViewById(R.id.productItemImg2);
                holder.title2 = ((TextView) view.findViewById(R.id.productItemTitle2));
                holder.dvdCaseImage = (ImageView) view
                    .findViewById(R.id.dvdCase);
                holder.title2.setText("");

                view.setTag(holder);

                // This product id tag is what openProduct passes to ProductDetailTask.
                holder.item1.setTag(items.get(position).productId);
                holder.image1.setTag(items.get(position).posterVirtualPath);
                holder.title1.setText(items.get(position).productName);

                // The poster size requested from the resizer is doubled to 300×444 when the device
                // screen is wider than 600.
                int width = 150;
                int height = 222;

                if (AppState.device.screenWidth > 600) {
                    width = 300;
                    height = 444;
                }

                DisplayMetrics display = activity.getResources().getDisplayMetrics();

                // Sets the row height in pixels by screen width, at full width (-1). Width 700
                // gives 380. Width 800 gives 340 at 160 dpi or lower and 380 above. Widths over
                // 1080 keep 200.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, 200);

                if (AppState.getInstance().screenWidth <= 480) {
                    params = new AbsListView.LayoutParams(-1, 280);
                } else if (AppState.getInstance().screenWidth <= 600) {
                    params = new AbsListView.LayoutParams(-1, 310);
                } else if (AppState.getInstance().screenWidth <= 720) {
                    params = new AbsListView.LayoutParams(-1, 380);
                } else if (AppState.getInstance().screenWidth <= 800) {
                    if (display.densityDpi <= 160) {
                        params = new AbsListView.LayoutParams(-1, 340);
                    } else {
                        params = new AbsListView.LayoutParams(-1, 380);
                    }

                } else if (AppState.getInstance().screenWidth <= 1080) {
                    params = new AbsListView.LayoutParams(-1, 580);
                }

                holder.row.setLayoutParams(params);
                // Builds the resizer request from its base address with src, w, h and proje query
                // parameters; the poster path is appended as it is, without URL encoding.
                String imageUrl = SettingsHolder.imageResizerAddress + "?src=" + items.get(position).posterVirtualPath + "&w=" + width
                    + "&h=" + height
                    + "&proje=SSCAndroid";
                AppState.imageLoader.displayImage(imageUrl, holder.image1, AppState.displayOptionsPrimary);

                holder.item1.setOnClickListener(new FirstItemClickListener(this));

                // The second slot is filled only when a next item exists; the last row of an
                // odd-length list hides its case image instead.
                if (items.size() > position + 1) {
                    holder.item2.setTag(items.get(position + 1).productId);
                    holder.image2.setTag(items.get(position + 1).posterVirtualPath);
                    holder.title2.setText(items.get(position + 1).productName);

                    String imageUrl2 = SettingsHolder.imageResizerAddress + "?src=" + items.get(position + 1).posterVirtualPath + "&w=" + width
                        + "&h=" + height
                        + "&proje=SSCAndroid";
                    AppState.imageLoader.displayImage(imageUrl2, holder.image2, AppState.displayOptionsPrimary);

                    holder.item2.setOnClickListener(new SecondItemClickListener(this));
                } else {
                    holder.dvdCaseImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any failure while filling the row is only logged, and the partly filled view is
                // still returned.
                Log.d("dbg", "Error in AdapterProducts : " + e.toString());
            }
        }

        return view;
    }
}
