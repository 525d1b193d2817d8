/*
 * Renders benchmark result rows built by ResultList.getTestResultListAdapterList from the results
 * and test maps, either group headers or score rows chosen by isSeparator. A score row shows
 * exactly one of three containers. These are error text, a button that opens BatteryActivity for
 * results whose unit is "chart", or the formatted score with its unit. The compare arrow passes
 * test_id and subresult to the listener given through setCompareClickListener, and the info button
 * calls infoClicked. A chart result stores its data as JSON in formattedScore. The click handler
 * parses it into the score array, the battery array and the total time, and passes them to the
 * activity as intent extras.
 */
package net.pelrolia.benchui.listadapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.TreeMap;

import net.pelrolia.benchui.BatteryActivity;
import net.pelrolia.benchui.Localizator;
import net.pelrolia.benchui.R;
import net.pelrolia.benchui.TestInterface;
import net.pelrolia.testfw.schemas.Results;

public class TestResultAdapter extends ListAdapterBaseWithInfo<ResultList.TestResultListAdapterItem> implements CompareClickInterface{
    /**
     * Stays null until setCompareClickListener is called; compare clicks are ignored while it is
     * null.
     */
    private CompareClickInterface.OnCompareClickListener compareClickListener;
	/**
	 * Group rows are type 0 and score rows type 1, within the count of 2 from getViewTypeCount.
	 */
	protected static final int ITEM_TYPE_SCORE = 1;
	protected static final int ITEM_TYPE_GROUP = 0;

	@Override
	public void setCompareClickListener(CompareClickInterface.OnCompareClickListener onCompareClickListener) {
		this.compareClickListener = onCompareClickListener;
	}

