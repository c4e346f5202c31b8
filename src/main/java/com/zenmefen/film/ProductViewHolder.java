/*
 * Holds the views of one shelf row: two product slots plus the case and shelf images. It is stored
 * as the row view's tag.
 */
package com.zenmefen.film;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProductViewHolder {

    public FrameLayout row;
    public LinearLayout item1;
    public ImageView image1;
    public TextView title1;
    public LinearLayout item2;
    public ImageView image2;
    public TextView title2;
    public ImageView dvdCaseImage;
    public ImageView dvdShelfImage;
}
