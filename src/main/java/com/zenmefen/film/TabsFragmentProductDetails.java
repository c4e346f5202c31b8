/*
 * Fills the product details tab from AppState.currentProduct, which must be set before this view
 * is created. onCreateView draws a ten-star IMDb row, builds a "genres / year / duration" line,
 * joins director and cast names from castMembers, and sets the synopsis. Sections with nothing to
 * show are hidden, not left empty.
 */
package com.zenmefen.film;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmefen.film.custom.model.AppState;
import com.zenmefen.film.custom.model.CastMember;
import com.zenmefen.film.custom.model.ProductDetail;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class TabsFragmentProductDetails extends Fragment
{
	Activity activity;
	TextView typeYearAndDuration;
	TextView synopsis;
	TextView directorName;
	TextView castName;
	LinearLayout imdbLayout;
	LinearLayout ratingLayout;
	LinearLayout directorLayout;
	LinearLayout castLayout;
	
    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
    	activity = getActivity();

        View view = layoutinflater.inflate(R.layout.avea_product_detail_detail, null);
    	ProductDetail product = AppState.currentProduct;
    	
        this.imdbLayout = (LinearLayout) view.findViewById(R.id.linearLayoutImdb);
        this.ratingLayout = (LinearLayout) view.findViewById(R.id.linearLayoutRating);
        this.directorLayout = (LinearLayout) view.findViewById(R.id.director);
        this.castLayout = (LinearLayout) view.findViewById(R.id.castAndCrew);
        this.castName = (TextView) view.findViewById(R.id.castAndCrewName);
        this.directorName = (TextView) view.findViewById(R.id.directorName);
        this.synopsis = (TextView) view.findViewById(R.id.synopsis);
        this.typeYearAndDuration = (TextView) view.findViewById(R.id.typeYearAndDuration);
        
        // A null or "0" rating hides the IMDb section. Otherwise a comma decimal is accepted:
        // "7,6" becomes 7.6 and rounds to 8, so stars 0 to 7 get the yellow image and stars 8 and
        // 9 the empty one.
        if (product.imdbRating != null && !product.imdbRating.equals("0")) {
            int stars = (int) Math.round(Double.parseDouble(product.imdbRating.replace(",",".")));
        	ImageView[] star = new ImageView[10];
        	for (int k =0; k<10 ; k++){
            	star[k] = new ImageView(activity);
            	if (k < stars) {
            		star[k].setBackgroundResource(R.drawable.imdb_yellow_star);
            	} else {
            		star[k].setBackgroundResource(R.drawable.imdb_rate1);
            	}
            	// Each star is 20 by 20 in raw pixels, stretched with FIT_XY.
            	star[k].setLayoutParams(new ViewGroup.LayoutParams(20, 20));
            	star[k].setScaleType(ImageView.ScaleType.FIT_XY);
            	this.ratingLayout.addView(star[k]);
            }
        } else {
        	imdbLayout.setVisibility(View.GONE);
        }
        
        String myYear = null;
        // The release date must be in "dd.MM.yyyy" form; "15.03.2012" gives the year 2012. A null
        // or malformed date leaves myYear null, and the year segment is dropped.
        try {
	        Calendar myCal = Calendar.getInstance();
	        String sDate = product.releaseDate;
	        SimpleDateFormat ft =  new SimpleDateFormat ("dd.MM.yyyy");
	        myCal.setTime(ft.parse(sDate));
	        myYear = String.valueOf(myCal.get(Calendar.YEAR));
        } catch (Exception ex) {
        	myYear = null;
        }
        
        // For example, genres "Drama", year 2012 and duration "95" give "Drama / 2012 / 95";
        // without a year the result is "Drama / 95".
        this.typeYearAndDuration.setText(product.genres + " / " + ((myYear != null) ? myYear + " / " : "") + product.duration);

        String director = "";
        // Entries whose jobTitle equals this literal are joined with ", " in list order, each as
        // given name plus family name; if none match, the director row is hidden.
        for (CastMember myCrew: product.castMembers){
        	if (myCrew.jobTitle.equals("Yönetmen"))
        		director += (director.length() > 0 ? ", " : "") + myCrew.givenName + " " + myCrew.familyName;
        }
        if (director.length() > 0) {
        	directorName.setText(director);
        } else {
        	this.directorLayout.setVisibility(View.GONE);
        }
        
        String cast = "";
        // The same join for the second job title feeds the cast row, which is hidden when no entry
        // matches.
        for (CastMember myCrew: product.castMembers){
        	if (myCrew.jobTitle.equals("Oyuncu"))
        		cast += (cast.length() > 0 ? ", " : "") + myCrew.givenName + " " + myCrew.familyName;
        }
        if (cast.length() > 0) {
        	castName.setText(cast);
        } else {
        	this.castLayout.setVisibility(View.GONE);
        }
        
        this.synopsis.setText(product.plotSummary);
        return view;
    }
	
    public TabsFragmentProductDetails newInstance()
    {
        TabsFragmentProductDetails fragment = new TabsFragmentProductDetails();
        return fragment;
    }
}
