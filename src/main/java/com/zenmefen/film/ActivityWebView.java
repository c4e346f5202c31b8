/*
 * Shows one of three web pages in a WebView, chosen by the "contentType" extra: "faq", "aboutUs"
 * or "memberDetails". Each choice sets a fixed title and builds an http URL from
 * AppState.serviceHost and AppState.servicePath; tapping the title or logo, or pressing back,
 * closes the screen.
 */
package com.zenmefen.film;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenmefen.film.custom.model.AppState;

public class ActivityWebView extends BaseActivity {
	WebView webView;
	ImageView logoView;
	TextView titleView;
	ProgressBar progressBar;
	
	String contentType;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.avea_webview);
		
		logoView = (ImageView) findViewById(R.id.logo);
		titleView = (TextView) findViewById(R.id.title);
		webView = (WebView) findViewById(R.id.webView);

		progressBar = (ProgressBar) findViewById(R.id.progressBarOfWebView);
		
		Intent i = getIntent();
		contentType = i.getStringExtra("contentType");
		
		titleView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ActivityWebView.this.finish();					
			}
		});
		
		logoView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ActivityWebView.this.finish();					
			}
		});
		
		// A missing extra leaves contentType null and this equals call throws; an unrecognised
		// value sets no title and loads no page.
		if(contentType.equals("faq")){			
			titleView.setText("S\u0131k\u00e7a sorulan sorular");
			webView.loadUrl("http://" + AppState.serviceHost +"/"+ AppState.servicePath.replaceAll("SFC.aspx", "") +"sss_sss.html?v="+System.currentTimeMillis());
		}else if (contentType.equals("aboutUs")) {
			titleView.setText("Hakk\u0131nda");
			webView.loadUrl("http://" + AppState.serviceHost +"/"+ AppState.servicePath.replaceAll("SFC.aspx", "") +"sss_gizlilik.html?v="+System.currentTimeMillis());
		}else if (contentType.equals("memberDetails")) {
			titleView.setText("\u00dcyelik Bilgileri");
			
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
			// Login.verifySms saves "tel" to the same default preferences after a matched code;
			// until then this is empty.
			String tel = preferences.getString("tel", "");
			
			// Keeps the full service path here and appends the number, unencoded, as the msisdn
			// parameter.
			webView.loadUrl("http://" + AppState.serviceHost + "/" + AppState.servicePath + "?id=MemberDetails&msisdn=" + tel + "&type=getMemberStr&v="+System.currentTimeMillis());
		}
		
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
