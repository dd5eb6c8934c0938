/*
 * Screen listing suggested games fetched from a remote XML feed. onCreate shows the layout and
 * starts a background thread with SuggestRefreshRunnable. loadSuggestGames downloads and
 * SAX-parses the feed into the games field, then posts SuggestUpdateRunnable to the handler, and
 * showSuggestGames hides the progress bar and attaches the adapter and click listener. The games
 * field is written on the worker thread before the post, so the handler is the hand-off between
 * the two threads.
 */
package info.prirovel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.analytics.agent.AnalyticsHelper;
import com.gogome.fla.swf_11223.R;

import info.zzcs.appcenter.AppUtils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SuggestGameActivity extends Activity {
	
	public ProgressBar progressBar;
	public ListView listView;
	Handler handler;
	LayoutInflater inflater;
	Vector games;
	
	String suggestListUrl = "http://m.gameportal.example/suggest/suggest_gameportal.xml";
	String baseImageUrl = "http://m.gameportal.example/suggest/";
	
	public SuggestGameActivity() {
		super();
		// The handler binds to the looper of the constructing thread, which for an activity is the
		// main thread, so posted runnables run where views may be touched.
		handler = new Handler();
	}

	// Downloads and parses the suggested games list, then hands it to the UI handler.
	static void loadSuggestGames(SuggestGameActivity activity) {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			XMLReader xmlReader = factory.newSAXParser().getXMLReader();
			try {
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// Not every parser supports these features.
			}
			GameListXmlHandler xmlHandler = new GameListXmlHandler();
			xmlReader.setContentHandler(xmlHandler);
			xmlReader.setErrorHandler(xmlHandler);
			// The timestamp query and setUseCaches(false) keep any cached copy from being
			// returned.
			URLConnection connection = new URL(activity.suggestListUrl + "?" + System.currentTimeMillis()).openConnection();
			AppUtils.setHttpHeader(activity, connection);
			// A connect that takes longer than 15 seconds throws in getInputStream, which lands in
			// the catch below that posts an empty list.
			connection.setConnectTimeout(15000);
			connection.setUseCaches(false);
			InputStream inputStream;
			try {
				inputStream = connection.getInputStream();
				if (inputStream == null) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.games = new Vector();
				activity.handler.post(new SuggestUpdateRunnable(activity));
				return;
			}
			// Any failure is printed and an empty list is posted, which ends the progress bar.
			try {
				xmlReader.parse(new InputSource(inputStream));
			} finally {
				// The finally closes the stream even when parsing throws; the exception then
				// reaches the outer catch.
				inputStream.close();
			}
			activity.games = xmlHandler.getGames();
			activity.handler.post(new SuggestUpdateRunnable(activity));
		} catch (Exception e) {
			e.printStackTrace();
			activity.games = new Vector();
			activity.handler.post(new SuggestUpdateRunnable(activity));
		}
	}

	/**
	 * Touches views, so it must run on the UI thread.
	 */
	static void showSuggestGames(SuggestGameActivity activity) {
		activity.progressBar.setVisibility(View.GONE);
		SuggestGameAdapter adapter = new SuggestGameAdapter(activity);
		activity.listView.setAdapter(adapter);
		activity.listView.setOnItemClickListener(new SuggestItemClickListener(activity));
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(R.layout.game_list);
		
		progressBar = (ProgressBar) findViewById(R.id.recommend_progress);
		listView = (ListView) findViewById(R.id.recommend_list);
		new Thread(new SuggestRefreshRunnable(this)).start();
		AnalyticsHelper.logEvent(this,"openGameList");
	}

}
