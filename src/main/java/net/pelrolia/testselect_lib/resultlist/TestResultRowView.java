/*
 * Fills one row of a result list from a list of result items shown side by side. The first item
 * supplies the icon, name, description and group title. Each item adds its own weighted column,
 * with an optional header cell, a score or status text and a button that fills the column. The
 * row's views are looked up once in the constructor and reused, and each setRowData call removes
 * the columns of the previous call before adding new ones. Clicks on the info button and on a
 * column go out through the listeners given to the three setters.
 */
package net.pelrolia.testselect_lib.resultlist;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.pelrolia.swig.Result;
import net.pelrolia.swig.ResultItem;
import net.pelrolia.swig.ResultItemList;
import net.pelrolia.testselect_lib.R;
import net.pelrolia.testselect_lib.common.ILocalizator;
import net.pelrolia.testselect_lib.common.TestListInfoRequestListener;
import net.pelrolia.testselect_lib.common.TestListSelectionListener;

/**
 * Holds the views found once in the constructor, so each setRowData call reuses them instead of
 * searching the layout again.
 */
public class TestResultRowView {
	private ILocalizator mLocalizator;
	private TestListSelectionListener mTestSelectionListener;
	private ResultClickListener mResultListener;
	private TestListInfoRequestListener mInfoListener;
	
	/**
	 * The list last passed to setRowData; both click listeners read it when clicked, so they
	 * report the row shown now and do nothing while it is null.
	 */
	private ResultItemList mRowData;

	private View mSeparator;
	private TextView mName;
	private TextView mDescription;
	private TextView mGroupTitle;
	private LinearLayout mHeader;
	private LinearLayout mBody;
	private ImageView mTestIcon;
	private Button mTestInfoBtn;
	private RelativeLayout mMainBody;

	/**
	 * Views this class added on the last setRowData call, kept so the next call removes exactly
	 * those and leaves the layout's own children in place; body column i belongs to item i of
	 * mRowData.
	 */
	private List<TextView> mHeaderColumns = new ArrayList<TextView>();
	private List<View> mBodyColumns = new ArrayList<View>();

	private View.OnClickListener mInfoClickListener;
	private View.OnClickListener mResultClickListener;
	
	/**
	 * With a null parent the inflated layout's root is returned; with a parent, the layout is
	 * attached to it and the parent is returned, as LayoutInflater does.
	 */
	public static View InflateXml(Context context, ViewGroup vgroup) {
		return LayoutInflater.from(context).inflate(R.layout.test_result_item, vgroup);
	}