	public TestResultAdapter(Activity parentActivity, TreeMap<String, Results> results, TreeMap<String, TestInterface.TestInfo> tests) {
		super(parentActivity, ResultList.getTestResultListAdapterList(parentActivity, results, tests));
		
		
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

    @Override
    public boolean isEnabled(int position) {
        // Every row reports disabled, so the rows themselves take no clicks; interaction goes only
        // through the listeners on the inner views.
        return false;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Final so the click listeners below can capture the item bound at this moment.
		final ResultList.TestResultListAdapterItem item = getItemAtPosition(position);

		switch (getItemViewType(position)) {
			case ITEM_TYPE_SCORE:
				if (v == null) {
					// Inflating against parent with attachToRoot false lets the parent's layout
					// params apply without adding the view yet.
					v = parentActivity.getLayoutInflater().inflate(R.layout.layout_resultlist_item, parent, false);
				}

				final int finalPosition = position;
				v.findViewById(R.id.testInfo).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{	infoClicked(v, finalPosition); }
				});
				
				((TextView) v.findViewById(R.id.testName)).setText(Localizator.getString(parentActivity,item.title));
				// The minimum ES version comes from the static TestInterface.getTests() map,
				// looked up by test_id, not from the tests map given to the constructor. It fills
				// a two-argument format, such as "ES 3" and then 3.
				String description = String.format(Localizator.getString(parentActivity,item.description),"ES "+TestInterface.getMinimumESVersion(TestInterface.getTests().get(item.test_id)),TestInterface.getMinimumESVersion(TestInterface.getTests().get(item.test_id)));
				((TextView) v.findViewById(R.id.testDescription)).setText(description);

				//get test specific resource by id
				int img_id = parentActivity.getResources().getIdentifier(item.test_id,"drawable",parentActivity.getApplication().getPackageName());
				
				//if not found - use generic icon
				if(img_id == 0 )
					img_id=R.drawable.dummy_icon;  
					
				//set found (or generic resource)	
				ImageView icon = (ImageView) v.findViewById(R.id.testIcon);
				icon.setImageResource(img_id);

				// we have an error!
				if (item.error!=null) {
					// On error the score and button containers are hidden, but the compare arrow
					// stays visible and active.
					v.findViewById(R.id.resultErrorContainer).setVisibility(View.VISIBLE);
					v.findViewById(R.id.resultScoreContainer).setVisibility(View.GONE);
					v.findViewById(R.id.resultButtonContainer).setVisibility(View.GONE);
					((TextView) v.findViewById(R.id.resultError)).setText(item.error);
 				    v.findViewById(R.id.compareArrow).setVisibility(View.VISIBLE);
					v.findViewById(R.id.compareArrow).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (compareClickListener != null) {
								compareClickListener.OnCompareClick(item.test_id, item.subresult);
							}
						}
					});
 				    
				} else {
					//a chart unit means we have a charttype result
					if (item.unit.contentEquals("chart")) {
						// disable the compare and go for chart button
						v.findViewById(R.id.resultScoreContainer).setVisibility(View.GONE);
						v.findViewById(R.id.resultErrorContainer).setVisibility(View.GONE);
						v.findViewById(R.id.resultButtonContainer).setVisibility(View.VISIBLE);
						
						((Button) v.findViewById(R.id.resultButton)).setText(Localizator.getString(parentActivity,"Results_ShowBatteryDiagram"));
						((Button) v.findViewById(R.id.resultButton)).setOnClickListener(new View.OnClickListener() {
	                        @Override
	                        public void onClick(View v) {
			                    // The data is read only when the button is clicked, so a malformed
			                    // result string fails at click time, not while the list renders.
			                    Intent intent = new Intent(parentActivity.getApplicationContext(),BatteryActivity.class);

			                    // Row 0 of the array holds scores, row 1 battery values, and
			                    // element 0 of row 2 the total time. For example,
			                    // [["10","x"],["0.9","0.8"],["60"]] gives scores {10, 0}, battery
			                    // {90, 80} and a fulltime of 60.
			                    String json = item.formattedScore;
			                    // convert to 2d array
			                    String[][] fullresult = (new Gson()).fromJson(json,  String[][].class);
			                    
			                    // for chart kind   0 - score data ; 1 - battery data ; 2 - time data;
			                    float[] scores = null;
			                    // If the matching row is null, the array stays null and a null
			                    // extra is passed to the activity.
			                    float[] bat = null;
			                    // read score
			                    
			                    if (fullresult[0]!=null) {
			                    	scores = new float[fullresult[0].length];
				                    for (int i=0;i<fullresult[0].length;i++) {
				                    	try {
				            			    scores[i] =  Float.parseFloat(fullresult[0][i]);
				            			} catch (Exception e) {
				            				// An entry that cannot be parsed becomes 0 instead of
				            				// aborting the whole chart.
				            				scores[i] = 0.0f;
				            			}
				                    }
				                    
			                    }

			                    // read battery
			                    if (fullresult[1]!=null) {
			                    	bat = new float[fullresult[1].length];
				                    for (int i=0;i<fullresult[1].length;i++) {
				                    	try {
				                    		// Each battery value is scaled by 100, so 0.9 becomes
				                    		// 90.
				                    		bat[i] =  Float.parseFloat(fullresult[1][i])*100;
				            			} catch (Exception e) {
				            				bat[i] = 0.0f;
				            			}
				                    }
			                    }

			                    
			                    // read time
			                    
			                    int fullTime = Integer.parseInt(fullresult[2][0]);
			                    
			                    // put values
			                    intent.putExtra("batterydata", bat);
			                    intent.putExtra("scoredata", scores);
			                    intent.putExtra("fulltime", fullTime);

			                    parentActivity.startActivity(intent);
	                        }
                        });
						// Chart rows have nothing to compare, so the arrow is hidden.
						v.findViewById(R.id.compareArrow).setVisibility(View.GONE);
					} else {
						// The arrow listener is reinstalled on every bind, so a recycled row
						// compares the item it now shows.
						v.findViewById(R.id.compareArrow).setVisibility(View.VISIBLE);
						v.findViewById(R.id.compareArrow).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (compareClickListener != null) {
									compareClickListener.OnCompareClick(item.test_id, item.subresult);
					}
							}
				});
				
                		// we do not have an error
						v.findViewById(R.id.resultScoreContainer).setVisibility(View.VISIBLE);
						v.findViewById(R.id.resultErrorContainer).setVisibility(View.GONE);
						v.findViewById(R.id.resultButtonContainer).setVisibility(View.GONE);
						((TextView) v.findViewById(R.id.resultScore)).setText(item.formattedScore);
						((TextView) v.findViewById(R.id.resultUnit)).setText(item.unit);
					}
				}
				break;
			case ITEM_TYPE_GROUP:
			{
				if (v == null) {
					v = parentActivity.getLayoutInflater().inflate(R.layout.layout_resultlist_group, parent, false);
				}

				((TextView) v.findViewById(R.id.resultGroupName)).setText(item.title);
				// The first header, at position 0, hides its divider; every later header shows
				// one.
				v.findViewById(R.id.groupSeparator).setVisibility(position == 0 ? View.GONE : View.VISIBLE);

				break;
			}
		}
		
		return v;
	}

	@Override
	public int getItemViewType(int position) {
		ResultList.TestResultListAdapterItem item = getItemAtPosition(position);
		// Only isSeparator decides the type; score rows then choose their error, chart or score
		// layout inside getView.
		return item.isSeparator ?
				ITEM_TYPE_GROUP :
				ITEM_TYPE_SCORE ;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
