/*
 * Fills one row of a test-selection list: a group title with a group checkbox, the icon, name and
 * description of a test, and one column for each variant of that test. A variant column is either
 * a centered checkbox or a disabled "NotSupported" cell. The constructor finds the child views
 * once and wires the group checkbox and info button. Each setRowData call fills those views again
 * and rebuilds the variant columns from scratch. Group and variant checkbox changes go to
 * OnSelectionChangedListener, and info clicks go to TestListInfoRequestListener. Both read the row
 * and group saved at the end of setRowData, and every shown string passes through the optional
 * ILocalizator.
 */
package net.pelrolia.testselect_lib.testselect;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.pelrolia.swig.TestGroup;
import net.pelrolia.swig.TestItem;
import net.pelrolia.swig.TestItemList;
import net.pelrolia.testselect_lib.R;
import net.pelrolia.testselect_lib.common.ILocalizator;
import net.pelrolia.testselect_lib.common.TestListInfoRequestListener;

public class TestSelectionRowView 
{
    private LinearLayout mHeader;
    private LinearLayout mBody;
    private RelativeLayout mMainBody;
    private TextView mGroupTitle;
    private CheckBox mGroup;
    private ImageView mTestIcon;
    private TextView mName;
    private TextView mDescription;
    private Button mTestInfoBtn;
    private View mSeparator;
    
    /**
     * Variants of one test. Element 0 supplies the name, description, group and icon. It stays
     * null until the first setRowData, and the info click checks for that.
     */
    private TestItemList mRowData;

    private OnSelectionChangedListener mListener;
    private TestListInfoRequestListener mInfoListener;
    /**
     * Kept in a field so setRowData can detach it around a programmatic setChecked and then attach
     * it again.
     */
    private CompoundButton.OnCheckedChangeListener mGroupCheckedChangeListener;
    private View.OnClickListener mInfoClickListener;
    private TestGroup mGroupData;
    
    /**
     * Tracks only the columns added in code, so the next setRowData removes exactly those and
     * leaves the children defined in the layout in place.
     */
    private List<TextView> mHeaderColumns = new ArrayList<TextView>();
    private List<View> mBodyColumns = new ArrayList<View>();
    private ILocalizator mLocalizator;

        
    public interface OnSelectionChangedListener
    {
        void onGroupSelected(CharSequence groupId, boolean selected);
        void onTestSelected(TestItem item, boolean selected);
    }
    
    /**
     * v must contain every id looked up here with the expected widget types, or the casts fail.
     * The item layout from InflateXml is the intended source.
     */
    public TestSelectionRowView(View v)
    {
        mSeparator = v.findViewById(R.id.separator);
        mHeader = (LinearLayout) v.findViewById(R.id.header);
        mBody = (LinearLayout) v.findViewById(R.id.body);
        mMainBody = (RelativeLayout) v.findViewById(R.id.main_body);
        mGroupTitle = (TextView) v.findViewById(R.id.group_title);
        mGroup = (CheckBox) v.findViewById(R.id.group);
        mTestIcon = (ImageView) v.findViewById(R.id.testicon);
        mName = (TextView) v.findViewById(R.id.name);
        mDescription = (TextView) v.findViewById(R.id.description);
        mTestInfoBtn = (Button)v.findViewById(R.id.info_btn);
        mGroupCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
                {
                    if (mListener != null)
                    {
                        mListener.onGroupSelected(mGroupData.groupId(), isChecked);
                    }                   
                }
        }; 
        mGroup.setOnCheckedChangeListener(mGroupCheckedChangeListener);
        
