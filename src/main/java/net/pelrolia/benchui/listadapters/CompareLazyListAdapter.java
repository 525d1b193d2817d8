/*
 * Shows benchmark results from a lazily loaded list as comparison rows, one per device, with the
 * device picture, its name, a progress bar and a formatted score with unit. The constructor fixes
 * the image folder, the fallback unit and the bar maximum once. newView inflates a row and caches
 * its child views in a holder stored as the view tag. bindView reads that holder back and fills it
 * for the given result.
 */
package net.pelrolia.benchui.listadapters;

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

import net.pelrolia.benchui.BenchmarkApplication;
import net.pelrolia.benchui.Localizator;
import net.pelrolia.benchui.R;
import net.pelrolia.testselect_lib.resultlist.ResultFormatter;

public class CompareLazyListAdapter extends LazyListAdapter<Result>{

    double maxScore;
    String path;
    String unit;

    /**
     * Only the first list item is read, so the result is the larger of ownBestScore and that item's
     * score; for example, 1200 and 1500 give 1500.
     */
    public double getMaxScore(double ownBestScore)
    {
        double maxScore = ownBestScore;
    	if (lazyList.size() > 0) {
        double itemmax = lazyList.get(0).getScore();
            if (itemmax > maxScore) {
                maxScore = itemmax;
            }
        }
        return maxScore;
    }


    /**
     * scoreUnit is shown whenever the formatter's unit differs from the test's own metric.
     */
    public CompareLazyListAdapter(Context context, LazyList<Result> lazyList, double ownBestScore, String scoreUnit) {
        super(context, lazyList);
        this.path = BenchmarkApplication.instance.getWorkingDir() + "/image/device/";

        unit = scoreUnit;
        // Computed once here, so every bar shares the same scale even as more items load.
        maxScore = getMaxScore(ownBestScore);
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View newView(Context context, Result item, ViewGroup parent) {

        View v = null;
    	// A null item yields a null view instead of an inflated row.
    	if (item != null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            CompareCellContainer c = new CompareCellContainer();

            v = inflater.inflate(R.layout.cell_compare_device, parent, false);

    		c.mProgressBar = (ProgressBar) v.findViewById(R.id.cell_compare_progressBar);
    		c.mDeviceImage = (ImageView) v.findViewById(R.id.cell_compare_deviceImage);
    		c.mArrowimage = (ImageView) v.findViewById(R.id.cell_compare_arrowImage);
    		c.mDeviceName = (TextView) v.findViewById(R.id.cell_compare_deviceName);
    		c.mScore = (TextView) v.findViewById(R.id.cell_compare_resultScore);
    		c.mUnit = (TextView) v.findViewById(R.id.cell_compare_resultUnit);

            // bindView depends on this tag, so a view not made by newView would fail its cast.
            v.setTag(c);
        }
        return v;
    }

    @Override
    public void bindView(final View view, Context context, final Result item) {

    	String deviceImageString = item.getDevice().getImage();
        // Only the file name after the last slash is kept: "x/y/phone.png" gives "phone.png". With
        // no slash the index is -1 and the whole string is used.
        int lastSeparatorIndex = deviceImageString.lastIndexOf("/");
        String fullpath = path + deviceImageString.substring(lastSeparatorIndex + 1);
        // decodeFile returns null for a missing or unreadable file, which leaves the image view
        // empty.
        Bitmap bitmap = BitmapFactory.decodeFile(fullpath);


        final CompareCellContainer c = (CompareCellContainer) view.getTag();

        c.mDeviceName.setText(item.getDevice().getName());
        // The cast truncates, so a maximum of 1500.7 becomes 1500.
        c.mProgressBar.setMax((int) maxScore);
        c.mDeviceImage.setImageBitmap(bitmap);
        // A negative score marks a missing result: the bar is emptied, the score is hidden and the
        // unit field shows the localized not-available text.
        if (item.getScore() < 0)
        {
            c.mProgressBar.setProgress(0);
            c.mScore.setText("");
            c.mScore.setVisibility(View.GONE);
            c.mUnit.setText(Localizator.getString(context, "Results_NA"));
        }
        else
        {
            String itemUnit = item.getTest().getMetric();
            ResultFormatter.FormattedResult formattedResult = BenchmarkApplication.instance.getFormatter().getFormattedResult(item.getScore(), itemUnit);
            // If the formatter converted the value into another unit, such as a scaled one, its
            // unit is dropped and the adapter's fallback unit is shown.
            String printableUnit = formattedResult.getUnit().contentEquals(itemUnit) ? formattedResult.getUnit() : null;
            c.mUnit.setText(printableUnit == null ? unit : printableUnit);
            c.mProgressBar.setProgress((int) item.getScore().doubleValue());
            c.mScore.setVisibility(View.VISIBLE);
            c.mScore.setText(formattedResult.getScore());
        }
    }

    /**
     * Holds the child views found once in newView, so bindView can reach them without searching
     * the layout again.
     */
    private class CompareCellContainer{
		public ProgressBar mProgressBar;
		public ImageView mArrowimage;
	    public ImageView mDeviceImage;
	    public TextView mDeviceName;
	    public TextView mScore;
	    public TextView mUnit;
    }

}
