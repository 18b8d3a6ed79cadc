/*
 * Robolectric tests that drive the activity Website_1590028058_dfef25ae47 through its WebView.
 * Each test builds a fresh activity with start, then reaches the installed WebViewClient,
 * WebChromeClient and download listener through the WebView's shadow and calls their callbacks
 * directly instead of loading real pages. The helpers request and fail build fake requests and
 * host-lookup errors, and code that posts work idles the main looper before asserting. Results are
 * read back from shadows: the last loaded URL, the next started activity, the latest toast and the
 * latest dialog.
 */
package com.ixlerel.dev373459.app621421;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {

	/**
	 * Asset folder that page extras and expected URLs are built on; the first test asserts that
	 * the default content string equals this plus "/index.html".
	 */
	private static final String PAGES = "file:///android_asset/Website_1590028058_dfef25ae47";
	/**
	 * Intent extra key carrying a page path that the tests expect to be appended to PAGES.
	 */
	private static final String PAGE_EXTRA = "com.ixlerel.dev373459.app621421.NAVIGATION_PAGE";

	private final Application application = RuntimeEnvironment.getApplication();

	/**
	 * A null page puts no extra, which the first test expects to behave like an empty string.
	 * setup() runs the activity to resumed, so its clients are installed and its first load is
	 * issued before this returns.
	 */
	private static Website_1590028058_dfef25ae47 start(String page) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Website_1590028058_dfef25ae47.class);
		if (page != null) {
			intent.putExtra(PAGE_EXTRA, page);
		}
		return Robolectric.buildActivity(Website_1590028058_dfef25ae47.class, intent).setup().get();
	}

	private static WebView webView(Website_1590028058_dfef25ae47 activity) {
		return (WebView) activity.findViewById(R.id.webView1);
	}

	private static WebViewClient client(Website_1590028058_dfef25ae47 activity) {
		return shadowOf(webView(activity)).getWebViewClient();
	}

	/**
	 * True means the activity took the link itself by starting an app or showing a toast; false
	 * means the WebView loads it in place.
	 */
	private static boolean click(Website_1590028058_dfef25ae47 activity, String url) {
		return client(activity).shouldOverrideUrlLoading(webView(activity), request(url));
	}

	/**
	 * Every request built here reports the main frame, so the stylesheet failure in the retry test
	 * is told apart from the page failure by its URL alone.
	 */
	private static WebResourceRequest request(final String url) {
		return new WebResourceRequest() {
			public Uri getUrl() { return Uri.parse(url); }
			public boolean isForMainFrame() { return true; }
			public boolean isRedirect() { return false; }
			public boolean hasGesture() { return true; }
			public String getMethod() { return "GET"; }
			public Map<String, String> getRequestHeaders() { return null; }
		};
	}

	/**
	 * Reports a host-lookup failure for url, then idles the main looper so any dialog or load the
	 * handler posts has happened before the caller asserts.
	 */
	private static void fail(Website_1590028058_dfef25ae47 activity, String url) {
		client(activity).onReceivedError(webView(activity), request(url), new WebResourceError() {
			public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
			public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensItsPageOrTheAssetPagePassedAndRefusesParentSegments() {
		String index = application.getString(R.string.Website_1590028058_dfef25ae47_webview_content);
		assertEquals(PAGES + "/index.html", index);
		// Each row is the extra passed and the first URL expected. Parent segments in any spelling
		// (encoded, backslashed or padded with spaces) fall back to index, while "../" inside a
		// query is kept as is: "/about.html?from=../index.html" loads unchanged, but
		// "/%2E%2E/secret.html" gives index.
		String[][] cases = {
				{null, index},
				{"", index},
				{"/about.html", PAGES + "/about.html"},
				{"/about.html?from=../index.html", PAGES + "/about.html?from=../index.html"},
				{"/../../../data/secret.html", index},
				{"/%2E%2E/secret.html", index},
				{"\\..\\secret.html", index},
				{"/ .. /secret.html", index},
		};
		for (String[] c : cases) {
			// The input is the assertion message, so a failing row names itself.
			assertEquals(c[0], c[1], shadowOf(webView(start(c[0]))).getLastLoadedUrl());
		}
	}

	@Test
	public void routesExternalLinksToTheirAppsAndLoadsOrdinaryLinksInPlace() {
		Website_1590028058_dfef25ae47 activity = start(null);
		// Columns are the link, the expected action and the expected decoded data. The dialer gets
		// digits only: "tel:+1%20555%20(010)%200000" becomes "tel:+15550100000". Both sms forms
		// use ACTION_SENDTO, and every other scheme uses ACTION_VIEW with the URI unchanged.
		String[][] links = {
				{"tel:+1%20555%20(010)%200000", Intent.ACTION_DIAL, "tel:+15550100000"},
				{"sms:+15550100000", Intent.ACTION_SENDTO, "sms:+15550100000"},
				{"smsto:+15550100000", Intent.ACTION_SENDTO, "smsto:+15550100000"},
				{"mailto:info@example.com", Intent.ACTION_VIEW, "mailto:info@example.com"},
				{"geo:0,0?q=Main+Street", Intent.ACTION_VIEW, "geo:0,0?q=Main+Street"},
				{"market://details?id=com.example", Intent.ACTION_VIEW, "market://details?id=com.example"},
				{"vnd.youtube:dQw4w9WgXcQ", Intent.ACTION_VIEW, "vnd.youtube:dQw4w9WgXcQ"},
				{"andromo://com.ixlerel.dev373459.app621421/Photogallery_1583900914_5af353bd61", Intent.ACTION_VIEW,
						"andromo://com.ixlerel.dev373459.app621421/Photogallery_1583900914_5af353bd61"},
		};
		for (String[] link : links) {
			assertTrue(link[0], click(activity, link[0]));
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(link[0], link[1], started.getAction());
			// Decoding first makes the comparison independent of how the started URI is
			// percent-encoded.
			assertEquals(link[0], link[2], Uri.decode(started.getData().toString()));
		}
		// Without checkActivities, Robolectric records a start even when no app matches, so no
		// fallback toast appears here.
		assertNull(ShadowToast.getLatestToast());

		// An asset page and a plain http page both stay in the WebView and start nothing.
		for (String page : new String[] {PAGES + "/about.html", "http://example.com/page.html"}) {
			assertFalse(page, click(activity, page));
		}
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void showsTheMatchingToastWhenNoAppTakesALink() {
		Website_1590028058_dfef25ae47 activity = start(null);
		// With checking on, starting an intent that no activity resolves throws
		// ActivityNotFoundException, which is what leads to each toast below.
		shadowOf(application).checkActivities(true);
		String appLink = "andromo://com.ixlerel.dev373459.app621421/Photogallery_1583900914_5af353bd61";
		// Each scheme has its own message; sms and vnd.youtube share the generic one, and the app
		// link gets failed_to_open_url formatted with the link itself.
		String[][] links = {
				{"tel:5550100000", application.getString(R.string.dialer_not_available)},
				{"sms:5550100000", application.getString(R.string.no_app_found_to_open_url)},
				{"mailto:info@example.com", application.getString(R.string.no_email_clients_configured)},
				{"geo:0,0", application.getString(R.string.no_app_found_to_open_map_location)},
				{"market://details?id=com.example", application.getString(R.string.no_app_found_to_open_market_link)},
				{"vnd.youtube:dQw4w9WgXcQ", application.getString(R.string.no_app_found_to_open_url)},
				{appLink, application.getString(R.string.failed_to_open_url, appLink)},
		};
		for (String[] link : links) {
			assertTrue(link[0], click(activity, link[0]));
			assertEquals(link[0], link[1], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void failedPageIsBlankedAndOffersRetryWhileFailingSubresourcesAreIgnored() {
		Website_1590028058_dfef25ae47 activity = start(null);
		WebView webView = webView(activity);
		String page = "http://example.com/page.html";
		webView.loadUrl(page);
		// Marks the page as started before any error arrives, as a real load would.
		client(activity).onPageStarted(webView, page, null);

		// A failing stylesheet leaves the page loaded and shows no dialog.
		fail(activity, "http://example.com/style.css");
		assertEquals(page, shadowOf(webView).getLastLoadedUrl());
		assertNull(ShadowDialog.getLatestDialog());

		// A failure of the page itself blanks the WebView and shows a retry dialog.
		fail(activity, page);
		assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
		// The blank load is reported as started, as the WebView would do, before the dialog is
		// checked.
		client(activity).onPageStarted(webView, "about:blank", null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Please check your connection and try again.",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertEquals("Cancel", dialog.getButton(Dialog.BUTTON_NEGATIVE).getText().toString());
		// Retry reloads the failed page once the looper runs and dismisses the dialog.
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page, shadowOf(webView).getLastLoadedUrl());
		assertFalse(dialog.isShowing());

		// After a second failure, cancel dismisses the dialog and leaves the page blank.
		fail(activity, page);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void refreshReloadsTheLastPageAndShowsProgressWhileLoading() {
		Website_1590028058_dfef25ae47 activity = start(null);
		WebView webView = webView(activity);
		// The refresh item's expanded action view serves as the loading indicator: expanded
		// between page started and page finished.
		Toolbar bar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
		MenuItem refresh = bar.getMenu().findItem(R.id.refresh);
		String page = PAGES + "/about.html";

		client(activity).onPageStarted(webView, page, null);
		assertTrue(refresh.isActionViewExpanded());
		client(activity).onPageFinished(webView, page);
		assertFalse(refresh.isActionViewExpanded());

		// Even though about:blank was the last load, refresh must return to the last real page.
		webView.loadUrl("about:blank");
		client(activity).onPageStarted(webView, "about:blank", null);
		client(activity).onPageFinished(webView, "about:blank");
		assertTrue(bar.getMenu().performIdentifierAction(R.id.refresh, 0));
		assertEquals(page, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void backWalksTheWebViewHistoryBeforeLeaving() {
		Website_1590028058_dfef25ae47 activity = start(null);
		// Two history entries allow exactly one step back.
		ShadowWebView webView = shadowOf(webView(activity));
		webView.pushEntryToHistory(PAGES + "/index.html");
		webView.pushEntryToHistory(PAGES + "/about.html");

		// The first back steps back and keeps the activity. The second finds no earlier entry, so
		// the goBack count stays at 1 and the activity finishes.
		pressBack(activity);
		assertEquals(1, webView.getGoBackInvocations());
		assertFalse(activity.isFinishing());

		pressBack(activity);
		assertEquals(1, webView.getGoBackInvocations());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backLeavesOnceTheRendererIsGone() {
		Website_1590028058_dfef25ae47 activity = start(null);
		// The client must report the gone renderer as handled; after that, back finishes the
		// activity.
		assertTrue(client(activity).onRenderProcessGone(webView(activity), null));
		pressBack(activity);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Both halves of the key press are sent, so back is handled whichever event the activity acts
	 * on; idling runs any posted work.
	 */
	private static void pressBack(Website_1590028058_dfef25ae47 activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void downloadsGoToAnAppForTheirTypeOrElseToTheBrowser() {
		Website_1590028058_dfef25ae47 activity = start(null);
		String url = "http://example.com/files/guide.pdf";
		// With unchecked starts, the typed viewer intent is recorded: ACTION_VIEW with the URL and
		// the PDF MIME type.
		shadowOf(webView(activity)).getDownloadListener()
				.onDownloadStart(url, "agent", "attachment", "application/pdf", 1024);
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(url, viewer.getDataString());
		assertEquals("application/pdf", viewer.getType());

		// Only an http browser is registered and checks are on, so the typed intent fails and the
		// untyped fallback reaches the browser, which is why the type is null.
		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		shadowOf(application.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(application.getPackageManager()).addIntentFilterForActivity(browser, filter);
		shadowOf(application).checkActivities(true);
		shadowOf(webView(activity)).getDownloadListener()
				.onDownloadStart(url, "agent", "attachment", "application/pdf", 1024);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(url, opened.getDataString());
		assertNull(opened.getType());
	}

	@Test
	public void geolocationPromptIsDenied() {
		Website_1590028058_dfef25ae47 activity = start(null);
		WebChromeClient chrome = shadowOf(webView(activity)).getWebChromeClient();
		// Holds the callback's origin, allow and retain. They are asserted right after the call,
		// so the answer must be given synchronously: denied, not retained, and with no dialog.
		final Object[] answer = new Object[3];
		chrome.onGeolocationPermissionsShowPrompt("http://example.com", (origin, allow, retain) -> {
			answer[0] = origin;
			answer[1] = allow;
			answer[2] = retain;
		});
		assertEquals("http://example.com", answer[0]);
		assertEquals(false, answer[1]);
		assertEquals(false, answer[2]);
		assertNull(ShadowDialog.getLatestDialog());
	}
}
