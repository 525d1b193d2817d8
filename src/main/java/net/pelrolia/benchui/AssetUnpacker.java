/*
 * Copies packaged assets into the app's working directory on a background thread and reports
 * progress and completion to registered handlers. A pass first builds a list of asset paths from
 * an index asset. If that fails, it lists one directory instead. It then copies each entry only
 * while the static extraction flag is set. A one-permit semaphore is held for the whole pass, so
 * cancel sets the volatile flag and then waits for the permit. Handler callbacks run on the
 * unpacking thread.
 */
package net.pelrolia.benchui;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import net.pelrolia.benchui.initialization.InitializerApplication;

public class AssetUnpacker extends Thread {
	public interface AssetUnpackerFinishedHandler {
		public abstract void AssetUnpackerFinished(AssetUnpacker unpacker);
		public abstract void AssetUnpackerProgress(AssetUnpacker unpacker, float progress);
	};
	
	private ArrayList<AssetUnpackerFinishedHandler> assetUnpackerFinishedHandlers = new ArrayList<AssetUnpackerFinishedHandler>();

	void addAssetUnpackerFinishedHandler(AssetUnpackerFinishedHandler handler) {
		if (assetUnpackerFinishedHandlers.contains(handler)) return;
		assetUnpackerFinishedHandlers.add(handler);
	}
	void removeAssetUnpackerFinishedHandler(AssetUnpackerFinishedHandler handler) {
		assetUnpackerFinishedHandlers.remove(handler);
	}
	void clearAssetUnpackerFinishedHandler() {
		assetUnpackerFinishedHandlers.clear();
	}

	private volatile boolean cancelled = false;

	private Activity parent = null;
	
	Semaphore running = new Semaphore(1);

	public static boolean extractDataToStorage = false;

	AssetUnpacker(Activity parent)
	{
		this.parent = parent;
	}
	
	private void unpackAssetFile(AssetManager am, String filename)
	{
		String destName = "";
		try {
			// If the working directory cannot be resolved, the asset is skipped without logging.
			destName = InitializerApplication.instance.getWorkingDir() + "/" + filename;
		} catch(Exception e) {
			return;
		}

		String destNameDir = destName.substring(0, destName.lastIndexOf('/'));
		try {
			new File(destNameDir).mkdirs();
		} catch(Exception e) {
			Log.d("AssetUnpacker", destNameDir + " creation failed: " + e.toString());
		}
		
		File destF = new File(destName);
		// Existing files are taken as complete, which is why a cancelled or failed copy deletes its
		// partial output below.
		if (destF.exists()) return;
		
		InputStream is = null;
		OutputStream os = null;
		boolean interrupted = false;
		try {
			is = am.open(filename, AssetManager.ACCESS_BUFFER);
			os = new FileOutputStream(destName);

			// 128 * 4096 = 524288 bytes, a 512 KiB copy buffer.
			int bufferSize = 0x80 * 0x1000;

			byte[] buffer = new byte[bufferSize] ;

			int read = 0;

			do {
				read = is.read(buffer, 0, bufferSize);
				// Checked after each read and each write, so a cancel stops the copy within one
				// buffer's worth of data.
				if (cancelled) throw new InterruptedException();
				if (read > 0)
					os.write(buffer, 0, read);
				if (cancelled) throw new InterruptedException();
			} while (read > 0);

		} catch (InterruptedException e) {
			interrupted = true;
		} catch (Exception e) {
			interrupted = true;
			Log.d("AssetUnpacker", "Unpack failed: " + e.toString());
			Log.d("AssetUnpacker", "Source file was: " + filename);
			Log.d("AssetUnpacker", "Destination dir was: " + destNameDir);
			Log.d("AssetUnpacker", "Destination file was: " + destName);
		} finally
		{
			try {
				if (is != null)
					is.close();
			} catch(Exception e) {}

			try {
				if (os != null)
					os.close();
			} catch(Exception e) {}			
			
			if (interrupted) {
				// remove the partially written file
				
				is = null;
				os = null;
				
				// Deleted on cancellation, when the loop throws InterruptedException on seeing the
				// cancelled flag, and when a read or write fails.
				destF.delete();
			}
		}
	}

	private void unpackAssets() {
		try {
			// Held until the end of the pass, which is what lets cancel block until unpacking
			// stops.
			running.acquire();
		} catch (InterruptedException e) {
			return;
		}

		if (!cancelled) {
			AssetManager am = parent.getAssets();
			
			try {
				ArrayList<String> assetItems = new ArrayList<String>();

				try {
					// Each line is a path under data with an optional "./" prefix, so
					// "./gfx/a.png" becomes "data/gfx/a.png".
					BufferedReader reader = new BufferedReader(new InputStreamReader(am.open("data.index")));
					String line;
					do {
						line = reader.readLine();
						// In a do-while, continue jumps to the loop test, which ends the loop on
						// null.
						if (line == null) continue;
						if (line.startsWith("./"))
							line = line.substring(2);
						assetItems.add("data/" + line);
					} while (line != null);

					reader.close();

				} catch(Exception e) {
					// Any failure while reading the index lands here and adds the non-recursive
					// contents of data/gfx/raw. Items already read from the index stay in the
					// list.
					String rawDirFileName = "data/gfx/raw";

					String rawDirFileNames[] = am.list(rawDirFileName);

					for (int i = 0; i < rawDirFileNames.length; i++) {
						assetItems.add(rawDirFileName + "/" + rawDirFileNames[i]);
					}
				}

				Log.d("AssetUnpacker", assetItems.size() + " asset items will be copied.");

				for (int i = 0; i < assetItems.size(); i++) {
					String fname = assetItems.get(i);
					// With extractDataToStorage false nothing is copied, but progress is still
					// reported for every item.
					if (fname != null && extractDataToStorage) unpackAssetFile(am, fname);

					for(AssetUnpackerFinishedHandler handler : assetUnpackerFinishedHandlers) {
						// Progress is i / size, so four items report 0, 0.25, 0.5 and 0.75, never
						// 1.0. The finished callback marks completion.
						handler.AssetUnpackerProgress(this, ((float)i) / assetItems.size());
					}
					
					if (cancelled) break;
				}

			} catch(Exception e) {
			}

			// Completion is reported even if listing or copying threw, as long as the pass was not
			// cancelled.
			if (!cancelled) {
				for(AssetUnpackerFinishedHandler handler : assetUnpackerFinishedHandlers) {
					handler.AssetUnpackerFinished(this);
				}
			}
		}

		running.release();
	}

	@Override
	public void run() {
		unpackAssets();
	}

	/**
	 * If a pass is running, this returns only after it releases the permit. If called before the
	 * thread starts, the pass sees the flag and skips all work.
	 */
	public void cancel() throws InterruptedException {
		cancelled = true;
		running.acquire();
		running.release();
	}
}
