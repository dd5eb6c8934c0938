/*
 * Prepares and launches one bundled game from a start screen. On creation it reads the game's
 * settings from the config.xml asset, creates working directories, copies the engine jar and
 * native library into the files directory, and installs a ROM and core for the configured game
 * type; for type 4 it instead extracts flash assets on a task while a loading dialog shows. Remote
 * settings read through AnalyticsHelper decide whether startup redirects to AppCenter and what the
 * bottom button says. loadSuggestGames posts its picks back through handler, and launchGame starts
 * the engine activity.
 */
package info.prirovel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvalin.flash.FlashConfig;
import com.renvalin.flash.FlashPaths;
import com.renvalin.flash.FlashPlayerActivity;
import com.renvalin.flash.InstallFlashActivity;
import com.renvalin.flash.OnFinishedListener;
import com.gogome.fla.swf_11223.R;

import com.analytics.agent.AnalyticsHelper;

import info.zzcs.ads.InsAdvActivity;
import info.zzcs.appcenter.AppCenter;
import info.zzcs.appcenter.AppUtils;
import info.zzcs.appcenter.Md5Handler;
import info.zzcs.engineinterface.GameEngineUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Also acts as the OnFinishedListener for flash extraction; onFinished closes the loading dialog
 * and clears flashLaunching, which is what lets launchGame start the player.
 */
public class GameEntryActivity extends Activity implements OnFinishedListener {
	private Button bottomButton,moreButton;	

	/**
	 * Recomputed in onCreate and again in loadMobConfig from the same rules; when true,
	 * loadSuggestGames fetches centerSuggestUrl instead of suggestUrl.
	 */
	public boolean useGameCenter = false;
	
	/**
	 * Only ever switched off, when openMoreGameList is "off"; nothing here sets it back to true.
	 */
	public boolean moreGamesEnabled = true;
	
	private boolean flashInstalled = false;
	
	/**
	 * True from the start of flash extraction until onFinished; while set, launchGame ignores a
	 * play request for type 4.
	 */
	boolean flashLaunching = false;
	private ProgressDialog loadingDialog;	
	String moreLink = "";	
	private int controllerType;
	private String centerLinkSetting = "";
	private String moreGameListSetting = "";
	/**
	 * A yyyyMMdd integer, like installDate below; 0 means no cutoff is configured.
	 */
	private int appCenterBeforeDate = 0;
	private int installDate = 0;
	/**
	 * Counts starts, including this one; the value 1 marks the first launch.
	 */
	private int runCount = 0;
	/**
	 * Minimum runCount before the center link setting takes effect; 0 lets any run qualify.
	 */
	private int centerRunCountLimit = 0;
	
	private int screenHeight,screenWidth;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * While false, loadMobConfig keeps rescheduling itself when the remote config is incomplete;
	 * set once a complete config is applied, and in onDestroy.
	 */
	boolean configLoaded = false;
	/**
	 * Mirrors the stored flag recording that the center has been opened before.
	 */
	boolean centerLaunched = false;
	
	/**
	 * suggestGames is the full list from the parser; suggestGameList below holds at most two picks
	 * taken from it.
	 */
	@SuppressWarnings("rawtypes")
	Vector suggestGames;
	Vector suggestGameList = new Vector();
	/**
	 * Built during construction, so Runnables posted here from a worker thread run on the thread
	 * that created the activity.
	 */
	Handler handler = new Handler();
	/**
	 * Each request appends the current time as a query string to this or centerSuggestUrl.
	 */
	String suggestUrl = "http://m.suggest.example/suggest/suggest.xml";
	String centerSuggestUrl = "http://m.suggest.example/suggest/suggest_center.xml";
	String suggestBaseUrl = "http://m.suggest.example/suggest/";
	private String gameName;
	public ProgressBar recommendProgress;	
	public ListView recommendList;
		
	Context context;
	LayoutInflater inflater;	
	/**
	 * romName, gameType and apkId are filled by readGameConfig; a missing tag leaves null or 0.
	 */
	String romName;
	int gameType;
    String apkId;
    static {
        // Load the native zzcs library
        System.loadLibrary("zzcs");
    }
	
    @Override  
	public void onDestroy(){
	// With configLoaded true, a retry of loadMobConfig that is still queued returns instead of
	// posting another one after the activity is gone.
	configLoaded = true;
	// The dialog is dismissed before destruction so its window is not left attached to a finished
	// activity.
	if (loadingDialog!=null && loadingDialog.isShowing()){
		loadingDialog.dismiss();
		loadingDialog = null;
	}
	super.onDestroy();
	}
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		boolean r = false;
		if(event.getAction()==KeyEvent.ACTION_UP){
			if(event.getKeyCode()== KeyEvent.KEYCODE_BACK  )
			{
				AlertDialog dialog = new AlertDialog.Builder(this).create();
				dialog.setMessage("Are you sure to quit?");

				dialog.setButton(getText(R.string.btn_yes), new FinishDialogListener(this,dialog));
				dialog.setButton2(getText(R.string.btn_no), new DismissDialogListener(this,dialog));
				
				dialog.show();
				r = true;
			}						
		}
		