        mInfoClickListener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Reports only the first variant. Its test id is passed as both of the first two
                // arguments, followed by its description.
                if (mInfoListener != null && mRowData != null) {
                    
                    mInfoListener.onInfoRequest(
                            mRowData.get(0).testId(),
                            mRowData.get(0).testId(), 
                            mRowData.get(0).description());
                }                
            }
        };
        
        mTestInfoBtn.setOnClickListener(mInfoClickListener);
    }
    
    /**
     * With a non-null vgroup, LayoutInflater attaches the item layout to vgroup and returns vgroup
     * itself. With a null vgroup, it returns the new item root.
     */
    public static View InflateXml(Context ctx, ViewGroup vgroup)
    {        
        return LayoutInflater.from(ctx).inflate(R.layout.test_select_item, vgroup);
  
    }
    
    /**
     * row must hold at least one item: element 0 is read directly and the column weight divides by
     * row.size(). ctx supplies resources and must be able to resolve every color, dimen and
     * drawable used here.
     */
    public void setRowData(TestGroup group, TestItemList row, boolean showHeader, boolean showSeparator, Context ctx, ILocalizator localizator)
    {        
        Resources r = ctx.getResources();
        
        mLocalizator = localizator;
       
        mName.setText(this.getString(ctx, row.get(0).testId()));
        mDescription.setText(this.getString(ctx, row.get(0).description()));
        
        mBody.setBackgroundColor(r.getColor(R.color.list_cell));
        
        mGroupTitle.setText(this.getString(ctx, row.get(0).groupId()));
        mGroup.setTag(row.get(0).groupId());
        // Without detaching first, setChecked would report a group selection change that the user
        // never made, using the group from the previous binding.
        mGroup.setOnCheckedChangeListener(null);
        mGroup.setChecked(group.isSelected());
        mGroup.setOnCheckedChangeListener(mGroupCheckedChangeListener);

        // Variant columns share this total weight equally. For example, a sum weight of 6 with 3
        // variants gives each column a weight of 2, and a single variant takes all 6.
        float variantSumWeight = r.getInteger(R.integer.list_variant_sum_weight);        
        float variantWeight = variantSumWeight / (row.size());        
        mHeader.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        mSeparator.setVisibility(showSeparator ? View.VISIBLE : View.GONE);
        
                        
		// The icon is looked up as a drawable named after the first variant's test id.
		// getIdentifier returns 0 when no such drawable exists, so dummy_icon is used instead.
		int iconID = r.getIdentifier(row.get(0).testId(), "drawable", ctx.getPackageName());
		if (iconID == 0)
			iconID = r.getIdentifier("dummy_icon", "drawable", ctx.getPackageName());
		mTestIcon.setImageDrawable(r.getDrawable(iconID));
                

        // Removes the columns added by the previous call before new ones are built; otherwise they
        // would pile up on each rebind.
        for (View v : mHeaderColumns)
        {
            mHeader.removeView(v);
        }
        
        for (View v : mBodyColumns)
        {
            mBody.removeView(v);
        }
        
        mHeaderColumns.clear();
        mBodyColumns.clear();
        
        // Starts true and becomes false as soon as any variant is available, so the whole row is
        // dimmed only when every variant is unavailable.
        boolean disable_full_row = true;
        
        for (int i=0; i< row.size(); i++)
        {
            final TestItem item  = row.get(i);
            
            if (item.isAvailable())
            {   
                disable_full_row = false;                
            }
            
            // Header cells appear only when a header is requested and the test has more than one
            // variant. A single-variant row gets no variant captions.
            if (showHeader && row.size() > 1)
            {
                TextView tv = new TextView(ctx);
                mHeaderColumns.add(tv);
                mHeader.addView(tv);
                
                String header_name = item.variantName();
                
                // An empty variant name is shown as "Onscreen" and "_off" as "Offscreen". Any
                // other name is used as is, and all of them then go through the localizer.
                if (header_name.equals(""))
                {
                    header_name = "Onscreen";
                }
                else if (header_name.equals("_off"))
                {
                    header_name = "Offscreen";
                }
                
                LinearLayout.LayoutParams tvparams = new LinearLayout.LayoutParams(0, (int)r.getDimension(R.dimen.list_header_height));
                tvparams.weight = variantWeight;
                tv.setLayoutParams(tvparams);
                tv.setGravity (Gravity.CENTER);
                tv.setBackgroundColor(r.getColor(R.color.list_header));
                tv.setTag(item);                
                tv.setText(this.getString(ctx, header_name));
                tv.setTextAppearance(ctx, android.R.style.TextAppearance_DeviceDefault_Small);
                
                tv.setTextColor(r.getColor(R.color.list_header_font));
            }  

            // An unavailable variant gets a plain text cell. An available one gets a transparent
            // RelativeLayout holding a checkbox of list_tick_size, centered in the cell.
            if (!item.isAvailable()) 
            {
                TextView bodyView = new TextView(ctx);
                mBodyColumns.add(bodyView);
                mBody.addView(bodyView);
                
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = variantWeight;
                bodyView.setLayoutParams(params);
                bodyView.setGravity (Gravity.CENTER);
                bodyView.setTag(item);
                bodyView.setBackgroundColor(r.getColor(R.color.list_cell_disabled));
                
                bodyView.setText(this.getString(ctx, "NotSupported"));
                bodyView.setTextAppearance(ctx, android.R.style.TextAppearance_DeviceDefault_Small);
                
                bodyView.setTextColor(r.getColor(R.color.list_cell_disabled_font));
                
            } 
            else 
            {                
                RelativeLayout bodyView = new RelativeLayout(ctx);  
                mBodyColumns.add(bodyView);
                mBody.addView(bodyView);
                        
                CheckBox cb = new CheckBox(ctx);
                bodyView.addView(cb);
                
                LinearLayout.LayoutParams vwparams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                vwparams.weight = variantWeight;
                vwparams.gravity = Gravity.CENTER;
                bodyView.setLayoutParams(vwparams);
                bodyView.setBackgroundColor(r.getColor(android.R.color.transparent));
                
                int ticksize=(int)(r.getDimension(R.dimen.list_tick_size));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ticksize, ticksize);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                
                cb.setButtonDrawable(r.getDrawable(R.drawable.benchmark_checkbox));
                cb.setLayoutParams(params);                
                cb.setTag(item);
                
                // The state is set before the listener is attached, so filling the row does not
                // send onTestSelected.
                cb.setChecked(item.isSelected());
                // Each checkbox gets its own listener that captures its own variant, item.
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
                    {
                        if (mListener != null)
                        {
                            mListener.onTestSelected(item, isChecked);
                        }                   
                    }
                });
            }
        }

        // Dims the fixed part of the row, meaning the background, the name and description colors
        // and the icon alpha. The else branch restores these, which is needed because an earlier
        // binding may have dimmed them.
        if (disable_full_row)
        {
            mMainBody.setBackgroundColor(r.getColor(R.color.list_cell_disabled));
            mName.setTextColor(r.getColor(R.color.list_cell_disabled_font));
            mDescription.setTextColor(r.getColor(R.color.list_cell_disabled_font));
            mTestIcon.setAlpha(0.3f);

        }
        else
        {
            mMainBody.setBackgroundColor(r.getColor(android.R.color.transparent));
            mName.setTextColor(r.getColor(R.color.list_cell_font));
            mDescription.setTextColor(r.getColor(R.color.list_cell_minor_font));
            mTestIcon.setAlpha(1.0f);
        }
        
        // Saved last. The group and info listeners read these fields, so they refer to the row
        // that is now on screen.
        mRowData = row;
        mGroupData = group;
        
        
    }

    public void setOnSelectionCheckedListener(OnSelectionChangedListener listener)
    {
        mListener = listener;
    }

    /**
     * Sets the listener to handle when a request for test information is emited.
     * */
    public void setTestInfoRequestListener(TestListInfoRequestListener listener)
    {
        mInfoListener = listener;
    }


    /**
     * Passes s unchanged when no localizer has been set, as is the case before the first
     * setRowData.
     */
    private String getString(Context ctx, String s)
    {

        return mLocalizator != null ? mLocalizator.localize(ctx, s) : s;
    }
    
}
