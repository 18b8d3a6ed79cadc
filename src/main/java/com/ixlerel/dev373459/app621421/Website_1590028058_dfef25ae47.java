/*
 * Shows web content in a WebView inside an activity and decides where each navigation goes.
 * onCreate configures the WebView, installs both clients and loads the start page. That page is an
 * asset path from the launching intent, the saved state, or the default content string.
 * WebViewPageClient routes links by scheme either to other apps or to the WebView. It also records
 * lastUrl at each page start so that refresh and the error dialog's retry reload the real page. A
 * page's location request parks its callback in pendingGeoCallback and pendingGeoOrigin until a
 * dialog button or onRequestPermissionsResult answers it.
 */
package com.ixlerel.dev373459.app621421;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website_1590028058_dfef25ae47 extends AndromoActivity {
	
	/**
	 * Static, so one checker is shared by every instance of this activity.
	 */
	private static ParentReachabilityChecker parentChecker = new ParentReachabilityChecker();
	
	WebView webView;
	MenuItem refreshItem;
	/**
	 * The last page URL started other than about:blank; refresh and the error retry reload it.
	 */
	private String lastUrl;
	/**
	 * True between onResume and onPause; the load-error dialog is shown only while it holds.
	 */
	private boolean resumed;

	/**
	 * -1 means not yet resolved; onCreate fills it from the theme.
	 */
	int customColor = -1;
	
	private int lastId = -1;
	private boolean openExternally = false;
	/**
	 * Set when a page starts and cleared when it finishes, so a menu created mid-load can show the
	 * refresh item expanded.
	 */
	private boolean pageLoading = false;
 	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	
	/**
	 * Requested together under request code 1, which onRequestPermissionsResult matches.
	 */
	private static String[] locationPermissions = new String[] {
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION,
	};
	/**
	 * Held while a permission request or its explanation dialog is open, and cleared once
	 * onRequestPermissionsResult answers it.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;
	
	/**
	 * The query and fragment are cut off first, then the rest is percent-decoded and backslashes
	 * become slashes. So "a/%2E%2E/b" becomes "a/../b" and is refused, while "page.html?x=../y"
	 * passes because its dots sit only in the query.
	 */
	private static boolean isAssetRelativePath(String path) {
		int end = path.length();
		int query = path.indexOf('?');
		if (query != -1) {
			end = query;
		}
		int fragment = path.indexOf('#');
		if (fragment != -1 && fragment < end) {
			end = fragment;
		}
		String decoded = Uri.decode(path.substring(0, end)).replace('\\', '/');
		// A ".." segment anywhere, even padded by spaces, refuses the path.
		for (String segment : decoded.split("/")) {
			if ("..".equals(segment.trim())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Calls a no-argument WebView method by name through reflection; if the method is missing or
	 * throws, the call is skipped, and nothing happens once webView has been cleared.
	 */
	private void callWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	/**
	 * Decides for each navigation whether the WebView loads it or it goes elsewhere. currentUrl
	 * keeps the last URL acted on, so a later about:blank navigation can return to it.
	 */
	final class WebViewPageClient extends WebViewClient {
		
		String currentUrl = "";

		/**
		 * Returns true only if startActivity succeeded; any exception, including one from building
		 * the intent, shows a toast instead.
		 */
		private boolean launchExternalIntent(Uri uri, String scheme) {
			// Preserve original URL
			currentUrl = uri.toString();
			boolean result = false;
			try {
				// Launch intent
				Intent intent = FeatureFlags.createIntent(uri, scheme);
				startActivity(intent);
				result = true;
	    	}
	    	catch (Exception e) { // no application to handle intent
	    		Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
	    	}
			return result;
		}
		
		/**
		 * Returns true when the navigation was handled here and the WebView must not load it,
		 * false to let the WebView load it. Tests run in order: app links, tel, sms/smsto only
		 * when not opening externally, then mailto, geo, market and vnd.youtube, then the
		 * open-externally rule, then two special URLs.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String urlString = uri.toString();
			
			// App links are always consumed, whether opening succeeded or only a failure toast was
			// shown.
			if (UriUtils.isAppLink(uri)) {
				if (FeatureFlags.openUri(Website_1590028058_dfef25ae47.this, uri)) {
					// Preserve original URL
					currentUrl = uri.toString();
					return true;
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
					// Preserve original URL
					currentUrl = uri.toString();
					return true;
				}
			} else if ("tel".equals(scheme)) {
				// tel URIs are cleaned before rewriting and go to the dialer with ACTION_DIAL
				// rather than placing a call.
				uri = UriRewriter.rewrite(UriUtils.cleanUri(uri), 5432);
				launchIntentWithFallback(Intent.ACTION_DIAL, uri, R.string.dialer_not_available);
				return true;
			}

			// With openExternally set, sms links skip this branch and fall to the open-externally
			// rule below.
			if (!openExternally
					&& ("sms".equals(scheme) || "smsto".equals(scheme))) {
				uri = UriRewriter.rewrite(uri, 5432);
				launchExternalIntent(uri, scheme);
				return true;
			}

			else if ("mailto".equals(scheme)) {
				uri = UriRewriter.rewrite(uri, 5418);
				launchIntentWithFallback(Intent.ACTION_VIEW, uri, R.string.no_email_clients_configured);
				return true;
			}
			
			else if ("geo".equals(scheme)) {
				uri = UriRewriter.rewrite(uri, 5418);
				launchIntentWithFallback(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_map_location);
				return true;
			}
			
			else if ("market".equals(scheme)) {
				uri = UriRewriter.rewrite(uri, 5432);
				launchIntentWithFallback(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_market_link);
				return true;
			}
			
			else if ("vnd.youtube".equals(scheme)) {
				uri = UriRewriter.rewrite(uri, 5383);
				launchIntentWithFallback(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_url);
				return true;
			}
			
			else if (openExternally) {
				// Reached only by URLs no earlier rule matched. Internal URLs still load in the
				// WebView, while others are resolved and handed to a browser, with a toast on
				// failure.
				Uri link = null;
				try {
					if (UriUtils.isInternalUrl(uri)) {
						// Preserve original URL
						currentUrl = urlString;
						return false;
					}
					
					link = UriRewriter.resolve(uri);
					String linkString = link.toString();
					
					try {
						FeatureFlags.openInBrowser(view.getContext(), linkString);
					}
					catch (android.content.ActivityNotFoundException anf) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					// Preserve original URL
					currentUrl = linkString;
					return true;
				}
				catch (Exception e) {
					// DO NOTHING
				}
				// The link could not be opened, report the failure
				if (UriUtils.isInternalUrl(uri)) {
					Toast.makeText(getApplicationContext(),
					getString(R.string.failed_to_open_url,
							UriUtils.formatUrl(UriUtils.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
				}
				else {
					// If resolving succeeded but opening threw, the toast shows the resolved link
					// rather than the original URL.
					if (link != null) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.failed_to_open_url, 
										UriUtils.getDisplayUrl(link)), Toast.LENGTH_SHORT).show();
						// Preserve original URL
						currentUrl = link.toString();
						return true;
					}
					
					Toast.makeText(getApplicationContext(),
						getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				}
	    		// Preserve original URL
	    		currentUrl = urlString;
	    		return true;
			}
			
			else if ("file:///android_asset/webkit/".equals(urlString)) {
				return false;
			}
			
			else if ("about:blank".equalsIgnoreCase(urlString)) {
				// A navigation to about:blank is replaced by a return to currentUrl. An external
				// scheme is dispatched again, so currentUrl "geo:0,0" re-runs the geo branch, and
				// anything else is reloaded in the WebView.
				Uri u = Uri.parse(currentUrl);
				if (u != null) {
					String s = u.getScheme();
					if ("andromo".equals(s)
							|| "tel".equals(s)
							|| "mailto".equals(s)
							|| "geo".equals(s)
							|| "market".equals(s)
							|| "vnd.youtube".equals(s)
							|| "sms".equals(s)
							|| "smsto".equals(s)) {
						// External link, handle it
						handleUrl(view, u);
						return true;
					}
				}
				view.loadUrl(currentUrl);
				return true;
			}
			
			// Preserve original URL
			currentUrl = urlString;
			return false;
		}

		/**
		 * Works like launchExternalIntent but builds a plain Intent from the action and URI; a
		 * message of 0 suppresses the toast.
		 */
		private boolean launchIntentWithFallback(String action, Uri uri, int message) {
			// Preserve original URL
			currentUrl = uri.toString();
			boolean result = false;
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				result = true;
			} catch (Exception e) { // no application to handle intent
				if (message != 0) {
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				}
			}
			return result;
		}

	    /**
	     * Acts only when the failing URL equals lastUrl, the main page; errors for any other URL,
	     * such as a subresource, are ignored. The page is swapped for about:blank and, while the
	     * activity is in the foreground, a dialog offers to retry lastUrl.
	     */
	    private void handleLoadError(final WebView webView, final String failingUrl) {
	    	String url = Website_1590028058_dfef25ae47.this.lastUrl;
        	if (url != null && url.equals(failingUrl)) {
        		webView.loadUrl("about:blank");
				// The dialog needs a resumed, unfinished activity; otherwise only the blank page
				// is shown.
				if (resumed && !isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							Website_1590028058_dfef25ae47.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (Website_1590028058_dfef25ae47.this.lastUrl != null) {
								// lastUrl is read at click time, and the about:blank load above
								// does not change it because onPageStarted skips about:blank.
								webView.loadUrl(Website_1590028058_dfef25ae47.this.lastUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
	    	}
	    }

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Undoes what onPageStarted set: clears the loading flag and collapses the refresh
			// item.
			Website_1590028058_dfef25ae47.this.pageLoading = false;
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}
			// Relies on CookieSyncManager.createInstance having run in onCreate.
			CookieSyncManager.getInstance().sync();
	    	// Clearing history once the blank error page finishes means canGoBack is false, so the
	    	// back key in onKeyDown goes to the activity instead of the failed page.
	    	if (url.equals("about:blank")) {
	    		view.clearHistory();
	    	}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is skipped so lastUrl keeps the real page to retry after an error.
			if (!url.equals("about:blank")) {
				Website_1590028058_dfef25ae47.this.lastUrl = url;
			}
			Website_1590028058_dfef25ae47.this.pageLoading = true;
			refreshMenuItem();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			
			handleLoadError(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// Both error callbacks pass the failing URL to handleLoadError.
			String failingUrl = request.getUrl().toString();
						
			handleLoadError(view, failingUrl);
		}

		@Override
		public boolean onRenderProcessGone(WebView view,
				RenderProcessGoneDetail detail) {
			// A WebView whose renderer is gone can't be reused, so it is destroyed and cleared;
			// other methods check webView for null before using it. Returning true keeps the app
			// process alive.
			if (Website_1590028058_dfef25ae47.this.webView != null) {
				Website_1590028058_dfef25ae47.this.webView.destroy();
				Website_1590028058_dfef25ae47.this.webView = null;
			}
			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
	    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// Both override callbacks pass the URI to handleUrl.
			Uri uri = request.getUrl();
	        return handleUrl(view, uri);
	    }

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is consumed without loading anything.
			if (url == null || url.equals("")) {
				// Preserve original URL
				currentUrl = url;
				return true;
			}
			Uri uri = Uri.parse(url);
	        return handleUrl(view, uri);
		}
	}

  	final class WebChromeEventClient extends WebChromeClient {
  		
		@Override
		public void onExceededDatabaseQuota(String url,
				String databaseIdentifier, long currentQuota,
				long estimatedSize, long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size, e.g. a 5 MB estimate becomes a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}
		
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			// With geolocation off, every origin is denied without asking; retain false means the
			// answer isn't remembered.
			if (!geolocationEnabled) {
				callback.invoke(origin, false, false);
				return;
			}
			
			// Both location permissions must already be held for the origin to be allowed at once.
			if (ContextCompat.checkSelfPermission(
					Website_1590028058_dfef25ae47.this,
					Manifest.permission.ACCESS_FINE_LOCATION)
					== PackageManager.PERMISSION_GRANTED
				&& 
				ContextCompat.checkSelfPermission(
					Website_1590028058_dfef25ae47.this,
					Manifest.permission.ACCESS_COARSE_LOCATION)
					== PackageManager.PERMISSION_GRANTED) {
				callback.invoke(origin, true, false);
				return;
			}
			
			// Parked here for the dialog buttons or onRequestPermissionsResult to answer.
			Website_1590028058_dfef25ae47.this.pendingGeoCallback = callback;
			Website_1590028058_dfef25ae47.this.pendingGeoOrigin = origin;
			
			// When the platform advises an explanation, a dialog comes first and asks for the
			// permissions only on OK.
			if (ActivityCompat.
					shouldShowRequestPermissionRationale(
							Website_1590028058_dfef25ae47.this, 
							Manifest.permission.ACCESS_FINE_LOCATION)
				|| ActivityCompat.shouldShowRequestPermissionRationale(
						Website_1590028058_dfef25ae47.this,
						Manifest.permission.ACCESS_COARSE_LOCATION)) {
				// Display explanation
				String msg =
		        		getString(R.string.location_permission_request);
		            
		        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case Dialog.BUTTON_POSITIVE:							
							// Request code 1 is matched in onRequestPermissionsResult, which
							// answers the pending callback; after this request, and for any other
							// button, nothing more happens here.
							ActivityCompat.requestPermissions(
								Website_1590028058_dfef25ae47.this, 
								Website_1590028058_dfef25ae47.locationPermissions, 
								1);
						// FALL THROUGH
						default:
							return;
						case Dialog.BUTTON_NEGATIVE:
							// Cancel denies the pending origin at once.
							Website_1590028058_dfef25ae47.this.pendingGeoCallback.invoke(
									Website_1590028058_dfef25ae47.this.pendingGeoOrigin, false, false);
							return;
						}
					}
				};
				
				DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// Dismissing the dialog without a button also denies the origin.
						Website_1590028058_dfef25ae47.this.pendingGeoCallback.invoke(
								Website_1590028058_dfef25ae47.this.pendingGeoOrigin, false, false);
					}
				};
		            
		        AlertDialog.Builder builder = new AlertDialog.Builder(
		                Website_1590028058_dfef25ae47.this).setMessage(msg)
		                .setPositiveButton(android.R.string.ok, buttonListener)
		                .setNegativeButton(android.R.string.cancel, buttonListener);
		    
		        builder.setOnCancelListener(cancelListener);
		        builder.create().show();

			}
			else {
				// Request permission
				ActivityCompat.requestPermissions(
					Website_1590028058_dfef25ae47.this, 
					Website_1590028058_dfef25ae47.locationPermissions, 
					1);
			}
		}
  	}
  	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Website_1590028058_dfef25ae47_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		if (customColor == -1) {
			customColor = ThemeResolver.resolveColor(this);
		}
		
        setToolbarTitle(R.string.Website_1590028058_dfef25ae47_activity_title);
		
        // Must run before any CookieSyncManager.getInstance call in onPageFinished, onPause or
        // onResume.
        CookieSyncManager.createInstance(this);

        // The layout set in setContentView must contain this view, since it is used below without
        // a null check.
        webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new WebChromeEventClient());

		// Geolocation is enabled in settings only when the flag is set, and the chrome client also
		// denies requests when it isn't.
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		
		webView.setWebViewClient(new WebViewPageClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // JS popups
		webView.getSettings().setLightTouchEnabled(true);

		webView.getSettings().setDatabaseEnabled(true);
		// WebView databases go into the app's own data folder, built from the package name.
		String databasePath = "/data/data/" + getPackageName() + "/databases/";
		webView.getSettings().setDatabasePath(databasePath);
		webView.getSettings().setDomStorageEnabled(true);

		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager cm = CookieManager.getInstance();
		cm.setAcceptFileSchemeCookies(true);

		// Mixed-content mode and third-party cookies are set only from Lollipop on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().
				setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		// Pinch zoom follows zoomEnabled while the on-screen zoom buttons stay hidden.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// Hide the zoom controls
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Handle download requests
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads open in an app for the MIME type; if none is found, the URL goes to
				// the browser.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(url);
				intent.setDataAndType(uri, mimetype);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					FeatureFlags.openInBrowser(webView.getContext(), url);
				}
			}
		});
        
        // Chooses the start page: a path from the intent extra, else the saved state, else the
        // default content string.
        String url = "";
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(
            		"com.ixlerel.dev373459.app621421.NAVIGATION_PAGE");
        }

        // A path leaving the asset folder through ".." is dropped, so the activity falls back to
        // the saved state or the default page.
        if (url != null && !url.equals("") && !isAssetRelativePath(url)) {
        	url = null;
        }

        if (url == null || url.equals("")) {
        	if (savedInstanceState != null) {
                // Restoring the saved state keeps the visited page and its history instead of
                // loading the default again.
                webView.restoreState(savedInstanceState);
            }
            else {
        	webView.loadUrl(
                		getString(R.string.Website_1590028058_dfef25ae47_webview_content));
            }
        } else {
        	String prefix = "file:///android_asset/Website_1590028058_dfef25ae47";
        	url = (prefix.concat(url));
        	webView.loadUrl(url);
        }

		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout),
				AdConfig.Placement.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);

		// The menu can be built after a page has already started, so the current loading state is
		// applied here.
		refreshItem = menu.findItem(R.id.refresh);
		if (pageLoading) {
			refreshMenuItem();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		
		// Loads the content ad again into the same layout used in onCreate.
		AdLoader.loadAd(this,
				findViewById(R.id.contentAdLayout),
				AdConfig.Placement.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		// Back walks the WebView's history first and reaches the activity only when there is none.
		if ((key == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(key, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.refresh) {
			if (webView != null) {
				if (lastUrl != null) {
					// Reloads lastUrl rather than calling reload, since after an error the WebView
					// shows about:blank.
					webView.loadUrl(lastUrl);
				} else {
					webView.reload();
				}
			}
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Goes through callWebViewMethod, whose null check covers a WebView dropped after its
		// renderer was lost.
		callWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		// Keeps the load-error dialog from appearing while the activity is in the background.
		resumed = false;
	}

	/**
	 * Expands the refresh item's action view while a page loads; onPageFinished collapses it.
	 */
	protected final void refreshMenuItem() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, 
			String permissions[], int[] grantResults) {
		
		// Only a result for a pending page request is handled here; all other results go to the
		// superclass.
		if (requestCode == 1 
				&& pendingGeoCallback != null 
				&& pendingGeoOrigin != null) {
			// Counts as granted only if the results are non-empty and every one is granted, so an
			// empty array denies.
			boolean granted = grantResults.length > 0;
			for (int grantResult: grantResults) {
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					granted = false;
					break;
				}
			}
			pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
			// Cleared so that a later result cannot answer the same callback twice.
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
			return;
		}
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onResume() {
		super.onResume();
		callWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
			// This state is read back by restoreState in onCreate.
			webView.saveState(outState);
		}
    }

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}
}