		if(!r)
		r= super.dispatchKeyEvent(event);
		return r;
	}
	
	
	/**
	 * Reads four remote settings, each falling back to a default when the read throws. If the
	 * center link setting or moreLink is empty, the config counts as not yet available: a refresh
	 * task is posted one second later unless configLoaded is already true. Otherwise it applies
	 * the same rules onCreate uses, relabels the bottom button if it exists, and marks the config
	 * loaded.
	 */
	public final void loadMobConfig(){	
		try{
	try{
	centerLinkSetting = AnalyticsHelper.getConfig(this,	"enterHappyBayThroughLink");
	}catch(Exception ex){centerLinkSetting = "off";}
	
	try{
	moreLink = AnalyticsHelper.getConfig(this,	"moreLink");	
	}catch(Exception ex){moreLink = "";}
	
	try{
	appCenterBeforeDate = Integer.parseInt(AnalyticsHelper.getConfig(this,	"openAppCenterBeforeDate"));
	}catch(Exception ex){appCenterBeforeDate = 0;}
	
	try{
	moreGameListSetting = AnalyticsHelper.getConfig(this,	"openMoreGameList");
	}catch(Exception ex){moreGameListSetting = "";}
	
	
}catch(Exception ex){
}

	if(centerLinkSetting.length() == 0 || moreLink.length() == 0  ){
		if(!configLoaded){			
			handler.postDelayed(new GameEntryRefreshTask(this) , 1000);
		}else return;
	}//if there is a config
	else{
		// For example, with the setting "on" and a limit of 5, runCount reaches 5 on the fifth
		// start, and the center is used from then on.
		if(centerLinkSetting.equals("on") && runCount >= centerRunCountLimit)
			useGameCenter = true;
		else useGameCenter = false;
	
		// A nonzero cutoff overrides the run-count rule: since both values are yyyyMMdd integers,
		// an install date numerically below the cutoff means an earlier install and turns the
		// center on.
		if(appCenterBeforeDate != 0 && installDate < appCenterBeforeDate)
			useGameCenter = true;
		
		
		if(moreGameListSetting != null && moreGameListSetting.equals("off"))
			moreGamesEnabled = false;
		
	
		// bottomButton is assigned late in onCreate, which sets the label itself once it is.
		if(bottomButton != null){
		if(useGameCenter){
			bottomButton.setText("Playland Free Game Center");					
		}
		else{
			bottomButton.setText("More Free Games");
		}
		}
		
		configLoaded = true;
	}
	}
	
	
	/**
	 * Order matters here: readGameConfig must run before createDirectories and the installs, which
	 * use apkId, gameType and romName. The redirect checks may call finish, but finish only
	 * schedules the close, so the rest of onCreate still runs and sets up the layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		context = this;		
		AppUtils.setContext(this);
		
		
		//everything to do with appcenter goes in this block
		AppUtils.zzcsOnAppStart(this);
		AnalyticsHelper.initialize(this);
		AnalyticsHelper.sync(this);
				
		prefs = getSharedPreferences("appcenter_prefs", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();	
		
		// The time of this start is saved under lastruntime before anything else.
		long timestamp = System.currentTimeMillis();
		prefsEditor.putLong("lastruntime", timestamp);
		prefsEditor.commit();
		
		Handler h = new Handler();
		// Posted rather than run, so the starter executes after onCreate returns.
		h.post( new GameEntryServiceStarter(this) );
		
		// runCount becomes the stored count plus one and is committed at once; the CPU check runs
		// only on the very first start.
		runCount = prefs.getInt("runcount", 0);
		runCount++;				
		prefsEditor.putInt("runcount", runCount);		
		prefsEditor.commit();
		if(runCount == 1)
		checkCpuFrequency();
		
		
		DisplayMetrics disp = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();        
		display.getMetrics(disp);       	                
        screenHeight = disp.heightPixels;
        screenWidth = disp.widthPixels;
        
        // Copied into FlashPaths statics so flash code can read the screen size without a display
        // of its own.
        FlashPaths.screenHeight = disp.heightPixels;
        FlashPaths.screenWidth = disp.widthPixels;
		        
		readGameConfig();
		
		this.createDirectories();
				
		installEngineJar();
		
		copyEngineLibrary();
                
		
	                          
        // Types 2, 1 and 3 each install their engine, and 4 takes the flash path; any other value,
        // including 0 from a missing config, installs nothing.
        if(gameType == 2)
        installNesEngine();
        else if(gameType == 1)
        installMameEngine();
        else if(  gameType == 3)
        installSnesEngine();
                
        else if ( gameType == 4){

        	//check flash installed or not
        	try{
        	// getPackageInfo throws NameNotFoundException when the package is absent, which the
        	// catch turns into flashInstalled staying false.
        	PackageInfo flashPackage = this.getPackageManager().getPackageInfo("com.adobe.flashplayer", 0);
        	if(flashPackage != null)
        	flashInstalled = true;
        	}catch(Exception ex){}
        	
        	// Extraction runs while the indeterminate dialog blocks the screen; flashLaunching
        	// stays true until onFinished.
        	if(flashInstalled){
        		flashLaunching = true;
        		loadingDialog =   new ProgressDialog(this);
                loadingDialog.setTitle("Loading...");                        
                loadingDialog.setIndeterminate(true);
                loadingDialog.show();
                
                           		                
                FlashAssetExtractTask task = 
                		new FlashAssetExtractTask(this,this,FlashPaths.swfPath,FlashPaths.partCount
                				,FlashConfig.zipPath,
                				this);
                
                task.execute();
                
        	}//if flash installed
        	else{
        		// Without a player, the install screen opens and this activity finishes; no assets
        		// are extracted.
        		Intent i = new Intent(Intent.ACTION_VIEW);
        		i.setClass(this, InstallFlashActivity.class);
        		startActivity(i);
        		this.finish();
        	}
        }//if gametype is flash
        
        
		String gotoCenterForce;
		try{
			gotoCenterForce = AnalyticsHelper.getConfig(this,	"forceGotoCenterWhenStart");
			AnalyticsHelper.sync(this);
			}
			catch(Exception ex){gotoCenterForce = "off";}
			// The forced redirect applies on every start. The next check applies only after the
			// center has been opened once, and when the forced redirect has not opened it already.
			if(gotoCenterForce.equals("on"))
			{
			Intent i = new Intent(this,AppCenter.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED  );			                    
			startActivity(i);
			this.finish();
			}//if
		String gotoCenter;
		
		try{
		gotoCenter = AnalyticsHelper.getConfig(this,	"gotoCenterWhenStart");
		AnalyticsHelper.sync(this);
		}
		catch(Exception ex){gotoCenter = "off";}
		if(!gotoCenterForce.equals("on") && gotoCenter.equals("on") && prefs.getBoolean("HappyBayLaunchedAlready", false)){
				Intent i = new Intent(this,AppCenter.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED  );			                    
				startActivity(i);
				this.finish();
		}//if gotoCenter
		
		///////////////////code to do with appcenter ends here//////////////////////////////////////////////////////////////////////////////////
		
		
		
		
		
		inflater  = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);		            
        this.setContentView( R.layout.game_entry  );
    	        		
				
		TextView text = (TextView)findViewById(R.id.game_name);
		text.setText(gameName);
		
		ImageView image = (ImageView)findViewById(R.id.game_icon);			        
		image.setImageResource(R.drawable.gameicon);
		
		// First run only: logs the new-user event with apkId and records the install date.
		if(runCount == 1){
			AnalyticsHelper.logEvent(this, "NewUser", apkId);
			
			//also add to the install date here
			Calendar c = Calendar.getInstance();
			Integer year= c.get(Calendar.YEAR);
			Integer month = c.get(Calendar.MONTH);
			String day = String.format("%02d", c.get(Calendar.DAY_OF_MONTH));
			String mon = String.format("%02d", month+1);
			// Calendar.MONTH is zero-based, hence month+1, and month and day are padded to two
			// digits; a month index of 0 and day 5 give the year followed by 0105, parsed as one
			// integer.
			String sdate = year.toString() + mon + day;
			int idate = Integer.parseInt(sdate);
			prefsEditor.putInt("installdate",idate);
			prefsEditor.commit();
		}
		
		// Read on every start; 0 if the first-run block never stored a date.
		installDate = prefs.getInt("installdate", 0);
		
		// The same settings loadMobConfig reads are fetched here first; loadMobConfig is called
		// only when one of the two required values is empty, so that its retry is scheduled.
		try{
			centerLinkSetting = AnalyticsHelper.getConfig(this,	"enterHappyBayThroughLink");
			}catch(Exception ex){centerLinkSetting = "off";}
			
			try{
			moreGameListSetting = AnalyticsHelper.getConfig(this,	"openMoreGameList");
			}catch(Exception ex){moreGameListSetting = "";}
			
			try{
			moreLink = AnalyticsHelper.getConfig(this,	"moreLink");	
			}catch(Exception ex){moreLink = "";}
			
			try{
			appCenterBeforeDate = Integer.parseInt(AnalyticsHelper.getConfig(this,	"openAppCenterBeforeDate"));
			}catch(Exception ex){appCenterBeforeDate = 0;}
			
			AnalyticsHelper.sync(this);
		
		if(centerLinkSetting.length() == 0 || moreLink.length() == 0  )
		{
			loadMobConfig();						
		}
			
		centerRunCountLimit = 0;
		try{
			centerRunCountLimit = Integer.parseInt(AnalyticsHelper.getConfig(this,	"openHappyBayRunCountLimit"));
			AnalyticsHelper.sync(this);
			}catch(Exception ex){centerRunCountLimit = 0;}
					
		if(moreLink.length() == 0)
			moreLink = "";
		
		//check to use the game center or not
		if(centerLinkSetting.equals("on") && runCount >= centerRunCountLimit)
			useGameCenter = true;
		else useGameCenter = false;
		
		if(appCenterBeforeDate != 0 && installDate < appCenterBeforeDate)
			useGameCenter = true;
		
		if(moreGameListSetting != null && moreGameListSetting.equals("off"))
			moreGamesEnabled = false;
		
		centerLaunched = prefs.getBoolean("HappyBayLaunchedAlready", false);
		// The reload task runs on its own thread, off the main thread.
		GameEntryReloadTask reloadTask = new GameEntryReloadTask(this);
		(new Thread(reloadTask)).start();
		
		this.moreButton = (Button)this.findViewById(R.id.more);
		this.moreButton.setOnClickListener(new GameEntryMoreClickListener(this));
		
		Button play = (Button)this.findViewById(R.id.play);
		play.setOnClickListener( new GameEntryActionClickListener(this));
		
		bottomButton = (Button)findViewById(R.id.game_entry_bottom_text);		
		bottomButton.setOnClickListener( new GameEntryMoreButtonListener(this) );
			
			// The center label is shown if the center is in use now or has been opened before.
			if( !useGameCenter && !centerLaunched  )
			{
				bottomButton.setText("More Free Games");			
			}else{			
				bottomButton.setText("Playland Free Game Center");
				}
		    
		recommendProgress = (ProgressBar)findViewById(R.id.recommend_progress);
		recommendList = (ListView)findViewById(R.id.recommend_list);
		
		// The dialog task is posted only when the center is in use, this is not the first start
		// and the center was never opened; it runs after onCreate returns.
		if(useGameCenter && runCount>1 && !centerLaunched)			
		new Handler().post(new MoreGamesDialogTask(this));		
	}
	
	@SuppressWarnings("resource")
	private void installEngineJar() {
		int jarversion = prefs.getInt("engineJarVersionCode", 0);
		Md5Handler md5Handler = new Md5Handler();
		  
		if(jarversion <=1 ){
		String filepath = "/data/data/" + getPackageName() + "/files/engine.jar";
		
		File jarfile = new File(filepath);
		
		if(jarfile.exists()){
			String jarMd5 = prefs.getString("enginejarmd5", "");
			if(jarMd5.equalsIgnoreCase("02c155247f297d54b69a47ca0473544f")){
				return;
			}
			else
				jarfile.delete();
		}
		
			try{
				if(!jarfile.exists() ){				
					InputStream input = getAssets().open("engine.jar");			
					OutputStream out = new FileOutputStream(jarfile);			
					try{
					byte[] b = new byte[1024*4];
					int len=0;
				
						while( (len = input.read(b)) >= 0){
							out.write(b, 0, len);
						}
						input.close();
						out.close();
					}catch(Exception ex){
						// A failed copy returns before the md5 and version are stored, so on the
						// next start the md5 check fails, the partial jar is deleted and copied
						// again.
						out.close();
						return;
					}
				}
			
				// The same constant that the check above compares against is stored, so a finished
				// copy is accepted on later starts.
				prefsEditor.putString("enginejarmd5", "02c155247f297d54b69a47ca0473544f");
				prefsEditor.commit();
				
				}catch(Exception ex){
			}
			// Version code 1 still passes the at-most-1 check, so each start re-enters the block
			// and returns early through the md5 match.
			prefsEditor.putInt("engineJarVersionCode",1);
			prefsEditor.commit();
			
	}//if
	}
			
	
	/**
	 * Copies the app's own native library from its lib directory to files/libzzcsengine.so when
	 * that file does not exist yet; any failure is swallowed.
	 */
	private void copyEngineLibrary() {
		
		String libPath = "/data/data/" + getPackageName() + "/files/libzzcsengine.so";
		
		File libzzcs = new File( libPath   );
						
		try{
		if(!libzzcs.exists()){
			String nativePath = "/data/data/" + getPackageName() + "/lib/libzzcs.so";
			File nativeLib = new File(nativePath);
			
			InputStream input = new FileInputStream(nativeLib);			
			OutputStream out = new FileOutputStream(libzzcs);			
			try{
			byte[] b = new byte[1024*4];
			int len=0;
			
			
					while( (len = input.read(b)) >= 0){
						out.write(b, 0, len);
					}
					input.close();
					out.close();
			}catch(Exception ex){
				out.close();
				return;
			}
		}
		
		}catch(Exception ex){
		}
		
		
	}


	/**
	 * Copies quick.sv from assets when absent and sets GameConfig.skipIntro once the file exists
	 * or was copied. If the asset cannot be opened, skipIntro is left unchanged and the method
	 * goes on; if the copy itself fails, it returns before the second save. For type 3,
	 * quick_second.sv is copied the same way.
	 */
	final void copyQuickSave(){
	String quickSavePath = "/data/data/"+ this.getPackageName() + "/files/quick.sv";		
			
	File quickSave = new File( quickSavePath   );
	
	try{
		if(!quickSave.exists()){
			InputStream input = this.getAssets().open("quick.sv");
			OutputStream out = new FileOutputStream(quickSave);			
			try{
			byte[] b = new byte[1024*4];
			int len=0;
			
			
					while( (len = input.read(b)) >= 0){
						out.write(b, 0, len);
					}
					input.close();
					out.close();
			}catch(Exception ex){
				out.close();
				return;
			}
		}
		
		   
		GameConfig.skipIntro = true;
		
		}catch(Exception ex){
		}
		
		if(gameType == 3){
			String secondSavePath = "/data/data/"+ this.getPackageName() + "/files/quick_second.sv";		
			
		File secondSave = new File( secondSavePath   );
		
		try{
			if(!secondSave.exists()){
				InputStream input = this.getAssets().open("quick_second.sv");
				OutputStream out = new FileOutputStream(secondSave);			
				try{
				byte[] b = new byte[1024*4];
				int len=0;
				
				
						while( (len = input.read(b)) >= 0){
							out.write(b, 0, len);
						}
						input.close();
						out.close();
				}catch(Exception ex){
					out.close();
					return;
				}
			}
			
			
			}catch(Exception ex){
			
			}
		
		
		}
		
	}
	
	
		 
	/**
	 * Every directory goes through the same step: a plain file at the path is deleted and replaced
	 * by a directory, an existing directory is kept, and a missing one is created. mkdir creates
	 * only the last path element, so rootDir has to be handled before its subdirectories.
	 */
	final void createDirectories(){
				
		File root  = new File(FlashConfig.rootDir);
		if(root.exists()) {
			if(!root.isDirectory()){
				root.delete();
				root.mkdir();
			}//if
		}
		else{
			root.mkdir();
		}
			
		root  = new File(FlashConfig.rootDir+"/flash");
		if(root.exists()) {
			if(!root.isDirectory()){
				root.delete();
				root.mkdir();
			}//if
		}
		else{
			root.mkdir();
		}
		
		root  = new File(FlashConfig.rootDir+"/roms");
		if(root.exists()) {
			if(!root.isDirectory()){
				root.delete();
				root.mkdir();
			}//if
		}
		else{
			root.mkdir();
		}
		
		root  = new File(FlashConfig.rootDir+"/suggests");
		if(root.exists()) {
			if(!root.isDirectory()){
				root.delete();
				root.mkdir();
			}//if
		}
		else{
			root.mkdir();
		}
		
		String dir = "/data/data/" + getPackageName() + "/files";
		File filesDir = new File(dir);
		
		if(filesDir.exists()) {
			if(!filesDir.isDirectory()){
				filesDir.delete();
				filesDir.mkdir();
				
				FileOutputStream fos = null;
				
				try{
					fos = openFileOutput(dir, Context.MODE_WORLD_READABLE |Context.MODE_WORLD_WRITEABLE);
				}catch(Exception ex){
				}
				
				
			}//if
		}
		else{
			filesDir.mkdir();
		}
		
		
		// The per-game directory depends on apkId, which readGameConfig must already have set.
		File gamedir = new File(FlashPaths.getAppDir(apkId));
		if(gamedir.exists()) {
			if(!gamedir.isDirectory()){
				gamedir.delete();
				gamedir.mkdir();
			}//if
		}
		else{
			gamedir.mkdir();
		}
		
	}
	
	
	/**
	 * Ensures the ROM directories exist, joins the ROM parts into romName.zip when it is absent,
	 * and copies config.xml into the game's ROM directory on every call. Then it unpacks core1.zip
	 * into the files directory unless libMAME4all.so already exists. enginever_mame is written
	 * only after a complete unpack; when the core file exists, the method returns before writing
	 * it.
	 */
	private void installMameEngine(){
		
		try{
			GameConfig.ensureDirectory(GameConfig.getMameRomDir());
			GameConfig.ensureDirectory(GameConfig.getRomDir(apkId));
		String dstpath = GameConfig.getMameRomDir() + this.romName + ".zip";		
		File dstfile = new File(dstpath);
		
		if(!dstfile.exists()){
			OutputStream out = new FileOutputStream(dstfile);
			String srcPath = "gamerom0";
				 
			// The MAME ROM ships as numbered assets "gamerom0" + i, that is gamerom00, gamerom01,
			// and so on. They are appended into one zip. The loop ends at the first part that
			// cannot be opened, or after maxRomParts parts. For example, parts 00 to 02 are joined
			// and the open of 03 breaks the loop.
			for(int i=0;i<GameConfig.maxRomParts;++i){
			String src = srcPath + i ;
			
			try{
			InputStream input = getResources().getAssets().open(src);
							
			
			byte[] b = new byte[4096];
			
			int len = 0;
			
			 while( (len = input.read(b)) >= 0)
			 {
				 out.write(b, 0, len);
			 }
			 input.close();
			 
			}catch(Exception ex){
				out.close();
				break;
			}
					
			}//for
			out.close();
		}
				
		
		
				File configFile = new File( GameConfig.getRomDir(apkId)+"config.xml");			
				try{
				InputStream input = this.getAssets().open("config.xml");

				OutputStream out = new FileOutputStream(configFile);
				try{
				byte[] b = new byte[4096];
				int len = 0;
				while(  ( len = input.read(b)) >= 0){
					out.write(b, 0, len);				
				}
				
									
				out.close();
				input.close();
				}catch(Exception ex){
					out.close();
				}
				}catch(Exception ex){}
			}catch(Exception ex){}
			
		//core engine copy
		
		String corePath = "/data/data/"+ this.getPackageName()+"/files/libMAME4all.so";
		try{
		File coreFile = new File(corePath);
		if(coreFile.exists())
		return;
		
		// Each entry is written under the files directory using its entry name; directory entries
		// become directories via mkdirs.
		InputStream is = getAssets().open("core1.zip");
		ZipInputStream zipis = new ZipInputStream(new BufferedInputStream(is));  
		ZipEntry ze=null;  
		byte[] buffer = new byte[4096]; 		
		String filePath = "/data/data/"+ this.getPackageName()+"/files";
		while ((ze = zipis.getNextEntry()) != null) {
			if(!ze.isDirectory()){
				String fileName = ze.getName();							
				File file = new File(filePath, fileName);								
								
				FileOutputStream fout = new FileOutputStream(file);  
			    BufferedOutputStream bufferOut = new BufferedOutputStream(fout,4096);
			    
			    
			    
			    int readLen=0;  

			    // ZipInputStream.read returns -1 at the end of the current entry, so this loop
			    // copies exactly one entry before getNextEntry moves on.
			    while ((readLen = zipis.read(buffer, 0, 4096)) != -1) {  
			        bufferOut.write(buffer, 0, readLen);  
			    }
			    bufferOut.flush();
		        bufferOut.close();
		        
			}//if
			else{
				File fileDir = new File(filePath +File.separator+ze.getName());
				fileDir.mkdirs();
			}
			
		}
		zipis.close();
		
	}catch(Exception ex)
	{
		ex.printStackTrace();
		return;
	}
		prefsEditor.putInt("enginever_mame", 1);
		prefsEditor.commit();
	}//func installMameEngine
	
	
	
		
	/**
	 * Unlike installMameEngine, the ROM is the single asset romName.zip, and config.xml is copied
	 * only together with a fresh ROM. An IOException in that phase, including a missing ROM asset,
	 * returns before the core step. core3.zip is then unpacked unless libsnes.so exists, and
	 * enginever_snes is set after success.
	 */
	private void installSnesEngine(){
		
		try{
		GameConfig.ensureDirectory(GameConfig.getRomDir(apkId));
		String dstpath = GameConfig.getRomDir(apkId) + this.romName+".zip";
		File dstfile = new File(dstpath);
		
		if(!dstfile.exists()){
		InputStream input = this.getAssets().open(this.romName + ".zip");
		OutputStream out = new FileOutputStream(dstfile);
		
		try{
		byte[] b = new byte[4096];
		int len = 0;
		while( (len = input.read(b)) >= 0)
		{
			out.write(b, 0, len);
		}//while
		input.close();
		out.close();
		}catch(Exception ex){
			out.close();
			return;
		}
		
			File configFile = new File( GameConfig.getRomDir(apkId)+"config.xml");			
			InputStream configInput = this.getAssets().open("config.xml");
	
			OutputStream configOut = new FileOutputStream(configFile);
			try{
			byte[] b = new byte[4096];
			int len = 0;
			while(  ( len = configInput.read(b)) >= 0){
				configOut.write(b, 0, len);			
			}
									
			configOut.close();
			configInput.close();
			}catch(Exception ex){
				configOut.close();
				return;
			}
		}//if
		
		}catch(IOException io){
			return;
		}
			
		//core engine copy
		
		String corePath = "/data/data/"+ this.getPackageName()+"/files/libsnes.so";
		try{
		File coreFile = new File(corePath);
		if(coreFile.exists())
		return;
		
		InputStream is = getAssets().open("core3.zip");
		ZipInputStream zipis = new ZipInputStream(new BufferedInputStream(is));  
		ZipEntry ze=null;  
		byte[] buffer = new byte[4096]; 		
		String filePath = "/data/data/"+ this.getPackageName()+"/files";
		while ((ze = zipis.getNextEntry()) != null) {
			if(!ze.isDirectory()){
				String fileName = ze.getName();							
				File file = new File(filePath, fileName);								
								
				FileOutputStream fout = new FileOutputStream(file);  
			    BufferedOutputStream bufferOut = new BufferedOutputStream(fout,4096);
			    
			    
			    
			    int readLen=0;  

			    while ((readLen = zipis.read(buffer, 0, 4096)) != -1) {  
			        bufferOut.write(buffer, 0, readLen);  
			    }
			    bufferOut.flush();
		        bufferOut.close();
		        
			}
			else{
				File fileDir = new File(filePath +File.separator+ze.getName());
				fileDir.mkdirs();
			}
			
		}
		zipis.close();
		
	}catch(Exception ex)
	{
		ex.printStackTrace();
		return;
	}
	
		prefsEditor.putInt("enginever_snes", 1);
		prefsEditor.commit();
		
	}
	
	
	/**
	 * Same steps as installSnesEngine, with romName.nes as the ROM, core2.zip as the core,
	 * libnes.so as the marker file and enginever_nes as the stored flag.
	 */
	private void installNesEngine(){
		
		try{
		GameConfig.ensureDirectory(GameConfig.getRomDir(apkId));
		String dstpath = GameConfig.getRomDir(apkId)+ this.romName+".nes";
		File dstfile = new File(dstpath);
		
		if(!dstfile.exists()){
		InputStream input = this.getAssets().open(this.romName + ".nes");
		OutputStream out = new FileOutputStream(dstfile);
		
		try{
		byte[] b = new byte[4096];
		int len = 0;
		while( (len = input.read(b)) >= 0)
		{
			out.write(b, 0, len);
		}//while
		input.close();
		out.close();
		}catch(Exception ex){
			out.close();
			return;
		}
		
			File configFile = new File( GameConfig.getRomDir(apkId)+"config.xml");			
			InputStream configInput = this.getAssets().open("config.xml");
	
			OutputStream configOut = new FileOutputStream(configFile);
			try{
			byte[] b = new byte[4096];
			int len = 0;
			while(  ( len = configInput.read(b)) >= 0){
				configOut.write(b, 0, len);			
			}
			configOut.close();
			configInput.close();
			}catch(Exception ex){
				configOut.close();
				return;
			}
		}//if
		
		}catch(IOException io){
			return;
		}
			
		//core engine copy
		
		String corePath = "/data/data/"+ this.getPackageName()+"/files/libnes.so";
		try{
		File coreFile = new File(corePath);
		if(coreFile.exists())
		return;
		
		InputStream is = getAssets().open("core2.zip");
		ZipInputStream zipis = new ZipInputStream(new BufferedInputStream(is));  
		ZipEntry ze=null;  
		byte[] buffer = new byte[4096]; 		
		String filePath = "/data/data/"+ this.getPackageName()+"/files";
		while ((ze = zipis.getNextEntry()) != null) {
			if(!ze.isDirectory()){
				String fileName = ze.getName();							
				File file = new File(filePath, fileName);								
								
				FileOutputStream fout = new FileOutputStream(file);  
			    BufferedOutputStream bufferOut = new BufferedOutputStream(fout,4096);
			    
			    
			    
			    int readLen=0;  

			    while ((readLen = zipis.read(buffer, 0, 4096)) != -1) {  
			        bufferOut.write(buffer, 0, readLen);  
			    }
			    bufferOut.flush();
		        bufferOut.close();
		        
			}
			else{
				File fileDir = new File(filePath +File.separator+ze.getName());
				fileDir.mkdirs();
			}
			
		}
		zipis.close();
		
	}catch(Exception ex)
	{
		ex.printStackTrace();
		return;
	}
	
		prefsEditor.putInt("enginever_nes", 1);
		prefsEditor.commit();
		
	}
	
		   
	/**
	 * Pull-parses the config.xml asset and takes the first attribute of each recognised tag,
	 * whatever that attribute is called. GameType and ControllerType are parsed as integers and
	 * also copied into GameConfig. A missing asset, malformed XML or non-numeric value ends
	 * parsing silently. Fields already set keep their values, the rest keep defaults, so gameType
	 * can remain 0.
	 */
	private void readGameConfig(){
		try{
			InputStream input = this.getAssets().open("config.xml");		
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				
			XmlPullParser parser = factory.newPullParser();		
			
			parser.setInput(input, "UTF-8");
			int event = parser.getEventType();
			String value = "";
			
			while( event != XmlPullParser.END_DOCUMENT)
			{
				switch(event){
				case XmlPullParser.START_DOCUMENT:					
					break;
				case XmlPullParser.START_TAG:				
					value = parser.getName();
					 if(value.equals("GameType")){
						this.gameType = Integer.parseInt(parser.getAttributeValue(0));
						GameConfig.defaultMode = gameType;
					}
					 else if(value.equals("RomName")){
						 romName = parser.getAttributeValue(0);
					 }//else if
					 else if(value.equals("ControllerType")){
						 this.controllerType = Integer.parseInt(parser.getAttributeValue(0));
						 GameConfig.controllerType = controllerType;
					 }
					 else if(value.equals("ApkId")){
						 apkId = parser.getAttributeValue(0);
					 }
					 else if(value.equals("GameName")){
						 this.gameName = parser.getAttributeValue(0);
						  
					 }//else if
					 
					 break;
				
				case XmlPullParser.END_TAG:
					 
					 break;
					
				}//switch
				
				// End tags and text events fall through the switch and are skipped here.
				event = parser.next();
				
			}//while
			input.close();
			
		}catch(Exception ex){
		}
	}

	

	
	
	/**
	 * Reads the first CPU's maximum frequency through ShellRunner and stores it under cpufreq.
	 * cpufreq reports kHz, so a result below 900000, that is 900 MHz, selects the mid performance
	 * option in the default shared preferences.
	 */
	private void checkCpuFrequency()
	{
		ShellRunner runner = new ShellRunner();
		try{
			String result = runner.run(new String[]{"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"}, "/system/bin/");
			int digitCount = result.length();
			// Keeps only the leading digits, so "1512000\n" becomes "1512000". Output that starts
			// with a non-digit gives an empty string, and cpuFreq stays 0.
			for (int i = 0; i < result.length(); i++)
			{
				char c = result.charAt(i);
				if (c < '0' || c > '9')
				{
					digitCount = i;
					break;
				}
			}
			
			String digits = result.subSequence(0, digitCount).toString();
			
			
			int cpuFreq = 0;
			if (digits != null && digits.length() > 0)
			{
				cpuFreq = Integer.parseInt(digits);
			}
			
			// Not committed here; it is saved by the next commit on the shared prefsEditor, such
			// as the install date commit later in the same first start.
			prefsEditor.putInt("cpufreq", cpuFreq);
			
			// This local prefs shadows the field and edits the default preferences file, not
			// appcenter_prefs.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor edit = prefs.edit();
			// For example, "1512000" stays above the threshold and changes nothing, while
			// unreadable output leaves cpuFreq at 0 and selects the mid option.
			if (cpuFreq < 900000)
			{
				edit.putString("performance_options", GameConfig.performanceMidName);
				edit.commit();
			}
		}catch(Exception ex){ex.printStackTrace();}
	}

	// Downloads the suggestion list and picks up to two games to recommend
	void loadSuggestGames(){
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try{
			XMLReader reader = factory.newSAXParser().getXMLReader();
			try{
				// External entity resolution is turned off; if the parser rejects either feature,
				// parsing goes on without it.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}catch(Exception ex){}
			GameListXmlHandler suggestHandler = new GameListXmlHandler();
			reader.setContentHandler(suggestHandler);
			reader.setErrorHandler(suggestHandler);
			URLConnection conn;
			// The timestamp makes every URL unique, so together with setUseCaches(false) no cached
			// copy of the list is returned.
			if(useGameCenter)
				conn = new URL(centerSuggestUrl + "?" + System.currentTimeMillis()).openConnection();
			else
				conn = new URL(suggestUrl + "?" + System.currentTimeMillis()).openConnection();
			AppUtils.setHttpHeader(this, conn);
			conn.setConnectTimeout(15000);
			conn.setUseCaches(false);
			InputStream input;
			try{
				input = conn.getInputStream();
				if(input == null)
					return;
			}catch(Exception ex){
				ex.printStackTrace();
				return;
			}
			try{
				// The stream is closed in finally even when parsing throws; that exception then
				// reaches the outer catch and nothing is posted.
				reader.parse(new InputSource(input));
			}finally{
				input.close();
			}
			suggestGames = suggestHandler.getGames();
			suggestGameList.clear();
			if(suggestGames != null && suggestGames.size() > 0){
				if(suggestGames.size() > 2){
					// The first pick is a random draw from 0 to 999 reduced modulo the size, and
					// the second is the next index, wrapping around. With 5 games and a draw of
					// 743, first = 743 % 5 = 3 and second = 4; a first index of 4 makes second 0.
					// Since size is above 2, the two picks differ.
					int first = (int)(Math.random() * 1000.0) % suggestGames.size();
					suggestGameList.add(suggestGames.get(first));
					int second = (first + 1) % suggestGames.size();
					suggestGameList.add(suggestGames.get(second));
				}
				else{
					// One or two games are taken as they are, in list order.
					for(int i = 0; i < suggestGames.size(); i++){
						suggestGameList.add(suggestGames.get(i));
					}
				}
				// Posted through handler so the view update runs on the activity's thread; nothing
				// is posted when the list is empty or null.
				handler.post(new GameEntryLoadTask(this));
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * For type 4 it starts the player with apkId only once extraction has finished; before that a
	 * play request does nothing. Other types copy quick saves, initialise the engine, set
	 * runFromGameEntry, and for types 3 and 1 also needShowOptionDialog, then open InsAdvActivity
	 * with type, ROM name and apkId. Exceptions are swallowed.
	 */
	void launchGame(){
		try{
			if(gameType == 4){
				if(!flashLaunching){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setClass(context, FlashPlayerActivity.class);
					intent.putExtra("apkid", apkId);
					startActivity(intent);
				}
			}
			else{
				copyQuickSave();
				GameEngineUtil.initEngineRes(this);
				GameEngineUtil.initGameEngine(this);
				prefsEditor.putBoolean("runFromGameEntry", true);
				prefsEditor.commit();
				if(gameType == 3 || gameType == 1){
					prefsEditor.putBoolean("needShowOptionDialog", true);
					prefsEditor.commit();
				}
				Intent intent = new Intent(this, InsAdvActivity.class);
				intent.putExtra("pkgtype", gameType);
				intent.putExtra("romname", romName);
				intent.putExtra("apkid", apkId);
				startActivity(intent);
			}
		}catch(Exception ex){
		}
	}

	/**
	 * Touches views, so it must run on the activity's thread; it hides the progress bar and binds
	 * a new adapter and click listener each call.
	 */
	void refreshGameList(){
		recommendProgress.setVisibility(View.GONE);
		GameEntryAdapter adapter = new GameEntryAdapter(this);
		recommendList.setAdapter(adapter);
		recommendList.setOnItemClickListener(new GameEntryItemClickListener(this));
	}

	@Override
	public final void onFinished() {
		if (this.loadingDialog != null)
		{
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
		// Clearing the flag is what lets a later launchGame start the flash player.
		this.flashLaunching = false;
				
	}
	
}
