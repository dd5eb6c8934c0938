/*
 * Unpacks a Flash game shipped as numbered asset parts on a background thread. The parts are
 * joined into one zip at filePath, and its entries are unpacked under the app directory for
 * activity.apkId. A flash.html page is then written from an asset template sized from the SWF, and
 * config.xml is copied beside it. Progress goes 0 to 50 while joining, 50 to 90 while unpacking,
 * then 100, and the listener hears of the end on the UI thread.
 */
package info.prirovel;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;

import com.renvalin.flash.FlashPaths;
import com.renvalin.flash.OnFinishedListener;
import com.renvalin.flash.PromoUtils;
import com.renvalin.flash.swf.SwfParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final class FlashAssetExtractTask extends AsyncTask {
	final GameEntryActivity activity;
	private final Context context;
	/**
	 * Number of asset parts to join; names are flash0 plus the index, so 3 parts are flash00,
	 * flash01 and flash02.
	 */
	private final int count;
	/**
	 * Temporary zip built from the parts; it is deleted before joining and again once unpacking
	 * succeeds.
	 */
	private final String filePath;
	private final String assetName;

	public FlashAssetExtractTask(GameEntryActivity activity, Context context,
			String assetName, int count, String filePath, OnFinishedListener listener) {
		this.activity = activity;
		this.context = context;
		this.assetName = assetName;
		this.count = count;
		this.filePath = filePath;
		this.listener = listener;
	}

	/**
	 * Returns false when joining or unpacking throws an IOException or the html template cannot be
	 * read; failures writing flash.html or copying config.xml are swallowed and still give true.
	 */
	private Boolean preparePriroVel() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// create all directories
			activity.createDirectories();

			// join the asset parts into one zip file
			FileOutputStream fos;
			AssetManager am = context.getAssets();
			int i;
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
			try {

				fos = new FileOutputStream(file);
				for (i = 0; i < count; i++) {
					String partName = "flash0" + i;
					try {
						InputStream is = am.open(partName);
						int iSize;
						byte[] uBuffer = new byte[4096];
						while ((iSize = is.read(uBuffer)) >= 0)
							fos.write(uBuffer, 0, iSize);
						fos.flush();
						is.close();
					} catch (Exception e) {
						// Closes the joined file before rethrowing, so an IOException reaches the
						// outer handlers, which return false.
						fos.close();
						throw e;
					}
					// The index is used before incrementing, so with 4 parts the values sent are
					// 0, 12, 25 and 37.
					publishProgress(new Integer[] { (i*50)/count });
				}
				fos.close();
				ZipFile zipFile = new ZipFile(filePath);
				// Entry count, directories included, divides the 50 to 90 band; with 10 file
				// entries the last value is 10*40/10+50 = 90.
				int max = zipFile.size();
				int prog = 0;
				Enumeration<? extends ZipEntry> entries = zipFile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					// Directory entries only create the folder and do not advance prog.
					if (entry.isDirectory()) {
						(new File(FlashPaths.getAppDir(activity.apkId)+File.separator+entry.getName())).mkdirs();
						continue;
					}
					BufferedInputStream bis = new BufferedInputStream(zipFile
							.getInputStream(entry));
					File uncompressedFile = new File(FlashPaths.getAppDir(activity.apkId)+File.separator+entry.getName());
					File pFile = uncompressedFile.getParentFile();
					// Parents are created here because a file entry may come before, or without,
					// its directory entry.
					if (pFile != null && !pFile.exists()) {
						pFile.mkdirs();
					}
					FileOutputStream fos2 = new FileOutputStream(
							uncompressedFile);
					BufferedOutputStream bos2 = new BufferedOutputStream(fos2,
							4096);
					// prog counts the entries unpacked.
					int len;
					byte[] buffer = new byte[4096];
					while ((len = bis.read(buffer, 0, 4096)) != -1) {
						bos2.write(buffer, 0, len);
					}
					prog++;
					bos2.flush();
					bos2.close();
					bis.close();
					publishProgress(new Integer[] { (prog*40)/max+50 });
				}
				zipFile.close();
				// delete temp files
				file = new File(filePath);
				if (file.exists()) {
					file.delete();
				}
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			// create html file, parse the width and height info from
			// swf file.
			SwfParser swfParser = new SwfParser(FlashPaths.getAppDir(activity.apkId)
					+ "/" + "flash.swf");
			// The archive must hold flash.swf at its top level; its stage size feeds
			// computeScaledSize below.
			int width = swfParser.getWidth();
			int height = swfParser.getHeight();

			BufferedInputStream bis = null;
			String content = null;
			try {
				bis = new BufferedInputStream(am.open("flash.html"));
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				byte buffer[] = new byte[4096];
				int n;
				while ((n = bis.read(buffer)) != -1) {
					data.write(buffer, 0, n);
				}
				// Decoded with the platform default charset.
				content = new String(data.toByteArray());
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} finally {
				if (bis != null)
					try {
						bis.close();
					} catch (IOException e) {
					}
			}
			// Without the template no page is written, and the failure is reported.
			if (content == null)
				return false;
			// Placeholders are replaced only if the template holds text. The first element of
			// computeScaledSize fills screen_width and the second fills screen_height.
			if(content!=null && content.length()>0){
				int size[] = PromoUtils.computeScaledSize(width, height);
				// replaceAll reads its first argument as a regex and its second as a replacement
				// pattern; these words and values hold no special characters, so each replaces
				// literally.
				content = content.replaceAll("screen_height", String.valueOf(size[1]));
				content = content.replaceAll("screen_width", String.valueOf(size[0]));
				content = content.replaceAll("swf_path", "flash.swf");
				content = content.replaceAll("flash_name", "flash.swf");
			}
			File htmlFile = new File(FlashPaths.getAppDir(activity.apkId) + "/"
					+ "flash.html");
			FileWriter fw=null;
			try {
				 // Any existing page is deleted first; FileWriter then creates the file, and a
				 // write failure is ignored.
				 if (htmlFile.exists()) {
			           htmlFile.delete();
			        } else {
			            htmlFile.createNewFile();
			        }
				fw = new FileWriter(htmlFile);
				fw.write(content);
				fw.flush();
			} catch (Exception e) {
			}finally {
				if (fw != null)
					try {
						fw.close();
					} catch (IOException e) {
					}
			}
			// A missing config.xml asset or a write error skips the copy silently.
			try {
				File ccFile = new File(FlashPaths.getAppDir(activity.apkId) + "/"
						+ "config.xml");
				InputStream cis = am.open("config.xml");
				fos = new FileOutputStream(ccFile);
				try {
					int iSize;
					byte[] uBuffer = new byte[4096];
					while ((iSize = cis.read(uBuffer)) >= 0)
						fos.write(uBuffer, 0, iSize);
					fos.close();
				} catch (Exception e) {
					fos.close();
				}
				cis.close();
			} catch (Exception e) {
			}
			
			// 100 is published after all steps, even when the config.xml copy failed.
			publishProgress(new Integer[] { 100 });
		}
		return true;
	}

	private OnFinishedListener listener;

	@Override
	protected Object doInBackground(Object... params) {
		// Runs on the worker thread; the Boolean reaches onPostExecute but is not read there.
		return preparePriroVel();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Called whether preparation succeeded or not, so the listener cannot tell a failure from
		// success.
		if (listener != null) {
			listener.onFinished();
		}
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
	}
}