	/**
	 * Looks up the child views and creates both click listeners; the result listener is only
	 * attached to column buttons later, in setRowData.
	 */
	public TestResultRowView( View root )
	{
		mSeparator = root.findViewById(R.id.separator);
		mName = (TextView)root.findViewById(R.id.name);
		mDescription = (TextView)root.findViewById(R.id.description);
		mGroupTitle = (TextView)root.findViewById(R.id.group_title);
		mHeader = (LinearLayout)root.findViewById(R.id.header);
		mBody = (LinearLayout)root.findViewById(R.id.body);
		mTestIcon = (ImageView)root.findViewById(R.id.testicon);
		mTestInfoBtn = (Button)root.findViewById(R.id.info_btn);
		mMainBody = (RelativeLayout)root.findViewById(R.id.main_body);

		// Sends the first item's test id and description to the info listener, then the first item
		// to the selection listener; each call is skipped when its listener or the row data is
		// missing.
		mInfoClickListener = new View.OnClickListener() {
		    public void onClick(View v) {
		    	if (mInfoListener != null && mRowData != null) {
		    		mInfoListener.onInfoRequest(mRowData.get(0).testId(), mRowData.get(0).testId(), mRowData.get(0).description());
		    	}
		    	if (mTestSelectionListener != null && mRowData != null && mRowData.size() > 0) {
		    		mTestSelectionListener.onSelection(mRowData.get(0));
		    	}
		    }
		};
		mTestInfoBtn.setOnClickListener(mInfoClickListener);

		// Every column's button shares this listener; it reports the item of the clicked column,
		// whose body view holds the button.
		mResultClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 if (mResultListener != null && mRowData != null && mRowData.size() > 0) {
					 mResultListener.onResultClicked(mRowData.get(mBodyColumns.indexOf(v.getParent())));
				 }
			}
		};
	}

	/**
	 * Maps a status to a display key that is later passed through the localizer; any status not
	 * named here reads "Failed", as FAILED does.
	 */
	private String getStatusString( Result.Status status )
	{
		return
				status == Result.Status.CANCELLED  ? "Cancelled" :
				status == Result.Status.FAILED  ? "Failed" :
				status == Result.Status.INCOMPATIBLE  ? "Incompatible" :
				status == Result.Status.OK  ? "OK" : "Failed";
	}
	
	/**
	 * Rebuilds the row for the given items. The localizer is stored before any getString call
	 * below, since each of them uses it. With hideScores set, no header or body columns are added,
	 * leaving only the first item's icon, name, description and group title.
	 */
	public void setRowData(ResultItemList row, boolean showHeader, boolean showSeparator, Context context, boolean hideScores, ILocalizator localizator)
	{
		Resources res = context.getResources();
		
		mRowData = row;
		
		mLocalizator = localizator;
		
		mDescription.setText(getString( context, row.get(0).description() ) );
		
		mBody.setBackgroundColor(res.getColor(R.color.list_cell));
		
		//group title
		mGroupTitle.setText(getString( context, row.get(0).groupId() ) );
		
		// Each column gets an equal share of the resource's total weight at zero base width, so
		// the columns split the width evenly; a total of 2 over four items gives 0.5 each.
		float variantSumWeight = res.getInteger(R.integer.list_variant_sum_weight);	//weight of all onscreen and offscreen
		float variantWeight = variantSumWeight / row.size();		
		
		mMainBody.setBackgroundColor(res.getColor(R.color.list_cell));
		
		mHeader.setVisibility(showHeader ? View.VISIBLE : View.GONE);
		mSeparator.setVisibility(showSeparator ? View.VISIBLE : View.GONE);
		
		
		//Icon
		int icon_id;
		String res_id;
		if (row.size() > 0)
		{
			res_id = row.get(0).resultId();
		}
		else
		{
			res_id = row.get(0).testId();
		}
		// The icon is the drawable named after the first item's result id; getIdentifier returns 0
		// when no such drawable exists, and then dummy_icon is used.
		icon_id = res.getIdentifier(res_id, "drawable", context.getPackageName());
		if (icon_id == 0)
		{
			icon_id = res.getIdentifier("dummy_icon", "drawable", context.getPackageName());
		}
		mTestIcon.setImageDrawable(res.getDrawable(icon_id));
		
		//Title
		String test_name;
		if (row.size() > 0)
		{
			test_name = row.get(0).resultId();
		}
		else
		{
			test_name = row.get(0).testId();
		}
		mName.setText(getString( context, test_name ) );
		
		//Clean up list
		for (View v:  mHeaderColumns)
		{
			mHeader.removeView(v);
		}

		for (View v:  mBodyColumns)
		{
			mBody.removeView(v);
		}
		
		mHeaderColumns.clear();
		mBodyColumns.clear();
		
		//build row
		for (int i = 0; i < row.size() && !hideScores; ++i)
		{
			ResultItem result = row.get(i);
			
			//add column title
			if (showHeader && (row.size() > 1))
			{
				TextView tv = new TextView(context);
				
				mHeaderColumns.add(tv);
				mHeader.addView(tv);
				
				String header_name = result.variantName();
				// The variant name becomes the cell text and is localized like any other key; an
				// empty name shows as Onscreen and "_off" as Offscreen.
				if (header_name.equals(""))
				{
					header_name = "Onscreen";
				}
				else if (header_name.equals("_off"))
				{
					header_name = "Offscreen";
				}
				
				LinearLayout.LayoutParams tvparams = new LinearLayout.LayoutParams(
						0,
						(int)res.getDimension(R.dimen.list_header_height));
				tvparams.weight = variantWeight;
				tv.setLayoutParams(tvparams);
				tv.setGravity(Gravity.CENTER);
				tv.setBackgroundColor(res.getColor(R.color.list_header));
				tv.setText(getString( context, header_name ) );
				tv.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Small);
				tv.setTextColor(res.getColor(R.color.list_header_font));
			}

			//add data or empty column
			RelativeLayout bodyView = new RelativeLayout(context);

			mBodyColumns.add(bodyView);
			mBody.addView(bodyView);
			
			LinearLayout.LayoutParams vwparams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			vwparams.weight = variantWeight;		
			vwparams.gravity = Gravity.CENTER;
			bodyView.setLayoutParams(vwparams);
			bodyView.setBackgroundColor(res.getColor(android.R.color.transparent));

			// Fixed ids go on the arrow, separator and score view; each column is its own
			// RelativeLayout, so the same ids repeat in every column.
			int arrowID = 1202;
			ImageView arrow = new ImageView(context);
			LayoutParams imgparams = new RelativeLayout.LayoutParams(
					(int)res.getDimension(R.dimen.list_arrow_size), 
					(int)res.getDimension(R.dimen.list_arrow_size));
			imgparams.setMargins(8, 8, 8, 8);
			imgparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imgparams.addRule(RelativeLayout.CENTER_VERTICAL);
			arrow.setLayoutParams(imgparams);
			arrow.setImageDrawable(res.getDrawable(R.drawable.arrow));
			arrow.setId(arrowID);
			bodyView.addView(arrow);
			
			// A thin left border between columns, drawn only when there are several.
			if (row.size() > 1)
			{
				int verticalSeparatorID = 1201;
				View verticalSeparator = new View(context);
				LayoutParams vsparams = new RelativeLayout.LayoutParams(2, LayoutParams.MATCH_PARENT);
				vsparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				verticalSeparator.setLayoutParams(vsparams);
				verticalSeparator.setBackgroundColor(res.getColor(R.color.list_shadow));			
				verticalSeparator.setId(verticalSeparatorID);
				bodyView.addView(verticalSeparator);
			}

			// A transparent button filling the column takes its clicks; the button's parent is the
			// column view, which is how mResultClickListener finds the item's index. The tag holds
			// the item's result id.
			Button btn= new Button(context);
			LayoutParams btnparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			btn.setLayoutParams(btnparams);
			btn.setOnClickListener(mResultClickListener);		
			btn.setBackgroundColor(res.getColor(android.R.color.transparent));
			btn.setTag(result.resultId());
			bodyView.addView(btn);

			LinearLayout innerLi = new LinearLayout(context);
			LayoutParams iLiparams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			iLiparams.addRule(RelativeLayout.CENTER_VERTICAL);
			iLiparams.setMargins((int)res.getDimension(R.dimen.list_arrow_size), 0, (int)res.getDimension(R.dimen.list_arrow_size), 0);
			innerLi.setLayoutParams(iLiparams);
			innerLi.setOrientation(LinearLayout.VERTICAL);
			bodyView.addView(innerLi);

			int scoreID = 1203;
			TextView scoreView = new TextView(context);
			// A score is shown only for an OK result with a positive score and no error string;
			// otherwise the column shows the error string or, when that is empty, the status key.
			boolean hasScore =
					result.score() > 0 && result.errorString().equals("") && result.status() == Result.Status.OK;
			
			String errorString = result.errorString().equals("") ? getStatusString(result.status()) : result.errorString();
			// An OK result with unit "chart" and no score shows a localized prompt key instead of
			// the status text.
			if (!hasScore && result.status() == Result.Status.OK && result.unit().equals("chart")) {
				errorString = getString(context, "Results_ShowBatteryDiagram");
			}
			
			// The formatter turns the raw result into the score and unit strings used below; a new
			// one is made for each item.
			ResultFormatter formatter = new FPSResultFormatter();
			ResultFormatter.FormattedResult f_result = formatter.getFormattedResult(result.result());
			
			if (hasScore)
			{
				scoreView.setText(f_result.getScore());
			}
			else
			{
				scoreView.setText(getString( context, errorString ) );
			}
			scoreView.setGravity(Gravity.CENTER);
			scoreView.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Small);
			scoreView.setTextColor(res.getColor(R.color.list_cell_font));
			scoreView.setId(scoreID);
			innerLi.addView(scoreView);
			if (hasScore)
			{			
				TextView secondaryView = new TextView(context);
				String unit = getString(context, f_result.getUnit());
				if (result.hasSecondaryScore()) {
					double secondaryScore = result.secondaryScore();
					// Shows two significant digits below 10 and none from 10 up: 3.5 gives log10
					// 0.54, floor 0, frac 1, so "3.5"; 123.4 gives floor 2, frac max(0, -1) = 0,
					// so "123"; 0.05 gives floor -2, frac 3, so "0.050".
					int frac = Math.max(0, 1 - (int)Math.floor(Math.log10(secondaryScore)));
					// The unit stays on the first line; the second line holds the secondary value
					// with the locale's grouping separator, a non-breaking space and its unit, in
					// parentheses.
					unit = String.format("%s\n(%,." + frac +  "f\u00a0%s)", unit, secondaryScore, result.secondaryUnit());
				}
				secondaryView.setText(unit);
				secondaryView.setGravity(Gravity.CENTER);					
				secondaryView.setTextAppearance(context, android.R.style.TextAppearance_DeviceDefault_Small);
				secondaryView.setTextColor(res.getColor(R.color.list_cell_minor_font));
				secondaryView.setTag(result);
				innerLi.addView(secondaryView);
			}
		}
	}
	
	public void setTestInfoRequestListener( TestListInfoRequestListener listener )
	{
		mInfoListener = listener;
	}
	
	public void setResultClickListener ( ResultClickListener listener )
	{
		mResultListener = listener;
	}

	public void setTestSelectionListener ( TestListSelectionListener listener )
	{
		mTestSelectionListener = listener;
	}

	/**
	 * Localizes a key when setRowData was given a localizer, otherwise shows the key itself.
	 */
	private String getString(Context ctx, String s) {
		return mLocalizator != null ? mLocalizator.localize(ctx, s) : s;
	}
}
