/*
 * Turns a lazily loaded list of results into comparison rows, each showing a device's name, its
 * image and a progress bar of its score against the highest score. The constructor scans the whole
 * list once to raise the given maximum to the largest score, so every bar shares one scale. The
 * sign of the score picks the layout: negative scores get an error row with an empty bar and a
 * not-available text, and the rest get a score row with a formatted score and unit. Because two
 * view types are reported, a recycled view is only handed back for a row of its own type.
 */
package net.pelrolia.benchui.resultsdb;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.greenrobot.dao.query.LazyList;

import gfxc.dao.Result;

import java.util.Iterator;

import net.pelrolia.benchui.BenchmarkApplication;
import net.pelrolia.benchui.Localizator;
import net.pelrolia.benchui.R;
import net.pelrolia.benchui.ResultFormatter;

public class CompareLazyListAdapter extends LazyListAdapter<Result> {

	/**
	 * getItemViewType returns these values, and getView switches on them.
	 */
	protected final int ITEM_TYPE_ERROR = 0;
	protected final int ITEM_TYPE_SCORE = 1;
	
	/**
	 * Directory where device images are looked up by file name, built from the application's
	 * working directory.
	 */
	String path;
	/**
	 * Largest of the maximum passed in and every score in the list, used as the top of every score
	 * bar.
	 */
	double maxScore;
	/**
	 * Unit text shown when the formatter's unit differs from the test's own metric.
	 */
	String unit;
	
	public CompareLazyListAdapter(Context context, LazyList<Result> lazyList, double maxScore, String unit) {
		super(context, lazyList);
		path = BenchmarkApplication.instance.getWorkingDir() + "/image/device/";
		this.unit = unit;
		this.maxScore = getMaxScore(maxScore);
	}

	/**
	 * Walks every entry of the lazy list, so each result is loaded once here. For example, a
	 * passed 1000 with scores 800 and 1500 gives 1500. An empty list returns the passed value
	 * unchanged.
	 */
	public double getMaxScore(double maxScore) {
		double ownmaxscore = maxScore;
		Iterator<Result> i = lazyList.iterator();
		while (i.hasNext() ){
			Result result = i.next();
			if(result.getScore() > ownmaxscore)
				ownmaxscore = result.getScore();
		}
		return ownmaxscore;
	}
	
	/**
	 * Every row, error rows included, reports itself as selectable.
	 */
	@Override
	public boolean isEnabled(int position) {
		return true;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	@Override
	public int getItemViewType(int position) {
		Result result = getItem(position);
		// A negative score marks a result without a value; zero still counts as a score.
		return result.getScore() < 0 ? ITEM_TYPE_ERROR : ITEM_TYPE_SCORE;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		Result result = getItem(position);
		switch (getItemViewType(position)) {
		case ITEM_TYPE_ERROR: {
			if (v == null) {
				LayoutInflater vi = ((Activity)context).getLayoutInflater();
				v = vi.inflate(R.layout.layout_comparelist_item_error, parent, false);
			}

			ProgressBar progressbar = (ProgressBar) v.findViewById(R.id.progressBar);
			
			TextView devicename = (TextView) v.findViewById(R.id.deviceName);
			devicename.setText(result.getDevice().getName());
			
			TextView error = (TextView) v.findViewById(R.id.resultError);
			
			ImageView deviceImage = (ImageView)v.findViewById(R.id.deviceImage); 
			
			String deviceImageString = result.getDevice().getImage();
			// Only the last path segment of the stored image path is kept, so "a/b/phone.png"
			// becomes path + "phone.png". With no slash, lastIndexOf gives -1 and the whole string
			// is used.
			int lastSeparatorIndex = deviceImageString.lastIndexOf("/");
			String fullpath = path + deviceImageString.substring(lastSeparatorIndex + 1);	
			// decodeFile returns null when the file is missing or cannot be decoded, which leaves
			// the image view empty.
			Bitmap bitmap = BitmapFactory.decodeFile(fullpath);
			deviceImage.setImageBitmap(bitmap);
			
			// A maximum of 1 with progress 0 draws an empty bar.
			progressbar.setMax(1);
			progressbar.setProgress(0);
			
			error.setText(Localizator.getString(context, "Results_NA"));
			

			break;
		}
		case ITEM_TYPE_SCORE: {
			if (v == null) {
				LayoutInflater vi = ((Activity)context).getLayoutInflater();
				v = vi.inflate(R.layout.layout_comparelist_item, parent,false);
			}

			ProgressBar progressbar = (ProgressBar) v.findViewById(R.id.progressBar);
			
			TextView devicename = (TextView) v.findViewById(R.id.deviceName);
			devicename.setText(result.getDevice().getName());
			
			TextView unit = (TextView) v.findViewById(R.id.resultTestUnit);			
			TextView score = (TextView) v.findViewById(R.id.resultTestScore);
			
			ImageView deviceImage = (ImageView)v.findViewById(R.id.deviceImage); 
			
			String deviceImageString = result.getDevice().getImage();
			int lastSeparatorIndex = deviceImageString.lastIndexOf("/");
			String fullpath = path + deviceImageString.substring(lastSeparatorIndex + 1);	
			Bitmap bitmap = BitmapFactory.decodeFile(fullpath);
			deviceImage.setImageBitmap(bitmap);
			
			// Both the maximum and the score are truncated to int, so a score of 12.7 against a
			// maximum of 50.2 shows 12 of 50.
			progressbar.setMax((int) this.maxScore);
			progressbar.setProgress((int) result.getScore().doubleValue());
			
			String item_unit = result.getTest().getMetric();
			ResultFormatter.FormattedResult formatted_result = BenchmarkApplication.getFormatterInstance().getFormattedResult(result.getScore().doubleValue(), item_unit);
			
			// The formatter's unit is kept only when it equals the test's metric exactly; any
			// other unit falls back to the adapter-wide unit.
			if(formatted_result.getUnit().equals(item_unit))
				item_unit = formatted_result.getUnit();
			else
				item_unit = null;
			
			if(item_unit==null)
				unit.setText(this.unit);
			else
				unit.setText(item_unit);
			
			score.setText(formatted_result.getScore());
			
			break;
		}
		}
		
		return v;
	}
	
	@Override
	public View newView(Context context, Result item, ViewGroup parent) {
		// Returns null for a null item, otherwise inflates the results fragment layout; rows shown
		// by this adapter come from getView instead.
		View v = null;
		if (item == null) return v;
		LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = vi.inflate(R.layout.fragment_results, parent, false);
		
		return v;
	}

	/**
	 * Left empty, since getView fills every row itself.
	 */
	@Override
	public void bindView(View view, Context context, Result item) {
		
	}
	
}
